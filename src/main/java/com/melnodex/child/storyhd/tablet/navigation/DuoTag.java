/*
 * A single tab view that inflates navigator_tab_layout and shows one of two icons depending on its
 * selected state. DuoNavigator sets the icons and position, calls applyIconState once, and later
 * flips the state with select() and deselect(). The StateListDrawable then shows the matching icon
 * without reloading any image.
 */
package com.melnodex.child.storyhd.tablet.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melnodex.child.storyhd.R;

public class DuoTag extends FrameLayout {

    /**
     * Shown while selected. inactiveIcon covers every other state.
     */
    protected Drawable icon;
    protected Drawable inactiveIcon;
    /**
     * Index that TabClickListener reports back. DuoNavigator sets it from the item's place in its
     * list.
     */
    protected int position;

    private FrameLayout tabFrame;
    private ImageView iconView;

    public DuoTag(@NonNull Context context) {
        this(context, null);
    }

    public DuoTag(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DuoTag(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View containerView = LayoutInflater.from(context).inflate(
                R.layout.navigator_tab_layout, this, true);
        tabFrame = containerView.findViewById(R.id.navigator_tab);
        iconView = containerView.findViewById(R.id.navigator_tab_icon);
    }

    /**
     * DrawableCompat.wrap makes the drawable usable with DrawableCompat tinting on all API levels.
     * The stored wrapper is what applyIconState uses.
     */
    public void setIcon(Drawable icon) {
        this.icon = DrawableCompat.wrap(icon);
    }

    public void setInactiveIcon(Drawable icon) {
        this.inactiveIcon = DrawableCompat.wrap(icon);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * Marking both the frame and the icon selected lets each pick its selected-state drawable.
     */
    public void select() {
        iconView.setSelected(true);
        tabFrame.setSelected(true);
    }

    public void deselect() {
        iconView.setSelected(false);
        tabFrame.setSelected(false);
    }

    /**
     * Overrides must call super. Call it after setIcon and setInactiveIcon, because later icon
     * changes do not reach the state list built here.
     */
    @CallSuper
    public void applyIconState() {
        iconView.setSelected(false);
        StateListDrawable iconState = new StateListDrawable();
        iconState.addState(new int[]{android.R.attr.state_selected}, icon);
        // The first matching entry wins and the empty state set matches anything, so the fallback
        // must come last.
        iconState.addState(new int[]{-android.R.attr.state_selected}, inactiveIcon);
        iconState.addState(new int[]{}, inactiveIcon);
        iconView.setImageDrawable(iconState);
    }
}
