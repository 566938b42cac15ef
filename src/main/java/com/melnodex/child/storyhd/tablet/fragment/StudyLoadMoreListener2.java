package com.melnodex.child.storyhd.tablet.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Load-more handler: reloads through the fragment's static selectNav, using the navigation entry
 * that is currently selected.
 */
class StudyLoadMoreListener2 implements BaseQuickAdapter.RequestLoadMoreListener {
    final StudyFragment fragment;

    StudyLoadMoreListener2(StudyFragment studyFragment) {
        fragment = studyFragment;
    }

    @Override
    public void onLoadMoreRequested() {
        StudyFragment studyFragment = fragment;
        StudyFragment.selectNav(studyFragment, studyFragment.getSelectedNav());
    }
}
