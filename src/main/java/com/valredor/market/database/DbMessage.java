/*
 * Carries one database request to the worker. target selects the DAO, operation selects the
 * action, and payload holds entities or keys. key and callback serve favorites and loads.
 */
package com.valredor.market.database;

public class DbMessage {

    public String key;

    public ItemsCallback callback;

    public int target;

    public int operation;

    public Object payload;

    private DbMessage() {
        super();
    }

    public DbMessage(int theWhat, int theOperation, Object thePayload) {
        target = theWhat;
        operation = theOperation;
        payload = thePayload;
    }

    /**
     * Target codes (20–22) and operation codes (0, 1, 11, 13–15) live in separate fields.
     */
    public static final int ATLAS_FAVORITES_RECORD = 22;

    public static final int OPEN_DBS = 0;

    public static final int CLOSE_DBS = 1;

    public static final int INSERT = 11;

    public static final int DELETE = 13;

    public static final int LOAD = 14;

    public static final int DOWNLOAD_ERR_RECORD = 21;

    public static final int DOWNLOAD_RECORD = 20;

    public static final int REPORT_ERRS = 15;
}
