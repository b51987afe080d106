/*
 * Handles the upgrade config response for ShowUpgradeReceiver by reading the nested data.data
 * object from the JSON. The finally block calls finishWork on both success and parse failure, as
 * onError does on a request error.
 */
package com.valredor.market.receiver;

import android.content.Context;
import android.util.Log;

import com.valredor.market.ResultListener;
import com.valredor.market.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UpgradeConfigCallback implements ResultListener {
    final Context context;
    final ShowUpgradeReceiver receiver;

    UpgradeConfigCallback(ShowUpgradeReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void onSuccess(String result) {
        Log.d("ShowUpgradeReceiver", "onSuccess: ");
        try {
            JSONObject jsonObject = new JSONObject(result).getJSONObject("data").getJSONObject("data");
            // Missing keys fall back to false and 0, so the absence of either key means no
            // notification.
            boolean upgradeShow = jsonObject.has("upgrade_show") ? jsonObject.getBoolean("upgrade_show") : false;
            int upgradeVersionCode = jsonObject.has("upgrade_version_code") ? jsonObject.getInt("upgrade_version_code") : 0;
            int versionCode = AppUtils.getVersionCode(context);


            // Example: upgrade_show true and upgrade_version_code 12 with installed version 10
            // shows the notice. With installed version 12 it does not.
            if (upgradeShow && (versionCode < upgradeVersionCode)) {
                receiver.showUpgradeNotification(context);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            receiver.finishWork();
        }
    }

    @Override
    public void onError(String errMsg) {
        Log.d("ShowUpgradeReceiver", "onFailure: " + errMsg);
        receiver.finishWork();
    }

}
