/*
 * Click listener that TabletAlbumAdapter.bindItem attaches to each album row. It reads the
 * holder's layout position at click time and makes that row the adapter's selection.
 */
package com.melnodex.child.storyhd.tablet.adapter;

import android.view.View;

class AlbumItemClickListener implements View.OnClickListener {
    final TabletAlbumAdapter adapter;
    final TabletAlbumAdapter.AlbumViewHolder viewHolder;

    AlbumItemClickListener(TabletAlbumAdapter a, TabletAlbumAdapter.AlbumViewHolder vh) {
        adapter = a;
        viewHolder = vh;
    }

    @Override
    public void onClick(View view) {
        adapter.setPosition(viewHolder.getLayoutPosition());
    }
}
