/*
 * Turns Baidu feed SDK callbacks into calls on its BaiduAdProvider. Each response is wrapped in a
 * BaiduAdItem, and results go to the callback the provider stored for the current load.
 */
package com.melnodex.video.ad;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.melnodex.base.log.Logger;
import com.melnodex.video.ad2.AdItem;
import com.melnodex.video.ad2.BaiduAdItem;

import java.util.ArrayList;
import java.util.List;

class BaiduFeedListener implements BaiduNativeManager.FeedAdListener {

  final BaiduAdProvider provider;
  BaiduFeedListener(BaiduAdProvider bdsp) {
    provider = bdsp;
  }

  @Override
  public void onNativeLoad(List<NativeResponse> list) {

    List<AdItem> ads = new ArrayList<AdItem>();
    // A null list still reaches addAds, as an empty list.
    if (list != null) {

      for (NativeResponse nativeResponse : list) {
        ads.add(new BaiduAdItem(nativeResponse, 0));
        Logger.info("devlog",provider.posId + ":::" + nativeResponse.getTitle());
      }
    }

    provider.addAds(ads, provider.callback);
    Logger.info("BaiduAdUtils", "原生sdk 创建成功了 ");
  }

  @Override
  public void onNativeFail(int errorCode, String message) {
    // Both failure callbacks report code 0; the SDK's error code appears only in the log.
    provider.notifyFailure(provider.callback, 0);
    Logger.info("BaiduAdUtils", "原生sdk 创建失败了 " + errorCode + " : " + message);
  }

  @Override
  public void onNoAd(int errorCode, String message) {
    provider.notifyFailure(provider.callback, 0);
    Logger.info("BaiduAdUtils", "原生sdk 创建失败了 " + errorCode + " : " + message);
  }

  @Override
  public void onLpClosed() {

  }

  @Override
  public void onVideoDownloadFailed() {

  }

  @Override
  public void onVideoDownloadSuccess() {

  }




}
