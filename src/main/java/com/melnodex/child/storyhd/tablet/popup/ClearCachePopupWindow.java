/*
 * A full-screen confirm popup for clearing the cache, kept as one shared instance. Its root
 * layout, cancel and confirm views all route to onClick, and every click ends by dismissing.
 */
package com.melnodex.child.storyhd.tablet.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.melnodex.base.util.ToastUtil;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.base.BasePopupWindow;
import com.melnodex.child.storyhd.tablet.utils.CacheCleaner;

public class ClearCachePopupWindow extends BasePopupWindow implements View.OnClickListener {
    private static ClearCachePopupWindow instance;

    /**
     * Built once from the first context passed in.
     */
    public static ClearCachePopupWindow getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new ClearCachePopupWindow(context);
        }
        return instance;
    }

    private ClearCachePopupWindow(Context context) {
        super(context, LayoutInflater.from(context).inflate(
                R.layout.tablet_popup_window_clear_cache, null),
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        super.setupPopup();
    }

    @Override
    protected void bindViews(View root) {
        root.findViewById(R.id.popup_layout_clear_cache).setOnClickListener(this);
        root.findViewById(R.id.popup_layout_clear_cache_cancel).setOnClickListener(this);
        root.findViewById(R.id.popup_layout_clear_cache_sure).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Confirm clears the cache and toasts the string CacheCleaner returns; control then
            // runs on into default, which only breaks.
            case R.id.popup_layout_clear_cache_sure: {
                String cacheSize = CacheCleaner.clearCache(v.getContext());
                ToastUtil.showMessage(cacheSize);
            }
            default:
                break;
        }
        // Reached for every clicked view, including the root layout and cancel, so any tap closes
        // the popup.
        dismiss();
    }

}
