/*
 * Maps DownloadRecord objects to rows of the DOWN_COLL_DATA table for greenDAO. Each of its 29
 * columns has a fixed ordinal from 0 to 28. That ordinal is the cursor offset in both readEntity
 * methods, and the ordinal plus one is the parameter index in both bindValues methods. createTable
 * and dropTable manage the schema. The _id column is an autoincrement key that is written back
 * onto the entity after each insert.
 */
package com.melnodex.child.storyhd.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melnodex.child.storyhd.db.entity.DownloadRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long type parameter is the _id key. The Properties list, createTable, the readers and the
 * binders must all keep the same column order, or values land in the wrong columns.
 */
public class DownCollDataDao extends AbstractDao<DownloadRecord, Long> {

	/**
	 * createTable and dropTable write this name as their own literal, so a rename must change all
	 * three places.
	 */
	public static final String TABLENAME = "DOWN_COLL_DATA";

	public DownCollDataDao(DaoConfig config) {
		super(config);
	}

	public DownCollDataDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/**
	 * Each Property holds an ordinal, a Java type, a property name, a primary-key flag and the SQL
	 * column name. Query builders use these, so Rid.eq(x) becomes a condition on column RID.
	 */
	public static class Properties {
		/**
		 * This is the only primary-key property. Its type is Long, so null means the record has
		 * not been inserted yet.
		 */
		public static final Property Id = new Property(0, Long.class, "id", true, "_id");
		public static final Property ParentId = new Property(1, String.class, "parentId", false, "parent_id");
		/**
		 * createTable declares RID as NOT NULL UNIQUE, so inserting a second row with a rid
		 * already present fails with a constraint error.
		 */
		public static final Property Rid = new Property(2, int.class, "rid", false, "RID");
		public static final Property Uid = new Property(3, long.class, "uid", false, "uid");
		public static final Property Name = new Property(4, String.class, "name", false, "name");
		public static final Property Uname = new Property(5, String.class, "uname", false, "uname");
		public static final Property Album = new Property(6, String.class, "album", false, "album");
		public static final Property Artist = new Property(7, String.class, "artist", false, "artist");
		public static final Property Url = new Property(8, String.class, "url", false, "url");
		public static final Property Summary = new Property(9, String.class, "summary", false, "summary");
		public static final Property Duration = new Property(10, int.class, "duration", false, "duration");
		public static final Property Playcnt = new Property(11, int.class, "playcnt", false, "playcnt");
		public static final Property RequestType = new Property(12, int.class, "requestType", false, "request_type");
		public static final Property SearchKey = new Property(13, String.class, "searchKey", false, "search_key");
		public static final Property ChildNum = new Property(14, int.class, "childNum", false, "child_num");
		public static final Property IsMusic = new Property(15, int.class, "isMusic", false, "is_music");
		public static final Property FileSize = new Property(16, int.class, "fileSize", false, "file_size");
		public static final Property Res1 = new Property(17, String.class, "res1", false, "res1");
		public static final Property Res2 = new Property(18, String.class, "res2", false, "res2");
		public static final Property Res3 = new Property(19, String.class, "res3", false, "res3");
		public static final Property Download = new Property(20, int.class, "download", false, "download");
		public static final Property ImgUrl = new Property(21, String.class, "imgUrl", false, "img_url");
		public static final Property IsVip = new Property(22, int.class, "isVip", false, "is_vip");
		public static final Property ResType = new Property(23, String.class, "resType", false, "res_type");
		/**
		 * DownCollHelper.queryByType compares this column with the CollType enum ordinal (0, 1 or
		 * 2), not with getTypeCode() values such as 10.
		 */
		public static final Property CollType = new Property(24, int.class, "collType", false, "coll_type");
		/**
		 * The helpers sort on this column in descending order to list newest rows first.
		 */
		public static final Property CreateTime = new Property(25, long.class, "createTime", false, "create_time");
		public static final Property PlayProg = new Property(26, int.class, "playProg", false, "play_prog");
		public static final Property DownloadingNums = new Property(27, int.class, "downloadingNums", false, "downloading_nums");
		/**
		 * This is the last column: ordinal 28, bind index 29, read back into the entity's rank.
		 */
		public static final Property Ori = new Property(28, int.class, "ori", false, "ori");
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

