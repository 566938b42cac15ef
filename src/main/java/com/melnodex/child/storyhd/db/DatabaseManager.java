/*
 * Builds a single lazily created instance that opens a greenDAO session on one database file and
 * wraps that session's two DAOs in helper objects. Callers reach both helpers through getInstance.
 * The database is opened inside the constructor, so the first getInstance call is the one that
 * opens it.
 */
package com.melnodex.child.storyhd.db;

import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.db.download.DownCollHelper;
import com.melnodex.child.storyhd.db.download.DownDataHelper;
import com.melnodex.child.storyhd.db.greendao.DaoMaster;
import com.melnodex.child.storyhd.db.greendao.DaoSession;

/**
 * Opens the greenDAO download database once and hands out the helpers for its two tables:
 * downloaded albums (DOWN_COLL_DATA) and downloaded items (DOWN_DATA).
 */
public class DatabaseManager {
    private static final String DB_NAME = "melnodex_story_download.db";

    private static DatabaseManager instance;

    private final DownCollHelper downCollHelper;
    private final DownDataHelper mediaHelper;

    private DatabaseManager() {
        // App.getContext must already return a context before the first getInstance call.
        // greenDAO's dev session helper recreates the tables when the schema version changes.
        DaoSession session = DaoMaster.newDevSession(App.getContext(), DB_NAME);
        downCollHelper = new DownCollHelper(session.getDownCollDataDao());
        mediaHelper = new DownDataHelper(session.getDownDataDao());
    }

    /**
     * Synchronized so that two threads making the first call cannot open two sessions or overwrite
     * instance.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public DownCollHelper getDownCollHelper() {
        return downCollHelper;
    }

    public DownDataHelper getMediaHelper() {
        return mediaHelper;
    }
}
