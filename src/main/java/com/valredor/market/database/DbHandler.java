/*
 * Runs on the DatabaseManager worker looper and turns each DbMessage into a DAO call, so database
 * writes happen one at a time, off the posting thread. The operation picks the action and the
 * target picks the DAO through the owner. Favorites and loads are delegated to DaoHelper with the
 * message key and callback.
 */
package com.valredor.market.database;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valredor.market.data.VSCommonItem;
import com.valredor.market.database.entity.FavoriteRecord;
import com.valredor.market.database.helper.DaoHelper;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

final class DbHandler extends Handler {

    final DatabaseManager owner;

    public DbHandler(DatabaseManager theOwner, Looper looper) {
        super(looper);
        owner = theOwner;
    }

    @Override
    public void handleMessage(Message msg) {
        // post always wraps a DbMessage in obj. Any other Message sent to this handler would fail
        // this cast.
        DbMessage message = (DbMessage) msg.obj;
        final int target = message.target;
        int operation = message.operation;
        Object payload = message.payload;
        AbstractDao dao;

        switch (operation) {
            case DbMessage.OPEN_DBS:
                owner.openDatabase();
                break;

            case DbMessage.CLOSE_DBS:
                owner.closeDatabase();
                break;

            // insertOrReplace overwrites a row with the same key. A list payload is stored element
            // by element. A single favorite item is wrapped in a FavoriteRecord built from the
            // current time, the item id, the message key and item.dump().
            case DbMessage.INSERT: {
                dao = owner.getDao(target);
                if (dao != null) {
                    if (payload instanceof List) {
                        for (Object o : (List) payload) {
                            dao.insertOrReplace(o);
                        }
                    } else {
                        if(target == DbMessage.ATLAS_FAVORITES_RECORD) {
                            VSCommonItem item = (VSCommonItem)payload;
                            FavoriteRecord favorite = new FavoriteRecord(System.currentTimeMillis(), item.id, message.key, item.dump());
                            dao.insertOrReplace(favorite);
                        } else {
                            dao.insertOrReplace(payload);
                        }
                    }
                }
                break;
            }

            // Favorites are removed through DaoHelper using the key and the raw payload. Other
            // targets delete by key, either one key or each key in a list.
            case DbMessage.DELETE: {
                dao = owner.getDao(target);
                if (dao != null) {
                    if(target == DbMessage.ATLAS_FAVORITES_RECORD) {
                        DaoHelper.removeFavorites(owner.favoritesDao, message.key, message.payload);
                    } else if (payload instanceof List) {
                        for (Object o : (List) payload) {
                            dao.deleteByKey(o);
                        }
                    } else {
                        dao.deleteByKey(payload);
                    }
                }
                break;
            }

            // The target is ignored here, and the download-error DAO is always used.
            case DbMessage.REPORT_ERRS: {
                DaoHelper.reportErrors(owner.downloadErrsDao);
                break;
            }

            // Only download and favorites targets are loaded. Other targets do nothing and leave
            // the callback uncalled.
            case DbMessage.LOAD: {
                if (target == DbMessage.DOWNLOAD_RECORD) {
                    DaoHelper.loadDownloads(owner.downloadDao, message.callback);
                } else if (target == DbMessage.ATLAS_FAVORITES_RECORD) {
                    DaoHelper.loadFavorites(owner.favoritesDao, message.key, message.callback);
                }
                break;
            }

            default:
                break;
        }
    }

}
