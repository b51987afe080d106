/*
 * Maps DownloadRecord objects to rows of the DOWNLOAD table, keyed by the text column OBJ_ID.
 * greenDAO calls bindValues to fill insert and update statements, and calls the read methods to
 * turn cursor rows back into records. The CREATE statement, the binding positions and the cursor
 * offsets share the same column order, 0 to 4. The record supplies its own key, so no row id is
 * written back after an insert.
 */
package com.valredor.market.database.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valredor.market.database.entity.DownloadRecord;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD".
 */
public class DownloadDao extends AbstractDao<DownloadRecord, String> {

    public static final String TABLENAME = "DOWNLOAD";

    public DownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on a database that already has the table does nothing instead of throwing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'DOWNLOAD' (" + //
                "'OBJ_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: objId
                "'URL' TEXT NOT NULL ," + // 1: url
                "'DESTINATION' TEXT," + // 2: destination
                "'ETAG' TEXT," + // 3: eTag
                "'EXTRAS' TEXT);"); // 4: extras
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadRecord entity) {
        // The statement is reused across records. Clearing it first means a null field below is
        // written as NULL instead of keeping the value bound for the previous record.
        stmt.clearBindings();

        // Bind positions are 1-based while cursor offsets are 0-based, so column 0 (OBJ_ID) binds
        // at 1. objId and url are bound without a null check and both columns are NOT NULL, so a
        // record must have both set before it is stored.
        stmt.bindString(1, entity.getObjId());
        stmt.bindString(2, entity.getUrl());
 
        String destination = entity.getDestination();
        if (destination != null) {
            stmt.bindString(3, destination);
        }
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(4, eTag);
        }
 
        String extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(5, extras);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return getKeyFromCursor(cursor, offset);
    }

    public String getKeyFromCursor(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, and the key is the first of
        // them.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DownloadRecord readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }

    /** Builds a new entity from the cursor row at the given offset. */
    public DownloadRecord createEntity(Cursor cursor, int offset) {
        // Only the three nullable columns are checked with isNull. OBJ_ID and URL are read
        // directly because their columns are NOT NULL.
        DownloadRecord entity = new DownloadRecord( //
            cursor.getString(offset + 0), // objId
            cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // destination
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // eTag
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // extras
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadRecord entity, int offset) {
        // Uses the same layout as createEntity, but overwrites every field of an existing record
        // in place instead of building a new one.
        entity.setObjId(cursor.getString(offset + 0));
        entity.setUrl(cursor.getString(offset + 1));
        entity.setDestination(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setETag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExtras(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DownloadRecord entity, long rowId) {
        // The row id from the insert is ignored because the text primary key is not the row id, so
        // the record keeps objId as its key.
        return entity.getObjId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DownloadRecord entity) {
        if(entity != null) {
            return entity.getObjId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
