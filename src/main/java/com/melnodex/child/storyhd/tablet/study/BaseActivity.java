package com.melnodex.child.storyhd.tablet.study;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the full-screen player and study screens: a FragmentActivity, so they can host support
 * fragments.
 */
public class BaseActivity extends FragmentActivity {
}
