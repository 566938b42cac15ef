package com.melnodex.child.storyhd.tablet.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Load-more handler: reloads through the fragment's loadCategory, using the navigation entry
 * that is currently selected.
 */
class StudyGridLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final StudyFragment fragment;

    StudyGridLoadMoreListener(StudyFragment studyFragment) {
        fragment = studyFragment;
    }

    @Override
    public void onLoadMoreRequested() {
        StudyFragment studyFragment = fragment;
        studyFragment.loadCategory(studyFragment.getSelectedNav());
    }
}
