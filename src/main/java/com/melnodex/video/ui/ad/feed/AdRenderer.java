/*
 * Base renderer for feed ad slots: subclasses inflate views into the shared container, look them
 * up for a given ad, and fill them in bindAd. The defaults here return null for views and media,
 * bind nothing, and report clickable-in-container as true, so a plain instance renders nothing.
 * applyLogo is the shared step that shows a platform logo and sizes it from dimension resources.
 */
package com.melnodex.video.ui.ad.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.R;
import com.melnodex.video.ad2.AdItem;
import com.melnodex.video.ad2.BaiduAdItem;
import com.melnodex.video.ad2.GdtAdItem;
import com.melnodex.video.ad2.TTAdItem;
import com.qq.e.ads.nativ.MediaView;

import java.util.List;

public class AdRenderer {
    protected AdContainer container;

    public AdRenderer(AdContainer container) {
        this.container = container;
    }

    /**
     * 初始化广告位容器
     */
    public ViewGroup addViews() {
        return null;
    }

    /**
     * 返回广告对应的view
     */
    public View getAdView(AdItem ad) {
        return null;
    }

    /**
     * 返回所有可以点击view
     */
    public List<View> getClickViews(AdItem ad){
        return null;
    };

    public boolean isClickableInContainer() {
        return true;
    }

    /**
     * 展现广告
     */
    public void bindAd(AdItem ad) {

    }

    /**
     * Does nothing for a null view; otherwise it makes the view visible first. Baidu and TT ads
     * then get a sized logo, GDT ads hide it, and any other ad type leaves the current image
     * showing. Width and height are written into the existing layout params, which must be
     * non-null.
     */
    protected void applyLogo(AdItem ad, ImageView logo) {
        if (logo == null) {
            return;
        }
        logo.setVisibility(View.VISIBLE);

        if (ad instanceof BaiduAdItem) {
            logo.setImageResource(R.drawable.ic_logo_baidu);
            ViewGroup.LayoutParams lp = logo.getLayoutParams();
            lp.width = (int) App.getContext().getResources().getDimension(R.dimen.baidu_logo_width);
            lp.height = (int) App.getContext().getResources().getDimension(R.dimen.baidu_logo_height);
        } else if (ad instanceof GdtAdItem) {
            logo.setVisibility(View.GONE);
        } else if (ad instanceof TTAdItem) {
            logo.setImageBitmap(((TTAdItem) ad).getFeedAd().getAdLogo());
            ViewGroup.LayoutParams lp = logo.getLayoutParams();
            lp.width = (int) App.getContext().getResources().getDimension(R.dimen.tt_logo_width);
            lp.height = (int) App.getContext().getResources().getDimension(R.dimen.baidu_logo_height);
        }
    }

    /**
     * get media view
     */
    public MediaView getMediaView(AdItem ad){
        return null;
    }
}
