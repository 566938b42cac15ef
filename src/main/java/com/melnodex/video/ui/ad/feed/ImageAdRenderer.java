/*
 * Renders image-only ads on the same pattern as the text renderer: one inflated view per position
 * id, stacked in the container and stored in a map by id, then looked up through the ad's label.
 * bindAd shows the matched view alone, loads one picture into it and applies the logo. The image
 * view is the click view, and the renderer reports itself as clickable in the container.
 */
package com.melnodex.video.ui.ad.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnodex.base.util.CollectionUtil;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.data.gson.PosIdBean;
import com.melnodex.video.ad2.AdItem;
import com.melnodex.video.ad2.BaiduAdItem;
import com.melnodex.video.ad2.TTAdItem;
import com.melnodex.video.data.AdPlatform;
import com.melnodex.video.image.ImageLoaderProxy;
import com.qq.e.ads.nativ.MediaView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageAdRenderer extends AdRenderer {
    private ImageView logo;
    private AdContainer container;

    /**
     * Maps each position id to its holder, and lookups use the ad label. A repeated id overwrites
     * the earlier entry, and the earlier view stays in the container.
     */
    private HashMap<String, ImageAdHolder> holders = new HashMap<>();
    private List<PosIdBean> posIds;

    public ImageAdRenderer(AdContainer container, List<PosIdBean> posIds) {
        super(container);
        this.container = container;
        this.logo = container.logo;
        this.posIds = posIds;
    }

    @Override
    public ViewGroup addViews() {
        // Returns null on every path, and an empty position list adds no views.
        if (CollectionUtil.isEmpty(posIds)) return null;

        for (PosIdBean p : posIds) {
            ImageAdHolder ah = new ImageAdHolder();

            // GDT positions use their own layout, and every other platform shares the normal one.
            int imgLayout = p.getSrcType() == AdPlatform.GDT ? R.layout.v_ad_native_img : R.layout.v_ad_native_img_normal;
            View customView = LayoutInflater.from(container.container.getContext()).inflate(imgLayout, null);
            ah.image = customView.findViewById(R.id.iv_custom);
            ah.mediaView = customView.findViewById(R.id.gdt_media_view);
            // Each view is full-size and bottom-aligned, so all position views overlap and
            // visibility decides which one is seen.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            container.container.addView(customView, lp);

            ah.root = customView;
            holders.put(p.getPosid(), ah);
        }

        return null;
    }

    @Override
    public View getAdView(AdItem ad) {
        ImageAdHolder findHolder = findHolder(ad);
        if (findHolder == null) return null;

        return findHolder.root;
    }

    @Override
    public List<View> getClickViews(AdItem ad) {
        List<View> clickViews = new ArrayList<>();
        ImageAdHolder findHolder = findHolder(ad);
        if (findHolder == null) {
            return clickViews;
        }
        // Only the image view is the click target here.
        clickViews.add(findHolder.image);
        return clickViews;
    }

    private ImageAdHolder findHolder(AdItem ad) {
        if (holders == null || ad == null) return null;

        return holders.get(ad.getLabel());
    }

    @Override
    public void bindAd(AdItem ad) {
        ImageAdHolder ah = findHolder(ad);
        if (ah == null) return;

        // Hides every position view first, so only the matched ad's view stays visible.
        for (ImageAdHolder holder : holders.values()) {
            holder.root.setVisibility(View.GONE);
        }
        ah.root.setVisibility(View.VISIBLE);
        ImageView img = ah.image;
        // TT ads load their image URL.
        if (ad instanceof TTAdItem) {
            ((TTAdItem) ad).getFeedAd();
            ImageLoaderProxy.getInstance()
                    .displayWithOptions(img, ad.getImageUrl(), ImageLoaderProxy.optionsWithPlaceholderAndCorner(0, 0));
        } else {
            // Baidu ads show their icon URL in the image slot, and every other non-TT ad shows its
            // image URL.
            String imgUrl = ad instanceof BaiduAdItem ? ad.getIconUrl() : ad.getImageUrl();
            ImageLoaderProxy.getInstance()
                    .displayWithOptions(img, imgUrl, ImageLoaderProxy.optionsWithPlaceholderAndCorner(0, 0));
        }
        applyLogo(ad, logo);
    }


    class ImageAdHolder {
        private View root;
        private ImageView image;
        private MediaView mediaView;
    }

    @Override
    public MediaView getMediaView(AdItem ad) {
        ImageAdHolder findHolder = findHolder(ad);
        if (findHolder == null) return null;
        return findHolder.mediaView;
    }

    @Override
    public boolean isClickableInContainer() {
        // Returns true, while the text renderer returns false.
        return true;
    }
}
