package com.melnodex.child.storyhd.tablet.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.video.data.CommonBean;

class MineItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final ModuleMineFrg mineFragment;

    MineItemClickListener(ModuleMineFrg frg) {
        mineFragment = frg;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CommonBean bean = (CommonBean) adapter.getItem(position);
        // The clicked row is selected on albumAdapter first, then onBeanChanged receives the item at
        // that position.
        mineFragment.albumAdapter.setSelectedPosition(position);
        mineFragment.onBeanChanged(bean);
    }
}
