/*
 * Stores and reads CommonBean records in the recent and favorite tables through one process-wide
 * StoryDatabaseHelper. getInstance lazily creates the helper and the singleton; every public data
 * method then locks both the DAO and the helper before taking the writable database. saveBean
 * turns a bean into ContentValues with toContentValues and replaces any row with the same id,
 * while query walks a cursor through toBean back into a BeanList. The field-to-column pairing in
 * those two converters is the real storage layout, so both must change together.
 */
package com.melnodex.child.storyhd.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.data.VideoSource;

public class RecordDao {
    private static StoryDatabaseHelper dbHelper;

    /**
     * Passed to the helper as the schema version; raising it makes SQLiteOpenHelper run
     * StoryDatabaseHelper.onUpgrade on existing databases.
     */
    public static final int DB_VERSION = 6;

    private static RecordDao instance;

    private RecordDao() {

    }

    public static RecordDao getInstance() {
        // Only the first call creates anything; later calls return the cached instance, and close
        // does not reset either field.
        if (instance == null && dbHelper == null) {
            dbHelper = new StoryDatabaseHelper(DB_VERSION);
            instance = new RecordDao();
        }

        return instance;
    }

    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }


    public synchronized boolean saveBean(String tableName, CommonBean bean) {
        if (bean == null) {
            return false;
        }
        // Both this method's monitor and the shared helper are locked, so writes through this
        // class run one at a time.
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            Cursor cursor = null;
            try {

                // 去重：先删除相同id的记录，再插入
                String sqlStr = StoryDatabaseHelper.COMMON_RID + "='" + bean.tableId + "'";
                // The lookup and delete use the bean's tableId; deleting then inserting gives the
                // record a fresh, larger _id, so a replayed item moves to the front of query's _id
                // DESC order.
                cursor = db.query(tableName, null, sqlStr, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    db.delete(tableName, sqlStr, null);
                }
                db.insert(tableName, null, toContentValues(bean));

                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // Returning here still runs finally; endTransaction without
                // setTransactionSuccessful rolls back any delete already done.
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.endTransaction();
            }
        }
        return true;
    }

    public synchronized boolean deleteById(String tableName, int rid) {
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                // Matches the id column (COMMON_RID), which holds the bean's tableId, not the _id
                // primary key.
                db.delete(tableName, "id" + "=" + rid, null);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }
    }

    public synchronized boolean clearRecent() {
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                // A null where clause deletes every row of the recent table; favorites are
                // untouched.
                db.delete(StoryDatabaseHelper.TABLE_RECENT, null, null);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }
    }


    public synchronized BeanList<CommonBean> query(String tabName, String query) {
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                // The limit rides on the ORDER BY text, so at most the 500 newest rows by _id come
                // back; query is a raw WHERE clause, or null for all rows.
                Cursor dbCursor = db.query(
                        tabName, // The table to query
                        null, // The columns to return
                        query, // The columns for the WHERE clause
                        null, // The values for the WHERE clause
                        null, // don't group the rows
                        null, // don't filter by row groups
                        " _id DESC limit 500" // The sort order
                );
                // An empty result yields null rather than an empty list, so callers must check for
                // null.
                if (dbCursor == null || dbCursor.getCount() < 1) {
                    dbCursor.close();
                    return null;
                }

                BeanList<CommonBean> datas = new BeanList<CommonBean>();
                while (dbCursor.moveToNext()) {
                    datas.add(toBean(dbCursor));
                }
                dbCursor.close();
                return datas;
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a non-numeric res1 value parsed in toBean, also comes
                // back as null.
                return null;
            }
        }

    }

    /**
     * Returns an empty string for a null cursor but null when the column is absent, so toBean's
     * null checks catch missing columns and SQL NULLs.
     */
    private static String getStringValue(Cursor cursor, String key) {
        if (cursor == null) {
            return "";
        }
        int col = cursor.getColumnIndex(key);
        if (col == -1) {
            return null;
        }
        return cursor.getString(col);
    }

    /**
     * Returns -1 when the column is absent and 0 for a null cursor.
     */
    private int getIntValue(Cursor cursor, String key) {
        if (cursor == null) {
            return 0;
        }
        int col = cursor.getColumnIndex(key);
        if (col == -1) {
            return -1;
        }
        return cursor.getInt(col);
    }


    /**
     * Several fields go to columns with other names: cover into parent_id, subtitle into artist,
     * episodeCount into duration, downloadCount as text into res1, isVip as 1 or 0 into res3.
     * resType is stored by label and left out when null.
     */
    private ContentValues toContentValues(CommonBean bean) {
        ContentValues values = new ContentValues();
        values.put(StoryDatabaseHelper.COMMON_ALBUM, bean.album);
        values.put(StoryDatabaseHelper.COMMON_ARTIST, bean.subtitle);
        values.put(StoryDatabaseHelper.COMMON_CHILDNUM, bean.childNum);
        values.put(StoryDatabaseHelper.COMMON_DURATION, bean.episodeCount);
        values.put(StoryDatabaseHelper.COMMON_NAME, bean.title);
        values.put(StoryDatabaseHelper.COMMON_PARENTID, bean.cover);
        values.put(StoryDatabaseHelper.COMMON_PLAYCNT, bean.count);
        values.put(StoryDatabaseHelper.COMMON_PLAYTO, bean.sortOrder);
        values.put(StoryDatabaseHelper.COMMON_REQUEST, bean.method);
        values.put(StoryDatabaseHelper.COMMON_RID, bean.tableId);
        values.put(StoryDatabaseHelper.COMMON_UID, bean.timestamp);
        values.put(StoryDatabaseHelper.COMMON_UNAME, bean.summary);
        values.put(StoryDatabaseHelper.COMMON_SCORECNT, bean.rating);
        values.put(StoryDatabaseHelper.COMMON_SEARCHKEY, bean.searchKey);
        values.put(StoryDatabaseHelper.COMMON_SERIES, bean.playCount);
        values.put(StoryDatabaseHelper.COMMON_SUMMARY, bean.backupUrl);
        values.put(StoryDatabaseHelper.COMMON_URL, bean.getPlayUrl());
        values.put(StoryDatabaseHelper.COMMON_ISMUSIC, bean.likeCount);
        values.put(StoryDatabaseHelper.COMMON_CATEID, bean.commentCount);
        values.put(StoryDatabaseHelper.COMMON_FILESIZE, bean.shareCount);
        values.put(StoryDatabaseHelper.COMMON_RES1, ""+bean.downloadCount);
        values.put(StoryDatabaseHelper.COMMON_RES2, bean.imageUrl);
        values.put(StoryDatabaseHelper.COMMON_RES3, bean.isVip ? 1:0);
        values.put(StoryDatabaseHelper.COMMON_UID, bean.timestamp);
        values.put(StoryDatabaseHelper.COMMON_BANLIST, bean.banList);

        if (bean.resType != null) {
            values.put(StoryDatabaseHelper.COMMON_RES_TYPE, bean.resType.getLabel());
        }
        return values;
    }

    /**
     * Reverses toContentValues column by column; for example a row with res1 "12" and res3 1 gives
     * downloadCount 12 and isVip true, while an absent res2 column leaves imageUrl at its default.
     */
    private CommonBean toBean(Cursor cursor) {
        CommonBean bean = new CommonBean();
        bean.album = getStringValue(cursor, StoryDatabaseHelper.COMMON_ALBUM);
        bean.subtitle = getStringValue(cursor, StoryDatabaseHelper.COMMON_ARTIST);
        bean.childNum = getIntValue(cursor, StoryDatabaseHelper.COMMON_CHILDNUM);
        bean.episodeCount = getIntValue(cursor, StoryDatabaseHelper.COMMON_DURATION);
        bean.title = getStringValue(cursor, StoryDatabaseHelper.COMMON_NAME);
        bean.cover = getStringValue(cursor, StoryDatabaseHelper.COMMON_PARENTID);
        bean.count = getIntValue(cursor, StoryDatabaseHelper.COMMON_PLAYCNT);
        bean.sortOrder = getIntValue(cursor, StoryDatabaseHelper.COMMON_PLAYTO);
        bean.method = getIntValue(cursor, StoryDatabaseHelper.COMMON_REQUEST);
        bean.tableId = getIntValue(cursor, StoryDatabaseHelper.COMMON_RID);
        bean.timestamp = getIntValue(cursor, StoryDatabaseHelper.COMMON_UID);
        bean.summary = getStringValue(cursor, StoryDatabaseHelper.COMMON_UNAME);
        bean.rating = getIntValue(cursor, StoryDatabaseHelper.COMMON_SCORECNT);
        bean.searchKey = getStringValue(cursor, StoryDatabaseHelper.COMMON_SEARCHKEY);
        bean.playCount = getIntValue(cursor, StoryDatabaseHelper.COMMON_SERIES);
        bean.setUrl(getStringValue(cursor, StoryDatabaseHelper.COMMON_URL));
        bean.backupUrl= getStringValue(cursor, StoryDatabaseHelper.COMMON_SUMMARY);
        bean.likeCount= getIntValue(cursor, StoryDatabaseHelper.COMMON_ISMUSIC);
        bean.commentCount= getIntValue(cursor, StoryDatabaseHelper.COMMON_CATEID);
        bean.shareCount= getIntValue(cursor, StoryDatabaseHelper.COMMON_FILESIZE);
        // The stored label is mapped back through VideoSource.fromLabel; rows saved without a type
        // pass null here.
        bean.resType= VideoSource.fromLabel(getStringValue(cursor, StoryDatabaseHelper.COMMON_RES_TYPE));
        bean.isVip= (getIntValue(cursor, StoryDatabaseHelper.COMMON_RES3) > 0);
        bean.banList= getIntValue(cursor, StoryDatabaseHelper.COMMON_BANLIST);

        // res1 holds the count as text, so it is parsed only when present.
        if(getStringValue(cursor, StoryDatabaseHelper.COMMON_RES1)!=null){
            bean.downloadCount=Integer.parseInt(getStringValue(cursor, StoryDatabaseHelper.COMMON_RES1));
        }
        if(getStringValue(cursor, StoryDatabaseHelper.COMMON_RES2)!=null){
            bean.imageUrl= getStringValue(cursor, StoryDatabaseHelper.COMMON_RES2);
        }
        return bean;
    }
}
