package com.melnodex.child.storyhd.tablet.fragment;

import com.melnodex.base.log.Logger;
import com.melnodex.video.api.error.ErrorInfo2;
import com.melnodex.video.api.url.callback.ErrorCallback;

/**
 * Logs the error message under the DuoModuleFragment tag and marks the page footer failed, so a
 * tap on it asks again.
 */
class ModuleFetchErrorLogger implements ErrorCallback {
    final ModuleBaseFrg moduleFragment;

    ModuleFetchErrorLogger(ModuleBaseFrg frg) {
        moduleFragment = frg;
    }

    @Override
    public void onError(ErrorInfo2 errorInfo) {
        Logger.error("DuoModuleFragment", errorInfo.getMessage());
        moduleFragment.pageAdapter.loadMoreFail();
    }
}
