/*
 * RecyclerView adapter for an album list with single selection. Rows come from a BeanList.
 * bindItem shows the title, highlights the row at selectedPosition, optionally shows an icon
 * chosen by position, and attaches an AlbumItemClickListener that calls setPosition on tap.
 * setPosition redraws the old and new rows and notifies the OnItemSelectedListener only when the
 * selection actually moves; -1 means nothing is selected.
 */
package com.melnodex.child.storyhd.tablet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.child.storyhd.R;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;

public class TabletAlbumAdapter extends RecyclerView.Adapter {

    /**
     * Receives the new index from setPosition when the selection changes.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private BeanList<CommonBean> items;
    private Context context;
    private int selectedPosition;
    private OnItemSelectedListener listener;
    /**
     * When false, the icon view is hidden on every row.
     */
    private boolean showIcon;

    public TabletAlbumAdapter(@NonNull BeanList<CommonBean> items, @NonNull Context context, boolean showIcon) {
        this.items = items;
        this.context = context;
        this.showIcon = showIcon;
        // No row is highlighted until setPosition picks one.
        selectedPosition = -1;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlbumViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AlbumViewHolder) holder, position);
    }

    /**
     * Every view type inflates the same album row layout.
     */
    public AlbumViewHolder createAlbumViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tablet_item_module_album, parent, false);
        return new AlbumViewHolder(view);
    }

    public void bindItem(AlbumViewHolder viewHolder, int position) {
        // Positions outside the list leave the holder as it was.
        if (position < 0 || position >= items.size())
            return;
        viewHolder.titleView.setText(items.get(position).title);
        // A fresh listener is attached on each bind; it reads the holder's position when clicked,
        // so a moved row selects its current index.
        viewHolder.itemLayout.setOnClickListener(new AlbumItemClickListener(this, viewHolder));

        if (position == selectedPosition) {
            viewHolder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.tablet_album_text_color_selected));
        } else {
            viewHolder.itemLayout.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.tablet_album_text_color_normal));
        }

        if (showIcon) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            // Icon by position: row 0 gets tablet_history, rows 1 to 3 tablet_download, and row 4
            // onward tablet_favor.
            switch (position) {
                case 0:
                    viewHolder.iconView.setImageResource(R.drawable.tablet_history);
                    break;
                case 1:
                case 2:
                case 3:
                    viewHolder.iconView.setImageResource(R.drawable.tablet_download);
                    break;
                default:
                    viewHolder.iconView.setImageResource(R.drawable.tablet_favor);
                    break;
            }
        } else {
            viewHolder.iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored when the list is empty. The previous row is always redrawn. A valid position becomes
     * the selection and is redrawn; an invalid one clears the selection to -1 without notifying.
     * Example with 8 items and row 2 selected: setPosition(5) redraws rows 2 and 5 and notifies 5.
     * Calling setPosition(5) again redraws row 5 twice and does not notify.
     */
    public void setPosition(int position) {
        if (items == null || items.size() == 0)
            return;

        int lastPosition = this.selectedPosition;
        if (lastPosition != -1) {
            notifyItemChanged(lastPosition);
        }
        if (position >= 0 && position < items.size()) {
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
            if (listener != null && lastPosition != selectedPosition)
                listener.onItemSelected(selectedPosition);
        } else {
            selectedPosition = -1;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the base value, so all rows share one view type.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Holds the row's title, icon and clickable layout, looked up once per inflated row.
     */
    class AlbumViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView iconView;
        private LinearLayout itemLayout;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.album_item_title);
            iconView = (ImageView) itemView.findViewById(R.id.album_item_icon);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.album_item_layout);
        }
    }
}
