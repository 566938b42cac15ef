package com.melnodex.child.storyhd.tablet.fragment;

import com.melnodex.base.log.Logger;
import com.melnodex.video.api.error.ErrorInfo2;
import com.melnodex.video.api.url.callback.ErrorCallback;

/**
 * Only logs the error message under the DuoModuleFragment tag. Nothing is retried or shown.
 */
class ModuleFetchErrorLogger implements ErrorCallback {
    final ModuleBaseFrg moduleFragment;

    ModuleFetchErrorLogger(ModuleBaseFrg frg) {
        moduleFragment = frg;
    }

    @Override
    public void onError(ErrorInfo2 errorInfo) {
        Logger.error("DuoModuleFragment", errorInfo.getMessage());
    }
}
