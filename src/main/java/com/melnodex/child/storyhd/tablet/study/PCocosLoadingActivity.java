/*
 * Runs the same loading flow with the activity_cocos_game_p layout.
 */
package com.melnodex.child.storyhd.tablet.study;

import com.melnodex.child.storyhd.R;

public class PCocosLoadingActivity extends CocosLoadingActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cocos_game_p;
    }
}
