/*
 * Binds one database to one DAO per table for a single unit of work. The constructor clones each
 * registered config, gives the clone an identity scope of the requested type, builds the DAO on
 * it, and maps the entity class to that DAO so the session's entity-based methods can find it.
 */
package com.melnodex.child.storyhd.db.greendao;

import java.util.Map;

import com.melnodex.child.storyhd.db.entity.DownloadRecord;
import com.melnodex.child.storyhd.db.entity.MediaRecord;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final org.greenrobot.greendao.internal.DaoConfig downCollDataIdentityScope;
    private final org.greenrobot.greendao.internal.DaoConfig downDataIdentityScope;

    private final DownCollDataDao downCollDataDao;
    private final DownDataDao downDataDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type,
            Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig> daoConfigMap) {
        super(db);

        // Cloning before initialising keeps this session's cache apart from the config map shared
        // with DaoMaster and other sessions.
        downCollDataIdentityScope = daoConfigMap.get(DownCollDataDao.class).clone();
        downCollDataIdentityScope.initIdentityScope(type);
 
        downDataIdentityScope = daoConfigMap.get(DownDataDao.class).clone();
        downDataIdentityScope.initIdentityScope(type);
 
        downCollDataDao = new DownCollDataDao(downCollDataIdentityScope, this);
        downDataDao = new DownDataDao(downDataIdentityScope, this);

        // Each entity class is tied to exactly one DAO here; an entity class not registered has no
        // DAO in this session.
        registerDao(DownloadRecord.class, downCollDataDao);
        registerDao(MediaRecord.class, downDataDao);
    }
    
    /**
     * Empties both caches so the next load reads rows from the database instead of returning
     * cached objects.
     */
    public void clearIdentityScopes() {
        downCollDataIdentityScope.clearIdentityScope();
        downDataIdentityScope.clearIdentityScope();
    }

    public DownCollDataDao getDownCollDataDao() {
        return downCollDataDao;
    }

    public DownDataDao getDownDataDao() {
        return downDataDao;
    }

}
