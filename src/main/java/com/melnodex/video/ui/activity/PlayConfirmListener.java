/*
 * Dialog button handler that sets the static PlayConfig.PLAY_MOBILE_CONFIRM flag, so later
 * mobile-data checks skip the prompt, and then starts the held bean through the activity's static
 * bridge.
 */
package com.melnodex.video.ui.activity;

import android.content.DialogInterface;

import com.melnodex.video.data.CommonBean;
import com.melnodex.video.data.PlayConfig;

class PlayConfirmListener  implements DialogInterface.OnClickListener
{
    final VideoPlayActivity activity;
    final CommonBean bean;

    PlayConfirmListener(VideoPlayActivity activity, CommonBean bean)
    {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        PlayConfig.PLAY_MOBILE_CONFIRM = true;
        VideoPlayActivity.callStartPlayBean(activity, bean);
    }
}
