/*
 * Maps ErrorRecord objects to rows of DOWNLOAD_ERRS, keyed by the long column CREATE_TIME. That
 * column is declared INTEGER PRIMARY KEY, so SQLite uses it as the row id, and a record's creation
 * time is both its key and its row id. greenDAO binds records through bindValues, reads rows back
 * through the cursor methods, and writes the row id into the record after an insert.
 */
package com.valredor.market.database.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valredor.market.database.entity.ErrorRecord;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_ERRS".
 */
public class DownloadErrsDao extends AbstractDao<ErrorRecord, Long> {

    public static final String TABLENAME = "DOWNLOAD_ERRS";

    public DownloadErrsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CREATE_TIME is the only key, so two records that carry the same time value cannot both
        // be stored.
        db.execSQL("CREATE TABLE " + constraint + "'DOWNLOAD_ERRS' (" + //
                "'CREATE_TIME' INTEGER PRIMARY KEY NOT NULL ," + // 0: createTime
                "'NET_TYPE' TEXT," + // 1: netType
                "'ERR_CODE' INTEGER," + // 2: errCode
                "'ERR_MSG' TEXT," + // 3: errMsg
                "'VSCOMMON_ITEM' TEXT," + // 4: vsCommonItem
                "'REQUEST_HEAD' TEXT," + // 5: requestHead
                "'RESPONSE_HEAD' TEXT," + // 6: responseHead
                "'RETRY_COUNTS' INTEGER);"); // 7: retryCounts
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ErrorRecord entity) {
        // Clears the previous record's values, so each null field below is written as NULL.
        stmt.clearBindings();

        // createTime is a primitive long, so it is always bound. The Integer fields are unboxed
        // into bindLong; for example, errCode 404 binds as 404L at position 3.
        stmt.bindLong(1, entity.getCreateTime());
 
        String netType = entity.getNetType();
        if (netType != null) {
            stmt.bindString(2, netType);
        }
 
        Integer errCode = entity.getErrCode();
        if (errCode != null) {
            stmt.bindLong(3, errCode);
        }
 
        String errMsg = entity.getErrMsg();
        if (errMsg != null) {
            stmt.bindString(4, errMsg);
        }
 
        String vsCommonItem = entity.getVSCommonItem();
        if (vsCommonItem != null) {
            stmt.bindString(5, vsCommonItem);
        }
 
        String requestHead = entity.getRequestHead();
        if (requestHead != null) {
            stmt.bindString(6, requestHead);
        }
 
        String responseHead = entity.getResponseHead();
        if (responseHead != null) {
            stmt.bindString(7, responseHead);
        }
 
        Integer retryCounts = entity.getRetryCounts();
        if (retryCounts != null) {
            stmt.bindLong(8, retryCounts);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return getKeyFromCursor(cursor, offset);
    }

    public Long getKeyFromCursor(Cursor cursor, int offset) {
        // Read with getLong to match the INTEGER key column at the start of the entity's columns.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ErrorRecord readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }

    /** Builds a new entity from the cursor row at the given offset. */
    public ErrorRecord createEntity(Cursor cursor, int offset) {
        // Integer columns are checked with isNull before getInt, so NULL becomes a null Integer
        // instead of 0. createTime needs no check because its column is NOT NULL.
        ErrorRecord entity = new ErrorRecord( //
            cursor.getLong(offset + 0), // createTime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // netType
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // errCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // errMsg
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // vsCommonItem
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // requestHead
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // responseHead
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // retryCounts
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ErrorRecord entity, int offset) {
        // Uses the same column layout as createEntity, but writes into an existing record instead
        // of building a new one.
        entity.setCreateTime(cursor.getLong(offset + 0));
        entity.setNetType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setErrCode(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setErrMsg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVSCommonItem(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRequestHead(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setResponseHead(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRetryCounts(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ErrorRecord entity, long rowId) {
        // The returned row id is the CREATE_TIME value, because that column is the row id. Storing
        // it back keeps the record's key equal to what was written; for example, a record bound
        // with createTime 1700 comes back with rowId 1700.
        entity.setCreateTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ErrorRecord entity) {
        if(entity != null) {
            return entity.getCreateTime();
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
