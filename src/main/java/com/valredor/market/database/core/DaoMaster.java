/*
 * Registers the three DAO classes with the greenDAO master at schema version 2 and creates their
 * tables in one call. It also hands out sessions, each built on its own copy of the shared DAO
 * configs. A session uses a per-session identity scope unless the caller passes another scope
 * type.
 */
package com.valredor.market.database.core;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * OpenHelper also passes this value to SQLiteOpenHelper, so raising it makes existing
     * databases go through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        DownloadDao.createTable(db, ifNotExists);
        DownloadErrsDao.createTable(db, ifNotExists);
        FavoritesDao.createTable(db, ifNotExists);
    }
    
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DownloadDao.class);
        registerDaoClass(DownloadErrsDao.class);
        registerDaoClass(FavoritesDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
