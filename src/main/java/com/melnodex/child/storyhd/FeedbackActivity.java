package com.melnodex.child.storyhd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The feedback page opened from the more menu: how to reach the makers, and a back button.
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.feedback_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
