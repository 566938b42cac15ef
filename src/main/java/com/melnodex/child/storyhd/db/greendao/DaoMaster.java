/*
 * Creates the schema of the two tables and opens sessions over it. createAllTables and
 * dropAllTables run each DAO's own table statement in turn, while OpenHelper passes SCHEMA_VERSION
 * to Android's open helper, which calls onCreate on a new file and onUpgrade when the stored
 * version is older. A DaoMaster built on an open database registers both DAO classes, and each
 * session it makes reads the resulting config map. newDevSession chains these steps: open through
 * DevOpenHelper, wrap, then create a session.
 */
package com.melnodex.child.storyhd.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.database.StandardDatabase;

public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * Stored in the database file by the open helper; raising it sends an existing file through
     * onUpgrade on its next open, which with DevOpenHelper wipes both tables.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        DownCollDataDao.createTable(db, ifNotExists);
        DownDataDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        DownCollDataDao.dropTable(db, ifExists);
        DownDataDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs on a database that has no tables yet, so a plain
            // CREATE TABLE is expected to succeed.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS so an upgrade does not fail when either table is absent, then
            // rebuilds through onCreate; every stored row in both tables is lost, whatever
            // oldVersion was.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        org.greenrobot.greendao.database.Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.createSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        // Registration fills the inherited daoConfigMap with one config per DAO class, and
        // createSession hands that map to DaoSession, so both classes must be registered here
        // before any session is made.
        super(db, SCHEMA_VERSION);
        registerDaoClass(DownCollDataDao.class);
        registerDaoClass(DownDataDao.class);
    }

    public DaoSession createSession() {
        // Session scope caches loaded entities by key within that session, so repeated loads of
        // the same row return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession createSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    @Override
    public AbstractDaoSession newSession() {
        return this.createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return this.createSession(type);
    }

}
