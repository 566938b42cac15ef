/*
 * Drives a panel of five radio buttons that pick CIRCLE or SINGLE play mode, or a 2-, 5- or
 * 10-minute run of the secondary SleepTimer with CIRCLE mode. The constructor styles each button
 * and preselects the one matching the timer's current minutes or the current play mode. A click
 * goes through PlayModeClickListener to onModeSelected, which starts or cancels the timer, stores
 * the play mode, posts an observer task, hides the panel and swaps the button icons. textColors
 * and contentGroup are filled only by initViews.
 */
package com.melnodex.child.storyhd.tablet.player;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.play.controller.PlayerControllerFactory;
import com.melnodex.ui.util.DrawableUtil;
import com.melnodex.video.message.MessageType;
import com.melnodex.video.message.TaskManager;
import com.melnodex.video.player.model.PlayMode;

public class PlayModeController {
    private ViewGroup panel = null;
    /**
     * Icon base names, index-aligned with modeButtonIds; both arrays must keep the same length and
     * order, since each loop indexes one by the other's position.
     */
    private static String[] modeIconNames = {"icon_video_play_mode_circle",
            "icon_video_play_mode_single", "icon_video_stop_2",
            "icon_video_stop_5", "icon_video_stop_10",
    };

    private static int[] modeButtonIds = {R.id.play_mode_circle_btn,
            R.id.play_mode_single_btn, R.id.play_mode_stop_2_btn, R.id.play_mode_stop_5_btn,
            R.id.play_mode_stop_10_btn,

    };

    public PlayModeController(ViewGroup panelView) {
        panel = panelView;
        initViews(panel);
    }

    public boolean isPanelVisible() {
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    public void setPanelVisible(boolean flag) {
        if (panel != null) {
            panel.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    public void resetModeChecks() {
        // First button (loop play) is default
        for (int i = 0; i < modeButtonIds.length; i++) {
            RadioButton btn = (RadioButton) contentGroup.findViewById(modeButtonIds[i]);
            // Only index 0, the circle button, ends up checked; the timer and icons are untouched,
            // and setChecked does not fire the click listener.
            btn.setChecked(i == 0);
        }
    }

    protected void initViews(View root) {
        int playPressedColor = Color.parseColor("#ff9f38");
        int playNormalColor = -1;
        int[] colors = new int[]{playPressedColor, playPressedColor, playPressedColor,
                playNormalColor};
        // Colors pair with states by index and the first matching state wins, so the empty set at
        // index 3 is the fallback and must stay last; selected, checked or focused text gets the
        // pressed color.
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_checked};
        states[2] = new int[]{android.R.attr.state_focused};
        states[3] = new int[]{};
        textColors = new ColorStateList(states, colors);
        for (int i = 0; i < modeButtonIds.length; i++) {
            styleModeButton(root, modeButtonIds[i], modeIconNames[i]);

        }
        // Looked up after styling; check() below does not fire OnClickListener, so the initial
        // selection neither restarts the timer nor swaps icons.
        contentGroup = (RadioGroup) root.findViewById(R.id.content_group);

        int minutes = getStopCount();
        // Any other minute value, for example 0 or 3, falls back to the circle or single button by
        // the current play mode.
        switch (minutes) {
            case 2:
                contentGroup.check(R.id.play_mode_stop_2_btn);
                break;
            case 5:
                contentGroup.check(R.id.play_mode_stop_5_btn);
                break;
            case 10:
                contentGroup.check(R.id.play_mode_stop_10_btn);
                break;
            default:
                if (PlayerControllerFactory.getInstance().getPlayMode() == PlayMode.CIRCLE) {
                    contentGroup.check(R.id.play_mode_circle_btn);
                } else {
                    contentGroup.check(R.id.play_mode_single_btn);
                }
                break;
        }
    }

    private ColorStateList textColors;
    protected RadioGroup contentGroup;

    protected void styleModeButton(View parent, int id, String icon) {
        RadioButton btn = (RadioButton) parent.findViewById(id);

        btn.setCompoundDrawablesWithIntrinsicBounds(
                DrawableUtil.getStateListDrawable(App.getContext(), icon), null, null,
                null);
        btn.setBackgroundColor(0);
        btn.setTextColor(textColors);
        btn.setOnClickListener(clickListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initViews attaches it.
     */
    protected View.OnClickListener clickListener = new PlayModeClickListener(this);

    /**
     * Positive minutes start the secondary timer and zero or less cancel it; the 5-minute button,
     * for example, calls start(true, 5) and sets CIRCLE.
     */
    protected void applyPlayMode(int minutes, PlayMode mode) {
        if (minutes > 0) {
            SleepTimer.getSecondaryInstance().start(true, minutes);
        } else {
            SleepTimer.getSecondaryInstance().cancel();
        }
        PlayerControllerFactory.getInstance().setPlayMode(mode);
        TaskManager.getInstance().post(MessageType.OBSERVER_PLAY,
                new PlayModeCallback(this));
    }

    protected int getStopCount() {
        return SleepTimer.getSecondaryInstance().getDisplayMinutes();
    }

    /**
     * Rebuilds every icon from its base name plus _selected for the given id and _normal for the
     * rest, so the 5-minute id gives icon_video_stop_5_selected at index 3. Each such drawable
     * must exist, because getIdentifier returns 0 for an unknown name and getDrawable then throws.
     */
    private void updateIcons(int id) {
        for (int i = 0; i < modeButtonIds.length; i++) {
            RadioButton btn = (RadioButton) panel.findViewById(modeButtonIds[i]);
            String iconId = modeIconNames[i];
            if (id == modeButtonIds[i]) {
                iconId = iconId + "_selected";
            } else {
                iconId = iconId + "_normal";
            }
            Resources res = App.getContext().getResources();
            Drawable drawable = res.getDrawable(res.getIdentifier(iconId,
                    "drawable", App.getContext().getPackageName()));

            btn.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
                    null, null);

        }
    }

    /**
     * An unknown id skips applyPlayMode but still hides the panel and sets every icon to normal.
     */
    protected void onModeSelected(int id) {
        switch (id) {
            case R.id.play_mode_circle_btn:
                applyPlayMode(0, PlayMode.CIRCLE);
                break;
            case R.id.play_mode_single_btn:
                applyPlayMode(0, PlayMode.SINGLE);
                break;
            case R.id.play_mode_stop_2_btn:
                applyPlayMode(2, PlayMode.CIRCLE);
                break;
            case R.id.play_mode_stop_5_btn:
                applyPlayMode(5, PlayMode.CIRCLE);
                break;
            case R.id.play_mode_stop_10_btn:
                applyPlayMode(10, PlayMode.CIRCLE);
                break;
            default:
                break;
        }

        panel.setVisibility(View.GONE);
        updateIcons(id);
    }
}
