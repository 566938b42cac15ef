/*
 * On a failed request shows a fixed toast and reverts the toggle and stored preference to the
 * opposite of the value that was requested.
 */
package com.melnodex.child.storyhd.tablet.popup;

import com.melnodex.base.util.ToastUtil;
import com.melnodex.video.api.error.ErrorInfo2;
import com.melnodex.video.api.url.callback.ErrorCallback;

class PersonalRecErrorCallback implements ErrorCallback {
    final MorePopupWindow popup;
    final boolean enabled;
    PersonalRecErrorCallback(MorePopupWindow p, boolean e){
        popup = p;
        enabled = e;
    }

    @Override
    public void onError(ErrorInfo2 error) {
        ToastUtil.show("设置失败");
        popup.applyPersonalRec(!enabled);
    }
}
