/*
 * Static helpers that run queries on the DAOs passed in and turn the rows into VSCommonItem lists
 * or an error report. The loaders hand their result to ItemsCallback.onItemsLoaded before they
 * return. reportErrors purges exhausted error records, sends the rest in one request, and gives
 * that same list to ErrorReportCallback to update retry counts. Favorite removal and lookup match
 * on both group and item id.
 */
package com.valredor.market.database.helper;

import com.valredor.market.App;
import com.valredor.market.CacheMode;
import com.valredor.market.CachingHttpClient;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.data.VSCommonItemConverter;
import com.valredor.market.database.ItemsCallback;
import com.valredor.market.database.core.DownloadDao;
import com.valredor.market.database.core.DownloadErrsDao;
import com.valredor.market.database.core.DownloadErrsDao$Properties;
import com.valredor.market.database.core.FavoritesDao;
import com.valredor.market.database.core.FavoritesDao$Properties;
import com.valredor.market.database.entity.DownloadRecord;
import com.valredor.market.database.entity.ErrorRecord;
import com.valredor.market.database.entity.FavoriteRecord;
import com.valredor.market.util.AppUtils;
import com.valredor.market.util.JsonUtils;

import de.greenrobot.dao.query.QueryBuilder;

import hugo.weaving.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaoHelper {

    public static void loadDownloads(DownloadDao mDownloadDao, ItemsCallback callback) {
        List<DownloadRecord> list = mDownloadDao.queryBuilder().build().list();
        List<VSCommonItem> items = new ArrayList<>();
        for (DownloadRecord downloadRecord : list) {
            // Any failure on a row, such as extras that are not a JSON object or a null
            // destination, is caught, and only that row is skipped.
            try {
                VSCommonItem item = VSCommonItemConverter.parse(new JSONObject(downloadRecord.getExtras()), VSCommonItem.class);
                if (new File(downloadRecord.getDestination()).exists()) {
                    items.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The callback runs even when no row was kept, and then gets an empty list.
        callback.onItemsLoaded(items);
    }

    public static void reportErrors(DownloadErrsDao mErrorDao) {
        // Returning here also skips the purge, so nothing is deleted while offline.
        if (!AppUtils.isNetworkAvailable())
            return;
        // Records that reached the retry limit are dropped instead of being sent again
        List<ErrorRecord> expired = mErrorDao.queryBuilder().where(DownloadErrsDao$Properties.retryCounts.ge(10))
                .build().list();
        for (ErrorRecord record : expired) {
            mErrorDao.delete(record);
        }

        // Querying again after the purge keeps the deleted records out of the report. A record
        // with NULL retryCounts does not match ge(10), so it is kept and sent.
        List<ErrorRecord> records = mErrorDao.queryBuilder().build().list();

        if (records.size() == 0)
            return;

        JSONObject jo = new JSONObject();
        JsonUtils.putValue(jo, "deviceid", AppUtils.getAndroidId(App.getInstance()));
        JsonUtils.putValue(jo, "version", AppUtils.getVersionCode(App.getInstance())+"");
        JsonUtils.putValue(jo, "project", App.getInstance().getPackageName());

        JSONArray ja = new JSONArray();
        for (ErrorRecord errorRecord : records) {
            try {
                // Parsing the string back into an object nests each record inside errorlist
                // instead of adding it as a quoted string.
                JsonUtils.addValue(ja, new JSONObject(errorRecord.toJson()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JsonUtils.putValue(jo, "errorlist", ja);
        HashMap<String, String> feeds = new HashMap<>(1);
        // The whole payload travels as the JSON text of a single parameter named data.
        feeds.put("data", jo.toString());
        // The listener gets the same list that was sent, so it changes the retry counts of exactly
        // the reported records.
        CachingHttpClient.getInstance().newCacheRequest().url("http://stats.example/data/errorreport").cacheMode(CacheMode.NoCache).params(feeds)
                .listener(new ErrorReportCallback(records))
                .execute();
    }

    @DebugLog
    public static void loadFavorites(FavoritesDao mFavoritesDao, String group, ItemsCallback callback) {
        List<VSCommonItem> items = new ArrayList<>();

        // With a null group no query runs, and the callback gets an empty list.
        if (group != null) {
            List<FavoriteRecord> list = mFavoritesDao.queryBuilder().where(FavoritesDao$Properties.group.eq(group))
                    .build().list();
            for (FavoriteRecord favoriteRecord : list) {
                try {
                    VSCommonItem item = VSCommonItemConverter.parse(new JSONObject(favoriteRecord.getJson()), VSCommonItem.class);
                    items.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A null callback is allowed: the rows are still read and parsed, but the result is
        // dropped.
        if (callback != null) {
            callback.onItemsLoaded(items);
        }
    }

    public static void removeFavorites(FavoritesDao mFavoritesDao, String group, Object itemId) {
        if (mFavoritesDao != null) {
            List<FavoriteRecord> list = new ArrayList<>();
            // itemId is either one String or a List of strings. For a list, one query runs per id,
            // and all matches are gathered before any delete.
            if (itemId instanceof String) {
                QueryBuilder<FavoriteRecord> builder = mFavoritesDao.queryBuilder();
                builder.where(FavoritesDao$Properties.group.eq(group), FavoritesDao$Properties.itemId.eq(itemId));
                list = builder.list();
            } else {
                for (String s : ((List<String>) itemId)) {
                    QueryBuilder<FavoriteRecord> builder = mFavoritesDao.queryBuilder();
                    builder.where(FavoritesDao$Properties.group.eq(group), FavoritesDao$Properties.itemId.eq(s));
                    list.addAll(builder.list());
                }
            }
            for (FavoriteRecord record : list) {
                mFavoritesDao.delete(record);
            }
        }
    }

    public static boolean isFavorite(FavoritesDao mFavoritesDao, String group, String itemId) {
        boolean found = false;
        if (mFavoritesDao != null) {
            QueryBuilder<FavoriteRecord> builder = mFavoritesDao.queryBuilder();
            builder.where(FavoritesDao$Properties.group.eq(group), FavoritesDao$Properties.itemId.eq(itemId));
            List<FavoriteRecord> list = builder.list();
            // True when at least one row matches; a null DAO gives false.
            found = list.size() != 0;
        }
        return found;
    }

}
