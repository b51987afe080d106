/*
 * Receives the outcome of the error-report request and sets a new retry count on every record that
 * was sent. It then posts those records to DatabaseManager as an insert message for the error
 * table.
 */
package com.valredor.market.database.helper;

import com.valredor.market.ResultListener;
import com.valredor.market.database.DatabaseManager;
import com.valredor.market.database.DbMessage;
import com.valredor.market.database.entity.ErrorRecord;

import java.util.List;

final class ErrorReportCallback implements ResultListener {
    final List records;

    ErrorReportCallback(List records) {
        this.records = records;
    }

    @Override
    public void onSuccess(String data) {
        // A count of 10 meets the ge(10) test in reportErrors, so records that were sent
        // successfully are deleted on its next run instead of being sent again.
        for (Object record : records) {
            ((ErrorRecord) record).setRetryCounts(10);
        }
        // Persist the updated retry counts
        DatabaseManager.getInstance().post(new DbMessage(DbMessage.DOWNLOAD_ERR_RECORD, DbMessage.INSERT, records));
    }

    @Override
    public void onError(String data) {
        // Each failure adds one; for example, a record at 9 that fails again reaches 10 and is
        // purged on the next run.
        for (Object record : records) {
            ErrorRecord errorRecord = (ErrorRecord) record;
            errorRecord.setRetryCounts(errorRecord.getRetryCounts() + 1);
        }
        DatabaseManager.getInstance().post(new DbMessage(DbMessage.DOWNLOAD_ERR_RECORD, DbMessage.INSERT, records));
    }
}
