/*
 * Writes the error message under the DuoModuleFragment tag. The fragment's list and footer are
 * left untouched.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import com.melnodex.base.log.Logger;
import com.melnodex.video.api.error.ErrorInfo2;
import com.melnodex.video.api.url.callback.ErrorCallback;

class ModuleLogErrorListener implements ErrorCallback {
    final ModuleBaseFrg moduleFragment;

    ModuleLogErrorListener(ModuleBaseFrg frg) {
        moduleFragment = frg;
    }

    @Override
    public void onError(ErrorInfo2 errorInfo) {
        Logger.error("DuoModuleFragment", errorInfo.getMessage());
    }
}
