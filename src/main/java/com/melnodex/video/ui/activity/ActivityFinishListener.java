/*
 * Dialog button handler that leaves the player through VideoPlayActivity.exitPlayer, whatever
 * dialog and button index it receives.
 */
package com.melnodex.video.ui.activity;

import android.content.DialogInterface;

class ActivityFinishListener implements DialogInterface.OnClickListener
{

    final VideoPlayActivity activity;

    ActivityFinishListener(VideoPlayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1)
    {
        activity.exitPlayer();
    }

}
