/*
 * Lazily creates one shared download controller, download helper and tablet player controller,
 * keeping each in a static field. After the first call, each getter returns that same object.
 * Creation is not synchronized.
 */
package com.melnodex.video.control;

import android.app.Activity;

import com.melnodex.child.storyhd.tablet.player.MainPlayController;
import com.melnodex.video.download2.DownloadController;
import com.melnodex.video.download2.MvCacheManager;
import com.melnodex.video.download2.helper.DownloadHelper;
import com.melnodex.video.download2.helper.DownloadHelperImpl;

public final class ControllerFactory
{
  private static DownloadController downloader;
  private static DownloadHelper downloadHelper;
  private static MainPlayController tabletController;
  
  public static DownloadController getDownloader()
  {
    if (downloader == null)
      downloader = new  MvCacheManager();
    return downloader;
  }

  public static DownloadHelper getDownloadHelper()
  {
    if (downloadHelper == null)
      downloadHelper = new DownloadHelperImpl();
    return downloadHelper;
  }

  /**
   * The activity is used only on the call that creates the controller; later calls return the
   * cached instance and ignore the argument.
   */
  public static MainPlayController getTabletController(Activity activity)
  {
	    if (tabletController == null)
	    	tabletController = MainPlayController.getInstance(activity);
	    return tabletController;
  }

}
