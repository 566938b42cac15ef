/*
 * Singleton popup for play mode and sleep time. The first getInstance builds it with the
 * application context, and each call stores the caller's Activity, which is then used for
 * dimensions and for MainPlayController. Five radio buttons send clicks through
 * PlayModeClickListener to onModeSelected, which applies a minutes value and a mode, then
 * dismisses. onAfterShow checks the button that matches SleepTimer's minutes, or else
 * PlayState.mPlayMode.
 */
package com.melnodex.child.storyhd.tablet.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.base.BasePopupWindow;
import com.melnodex.child.storyhd.play.PlayState;
import com.melnodex.child.storyhd.tablet.player.MainPlayController;
import com.melnodex.child.storyhd.tablet.player.SleepTimer;
import com.melnodex.ui.util.DrawableUtil;
import com.melnodex.video.player.model.PlayMode;

public class PlayModePopup extends BasePopupWindow implements View.OnClickListener {

    private static PlayModePopup instance;

    /**
     * Only the first call creates the popup; every call overwrites the static activity, so the
     * last caller's Activity is the one used.
     */
    public static PlayModePopup getInstance(Activity context) {
        if (instance == null) {
            instance = new PlayModePopup(App.getContext());
        }
        activity = context;
        return instance;
    }

    @SuppressLint("InflateParams")
    protected PlayModePopup(Context context){
        super(context, LayoutInflater.from(context).inflate(
                R.layout.tablet_popup_window_play_mode, null),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int)context.getResources().getDimension(
                        R.dimen.tablet_play_mode_popup_layout_height));
        // Field initializers run after the super constructor returns and before this line, so
        // clickListener is already set when setupPopup runs.
        super.setupPopup();
    }

    private static Activity activity;


    @Override
    protected void showAtCenter(View parent) {
        showAsDropDown(parent,
                17,
                (int)activity.getResources().getDimension(
                        R.dimen.tablet_play_mode_popup_offset));
    }

    protected RadioGroup modeGroup;

    @Override
    protected void initContent(View contentView) {
        // ids and icons are parallel arrays: index i pairs a button with its icon name, and the
        // loop walks ids.length.
        int ids[] = new int[]{R.id.tablet_play_mode_circle_btn,R.id.tablet_play_mode_single_btn,
                R.id.tablet_play_mode_stop_2_btn, R.id.tablet_play_mode_stop_5_btn, R.id.tablet_play_mode_stop_10_btn};
        String[] icons = new String[]{"icon_play_mode_circle", "icon_play_mode_single",
                "icon_stop_2", "icon_stop_5", "icon_stop_10"};
        for(int i=0; i<ids.length; i++){
            bindModeButton(contentView, ids[i], icons[i]);
        }

        modeGroup = (RadioGroup) contentView.findViewById(R.id.tablet_content_group);
    }

    @Override
    public void onClick(View view) {

    }

    protected void onModeSelected(int id){
        // Circle and single use 0 minutes; the 2, 5 and 10 buttons keep CIRCLE mode and pass their
        // minutes. Any other id applies nothing but still dismisses.
        switch (id){
            case R.id.tablet_play_mode_circle_btn:
                setPlayMode(0, PlayMode.CIRCLE);
                break;
            case R.id.tablet_play_mode_single_btn:
                setPlayMode(0, PlayMode.SINGLE);
                break;
            case R.id.tablet_play_mode_stop_10_btn:
                setPlayMode(10, PlayMode.CIRCLE);
                break;
            case R.id.tablet_play_mode_stop_2_btn:
                setPlayMode(2, PlayMode.CIRCLE);
                break;
            case R.id.tablet_play_mode_stop_5_btn:
                setPlayMode(5, PlayMode.CIRCLE);
                break;
        }
        dismiss();
    }

    protected View.OnClickListener clickListener = new PlayModeClickListener(this);

    protected void bindModeButton(View contentView, int id, String iconName){
        RadioButton button = (RadioButton) contentView.findViewById(id);
        button.setCompoundDrawablesWithIntrinsicBounds(
                DrawableUtil.getStateListDrawable(App.getContext(), iconName), null, null, null);
        button.setOnClickListener(clickListener);
    }

    protected void setPlayMode(int minutes, PlayMode pmode){
        MainPlayController ctrl = MainPlayController.getInstance(activity);
        // CIRCLE maps to 0 and SINGLE to 1, matching onAfterShow, which reads PlayState.mPlayMode
        // 0 as circle.
        ctrl.applyPlayLimit(minutes, pmode == PlayMode.CIRCLE ? 0 : 1);
    }

    protected int getSavedMode() {
        return SleepTimer.getInstance().getDisplayMinutes();
    }

    protected final void onDismissExtra() {

    }

    @Override
    protected void onAfterShow() {

        int mode = getSavedMode();
        // For example, 5 minutes checks the stop-5 button; any other value, such as 0, falls
        // through to the circle or single button.
        switch (mode){
            case 2:
                modeGroup.check(R.id.tablet_play_mode_stop_2_btn);
                break;
            case 5:
                modeGroup.check(R.id.tablet_play_mode_stop_5_btn);
                break;
            case 10:
                modeGroup.check(R.id.tablet_play_mode_stop_10_btn);
                break;
            default:
                if (PlayState.mPlayMode == 0) {
                    modeGroup.check(R.id.tablet_play_mode_circle_btn);
                } else {
                    modeGroup.check(R.id.tablet_play_mode_single_btn);
                }

                break;
        }

    }

}
