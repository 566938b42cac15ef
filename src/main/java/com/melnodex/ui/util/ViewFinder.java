/*
 * Keeps one root view for repeated lookups by id; find and findView behave the same, and a null
 * root gives null for every id.
 */
package com.melnodex.ui.util;

import android.view.View;

/**
 * Looks views up under one root.
 */
public class ViewFinder {
    private final View root;

    public ViewFinder(View root) {
        this.root = root;
    }

    public static View find(View root, int id) {
        return root == null ? null : root.findViewById(id);
    }

    public View find(int id) {
        return find(root, id);
    }

    public View findView(int id) {
        return find(root, id);
    }
}
