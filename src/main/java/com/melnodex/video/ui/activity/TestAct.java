/*
 * Shows the activity_test layout in a FragmentActivity and does nothing else.
 */
package com.melnodex.video.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.melnodex.child.storyhd.R;

public class TestAct extends FragmentActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
	}
}
