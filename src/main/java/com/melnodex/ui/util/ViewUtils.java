package com.melnodex.ui.util;

import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Null-safe view lookups and text setting.
 */
public class ViewUtils {

    public static TextView findTextView(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setText(View root, int id, CharSequence text) {
        if (root != null) {
            setText((TextView) root.findViewById(id), text);
        }
    }

    /**
     * Binds one row again when it is on screen; rows off screen are bound when they scroll in.
     */
    public static void refreshItem(ListView listView, Adapter adapter, int position) {
        if (listView == null || adapter == null || position < 0) {
            return;
        }
        int index = position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
        if (index < 0 || index >= listView.getChildCount() || position >= adapter.getCount()) {
            return;
        }
        adapter.getView(position, listView.getChildAt(index), listView);
    }
}
