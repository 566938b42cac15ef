/*
 * Gives each row type its span count in the outer grid: video collections 4, audio collections 3,
 * all others 12, so a 12-span grid fits three and four cells per row.
 */
package com.melnodex.child.storyhd.tablet.search;

import android.support.v7.widget.GridLayoutManager;

class ModuleSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {


    final ModuleAdapter adapter;

    ModuleSpanSizeLookup(ModuleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        if (adapter.getItemViewType(position) == ModuleItem.TYPE_VIDEO_COLL) {
            return 4;
        } else if (adapter.getItemViewType(position) == ModuleItem.TYPE_AUDIO_COLL) {
            return 3;
        }
        return 12;
    }
}
