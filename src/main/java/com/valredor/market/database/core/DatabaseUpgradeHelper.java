/*
 * Upgrades an existing database by creating only the tables that the old schema version lacks.
 * Rows in tables that already exist are not touched.
 */
package com.valredor.market.database.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DatabaseUpgradeHelper extends OpenHelper {
    public DatabaseUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // Only version 1 has work to do; any other old version falls to default and nothing
        // changes. IF NOT EXISTS stops a repeated run from failing on a table that is already
        // there.
        switch (oldVersion) {
            case 1:
                // The favorites table was added in schema version 2
                FavoritesDao.createTable(db, true);
                break;
            default:
                break;
        }
    }
}
