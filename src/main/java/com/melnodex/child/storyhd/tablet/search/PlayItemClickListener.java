/*
 * Opens the player when a cell of the nested video list is tapped. It reads the CommonBean at that
 * position and passes its extraFlag and tableId as the PID and RID extras.
 */
package com.melnodex.child.storyhd.tablet.search;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.child.storyhd.App;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.ui.activity.VideoPlayActivity;

class PlayItemClickListener implements BaseQuickAdapter.OnItemClickListener {


    final ModuleAdapter adapter;

    PlayItemClickListener(ModuleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter1, View view, int i) {
        CommonBean bean = (CommonBean) adapter1.getItem(i);
        // Built with the application context but started from the adapter's activity.
        Intent intent = new Intent(App.getContext(), VideoPlayActivity.class);
        intent.putExtra("PARAM_FR_TYPE", 1);
        intent.putExtra("PARAM_PID", bean.extraFlag);
        intent.putExtra("PARAM_RID", bean.tableId);
        adapter.activity.startActivity(intent);
    }
}
