/*
 * Supplies the local downloads list by posting DOWNLOAD_RECORD load and delete messages to
 * DatabaseManager; unlike the favorites list, neither message carries a user key.
 */
package com.valredor.market.mvp.view.business.activity;

import com.valredor.market.database.DatabaseManager;
import com.valredor.market.database.DbMessage;

import java.util.List;

public class LocalListFragment extends UserListFragment {

    @Override
    public void loadItems() {
        final DbMessage message = new DbMessage(DbMessage.DOWNLOAD_RECORD, DbMessage.LOAD, null);
        message.callback = this;
        DatabaseManager.getInstance().post(message);
    }

    @Override
    protected void deleteItems(List<String> dataList) {
        // Deletion sets no callback, so nothing is reported back.
        DatabaseManager.getInstance().post(new DbMessage(DbMessage.DOWNLOAD_RECORD, DbMessage.DELETE, dataList));
    }
}
