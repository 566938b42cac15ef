/*
 * Combines a sex RadioGroup, an age RadioGroup and an "all" RadioButton, all found under one root
 * view, into a single two-part condition that is sent to a ConditionListener. Choosing a button in
 * either group unchecks the all button and updates the tip text. Once both groups have a choice,
 * it reports the two buttons' tags joined by "_", sex first. Checking the all button clears both
 * groups and reports "-1_-1". The constructor registers this one object as the listener for both
 * groups and for the all button.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melnodex.child.storyhd.R;
import com.melnodex.video.AppInfo;

/**
 * 条件选择回调
 */
public class ConditionSelector implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "ConditionSelector";

    /**
     * Called each time both groups hold a choice, and each time the all button becomes checked.
     */
    public interface ConditionListener {
        /**
         * @param condition 两个条件标签以 "_" 连接
         */
        void onConditionChanged(String condition);
    }

    /**
     * Root view for every findView lookup; while it is null, every lookup returns null.
     */
    private View rootView;

    private final RadioGroup sexGroup;// 性别
    private final RadioGroup ageGroup;// 年龄
    private final RadioButton allRadio;// 性别年龄全部
    private final TextView tipText;
    private ConditionListener listener;

    /**
     * Views are looked up once here; the two groups and the all button get listeners only if they
     * are found, and tipText is stored without a check.
     */
    ConditionSelector(View rootView, ConditionListener listener) {
        this.listener = listener;
        this.rootView = rootView;
        this.sexGroup = findView(R.id.condition_select_sex);
        this.ageGroup = findView(R.id.condition_select_age);
        this.allRadio = findView(R.id.condition_select_all);
        tipText = findView(R.id.select_tip);
        if (sexGroup != null) {
            sexGroup.setOnCheckedChangeListener(this);
        }
        if (ageGroup != null) {
            ageGroup.setOnCheckedChangeListener(this);
        }
        if (allRadio != null) {
            allRadio.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // check(-1) in the all-button handler triggers this callback with -1, which is ignored
        // here.
        if (checkId == -1) return;
        RadioButton radioButton = findView(checkId);
        if (!radioButton.isChecked()) return;
        tipText.setTextColor(Color.parseColor("#eeab16"));
        // Unchecking the all button stops it staying checked next to a group choice;
        // setChecked(false) calls the compound handler with false, which does nothing.
        if (allRadio.isChecked()) {
            allRadio.setChecked(false);
        }

        final String tag = (String) radioButton.getTag();
        final String currentText = radioButton.getText().toString();

        int groupId = group.getId();
        switch (groupId) {
            case R.id.condition_select_sex: {
                // A condition is sent only when the age group already has a choice; otherwise the
                // tip asks for the missing age.
                if (ageGroup != null && ageGroup.getCheckedRadioButtonId() != -1) {
                    RadioButton last = findView(ageGroup.getCheckedRadioButtonId());
                    // If the other checked button can't be found, "-1" stands in for its tag, so
                    // the condition still has two parts.
                    String lastTag = "-1";
                    String lastText = "";
                    if (last != null) {
                        lastTag = (String) last.getTag();
                        lastText = last.getText().toString();
                    }
                    String showTxt = "您选择了：" + currentText + " " + lastText;
                    tipText.setText(showTxt);

                    if (null != listener) {
                        // The sex tag always comes first: sex tag "2" with age tag "5" gives
                        // "2_5".
                        String dirId = tag + "_" + lastTag;
                        listener.onConditionChanged(dirId);
                    }
                } else {
                    tipText.setText(AppInfo.getString(R.string.grade_choose_age));
                }
            }
            break;
            case R.id.condition_select_age: {
                if (sexGroup != null && sexGroup.getCheckedRadioButtonId() != -1) {
                    RadioButton last = findView(sexGroup.getCheckedRadioButtonId());
                    String lastTag = "-1";
                    String lastText = "";
                    if (last != null) {
                        lastTag = (String) last.getTag();
                        lastText = last.getText().toString();
                    }
                    String showTxt = "您选择了：" + lastText + " " + currentText;
                    tipText.setText(showTxt);

                    if (null != listener) {
                        // The order stays sex then age here too, so this group's tag goes second.
                        String dirId = lastTag + "_" + tag;
                        listener.onConditionChanged(dirId);
                    }
                } else {
                    tipText.setText(AppInfo.getString(R.string.grade_choose_sex));
                }
            }
            break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only checking acts; when the group handler unchecks this button, b is false and nothing
        // happens.
        if (b) {
            if (sexGroup != null) {
                // Clearing a group calls the group handler with -1, which returns at once, so no
                // half condition is sent.
                sexGroup.check(-1);
            }
            if (ageGroup != null) {
                ageGroup.check(-1);
            }
            if (null != tipText) tipText.setText(R.string.tablet_selection_tip);
            if (null != listener) {
                // "-1_-1" uses the same -1 marker per part as the fallback tag.
                listener.onConditionChanged("-1_-1");
            }
            // This replaces the text set a few lines above, so grade_tips is what stays on screen,
            // in color #333333.
            tipText.setText(AppInfo.getString(R.string.grade_tips));
            tipText.setTextColor(Color.parseColor("#333333"));
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(@android.support.annotation.IdRes int viewId) {
        if (rootView != null) {
            return (T) rootView.findViewById(viewId);
        }
        return null;
    }
}