	/**
	 * Returns null when the _id cell is SQL NULL. Otherwise it reads the cell as a long at the
	 * given offset.
	 */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/**
	 * offset is the position of this table's first column in the cursor row. TEXT columns are
	 * checked with isNull and may become null, while NOT NULL INTEGER columns are read directly.
	 * The arguments follow column order 0 to 28.
	 */
	@Override
	public DownloadRecord readEntity(Cursor cursor, int offset) {
		DownloadRecord entity = new DownloadRecord( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parent_id
			cursor.getInt(offset + 2), // RID
			cursor.getLong(offset + 3), // UID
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
			cursor.getInt(offset + 24), // collType
			cursor.getLong(offset + 25), // createTime
			cursor.getInt(offset + 26), // playProg
			cursor.getInt(offset + 27), // downloadingNums
			cursor.getInt(offset + 28) //ori
		);
		return entity;
	}

	/**
	 * Overwrites every field of an existing entity from the row. The setter names differ from the
	 * column names: offset+1 (parent_id) goes to setName, offset+2 (RID) to setType, and offset+28
	 * (ori) to setRank. bindValues reads the same getters back to the same positions, so both
	 * sides must change together.
	 */
	@Override
	public void readEntity(Cursor cursor, DownloadRecord entity, int offset) {
		entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setType(cursor.getInt(offset + 2));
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
		entity.setSubType(cursor.getInt(offset + 26));
		entity.setPosition(cursor.getInt(offset + 27));
		entity.setRank(cursor.getInt(offset + 28));
	}

	/**
	 * After an insert, the SQLite row id is stored as the record id and returned as the key.
	 * Because _id is an INTEGER PRIMARY KEY, the row id equals the _id value.
	 */
	@Override
	protected final Long updateKeyAfterInsert(DownloadRecord entity, long rowId) {
		entity.setRecordId(rowId);
		return rowId;
	}

	/**
	 * A null entity gives a null key instead of throwing.
	 */
	@Override
	public Long getKey(DownloadRecord entity) {
		if (entity != null) {
			return entity.getRecordId();
		} else {
			return null;
		}
	}

	/**
	 * Needs a non-null entity. It is true once a record id is set, for example by
	 * updateKeyAfterInsert.
	 */
	@Override
	public boolean hasKey(DownloadRecord entity) {
		return entity.getRecordId() != null;
	}

