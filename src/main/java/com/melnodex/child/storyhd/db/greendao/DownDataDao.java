/*
 * Maps MediaRecord objects to rows of the DOWN_DATA table, 30 columns with _id as an
 * auto-increment Long key. Properties gives each column a 0-based position, and that position is
 * the contract shared by createTable, both bindValues overloads and both readEntity overloads: a
 * write binds column n at parameter n+1, a read takes column n at cursor offset+n. Entity getters
 * and setters are paired with columns by position, not by matching names, e.g. getName and setName
 * serve parent_id. After an insert, updateKeyAfterInsert writes the new row id back to the entity.
 */
package com.melnodex.child.storyhd.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melnodex.child.storyhd.db.entity.MediaRecord;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** DAO for table "DOWN_DATA". */
public class DownDataDao extends org.greenrobot.greendao.AbstractDao<MediaRecord, Long> {

    public static final String TABLENAME = "DOWN_DATA";

    /**
     * Each Property holds ordinal, Java type, entity property name, whether it is the primary key,
     * and column name; queries built from these use the column name, so Rid targets "RID" in upper
     * case while the others are lower case.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentId = new Property(1, String.class, "parentId", false, "parent_id");
        /**
         * RID is declared NOT NULL UNIQUE in createTable, so two records with the same value in
         * this column cannot both be stored.
         */
        public final static Property Rid = new Property(2, int.class, "rid", false, "RID");
        public final static Property Uid = new Property(3, long.class, "uid", false, "uid");
        public final static Property Name = new Property(4, String.class, "name", false, "name");
        public final static Property Uname = new Property(5, String.class, "uname", false, "uname");
        public final static Property Album = new Property(6, String.class, "album", false, "album");
        public final static Property Artist = new Property(7, String.class, "artist", false, "artist");
        public final static Property Url = new Property(8, String.class, "url", false, "url");
        public final static Property Summary = new Property(9, String.class, "summary", false, "summary");
        public final static Property Duration = new Property(10, int.class, "duration", false, "duration");
        public final static Property Playcnt = new Property(11, int.class, "playcnt", false, "playcnt");
        public final static Property RequestType = new Property(12, int.class, "requestType", false, "request_type");
        public final static Property SearchKey = new Property(13, String.class, "searchKey", false, "search_key");
        public final static Property ChildNum = new Property(14, int.class, "childNum", false, "child_num");
        public final static Property IsMusic = new Property(15, int.class, "isMusic", false, "is_music");
        public final static Property FileSize = new Property(16, int.class, "fileSize", false, "file_size");
        public final static Property Res1 = new Property(17, String.class, "res1", false, "res1");
        public final static Property Res2 = new Property(18, String.class, "res2", false, "res2");
        public final static Property Res3 = new Property(19, String.class, "res3", false, "res3");
        public final static Property Download = new Property(20, int.class, "download", false, "download");
        public final static Property ImgUrl = new Property(21, String.class, "imgUrl", false, "img_url");
        public final static Property IsVip = new Property(22, int.class, "isVip", false, "is_vip");
        public final static Property ResType = new Property(23, String.class, "resType", false, "res_type");
        public final static Property DownType = new Property(24, int.class, "downType", false, "down_type");
        public final static Property CreateTime = new Property(25, long.class, "createTime", false, "create_time");
        public final static Property Down_state = new Property(26, int.class, "down_state", false, "down_state");
        public final static Property PlayProg = new Property(27, int.class, "playProg", false, "play_prog");
        public final static Property VideoInfosJsonStr = new Property(28, String.class, "videoInfosJsonStr", false, "video_infos");
        public final static Property Ori = new Property(29, int.class, "ori", false, "ori");
    }

    /**
     * Builds a DAO without a session; DaoSession uses the second constructor, which also receives
     * the session.
     */
    public DownDataDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public DownDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false it fails if DOWN_DATA already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must stay in step with the Properties ordinals and with the bind and
        // read code; AUTOINCREMENT on _id means a row inserted with a NULL key gets a fresh id not
        // reused from deleted rows, and each INTEGER NOT NULL column matches a primitive entity
        // field that is always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"parent_id\" TEXT," + // 1: parentId
                "\"RID\" INTEGER NOT NULL UNIQUE ," + // 2: rid
                "\"uid\" INTEGER NOT NULL ," + // 3: uid
                "\"name\" TEXT," + // 4: name
                "\"uname\" TEXT," + // 5: uname
                "\"album\" TEXT," + // 6: album
                "\"artist\" TEXT," + // 7: artist
                "\"url\" TEXT," + // 8: url
                "\"summary\" TEXT," + // 9: summary
                "\"duration\" INTEGER NOT NULL ," + // 10: duration
                "\"playcnt\" INTEGER NOT NULL ," + // 11: playcnt
                "\"request_type\" INTEGER NOT NULL ," + // 12: requestType
                "\"search_key\" TEXT," + // 13: searchKey
                "\"child_num\" INTEGER NOT NULL ," + // 14: childNum
                "\"is_music\" INTEGER NOT NULL ," + // 15: isMusic
                "\"file_size\" INTEGER NOT NULL ," + // 16: fileSize
                "\"res1\" TEXT," + // 17: res1
                "\"res2\" TEXT," + // 18: res2
                "\"res3\" TEXT," + // 19: res3
                "\"download\" INTEGER NOT NULL ," + // 20: download
                "\"img_url\" TEXT," + // 21: imgUrl
                "\"is_vip\" INTEGER NOT NULL ," + // 22: isVip
                "\"res_type\" TEXT," + // 23: resType
                "\"down_type\" INTEGER NOT NULL ," + // 24: downType
                "\"create_time\" INTEGER NOT NULL ," + // 25: createTime
                "\"down_state\" INTEGER NOT NULL ," + // 26: down_state
                "\"play_prog\" INTEGER NOT NULL ," + // 27: playProg
                "\"video_infos\" TEXT," + // 28: videoInfosJsonStr
                "\"ori\" INTEGER NOT NULL );"); // 29: ori
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists true gives DROP TABLE IF EXISTS, which DevOpenHelper relies on during upgrade.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaRecord entity) {
        // Clearing first means a nullable field left unbound below is written as NULL rather than
        // keeping a value bound earlier on the same statement.
        stmt.clearBindings();
 
        // A null record id leaves parameter 1 NULL, so on insert SQLite assigns the key; a set id
        // is written as given.
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Column 1, parent_id, takes the entity's getName value at parameter 2; the same pairing
        // by position holds for every field below, e.g. getTag goes to column 8, url, at parameter
        // 9.
        String parentId = entity.getName();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
        // Primitive getters are bound unconditionally, so these NOT NULL columns always receive a
        // value; getType fills RID at parameter 3 and getSize fills uid at parameter 4 as a 64-bit
        // integer.
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getSize());
 
        String name = entity.getUrl();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String uname = entity.getPath();
        if (uname != null) {
            stmt.bindString(6, uname);
        }
 
        String album = entity.getAuthor();
        if (album != null) {
            stmt.bindString(7, album);
        }
 
        String artist = entity.getCover();
        if (artist != null) {
            stmt.bindString(8, artist);
        }
 
        String url = entity.getTag();
        if (url != null) {
            stmt.bindString(9, url);
        }
 
        String summary = entity.getExtra();
        if (summary != null) {
            stmt.bindString(10, summary);
        }
        // bindLong widens each int getter to long, and reading the column back with getInt returns
        // the same int.
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getProgress());
        stmt.bindLong(13, entity.getQuality());
 
        String searchKey = entity.getMd5();
        if (searchKey != null) {
            stmt.bindString(14, searchKey);
        }
        stmt.bindLong(15, entity.getDuration());
        stmt.bindLong(16, entity.getWidth());
        stmt.bindLong(17, entity.getHeight());
 
        String res1 = entity.getLyric();
        if (res1 != null) {
            stmt.bindString(18, res1);
        }
 
        String res2 = entity.getArtist();
        if (res2 != null) {
            stmt.bindString(19, res2);
        }
 
        String res3 = entity.getAlbum();
        if (res3 != null) {
            stmt.bindString(20, res3);
        }
        stmt.bindLong(21, entity.getPlayCount());
 
        String imgUrl = entity.getThumb();
        if (imgUrl != null) {
            stmt.bindString(22, imgUrl);
        }
        stmt.bindLong(23, entity.getFavorite());
 
        String resType = entity.getCategory();
        if (resType != null) {
            stmt.bindString(24, resType);
        }
        stmt.bindLong(25, entity.getSourceType());
        // getCreateTime fills column 25, create_time, which the read side takes with getLong,
        // keeping the full 64-bit range unlike the int columns around it.
        stmt.bindLong(26, entity.getCreateTime());
        stmt.bindLong(27, entity.getMediaType());
        stmt.bindLong(28, entity.getPosition());
 
        String videoInfosJsonStr = entity.getPayload();
        if (videoInfosJsonStr != null) {
            stmt.bindString(29, videoInfosJsonStr);
        }
        // Parameter 30 fills column 29, ori, from getRank; it is the highest index because the
        // table has 30 columns.
        stmt.bindLong(30, entity.getRank());
    }

    /**
     * Same bindings as the DatabaseStatement overload but on Android's SQLiteStatement; both must
     * change together or the two write paths would store different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String parentId = entity.getName();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getSize());
 
        String name = entity.getUrl();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String uname = entity.getPath();
        if (uname != null) {
            stmt.bindString(6, uname);
        }
 
        String album = entity.getAuthor();
        if (album != null) {
            stmt.bindString(7, album);
        }
 
        String artist = entity.getCover();
        if (artist != null) {
            stmt.bindString(8, artist);
        }
 
        String url = entity.getTag();
        if (url != null) {
            stmt.bindString(9, url);
        }
 
        String summary = entity.getExtra();
        if (summary != null) {
            stmt.bindString(10, summary);
        }
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getProgress());
        stmt.bindLong(13, entity.getQuality());
 
        String searchKey = entity.getMd5();
        if (searchKey != null) {
            stmt.bindString(14, searchKey);
        }
        stmt.bindLong(15, entity.getDuration());
        stmt.bindLong(16, entity.getWidth());
        stmt.bindLong(17, entity.getHeight());
 
        String res1 = entity.getLyric();
        if (res1 != null) {
            stmt.bindString(18, res1);
        }
 
        String res2 = entity.getArtist();
        if (res2 != null) {
            stmt.bindString(19, res2);
        }
 
        String res3 = entity.getAlbum();
        if (res3 != null) {
            stmt.bindString(20, res3);
        }
        stmt.bindLong(21, entity.getPlayCount());
 
        String imgUrl = entity.getThumb();
        if (imgUrl != null) {
            stmt.bindString(22, imgUrl);
        }
        stmt.bindLong(23, entity.getFavorite());
 
        String resType = entity.getCategory();
        if (resType != null) {
            stmt.bindString(24, resType);
        }
        stmt.bindLong(25, entity.getSourceType());
        stmt.bindLong(26, entity.getCreateTime());
        stmt.bindLong(27, entity.getMediaType());
        stmt.bindLong(28, entity.getPosition());
 
        String videoInfosJsonStr = entity.getPayload();
        if (videoInfosJsonStr != null) {
            stmt.bindString(29, videoInfosJsonStr);
        }
        stmt.bindLong(30, entity.getRank());
    }

    /**
     * Reads only column 0 at the given offset, returning null for a NULL _id so a missing key is
     * not read as 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MediaRecord readEntity(Cursor cursor, int offset) {
        // Builds a new record by passing all 30 columns in ordinal order to the entity
        // constructor; _id and the nullable TEXT columns are checked with isNull first, while NOT
        // NULL columns are read directly. The offset lets the same code read a row whose columns
        // start later in the cursor, e.g. offset 5 reads RID from cursor index 7.
        MediaRecord entity = new MediaRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parentId
            cursor.getInt(offset + 2), // rid
            cursor.getLong(offset + 3), // uid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // album
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // artist
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // url
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // summary
            cursor.getInt(offset + 10), // duration
            cursor.getInt(offset + 11), // playcnt
            cursor.getInt(offset + 12), // requestType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // searchKey
            cursor.getInt(offset + 14), // childNum
            cursor.getInt(offset + 15), // isMusic
            cursor.getInt(offset + 16), // fileSize
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // res1
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // res2
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // res3
            cursor.getInt(offset + 20), // download
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // imgUrl
            cursor.getInt(offset + 22), // isVip
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // resType
            cursor.getInt(offset + 24), // downType
            cursor.getLong(offset + 25), // createTime
            cursor.getInt(offset + 26), // down_state
            cursor.getInt(offset + 27), // playProg
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // videoInfosJsonStr
            cursor.getInt(offset + 29) // ori
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MediaRecord entity, int offset) {
        // Overwrites every field of an existing record from the cursor, in the same column order
        // as the constructor path, so one object can be refilled from its row.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        // Besides _id and create_time, uid is the only column read with getLong, so setSize keeps
        // the full 64-bit value.
        entity.setSize(cursor.getLong(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAuthor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCover(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTag(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExtra(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setProgress(cursor.getInt(offset + 11));
        entity.setQuality(cursor.getInt(offset + 12));
        entity.setMd5(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDuration(cursor.getInt(offset + 14));
        entity.setWidth(cursor.getInt(offset + 15));
        entity.setHeight(cursor.getInt(offset + 16));
        entity.setLyric(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setArtist(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAlbum(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPlayCount(cursor.getInt(offset + 20));
        entity.setThumb(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFavorite(cursor.getInt(offset + 22));
        entity.setCategory(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSourceType(cursor.getInt(offset + 24));
        entity.setCreateTime(cursor.getLong(offset + 25));
        entity.setMediaType(cursor.getInt(offset + 26));
        entity.setPosition(cursor.getInt(offset + 27));
        entity.setPayload(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setRank(cursor.getInt(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MediaRecord entity, long rowId) {
        // Receives SQLite's row id after an insert, which for an INTEGER PRIMARY KEY column is the
        // _id value itself; storing it on the entity lets later key-based calls find that row.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MediaRecord entity) {
        // Returns null both for a null entity and for one that has no id yet.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MediaRecord entity) {
        // True once an id is present, either set by the caller or written back by
        // updateKeyAfterInsert.
        return entity.getRecordId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
