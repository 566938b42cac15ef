/*
 * Serializes a playlist to JSON on a pool thread and writes it to the lastPlaylist file that
 * HistoryDataMgr reads back. A null conversion writes nothing, and any error thrown while writing
 * is swallowed silently.
 */
package com.melnodex.child.storyhd.data.history;

import com.melnodex.base.file.FileUtils;
import com.melnodex.video.data.json.ListResultConverter;
import com.melnodex.video.player.model.PlayList;

import org.json.JSONObject;

class SaveTask implements Runnable{

    final HistoryDataMgr owner;
    final PlayList playlist;

    SaveTask(HistoryDataMgr owner,PlayList playlist){
        this.owner = owner;
        this.playlist = playlist;
    }

    @Override
    public void run() {
        JSONObject j = ListResultConverter.Ins.toJsonObject(playlist);
        if (j != null) {
            try {
                FileUtils.writeString("lastPlaylist", j.toString());
            } catch (Throwable e) {
            }
        }

    }

}
