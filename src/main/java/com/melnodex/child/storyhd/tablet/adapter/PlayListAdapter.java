/*
 * ListView adapter for playlist rows that reuses views through a holder kept in the view tag. Each
 * row shows its 1-based number and title. The row whose tableId equals PlayState.mRid while
 * playback is active shows the playing icon and the selected text color; every other row hides the
 * icon and uses the normal color.
 */
package com.melnodex.child.storyhd.tablet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.play.PlayState;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.ui.adapter.BaseItemAdapter;

import java.util.Locale;

public class PlayListAdapter extends BaseItemAdapter<CommonBean> {

    public PlayListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates the layout and stores a new holder only for fresh views; recycled views keep
        // the holder in their tag.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.tablet_item_play_list, parent, false);
            PlayListViewHolder holder = new PlayListViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tablet_item_title);
            holder.playingIcon = (ImageView) convertView.findViewById(R.id.tablet_icon_playing);
            convertView.setTag(holder);
        }

        PlayListViewHolder viewHolder = (PlayListViewHolder) convertView.getTag();
        // With no items the view is returned unbound.
        if (items == null || items.size() == 0) {
            return convertView;
        }

        CommonBean item = getItem(position);
        item.playPosition = position;
        if (PlayState.mPlaying && PlayState.mRid == item.tableId) {
            viewHolder.playingIcon.setVisibility(View.VISIBLE);
            viewHolder.titleView.setTextColor(parent.getContext().getResources().getColor(R.color.tablet_album_text_color_selected));
            item.isDownloaded = true;
        } else {
            viewHolder.playingIcon.setVisibility(View.INVISIBLE);
            viewHolder.titleView.setTextColor(parent.getContext().getResources().getColor(R.color.tablet_album_text_color_normal));
            item.isDownloaded = false;
        }
        // Formats position + 1 with the default locale, so position 0 reads "1" followed by a
        // space and the title.
        viewHolder.titleView.setText(String.format(Locale.getDefault(), "%d", (position + 1)) + " " + item.title);

        return convertView;
    }

    private static class PlayListViewHolder {
        private TextView titleView;
        private ImageView playingIcon;
    }
}
