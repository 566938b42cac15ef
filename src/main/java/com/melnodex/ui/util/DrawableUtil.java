/*
 * Looks up two drawables by name in the app's package and combines them into one
 * StateListDrawable.
 */
package com.melnodex.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds a state list from the drawables NAME_selected (pressed, selected or checked) and
 * NAME_normal (otherwise).
 */
public class DrawableUtil {

    public static StateListDrawable getStateListDrawable(Context context, String name) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable selected = getDrawable(context, name + "_selected");
        Drawable normal = getDrawable(context, name + "_normal");
        if (selected != null) {
            // These entries come before the empty state set, because a state list uses the first
            // match and the empty set matches every state.
            drawable.addState(new int[]{android.R.attr.state_pressed}, selected);
            drawable.addState(new int[]{android.R.attr.state_selected}, selected);
            drawable.addState(new int[]{android.R.attr.state_checked}, selected);
        }
        if (normal != null) {
            drawable.addState(new int[]{}, normal);
        }
        return drawable;
    }

    private static Drawable getDrawable(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier gives 0 for a missing name, so a missing image just leaves its entries
        // out; with both missing the list is empty.
        return id == 0 ? null : res.getDrawable(id);
    }
}
