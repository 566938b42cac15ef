/*
 * Handles a new condition key: it is stored in cacheKey, the fragment's list is emptied, and then
 * loading by key starts.
 */
package com.melnodex.child.storyhd.tablet.fragment;

class SongTitleChangeListener implements ConditionSelector.ConditionListener {
    final ModuleBaseFrg songFragment;

    SongTitleChangeListener(ModuleBaseFrg frg) {
        songFragment = frg;
    }

    @Override
    public void onConditionChanged(String key) {
        songFragment.cacheKey = key;
        songFragment.clearList();
        songFragment.loadNextByKey();
    }
}