	/**
	 * With ifNotExists true, the SQL starts with CREATE TABLE IF NOT EXISTS "DOWN_COLL_DATA". With
	 * false, creating a table that already exists fails. Every primitive-typed property is
	 * declared NOT NULL, which matches the readers calling getInt and getLong without a null
	 * check.
	 */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"DOWN_COLL_DATA\" (" + //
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
			"\"coll_type\" INTEGER NOT NULL ," + // 24: collType
			"\"create_time\" INTEGER NOT NULL ," + // 25: createTime
			"\"play_prog\" INTEGER NOT NULL ," + // 26: playProg
			"\"downloading_nums\" INTEGER NOT NULL ," + // 27: downloadingNums
			"\"ori\" INTEGER NOT NULL );"); // 28: ori
	}

	/**
	 * With ifExists true, this runs DROP TABLE IF EXISTS "DOWN_COLL_DATA". With false, dropping a
	 * missing table fails.
	 */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_COLL_DATA\"";
		db.execSQL(sql);
	}

	/**
	 * Fills an insert or update statement from the entity. The value for column ordinal i goes to
	 * parameter i+1, because SQL parameters start at 1.
	 */
	@Override
	protected final void bindValues(DatabaseStatement stmt, DownloadRecord entity) {
		// Clearing first stops a string bound for the previous entity from carrying over when this
		// entity's value is null and left unbound. An unbound parameter is written as NULL.
		stmt.clearBindings();

		// A null record id stays unbound, so _id receives NULL and SQLite assigns the next
		// autoincrement value.
		Long recordId = entity.getRecordId();
		if (recordId != null) {
			stmt.bindLong(1, recordId);
		}

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(2, name);
		}
		// Primitive getters are always bound. Index 3 is column RID and index 4 is column uid.
		stmt.bindLong(3, entity.getType());
		stmt.bindLong(4, entity.getSize());

		String url = entity.getUrl();
		if (url != null) {
			stmt.bindString(5, url);
		}

		String path = entity.getPath();
		if (path != null) {
			stmt.bindString(6, path);
		}

		String author = entity.getAuthor();
		if (author != null) {
			stmt.bindString(7, author);
		}

		String cover = entity.getCover();
		if (cover != null) {
			stmt.bindString(8, cover);
		}

		String tag = entity.getTag();
		if (tag != null) {
			stmt.bindString(9, tag);
		}

		String extra = entity.getExtra();
		if (extra != null) {
			stmt.bindString(10, extra);
		}
		stmt.bindLong(11, entity.getStatus());
		stmt.bindLong(12, entity.getProgress());
		stmt.bindLong(13, entity.getQuality());

		String md5 = entity.getMd5();
		if (md5 != null) {
			stmt.bindString(14, md5);
		}
		stmt.bindLong(15, entity.getDuration());
		stmt.bindLong(16, entity.getWidth());
		stmt.bindLong(17, entity.getHeight());

		String lyric = entity.getLyric();
		if (lyric != null) {
			stmt.bindString(18, lyric);
		}

		String artist = entity.getArtist();
		if (artist != null) {
			stmt.bindString(19, artist);
		}

		String album = entity.getAlbum();
		if (album != null) {
			stmt.bindString(20, album);
		}
		stmt.bindLong(21, entity.getPlayCount());

		String thumb = entity.getThumb();
		if (thumb != null) {
			stmt.bindString(22, thumb);
		}
		stmt.bindLong(23, entity.getFavorite());

		String category = entity.getCategory();
		if (category != null) {
			stmt.bindString(24, category);
		}
		stmt.bindLong(25, entity.getSourceType());
		stmt.bindLong(26, entity.getCreateTime());
		stmt.bindLong(27, entity.getSubType());
		stmt.bindLong(28, entity.getPosition());
		// Index 29 is the ori column, so the rank field is stored in ori.
		stmt.bindLong(29, entity.getRank());
	}

	/**
	 * The same binding for android's SQLiteStatement, which greenDAO uses in place of its own
	 * statement wrapper. Its body must stay identical to the overload above, index by index.
	 */
	@Override
	protected final void bindValues(SQLiteStatement stmt, DownloadRecord entity) {
		// Cleared for the same reason as in the other overload: a null value left unbound must not
		// reuse the previous binding.
		stmt.clearBindings();

		Long recordId = entity.getRecordId();
		if (recordId != null) {
			stmt.bindLong(1, recordId);
		}

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(2, name);
		}
		stmt.bindLong(3, entity.getType());
		// Indexes 3 and 4 hold the RID and uid columns, as in the other overload.
		stmt.bindLong(4, entity.getSize());

		String url = entity.getUrl();
		if (url != null) {
			stmt.bindString(5, url);
		}

		String path = entity.getPath();
		if (path != null) {
			stmt.bindString(6, path);
		}

		String author = entity.getAuthor();
		if (author != null) {
			stmt.bindString(7, author);
		}

		String cover = entity.getCover();
		if (cover != null) {
			stmt.bindString(8, cover);
		}

		String tag = entity.getTag();
		if (tag != null) {
			stmt.bindString(9, tag);
		}

		String extra = entity.getExtra();
		if (extra != null) {
			stmt.bindString(10, extra);
		}
		stmt.bindLong(11, entity.getStatus());
		stmt.bindLong(12, entity.getProgress());
		stmt.bindLong(13, entity.getQuality());

		String md5 = entity.getMd5();
		if (md5 != null) {
			stmt.bindString(14, md5);
		}
		stmt.bindLong(15, entity.getDuration());
		stmt.bindLong(16, entity.getWidth());
		stmt.bindLong(17, entity.getHeight());

		String lyric = entity.getLyric();
		if (lyric != null) {
			stmt.bindString(18, lyric);
		}

		String artist = entity.getArtist();
		if (artist != null) {
			stmt.bindString(19, artist);
		}

		String album = entity.getAlbum();
		if (album != null) {
			stmt.bindString(20, album);
		}
		stmt.bindLong(21, entity.getPlayCount());

		String thumb = entity.getThumb();
		if (thumb != null) {
			stmt.bindString(22, thumb);
		}
		stmt.bindLong(23, entity.getFavorite());

		String category = entity.getCategory();
		if (category != null) {
			stmt.bindString(24, category);
		}
		stmt.bindLong(25, entity.getSourceType());
		stmt.bindLong(26, entity.getCreateTime());
		stmt.bindLong(27, entity.getSubType());
		stmt.bindLong(28, entity.getPosition());
		// Index 29, the ori column, here as well.
		stmt.bindLong(29, entity.getRank());
	}
}
