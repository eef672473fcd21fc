/*
 * Builds one session's DAO. It copies the master's NaviPoiMDLDao configuration, gives the copy its
 * own identity scope of the requested type, and registers the DAO for NaviPoiMDL so generic
 * session calls reach it.
 */
package cn.sollevia.js.sulutong.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO session holding the DAO of every entity (NaviPoiMDL), written as the generator writes it.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig naviPoiMDLDaoConfig;

    private final NaviPoiMDLDao naviPoiMDLDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that this session's identity scope is separate from those of other sessions
        // built from the same map.
        naviPoiMDLDaoConfig = daoConfigMap.get(NaviPoiMDLDao.class).clone();
        naviPoiMDLDaoConfig.initIdentityScope(type);

        naviPoiMDLDao = new NaviPoiMDLDao(naviPoiMDLDaoConfig, this);

        registerDao(NaviPoiMDL.class, naviPoiMDLDao);
    }

    public void clear() {
        // Drops the cached entities from this session's scope; the DAO itself stays usable.
        naviPoiMDLDaoConfig.clearIdentityScope();
    }
}
