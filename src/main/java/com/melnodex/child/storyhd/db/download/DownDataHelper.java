/*
 * Stores media records built from CommonBean objects and reads them back by parent id. The list
 * query returns the newest create time first, and a second query counts the matches. Deleting by
 * rid runs one bulk SQL delete that leaves entities already loaded into greenDAO's identity scope
 * attached.
 */
package com.melnodex.child.storyhd.db.download;

import com.melnodex.child.storyhd.db.entity.MediaRecord;
import com.melnodex.child.storyhd.db.greendao.DownDataDao;
import com.melnodex.video.data.CommonBean;

import java.util.List;

public class DownDataHelper extends BaseDaoHelper<Long, MediaRecord, DownDataDao> {

	public static final int GAME_REQUEST_TYPE = 25;

	public DownDataHelper(DownDataDao mdao) {
		super(mdao);
	}

	/**
	 * Converts the bean, then reuses the base insert, so a failed insert is logged, not thrown.
	 */
	public void insert(CommonBean bean) {
		insert(MediaRecord.fromCommonBean(bean));
	}

	public List<MediaRecord> queryByParentId(String parentId){
		return dao.queryBuilder().where(DownDataDao.Properties.ParentId.eq(parentId)).orderDesc(DownDataDao.Properties.CreateTime).list();
	}

	public long countByParentId(String parentId){
		return dao.queryBuilder().where(DownDataDao.Properties.ParentId.eq(parentId)).count();
	}

	public void deleteByRid(int rid){
		dao.queryBuilder().where(DownDataDao.Properties.Rid.eq(rid)).buildDelete().executeDeleteWithoutDetachingEntities();
	}
}
