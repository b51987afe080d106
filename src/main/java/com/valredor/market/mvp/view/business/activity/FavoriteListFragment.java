/*
 * Supplies the favorites list: loading and deleting both post an ATLAS_FAVORITES_RECORD message to
 * DatabaseManager with the current user's id as key, so each query is scoped to that user.
 */
package com.valredor.market.mvp.view.business.activity;

import com.valredor.market.user.UserSession;
import com.valredor.market.pool.InstanceRegistry;
import com.valredor.market.database.DatabaseManager;
import com.valredor.market.database.DbMessage;

import java.util.List;

public class FavoriteListFragment extends UserListFragment {
    @Override
    public void loadItems() {
        final DbMessage message = new DbMessage(DbMessage.ATLAS_FAVORITES_RECORD, DbMessage.LOAD, null);
        // Load results are delivered back to this fragment through the message callback.
        message.callback = this;
        String userId = InstanceRegistry.getInstance(UserSession.class).getUserId();
        message.key = userId;  // user id
        DatabaseManager.getInstance().post(message);
    }

    @Override
    protected void deleteItems(List<String> dataList) {
        // No callback is set here, so the deletion reports nothing back to this list.
        DbMessage message = new DbMessage(DbMessage.ATLAS_FAVORITES_RECORD, DbMessage.DELETE, dataList);
        String userId = InstanceRegistry.getInstance(UserSession.class).getUserId();
        message.key = userId;  // user id
        DatabaseManager.getInstance().post(message);
    }
}
