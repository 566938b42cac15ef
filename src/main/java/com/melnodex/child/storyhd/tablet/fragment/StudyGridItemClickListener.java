/*
 * Opens the tapped study item in one of two loading activities, after stopping the tablet
 * controller, and reports the tap as an event.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.child.storyhd.tablet.study.CocosLoadingActivity;
import com.melnodex.child.storyhd.tablet.study.PCocosLoadingActivity;
import com.melnodex.video.control.ControllerFactory;
import com.melnodex.video.data.CommonBean;

class StudyGridItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final StudyFragment fragment;

    StudyGridItemClickListener(StudyFragment studyFragment) {
        fragment = studyFragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent;
        CommonBean data = (CommonBean) adapter.getItem(position);
        // A null item does nothing.
        if (data != null) {
            // The tablet controller is stopped before the new activity starts.
            ControllerFactory.getTabletController(fragment.getActivity()).stop();
            // An origin of 1 selects PCocosLoadingActivity; any other value selects
            // CocosLoadingActivity. The bean is passed as Bundle extras.
            if (data.origin == 1) {
                intent = new Intent(fragment.getActivity(), PCocosLoadingActivity.class);
            } else {
                intent = new Intent(fragment.getActivity(), CocosLoadingActivity.class);
            }
            intent.putExtras(data.toBundle());
            fragment.getActivity().startActivity(intent);
            // The GameClick event is reported with the item's tableId as a string.
            UmengHelper.reportEvent("GameClick", "" + data.tableId);
        }
    }
}
