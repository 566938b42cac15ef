/*
 * Lets a DownloadStateListener read beans from a module fragment's pageList and refresh their
 * rows, turning list indexes into adapter rows.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import com.melnodex.child.storyhd.tablet.player.DownloadStateListener;
import com.melnodex.video.ad3.DownloadsChangedEvent;
import com.melnodex.video.data.CommonBean;

import org.greenrobot.eventbus.EventBus;

class ModuleAdapterCallback implements DownloadStateListener.BeanProvider {
    final ModuleBaseFrg moduleFragment;

    ModuleAdapterCallback(ModuleBaseFrg frg) {
        moduleFragment = frg;
    }

    @Override
    public void update(int index) {
        // An index outside pageList is ignored, and so is any index while there is no pageAdapter
        // yet.
        if (moduleFragment.pageAdapter != null && index >= 0 && index < moduleFragment.pageList.size()) {
            // When a bean reaches 100 percent, a DownloadsChangedEvent is posted before the row
            // refresh.
            if (moduleFragment.pageList.get(index).percent == 100) {
                EventBus.getDefault().post(new DownloadsChangedEvent());
            }
            // A header row pushes every item down by one. For example, index 2 refreshes adapter
            // row 3 when hasHeader is true.
            int adapterIndex = index;
            if (moduleFragment.hasHeader()) {
                adapterIndex++;
            }
            moduleFragment.pageAdapter.notifyItemChanged(adapterIndex);
        }
    }

    @Override
    public CommonBean findBean(int position) {
        // An out-of-range position returns null instead of throwing.
        if (position < 0 || position >= moduleFragment.pageList.size()) {
            return null;
        }
        return moduleFragment.pageList.get(position);
    }
}
