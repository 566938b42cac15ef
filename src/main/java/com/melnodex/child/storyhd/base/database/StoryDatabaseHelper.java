/*
 * Defines the SQLite layout for the story app: table and column names shared with RecordDao, table
 * creation for a fresh database, and in-place column additions for older ones. SQLiteOpenHelper
 * calls onCreate when no database file exists and onUpgrade when the stored version is lower than
 * the one passed to the constructor. onCreate builds the play-load, recent, favorite and search
 * tables, the favorite table copying the recent table's definition. onUpgrade only adds columns,
 * checking each first, so a step can run on a table that already has the column without failing.
 */
package com.melnodex.child.storyhd.base.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnodex.child.storyhd.App;

public class StoryDatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "melnodex_story_house.db";  // 数据库名

    /**
     * Created by createTables with an _id key and the PLAY_LOAD_DETAIL_* columns.
     */
    public static final String TABLE_PLAY_LOAD = "melnodex_story_play_load_detail";
    public static final String TABLE_RECENT = "melnodex_story_recent_table"; // 最近播放表名
    public static final String TABLE_FAVORITE = "melnodex_story_favorite_table"; // 收藏表名

    /**
     * In the play-load table tid and rid are INTEGER, name varchar(100), format varchar(10) and
     * sig varchar(50).
     */
    public static final String PLAY_LOAD_DETAIL_TID = "load_play_load_tid";
    public static final String PLAY_LOAD_DETAIL_RID = "load_play_load_rid";
    public static final String PLAY_LOAD_DETAIL_NAME = "load_play_load_name";
    public static final String PLAY_LOAD_DETAIL_FILELENGTH = "load_play_load_filelength";
    public static final String PLAY_LOAD_DETAIL_FORMAT = "load_play_load_format";
    public static final String PLAY_LOAD_DETAIL_SIG = "load_play_load_sig";
    public static final String PLAY_LOAD_DETAIL_LOADLENGTH = "load_play_load_loadlength";

    /**
     * Search history table with an _id key and one TEXT column, SEARCH_KEYWORD.
     */
    public static final String TABLE_SEARCH = "android_local_search_table";
    public static final String SEARCH_KEYWORD = "local_search_keywords";

    /**** 通用的电台表的字段 STA ****/
    public static final String COMMON_RID = "id"; // 电台id
    /**
     * Added to existing recent and favorite tables by onUpgrade when upgrading from below version
     * 5, together with uid.
     */
    public static final String COMMON_UNAME = "uname"; // 电台名字
    public static final String COMMON_UID = "uid"; // 电台uid
    public static final String COMMON_PARENTID = "parent_id";
    public static final String COMMON_NAME = "name";
    public static final String COMMON_URL = "url";
    public static final String COMMON_ISMUSIC = "is_music";

    public static final String COMMON_ARTIST = "artist"; // 艺术家
    public static final String COMMON_ALBUM = "album"; // 专辑名
    public static final String COMMON_DURATION = "duration";
    public static final String COMMON_CHILDNUM = "child_number";
    public static final String COMMON_SUMMARY = "summary";
    public static final String COMMON_PLAYTO = "play_to";
    public static final String COMMON_PLAYCNT = "play_count";
    public static final String COMMON_SCORECNT = "score_count";
    public static final String COMMON_CATEID = "cate_id";
    public static final String COMMON_REQUEST = "request_type";
    public static final String COMMON_SEARCHKEY="search_key";
    public static final String COMMON_SERIES="COMMON_SERIES";

    /**
     * Added by onUpgrade when upgrading from below version 6.
     */
    public static final String COMMON_BANLIST= "banlist";

    public static final String COMMON_FILESIZE="file_size";

    /**
     * RecordDao stores downloadCount as text in res1, imageUrl in res2 and the VIP flag as 1 or 0
     * in res3.
     */
    public static final String COMMON_RES1="res1";
    public static final String COMMON_RES2="res2";
    public static final String COMMON_RES3="res3";
    /**
     * Added by onUpgrade from below version 3; RecordDao writes the resource type's label here.
     */
    public static final String COMMON_RES_TYPE="res_type";

    /**** 通用电台数据表字段 END ****/

    public static final String TABLE_DIR_LOAD = "android_dir_load_table";

    public static final String LOAD_DIR_NAME = "load_dir_name";
    public static final String LOAD_DIR_DIGEST = "load_dir_digest";
    public static final String LOAD_DIR_ARTIST = "load_dir_artist";
    public static final String LOAD_DIR_IMG = "load_dir_img";
    public static final String LOAD_DIR_HOT = "load_dir_hot";
    public static final String LOAD_DIR_TYPE = "load_dir_type";
    public static final String LOAD_DIR_COUNT = "load_dir_count";
    public static final String LOAD_DIR_UPDATEINDEX = "load_dir_updateindex";
    public static final String LOAD_DIR_TID = "load_dir_tid";

    public static final String TABLE_LOAD_DETAIL = "android_load_detail";

    public static final String LOAD_DETAIL_NAME = "load_detail_name";
    public static final String LOAD_DETAIL_DIGEST = "load_detail_digest";
    public static final String LOAD_DETAIL_ARTIST = "load_detail_artist";
    public static final String LOAD_DETAIL_TID = "load_detail_tid";
    public static final String LOAD_DETAIL_RID = "load_detail_rid";
    public static final String LOAD_DETAIL_DIR = "load_detail_dir";
    public static final String LOAD_DETAIL_FILEPATH = "load_detail_filepath";
    public static final String LOAD_DETAIL_FILELENGTH = "load_detail_filelength";
    public static final String LOAD_DETAIL_FORMAT = "load_detail_format";
    public static final String LOAD_DETAIL_SIG = "load_detail_sig";
    public static final String LOAD_DETAIL_DUR = "load_detail_duration";
    public static final String LOAD_DETAIL_BOOK = "load_detail_book";
    public static final String LOAD_DETAIL_LOADLENGTH = "load_detail_loadlength";
    public static final String LOAD_DETAIL_STATUS = "load_detail_status";

    /**
     * The version argument comes from RecordDao.DB_VERSION; the database file is opened lazily by
     * getWritableDatabase, not here.
     */
    public StoryDatabaseHelper(int version) {
        super(App.getContext(), DB_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Each table is dropped first, so calling this on a populated database erases its data;
     * onCreate calls it for a new file.
     */
    public void createTables(SQLiteDatabase db) {
        String sql;
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAY_LOAD);
        db.execSQL("CREATE TABLE " + TABLE_PLAY_LOAD + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + PLAY_LOAD_DETAIL_TID + " INTEGER, " + PLAY_LOAD_DETAIL_RID + " INTEGER, "
                + PLAY_LOAD_DETAIL_NAME + " varchar(100), " + PLAY_LOAD_DETAIL_LOADLENGTH + " INTEGER, "
                + PLAY_LOAD_DETAIL_FILELENGTH + " INTEGER, " + PLAY_LOAD_DETAIL_FORMAT + " varchar(10), "
                + PLAY_LOAD_DETAIL_SIG + " varchar(50)  );");

        /**** 最近播放记录表 ****/
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT);
        // This column list is the full current layout; a column added here must also get an
        // addColumnIfMissing step in onUpgrade so upgraded databases match.
        sql = "CREATE TABLE " + TABLE_RECENT
                + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + COMMON_PARENTID + " varchar(20), "
                + COMMON_RID + " INTEGER, "
                + COMMON_UID + " INTEGER, "
                + COMMON_NAME + " varchar(100), "
                + COMMON_UNAME+ " varchar(100), "
                + COMMON_ALBUM + " varchar(64), "
                + COMMON_ARTIST + " varchar(32), "
                + COMMON_URL + "  varchar(100), "
                + COMMON_SUMMARY + " varchar(64),"
                + COMMON_DURATION + " INTEGER,"
                + COMMON_PLAYCNT + " INTEGER,"
                + COMMON_SCORECNT + " INTEGER,"
                + COMMON_REQUEST + " INTEGER,"
                + COMMON_SEARCHKEY + " varchar(32),"
                + COMMON_CHILDNUM + " INTEGER,"
                + COMMON_PLAYTO + " INTEGER,"
                + COMMON_SERIES + " INTEGER,"
                + COMMON_ISMUSIC + " INTEGER,"
                + COMMON_CATEID + " INTEGER,"
                + COMMON_FILESIZE + " INTEGER,"
                + COMMON_RES1 + " varchar(32),"
                + COMMON_RES2 + " varchar(32),"
                + COMMON_RES3 + " varchar(32),"
                + COMMON_BANLIST + " INTEGER,"
                + COMMON_RES_TYPE + " varchar(32)"
                +");";
        db.execSQL(sql);

        /**** 收藏的记录表，结构与最近播放表相同 ****/
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
        // The copy is made by text replacement of the table name, which works only while no column
        // definition contains the recent table's name.
        db.execSQL(sql.replace(TABLE_RECENT, TABLE_FAVORITE));

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH);
        db.execSQL("CREATE TABLE " + TABLE_SEARCH + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + SEARCH_KEYWORD + " TEXT" + "  );");
    }

    /**
     * Each block runs for every schema step newer than oldVersion: upgrading from 4 skips the
     * version-3 block and adds uid, uname and banlist; upgrading from 2 runs all three blocks. No
     * table is dropped, so records survive.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 按旧版本号补加缺少的字段
        if (3 > oldVersion) {
            addColumnIfMissing(db, TABLE_RECENT, COMMON_RES_TYPE, " varchar(32) ");
            addColumnIfMissing(db, TABLE_FAVORITE, COMMON_RES_TYPE, " varchar(32) ");
        }

        if(5 > oldVersion){
            addColumnIfMissing(db, TABLE_RECENT, COMMON_UID, " INTEGER ");
            addColumnIfMissing(db, TABLE_FAVORITE, COMMON_UID, " INTEGER ");
            addColumnIfMissing(db, TABLE_RECENT, COMMON_UNAME, " varchar(100) ");
            addColumnIfMissing(db, TABLE_FAVORITE, COMMON_UNAME, " varchar(100) ");
        }

        if(6 > oldVersion){
            addColumnIfMissing(db, TABLE_RECENT, COMMON_BANLIST, " INTEGER ");
            addColumnIfMissing(db, TABLE_FAVORITE, COMMON_BANLIST, " INTEGER ");
        }
    }

    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but still reports the table's column names, so
            // getColumnIndex can test for the column cheaply.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            return cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failed probe, such as a missing table, reports the column as absent, so
            // addColumnIfMissing will then try the ALTER.
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void addColumnIfMissing(SQLiteDatabase db, String tableName, String columnName, String columnDef) {
        if (!columnExists(db, tableName, columnName)) {
            // columnDef carries its own leading space, e.g. " INTEGER ", giving "ALTER TABLE ...
            // ADD COLUMN banlist INTEGER ".
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + columnDef);
        }
    }
}
