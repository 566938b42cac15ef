/*
 * Binds each video result cell in the nested horizontal list: title, rounded cover, cover margins,
 * and a cover width derived from the outer list's width through ColumnWidthProvider. Taps on the
 * container are exposed as child clicks.
 */
package com.melnodex.child.storyhd.tablet.search;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.child.storyhd.R;
import com.melnodex.video.config.DisplayUtil;
import com.melnodex.video.image.ImageLoaderProxy;
import com.melnodex.video.data.CommonBean;

import java.util.List;

public class SearchVideoAdapter extends BaseQuickAdapter<CommonBean, BaseViewHolder> {

    private ColumnWidthProvider callback;

    public SearchVideoAdapter(@Nullable List<CommonBean> data, ColumnWidthProvider callback) {
        super(R.layout.item_search_result_video, data);
        this.callback = callback;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommonBean item) {
        helper.setText(R.id.tv_title, item.title);

        ImageView ivCover = (ImageView) helper.getView(R.id.iv_cover);
        String coverUrl = item.imageUrl;
        ImageLoaderProxy.getInstance().displayWithOptions(ivCover, coverUrl, ImageLoaderProxy.optionsWithPlaceholderAndCorner(R.drawable.default_story, 5));

        int layoutPosition = helper.getLayoutPosition();
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ivCover.getLayoutParams();

        // Positions 0 and 1 form the first column of the two-row grid that ModuleAdapter sets up,
        // so only they get the 15dp leading margin.
        if (layoutPosition == 0 || layoutPosition == 1) {
            lp.setMargins(DisplayUtil.dip2px(15f), DisplayUtil.dip2px(13f),
                    DisplayUtil.dip2px(9f), 0);
        } else {
            lp.setMargins(DisplayUtil.dip2px(0f), DisplayUtil.dip2px(13f),
                    DisplayUtil.dip2px(9f), 0);
        }
        // A width of 0 or less keeps the layout's own cover width. Otherwise covers take the list
        // width divided by 4.7, so 940px gives 200px.
        if (callback != null && callback.getListWidth() > 0) {
            lp.width = (int) (callback.getListWidth() / 4.7);
        }
        ivCover.setLayoutParams(lp);

        helper.addOnClickListener(R.id.v_container);
    }

    /**
     * Supplies the width used to size covers; a value of 0 or less disables resizing.
     */
    public interface ColumnWidthProvider {
        int getListWidth();
    }
}
