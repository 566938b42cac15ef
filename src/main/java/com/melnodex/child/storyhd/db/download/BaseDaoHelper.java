/*
 * Wraps a greenDAO DAO for one table so subclasses can insert and delete entities. Every operation
 * catches any exception and only logs it under a fixed tag, so callers get no failure signal.
 */
package com.melnodex.child.storyhd.db.download;

import com.melnodex.base.log.Logger;
import com.melnodex.base.util.CollectionUtil;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * 针对表操作工具
 * K:类型，H:表的entity 类
 */
public abstract class BaseDaoHelper<K, H, T extends AbstractDao<H, K>> {

	private static final String TAG = "DaoDbHelper";

	protected T dao;

	public BaseDaoHelper(T mdao) {
		this.dao = mdao;
	}

	protected void deleteAll() {
		try {
			dao.deleteAll();
		} catch(Exception e) {
			Logger.error(TAG, "deleteAll error");
		}
	}

	protected void delete(H t) {
		try {
			dao.delete(t);
		}catch(Exception e) {
			Logger.error(TAG, "remove error");
		}
	}

	protected void insert(H t) {
		try {
			dao.insert(t);
		}catch(Exception e) {
			Logger.error(TAG, "insert error");
		}
	}

	protected void insert(List<H> datas) {
		// A null or empty list returns early, and no transaction is opened.
		if(CollectionUtil.isEmpty(datas)) {
			return;
		}

		try {
			// The whole list goes in one transaction through insertInTx.
			dao.insertInTx(datas);
		} catch(Exception e) {
			Logger.error(TAG, "insert list error");
		}
	}
}
