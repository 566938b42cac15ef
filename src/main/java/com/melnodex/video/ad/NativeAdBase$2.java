/*
 * Runnable that preloads the image at its stored URL through the shared image loader, using the
 * application context and no callback.
 */
package com.melnodex.video.ad;

import com.melnodex.child.storyhd.App;
import com.melnodex.video.image.ImageLoaderProxy;

class NativeAdBase$2
  implements Runnable
{
  final AdLoader nativeAd;
  final String url;
  
  NativeAdBase$2(AdLoader nativeAd, String url)
  {
    this.nativeAd = nativeAd;
    this.url = url;
  }
  
  public void run()
  {
    ImageLoaderProxy.getInstance().preload(App.getContext(), this.url, null);
  }
}
