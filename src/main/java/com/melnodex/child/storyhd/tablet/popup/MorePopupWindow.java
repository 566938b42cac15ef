/*
 * A drop-down menu with policy and agreement pages, clear-cache, feedback, about, and a
 * personal-recommendation toggle. The shared instance is built on the application context, while
 * the static activity is replaced on each getInstance call and used for every navigation. Toggling
 * sends a request through requestPersonalRec; the success and error callbacks then call
 * applyPersonalRec, which sets the toggle without re-triggering its listener and saves the
 * preference.
 */
package com.melnodex.child.storyhd.tablet.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.melnodex.base.prefs.Preferences;
import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.FeedbackActivity;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.base.BasePopupWindow;
import com.melnodex.child.storyhd.tablet.WebViewActivity;
import com.melnodex.video.api.url.ApiUrl;
import com.melnodex.video.api.url.HttpRequest;
import com.melnodex.video.api.url.RequestManager;

public class MorePopupWindow extends BasePopupWindow implements View.OnClickListener {
    private static MorePopupWindow instance;
    public static final String KEY_PERSONAL_REC = "key_personal_rec";
    /**
     * The activity is refreshed on every call, even when the instance exists, so pages and child
     * popups open from the latest caller.
     */
    public static MorePopupWindow getInstance(Activity context) {
        if (instance == null) {
            instance = new MorePopupWindow(App.getContext());
        }
        activity = context;
        return instance;
    }

    private static Activity activity;
    private ToggleButton recToggle;

    @SuppressLint("InflateParams")
    private MorePopupWindow(Context context) {
        super(context, LayoutInflater.from(context)
                        .inflate(R.layout.tablet_popup_window_more, null),
                LayoutParams.WRAP_CONTENT,
                (int) context.getResources().getDimension(R.dimen.tablet_more_popup_layout_height));
        super.setupPopup();
    }

    @Override
    protected void bindViews(View root) {

        root.findViewById(R.id.tablet_more_private_policy).setOnClickListener(this);
        root.findViewById(R.id.tablet_more_user_agreement).setOnClickListener(this);
        root.findViewById(R.id.tablet_more_popup_clear).setOnClickListener(this);
        root.findViewById(R.id.tablet_more_popup_feedback).setOnClickListener(this);
        root.findViewById(R.id.tablet_more_popup_about).setOnClickListener(this);
        recToggle = (ToggleButton) root.findViewById(R.id.rec_tbtn);
        // Starts from the stored flag, on when nothing was saved.
        recToggle.setChecked(Preferences.getBoolean(KEY_PERSONAL_REC, true));
        recToggle.setOnCheckedChangeListener(recCheckListener);
    }

    private CompoundButton.OnCheckedChangeListener recCheckListener = new PersonalRecCheckListener(this);

    void requestPersonalRec(boolean isPersonal) {
        // The request carries 1 for on and 0 for off; the toggle already shows the new state while
        // it runs.
        HttpRequest request = ApiUrl.buildPersonalRequest(isPersonal ? 1 : 0);
        RequestManager.getInstance().execute(request, new PersonalRecSuccessCallback(this, isPersonal),
                new PersonalRecErrorCallback(this, isPersonal));
    }

    void applyPersonalRec(boolean enabled) {
        if (recToggle != null) {
            // Detaching the listener around setChecked keeps this programmatic change from sending
            // another request; the preference is written only when the toggle exists.
            recToggle.setOnCheckedChangeListener(null);
            recToggle.setChecked(enabled);
            recToggle.setOnCheckedChangeListener(recCheckListener);
            Preferences.putBoolean(KEY_PERSONAL_REC, enabled);
        }
    }

    @Override
    protected void showAtCenter(View parent) {
        // Anchors below parent at an x offset of 17 pixels and a y offset read from a dimension
        // resource.
        showAsDropDown(parent, 17, (int) activity.getResources().getDimension(R
                .dimen.tablet_more_popup_offset));
    }

    @Override
    public void onClick(View v) {
        // The menu closes before any action runs, including the default case.
        dismiss();
        switch (v.getId()) {
            case R.id.tablet_more_private_policy:
                openWebPage("https://bb.kidsapp.example/baby/private_policy/pad.html");
                break;
            case R.id.tablet_more_user_agreement:
                openWebPage("http://bb.kidsapp.example/baby/private_policy/user_protocol.html");
                break;
            case R.id.tablet_more_popup_clear:
                // Child popups are anchored to the activity's window, which outlives this menu.
                ClearCachePopupWindow.getInstance(activity).display(activity.getWindow().getDecorView());
                break;
            // Feedback opens as a new activity started from the stored activity.
            case R.id.tablet_more_popup_feedback: {
                Intent intent = new Intent(activity,
                        FeedbackActivity.class);
                activity.startActivity(intent);
                break;
            }
            case R.id.tablet_more_popup_about:
                AboutPopupWindow.getInstance(activity).display(activity.getWindow().getDecorView());
                break;
            default:
                break;
        }
    }

    private void openWebPage(String address) {
        // The content.host setting points the pages at this machine's stand-in server.
        if (System.getProperty("content.host") != null) {
            // Replaces scheme and host and keeps the path, so the policy page keeps
            // /baby/private_policy/pad.html but is fetched over http from content.host.
            address = address.replaceFirst("^https?://[^/]+", "http://" + System.getProperty("content.host"));
        }
        WebViewActivity.startActivity(activity, address);
    }
}
