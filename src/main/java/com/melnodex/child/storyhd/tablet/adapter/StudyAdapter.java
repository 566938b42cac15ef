/*
 * BaseQuickAdapter for study items. Each row shows the bean's title and loads its imageUrl into
 * the row image through ImageLoaderProxy, using the default_story placeholder and a corner option
 * of 5.
 */
package com.melnodex.child.storyhd.tablet.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.child.storyhd.R;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.image.ImageLoaderProxy;

import java.util.List;

public class StudyAdapter extends BaseQuickAdapter<CommonBean, BaseViewHolder> {

    public StudyAdapter(@Nullable List<CommonBean> items) {
        super(R.layout.item_study, items);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonBean item) {
        helper.setText(R.id.tv_title, item.title);
        ImageView imageView = (ImageView) helper.getView(R.id.iv);
        ImageLoaderProxy.getInstance().displayWithOptions(imageView, item.imageUrl,
                ImageLoaderProxy.optionsWithPlaceholderAndCorner(R.drawable.default_story, 5));
    }
}
