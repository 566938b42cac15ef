package com.melnodex.child.storyhd.tablet.popup;

import android.text.TextUtils;

import com.melnodex.video.api.url.callback.JsonCallback;

/**
 * A reply counts as accepted only if it contains "ok". An empty or any other body reverts the
 * toggle to !enabled.
 */
class PersonalRecSuccessCallback extends JsonCallback<String> {
    final MorePopupWindow popup;
    final boolean enabled;
    PersonalRecSuccessCallback(MorePopupWindow p, boolean e){
        popup = p;
        enabled = e;
    }

    @Override
    public void onSuccess(String response) {
        if (TextUtils.isEmpty(response) || !response.contains("ok")) {
            popup.applyPersonalRec(!enabled);
        } else {
            popup.applyPersonalRec(enabled);
        }
    }
}
