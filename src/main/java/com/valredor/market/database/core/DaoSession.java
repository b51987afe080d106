/*
 * Builds one DAO per table for a session. Each shared config from the master is cloned and given
 * an identity scope of the requested type before the DAO is built on it. Each DAO is then
 * registered under its entity class, so generic session calls find the right DAO. Cloning keeps
 * this session's entity cache apart from the cache of any other session made from the same master.
 */
package com.valredor.market.database.core;

import android.database.sqlite.SQLiteDatabase;

import com.valredor.market.database.entity.DownloadRecord;
import com.valredor.market.database.entity.ErrorRecord;
import com.valredor.market.database.entity.FavoriteRecord;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downloadConfig;
    private final DaoConfig downloadErrsConfig;
    private final DaoConfig favoritesConfig;

    private final DownloadDao downloadDao;
    private final DownloadErrsDao downloadErrsDao;
    private final FavoritesDao favoritesDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone keeps initIdentityScope from changing the config held in the master's map,
        // which later sessions also clone.
        downloadConfig = daoConfigMap.get(DownloadDao.class).clone();
        downloadConfig.initIdentityScope(type);

        downloadErrsConfig = daoConfigMap.get(DownloadErrsDao.class).clone();
        downloadErrsConfig.initIdentityScope(type);

        favoritesConfig = daoConfigMap.get(FavoritesDao.class).clone();
        favoritesConfig.initIdentityScope(type);

        downloadDao = new DownloadDao(downloadConfig, this);
        downloadErrsDao = new DownloadErrsDao(downloadErrsConfig, this);
        favoritesDao = new FavoritesDao(favoritesConfig, this);

        registerDao(DownloadRecord.class, downloadDao);
        registerDao(ErrorRecord.class, downloadErrsDao);
        registerDao(FavoriteRecord.class, favoritesDao);
    }

    /**
     * Drops every cached entity, so later loads build new objects from the database instead of
     * returning instances this session already holds.
     */
    public void clearIdentityScopes() {
        downloadConfig.getIdentityScope().clear();
        downloadErrsConfig.getIdentityScope().clear();
        favoritesConfig.getIdentityScope().clear();
    }

    public DownloadDao getDownloadDao() {
        return downloadDao;
    }

    public DownloadErrsDao getDownloadErrsDao() {
        return downloadErrsDao;
    }


    public FavoritesDao getFavoritesDao() {
        return favoritesDao;
    }

}
