/*
 * Session that owns one configured DAO for the search entity table, built from the config map a
 * master has registered.
 */
package com.jalvolor.taipulibrary.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.jalvolor.taipulibrary.dao.entity.SearchRiCiEntity;

public class SearchSession extends AbstractDaoSession {

    private final DaoConfig searchRiCiEntityConfig;

    private final SearchRiCiEntityDao searchRiCiEntityDao;


    public SearchSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone gives this session its own identity scope instead of sharing the master's
        // config; the map must contain the DAO class or get returns null.
        searchRiCiEntityConfig = daoConfigMap.get(SearchRiCiEntityDao.class).clone();
        searchRiCiEntityConfig.initIdentityScope(type);

        searchRiCiEntityDao = new SearchRiCiEntityDao(searchRiCiEntityConfig, this);

        // Registering lets the base session's generic entity methods route this entity class to
        // its DAO.
        registerDao(SearchRiCiEntity.class, searchRiCiEntityDao);
    }

    /**
     * Empties this session's identity cache so that later loads read fresh rows.
     */
    public void clearIdentityScope() {

        searchRiCiEntityConfig.clearIdentityScope();

    }

    public SearchRiCiEntityDao getSearchRiCiEntityDao() {

        return searchRiCiEntityDao;

    }

}
