/*
 * Renders text-and-icon ads: addViews inflates one view per position id into the container and
 * keeps a holder for it keyed by that id, and later calls find the holder through the ad's label.
 * bindAd shows only the matched view and hides the others, then fills in icon, title and
 * description and applies the logo. The holder map is the shared state, so addViews must run
 * before any lookup can succeed. Until then getAdView and getMediaView return null, and
 * getClickViews returns an empty list.
 */
package com.melnodex.video.ui.ad.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.melnodex.base.util.CollectionUtil;
import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.data.gson.PosIdBean;
import com.melnodex.video.ad2.AdItem;
import com.melnodex.video.ad2.TTAdItem;
import com.melnodex.video.data.AdPlatform;
import com.melnodex.video.image.ImageLoaderProxy;
import com.qq.e.ads.nativ.MediaView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomAdRenderer extends AdRenderer {
    private ImageView logo;
    private AdContainer adContainer;

    private int[] bgResIds = {R.drawable.ic_ad_custom_bg1, R.drawable.ic_ad_custom_bg2, R.drawable.ic_ad_custom_bg3};

    private List<PosIdBean> posIds;
    /**
     * Maps each position id to its inflated views. A repeated id replaces the earlier holder, so
     * the earlier view stays in the container but bindAd can no longer reach or hide it.
     */
    private HashMap<String, CustomAdHolder> holders = new HashMap<>();


    public CustomAdRenderer(AdContainer container, List<PosIdBean> posIds) {
        super(container);
        this.adContainer = container;
        logo = container.logo;
        this.posIds = posIds;
    }

    @Override
    public ViewGroup addViews() {
        // When the position list is empty nothing is added. The method returns null on every path,
        // so callers get nothing back from it.
        if (CollectionUtil.isEmpty(posIds)) return null;
        for (PosIdBean p : posIds) {
            CustomAdHolder ah = new CustomAdHolder();

            // GDT positions use their own layout, and every other platform shares the normal one.
            int customLayout = p.getSrcType() == AdPlatform.GDT
                    ? R.layout.v_ad_native_custom : R.layout.v_ad_native_custom_normal;
            View root = LayoutInflater.from(adContainer.container.getContext()).inflate(customLayout, null);
            ah.image = root.findViewById(R.id.iv_custom);
            ah.title = root.findViewById(R.id.tv_custom_title);
            ah.description = root.findViewById(R.id.tv_custom_des);
            ah.clickContainer = root.findViewById(R.id.v_gdt_click_container);
            ah.mediaView = root.findViewById(R.id.gdt_media_view);
            // Each view fills the parent (-1 is MATCH_PARENT) and is aligned to the bottom, so all
            // position views overlap in one place and bindAd decides which one is seen.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adContainer.container.addView(root, lp);
            int bgIndex = adContainer.getBgIndex();
            // Clamps the index into the array bounds: 5 becomes 2 and -1 becomes 0. The background
            // is set on the shared container, so each pass of the loop sets the same one.
            int bgIndex2 = Math.min(bgResIds.length - 1, Math.max(0, bgIndex));
            adContainer.container.setBackgroundResource(bgResIds[bgIndex2]);
            // Only the second background switches the title and description text to black.
            if (bgIndex2 == 1) {
                ah.title.setTextColor(App.getContext().getResources().getColor(R.color.black));
                ah.description.setTextColor(App.getContext().getResources().getColor(R.color.black));
            }
            ah.root = root;
            holders.put(p.getPosid(), ah);
        }
        return null;
    }

    @Override
    public View getAdView(AdItem ad) {
        CustomAdHolder findHolder = findHolder(ad);
        if (findHolder == null) return null;

        return findHolder.root;
    }

    @Override
    public List<View> getClickViews(AdItem ad) {
        List<View> clickViews = new ArrayList<>();
        CustomAdHolder findHolder = findHolder(ad);
        if (findHolder == null) {
            return clickViews;
        }
        // Only the click container is offered for clicks, not the root view or the icon.
        clickViews.add(findHolder.clickContainer);
        return clickViews;
    }

    private CustomAdHolder findHolder(AdItem ad) {
        if (holders == null || ad == null) return null;

        // Holders are keyed by position id, so an ad is found only when its label equals one of
        // those ids.
        return holders.get(ad.getLabel());
    }

    @Override
    public void bindAd(AdItem ad) {
        CustomAdHolder ah = findHolder(ad);
        if (ah == null) return;

        // Hides every position view before showing the matched one, so only one ad is visible at a
        // time.
        for (CustomAdHolder holder : holders.values()) {
            holder.root.setVisibility(View.GONE);
        }
        ah.root.setVisibility(View.VISIBLE);
        ImageView img = ah.image;
        // TT reads title and description from its feed ad; other types use getTitle/getDesc.
        // Both load the icon URL.
        if (ad instanceof TTAdItem) {
            // For TT ads the title and description come from the feed ad object, not from the ad
            // item's own getters.
            TTFeedAd feedAd = ((TTAdItem) ad).getFeedAd();
            ImageLoaderProxy.getInstance().displayWithOptions(img, ad.getIconUrl(), ImageLoaderProxy.optionsWithPlaceholderAndCorner(0, 0));
            ah.description.setText(feedAd.getDescription());
            ah.title.setText(feedAd.getTitle());
        } else {
            ImageLoaderProxy.getInstance().displayWithOptions(img, ad.getIconUrl(), ImageLoaderProxy.optionsWithPlaceholderAndCorner(0, 0));
            ah.title.setText(ad.getTitle());
            ah.description.setText(ad.getDesc());
        }
        applyLogo(ad, logo);
    }


    class CustomAdHolder {
        private View root;
        private ImageView image;
        private TextView title;
        private TextView description;
        private ViewGroup clickContainer;
        private MediaView mediaView;
    }


    @Override
    public MediaView getMediaView(AdItem ad) {
        CustomAdHolder findHolder = findHolder(ad);
        if (findHolder == null) return null;
        return findHolder.mediaView;
    }

    @Override
    public boolean isClickableInContainer() {
        // Returns false here; getClickViews supplies the holder's click container as the view for
        // clicks.
        return false;
    }
}
