/*
 * Maps FavoriteRecord entities to rows of the FAVORITES table for greenDAO's AbstractDao, keyed by
 * the Long ID column. createTable builds the four-column table. bindValues writes an entity into
 * an insert or update statement. The read methods pull columns back from a cursor at a given
 * offset. After an insert, updateKeyAfterInsert copies the new rowid into the entity. A null field
 * is stored as NULL, and a NULL column is read back as null.
 */
package com.valredor.market.database.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valredor.market.database.entity.FavoriteRecord;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FAVORITES".
 */
public class FavoritesDao extends AbstractDao<FavoriteRecord, Long> {

    public static final String TABLENAME = "FAVORITES";

    public FavoritesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts "CREATE TABLE IF NOT EXISTS 'FAVORITES'"; with
        // false, execSQL fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // GROUP is an SQL keyword, so the column name must stay quoted.
        db.execSQL("CREATE TABLE " + constraint + "'FAVORITES' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'ITEM_ID' TEXT," + // 1: itemId
                "'GROUP' TEXT," + // 2: group
                "'JSON' TEXT);"); // 3: json
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FavoriteRecord entity) {
        // The statement is reused from entity to entity and null fields are skipped below, so
        // without this a null field would keep the value bound for the previous entity.
        stmt.clearBindings();

        // A null id is left unbound, so SQLite assigns the next rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String itemId = entity.getItemId();
        if (itemId != null) {
            // Bind indexes are 1-based while property ordinals are 0-based, so ordinal n binds at
            // n + 1 (group, ordinal 2, binds at 3).
            stmt.bindString(2, itemId);
        }

        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(3, group);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(4, json);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first entity column, so it is read at offset itself; with offset 4
        // (entity columns after four others in a joined cursor), the ID comes from cursor column
        // 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public FavoriteRecord readEntity(Cursor cursor, int offset) {
        // Column order matches FavoritesDao$Properties ordinals 0-3.
        FavoriteRecord entity = new FavoriteRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // group
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // json
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FavoriteRecord entity, int offset) {
        // Refreshes an existing entity in place, reading the same columns in the same order as the
        // constructing readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroup(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FavoriteRecord entity, long rowId) {
        // ID is the rowid, so the returned rowId is the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(FavoriteRecord entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update existing rows of this table.
        return true;
    }

}
