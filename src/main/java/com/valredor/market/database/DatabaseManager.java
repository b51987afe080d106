/*
 * Owns the app's greenDAO database, with download, download-error and favorites tables, and a
 * background HandlerThread that applies DbMessage requests. startWorker must run first: it creates
 * the thread and posts OPEN_DBS, so the DAOs stay null until the worker has opened the database.
 * CLOSE_DBS tears everything down and quits the looper. Writes go through post, while
 * loadDownload, hasRecord and isFavorite query on the calling thread.
 */
package com.valredor.market.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.valredor.market.App;
import com.valredor.market.database.core.DaoMaster;
import com.valredor.market.database.core.DaoSession;
import com.valredor.market.database.core.DatabaseUpgradeHelper;
import com.valredor.market.database.core.DownloadDao;
import com.valredor.market.database.core.DownloadErrsDao;
import com.valredor.market.database.core.FavoritesDao;
import com.valredor.market.database.entity.DownloadRecord;
import com.valredor.market.database.helper.DaoHelper;
import com.valredor.market.pool.InstanceRegistry;

import de.greenrobot.dao.AbstractDao;

import java.io.File;

public class DatabaseManager {

    DownloadDao downloadDao;

    DownloadErrsDao downloadErrsDao;

    FavoritesDao favoritesDao;

    private DaoSession daoSession;

    private DaoMaster daoMaster;

    /**
     * volatile because startWorker sets it on the caller's thread and closeDatabase clears it on
     * the worker thread.
     */
    private volatile DbHandler handler;

    private volatile Looper looper;

    public static DatabaseManager getInstance() {
        return InstanceRegistry.getInstance(DatabaseManager.class);
    }

    /**
     * Returns null for any target other than the three record codes.
     */
    public AbstractDao getDao(int what) {
        AbstractDao dao = null;
        switch (what) {
            case DbMessage.DOWNLOAD_RECORD:
                dao = downloadDao;
                break;

            case DbMessage.DOWNLOAD_ERR_RECORD:
                dao = downloadErrsDao;
                break;

            case DbMessage.ATLAS_FAVORITES_RECORD:
                dao = favoritesDao;
                break;
        }

        return dao;
    }

    /**
     * Runs on the worker thread in response to OPEN_DBS. "Download" is the database name.
     */
    final void openDatabase() {
        DatabaseUpgradeHelper helper = new DatabaseUpgradeHelper(App.getInstance(), "Download", null);
        SQLiteDatabase db = helper.getWritableDatabase();

        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        downloadDao = daoSession.getDownloadDao();
        downloadErrsDao = daoSession.getDownloadErrsDao();
        favoritesDao = daoSession.getFavoritesDao();
    }

    /**
     * The session and database are released before the looper quits. Once handler is null, post
     * can no longer be used.
     */
    final void closeDatabase() {
        downloadDao = null;
        downloadErrsDao = null;
        favoritesDao = null;
        daoSession.clearIdentityScopes();
        daoSession = null;
        if(daoMaster.getDatabase() != null) {
            daoMaster.getDatabase().close();
        }
        daoMaster = null;
        looper.quit();
        handler = null;
        looper = null;
    }

    /**
     * Returns null before the database is open. A record whose destination file no longer exists
     * is deleted here, on the caller's thread, and reported as absent.
     */
    public DownloadRecord loadDownload(String key) {
        if (downloadDao == null) {
            return null;
        }

        DownloadRecord record = downloadDao.load(key);
        if (record == null) {
            return null;
        }

        final File file = new File(record.getDestination());
        if (!file.exists()) {
            //这个文件已经被删了，从数据库中删除下载记录
            downloadDao.deleteByKey(key);
            return null;
        }
        return record;
    }

    /**
     * Requires startWorker to have run, since handler is null before it.
     */
    public void post(DbMessage message) {
        final Message msg = new Message();
        msg.obj = message;
        handler.sendMessage(msg);
    }

    /**
     * theWhat must be one of the three record codes and the database must be open; otherwise
     * getDao or its DAO is null.
     */
    public boolean hasRecord(int theWhat, String theKey) {
        return getDao(theWhat).load(theKey) != null;
    }

    /**
     * Checks the favorite status through DaoHelper.isFavorite.
     */
    public boolean isFavorite(String theItemId, final String theGroup) {
        return DaoHelper.isFavorite(favoritesDao, theGroup, theItemId);
    }

    /**
     * Each call starts a new thread and replaces handler and looper.
     */
    public void startWorker() {
        HandlerThread worker = new HandlerThread("DbHandler");
        worker.start();
        looper = worker.getLooper();
        handler = new DbHandler(this, looper);
        post(new DbMessage(-1, DbMessage.OPEN_DBS, null));
    }
}
