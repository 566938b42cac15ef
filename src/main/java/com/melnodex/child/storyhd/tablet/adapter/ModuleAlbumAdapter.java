/*
 * BaseQuickAdapter list of album titles with one highlighted row. The row whose layout position
 * equals selectedPosition gets a white background and the selected text color; every other row
 * gets a transparent background and the normal text color.
 */
package com.melnodex.child.storyhd.tablet.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.child.storyhd.R;
import com.melnodex.video.data.CommonBean;

import java.util.List;

public class ModuleAlbumAdapter extends BaseQuickAdapter<CommonBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectedPosition = 0;


    public ModuleAlbumAdapter(@Nullable List<CommonBean> items) {
        super(R.layout.tablet_item_module_album, items);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row, since both the old and the new highlighted row must be redrawn.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonBean item) {
        helper.setText(R.id.album_item_title, item.title);
        if (helper.getLayoutPosition() == selectedPosition) {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.album_item_title, mContext.getResources().getColor(R.color.tablet_album_text_color_selected));
        } else {
            helper.itemView.setBackgroundColor(Color.TRANSPARENT);
            helper.setTextColor(R.id.album_item_title, mContext.getResources().getColor(R.color.tablet_album_text_color_normal));

        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
