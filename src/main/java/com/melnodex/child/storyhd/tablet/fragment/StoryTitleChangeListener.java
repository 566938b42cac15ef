/*
 * Handles a new condition key: it is stored in cacheKey, the story fragment's list is emptied, and
 * then loading by key starts.
 */
package com.melnodex.child.storyhd.tablet.fragment;

class StoryTitleChangeListener implements ConditionSelector.ConditionListener {
    final ModuleStoryFrg storyFragment;

    StoryTitleChangeListener(ModuleStoryFrg frg) {
        storyFragment = frg;
    }

    @Override
    public void onConditionChanged(String key) {
        storyFragment.cacheKey = key;
        storyFragment.clearList();
        storyFragment.loadNextByKey();
    }
}
