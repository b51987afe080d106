package com.valredor.market.mvp.view.business.activity;

import android.content.Context;
import android.text.TextUtils;

import com.valredor.market.ResultListener;
import com.valredor.market.data.GlobalData;
import com.valredor.market.database.DatabaseManager;
import com.valredor.market.database.DbMessage;
import com.valredor.market.download.DownloadManager;
import com.valredor.market.pool.InstanceRegistry;
import com.valredor.market.util.AppUtils;
import com.valredor.market.util.PrefHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Config loader for {@link SplashActivity}
 */
class SplashConfigLoader implements ResultListener {
    private final boolean disabled = false;
    private final String tag = getClass().getSimpleName();

    private Context context;

    public SplashConfigLoader(Context context) {
        this.context = context;
    }

    /**
     * Callback, called if load config succeed.
     *
     * @param json The response JSON
     */
    @Override
    public void onSuccess(String json) {
        // Order matters: fields are stored first, then poster URLs are rewritten for the screen
        // size, then the rewritten URLs are downloaded.
        parseConfig(json);
        resizeSplashPosters();
        cacheSplashPosters();
    }

    /**
     * Callback, called if load config failed.
     *
     * @param reason The reason to fail the loading
     */
    @Override
    public void onError(String reason) {

    }

    /**
     * Resize posters to adapt display resolution.
     */
    private void resizeSplashPosters() {
        GlobalData gd = InstanceRegistry.getInstance(GlobalData.class);
        int screenW = gd.widthPixels;
        int screenH = gd.heightPixels;

        // The stored URL is replaced with the screen-sized form, so later reads and the download
        // use that form.
        boolean show = PrefHelper.getBoolean(context, "splash_ad_show");
        String origin = PrefHelper.getString(context, "splash_ad_poster");

        if (show && !TextUtils.isEmpty(origin)) {
            origin = AppUtils.buildImageUrl(origin, screenW, screenH);
            PrefHelper.putString(context, "splash_ad_poster", origin);
        }

        show = PrefHelper.getBoolean(context, "splash_default_show");
        origin = PrefHelper.getString(context, "splash_default_poster");

        if (show && !TextUtils.isEmpty(origin)) {
            origin = AppUtils.buildImageUrl(origin, screenW, screenH);
            PrefHelper.putString(context, "splash_default_poster", origin);
        }
    }

    /**
     * Preload splash posters to local cache.
     */
    private void cacheSplashPosters() {
        boolean adShow = PrefHelper.getBoolean(context, "splash_ad_show");
        boolean defShow = PrefHelper.getBoolean(context, "splash_default_show");
        String adPosterUrl = PrefHelper.getString(context, "splash_ad_poster");
        String defPosterUrl = PrefHelper.getString(context, "splash_default_poster");

        // Only one poster is cached: the ad poster when enabled, otherwise the default one.
        if (adShow) {
            cachePoster(adPosterUrl);
        } else if (defShow) {
            cachePoster(defPosterUrl);
        }
    }

    /**
     * Cache poster directly when not exists.
     *
     * @param url The URL of the poster
     */
    private void cachePoster(String url) {
        // Empty URLs are skipped, and a URL already recorded as a download is not queued again.
        if (!TextUtils.isEmpty(url) && !DatabaseManager.getInstance().hasRecord(DbMessage.DOWNLOAD_RECORD, url)) {
            DownloadManager.getInstance().queueItemById(url);
        }
    }

    /**
     * Parse config JSON from the result, then save to {@link android.content.SharedPreferences}
     *
     * @param json The JSON string returned from network
     */
    private void parseConfig(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            // Config sits two levels down, under data then data; a missing level aborts parsing
            // and leaves all preferences untouched.
            jo = jo.getJSONObject("data");
            jo = jo.getJSONObject("data");

            String[] s_fields = {"splash_ad_poster", "feedback_url", "splash_ad_url",
                    "upgrade_download_url", "upgrade_version_name", "upgrade_content",
                    "splash_default_poster",};
            String[] i_fields = {"notification_day", "upgrade_version_code",
                    "rating_day", "upgrade_notification_day", "upgrade_dialog_day",};
            String[] b_fields = {"rating_show", "upgrade_show", "splash_ad_show",
                    "ads_show", "splash_default_show",};

            int i;

            // Strings, then ints, then booleans; a key absent from the JSON keeps its previous
            // stored value.
            for (i = 0; i < s_fields.length; i++) {
                saveJsonField(jo, String.class, s_fields[i]);
            }
            for (i = 0; i < i_fields.length; i++) {
                saveJsonField(jo, Integer.class, i_fields[i]);
            }
            for (i = 0; i < b_fields.length; i++) {
                saveJsonField(jo, Boolean.class, b_fields[i]);
            }
        } catch (JSONException e) {
            // Malformed config is ignored
        }
    }


    /**
     * Process JSONObject fields.
     *
     * @param jo       JSONObject source
     * @param clazz    Corresponding class of field value
     * @param jsonName JSONObject field name
     */
    private void saveJsonField(JSONObject jo, Class clazz, String jsonName) {
        try {
            if (jo.has(jsonName)) {
                if (clazz == String.class) {
                    String value = jo.getString(jsonName);
                    // An empty string never overwrites a stored value.
                    if (!TextUtils.isEmpty(value)) {
                        PrefHelper.putString(context, jsonName, value);
                    }
                } else if (clazz == Integer.class) {
                    PrefHelper.putInt(context, jsonName, jo.getInt(jsonName));
                } else if (clazz == Boolean.class) {
                    PrefHelper.putBoolean(context, jsonName, jo.getBoolean(jsonName));
                }
            }
        } catch (JSONException e) {
            // Field of unexpected type is skipped
        }
    }

}
