/*
 * Binds module content rows in one of two layouts chosen by viewType. VIEW_TYPE_IMG shows a cover
 * image and a numbered title; VIEW_TYPE_COMMON shows a separate order number and hides the cover.
 * Every row also shows its subtitle and formatted length, then either download state or a source
 * sign depending on resType, and a playing flag when PlayState marks the bean as playing. Binding
 * writes each row's data index back into item.playPosition.
 */
package com.melnodex.child.storyhd.tablet.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.favorite.FavoriteManager;
import com.melnodex.child.storyhd.play.PlayState;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.data.VideoSource;
import com.melnodex.video.image.ImageLoaderProxy;
import com.melnodex.video.config.TimeUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public class ModuleContentAdapter extends BaseQuickAdapter<CommonBean, BaseViewHolder> {

    /**
     * View type values for the constructor and setViewType. convert handles only these two; any
     * other value leaves the order, cover and title views as they were.
     */
    public static final int VIEW_TYPE_COMMON = 2;

    public static final int VIEW_TYPE_IMG = 3;

    /**
     * Source-only marker on view type parameters; it lists no values and does not restrict what is
     * passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @interface ViewTypeParam {

    }

    private int viewType;

    public ModuleContentAdapter(@ViewTypeParam int type, List<CommonBean> items) {
        super(R.layout.tablet_item_module_content, items);
        viewType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonBean item) {

        if (item == null)
            return;

        // Index among data rows, with header views subtracted. With one header, layout position 2
        // gives index 1, which is shown as number 2.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        item.playPosition = position;
        if (viewType == VIEW_TYPE_IMG) {
            helper.getView(R.id.content_order).setVisibility(View.GONE);
            helper.setVisible(R.id.content_cover_layout, true);
            ImageView imageView = (ImageView) helper.getView(R.id.content_image);
            ImageLoaderProxy.getInstance().display(imageView, item.imageUrl);
            // Evaluated left to right, so index 0 becomes the number 1 before the string join,
            // giving "1. " followed by the title.
            helper.setText(R.id.content_title, position + 1 + ". " + item.title);
        } else if (viewType == VIEW_TYPE_COMMON) {
            helper.getView(R.id.content_order).setVisibility(View.VISIBLE);
            helper.setText(R.id.content_order, "" + (position + 1));
            helper.setGone(R.id.content_cover_layout, false);
            helper.setText(R.id.content_title, item.title);
        }

        // item.count is passed to TimeUtils.formatDuration as the length shown after the subtitle.
        helper.setText(R.id.content_desc, item.subtitle + " " + TimeUtils.formatDuration(item.count));

        // Only VideoSource.Melnodex items carry download state. Other sources get a source sign
        // instead.
        if (item.resType == VideoSource.Melnodex) {

            helper.setVisible(R.id.content_download, true);
            helper.setGone(R.id.content_sign, false);

            // Three states: an already downloaded bean shows a disabled download button. A
            // positive percent swaps the button for progress text, e.g. 37 shows "37%". Otherwise
            // an enabled button is shown.
            if (FavoriteManager.getInstance().isDownloaded(item)) {
                helper.getView(R.id.content_download).setEnabled(false);
                helper.setVisible(R.id.content_download, true);
                helper.setGone(R.id.content_download_progress, false);
            } else {
                helper.getView(R.id.content_download).setEnabled(true);
                if (item.percent > 0) {
                    helper.setGone(R.id.content_download, false);
                    helper.setVisible(R.id.content_download_progress, true);
                    helper.setText(R.id.content_download_progress, item.percent + "%");
                } else {
                    helper.setVisible(R.id.content_download, true);
                    helper.setGone(R.id.content_download_progress, false);
                }
            }
        } else {
            // Other sources hide both download views and show the sign drawable for the matching
            // VideoSource value.
            helper.setGone(R.id.content_download, false);
            helper.setGone(R.id.content_download_progress, false);
            helper.setVisible(R.id.content_sign, true);
            if (item.resType == VideoSource.Youku) {
                helper.setImageResource(R.id.content_sign, R.drawable.icon_youku_list_item);
            } else if (item.resType == VideoSource.Iqiyi) {
                helper.setImageResource(R.id.content_sign, R.drawable.icon_iqiyi_list_item);
            }
        }
        // Registers the download button as a child click view, so taps on it reach the adapter's
        // item child click listener and not the row click.
        helper.addOnClickListener(R.id.content_download);

        // Shown only while playback is active and PlayState.mRid equals this bean's tableId.
        if (PlayState.mPlaying && PlayState.mRid == item.tableId) {
            helper.setVisible(R.id.content_playing_flag, true);
        } else {
            helper.setGone(R.id.content_playing_flag, false);
        }
    }


    /**
     * Switches the layout mode and rebinds all rows so each takes the new branch.
     */
    public void setViewType(@ViewTypeParam int type) {
        viewType = type;
        notifyDataSetChanged();
    }
}
