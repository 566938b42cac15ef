/*
 * Reports clicks on a Baidu native ad both to analytics and to the ad item itself, together with
 * the current player position.
 */
package com.melnodex.video.ui.ads.feed;

import android.view.View;

import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.child.storyhd.play.controller.PlayerControllerFactory;
import com.melnodex.video.ad2.AdItem;
import com.melnodex.video.data.AdPlatform;

class BaiduClickListener implements View.OnClickListener {
    final AdLoadCallback callback;
    final AdItem adData;
    final View view;

    BaiduClickListener(AdLoadCallback callback, AdItem data, View view) {
        this.callback = callback;
        this.adData = data;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        UmengHelper.reportEventWithParam(callback.controller.getPosId(AdPlatform.BAIDU), adData.getLabel(), "onClick");
        // Reports against the view captured at construction rather than the clicked view passed
        // in.
        adData.reportClick(this.view, PlayerControllerFactory.getInstance().getPlayerPosition());
    }
}
