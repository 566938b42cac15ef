package com.melnodex.child.storyhd.db.download;

import com.melnodex.child.storyhd.db.entity.DownloadRecord;
import com.melnodex.child.storyhd.db.greendao.DownCollDataDao;
import com.melnodex.video.data.CommonBean;

import java.util.List;


/**
 * Stores DownloadRecord rows in DOWN_COLL_DATA; inherited writes only log failures.
 */
public class DownCollHelper extends BaseDaoHelper<Long, DownloadRecord, DownCollDataDao> {

	public DownCollHelper(DownCollDataDao mdao) {
		super(mdao);
	}

	public void addIfAbsent(CommonBean bean, CollType type) {
		DownloadRecord tmp = dao.queryBuilder().where(DownCollDataDao.Properties.Rid.eq(bean.tableId)).unique();
		// insert when no record exists, or when origin is 1 and the stored record's ori is 0
		if(tmp == null || bean.origin == 1 && tmp.getRank() == 0) {
			// In this table getRank() carries the ori column (ordinal 28). RID is UNIQUE, so
			// a rid already stored is replaced rather than inserted again.
			if (tmp == null) {
				insert(DownloadRecord.fromCommonBean(bean, type));
			} else {
				dao.insertOrReplace(DownloadRecord.fromCommonBean(bean, type));
			}
		}
	}

	public List<DownloadRecord> queryByType(CollType type){
		// Rows are matched on type.ordinal(), not getTypeCode(). Reordering SONG, STORY and VIDEO
		// changes which stored coll_type values each constant matches.
		return dao.queryBuilder().where(DownCollDataDao.Properties.CollType.eq(type.ordinal())).orderDesc(DownCollDataDao.Properties.CreateTime).list();
	}

	public void deleteByRid(int rid) {
		dao.queryBuilder().where(DownCollDataDao.Properties.Rid.eq(rid)).buildDelete().executeDeleteWithoutDetachingEntities();
	}

	public static enum CollType {
		SONG, STORY, VIDEO;

		/**
		 * -1 is returned only for a constant that has no case above.
		 */
		public int getTypeCode() {
			switch (this) {
				case SONG:
					return 10;
				case STORY:
					return 11;
				case VIDEO:
					return 17;
				default:
					break;
			}

			return -1;
		}

		public int getViewType(){
			// VIDEO gives 3; SONG and STORY give 2.
			return this == VIDEO ? 3 : 2;
		}
	}
}
