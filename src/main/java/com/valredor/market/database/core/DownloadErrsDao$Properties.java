/*
 * Describes the eight columns of DOWNLOAD_ERRS for use in queries. Each Property carries its
 * ordinal, Java type, property name, primary-key flag and column name, and the ordinal equals the
 * cursor offset that DownloadErrsDao reads.
 */
package com.valredor.market.database.core;

import de.greenrobot.dao.Property;

/**
 * Properties of entity ErrorRecord.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class DownloadErrsDao$Properties {
    /**
     * This is the only key property, and ordinal 0 makes it the first column of every row.
     */
    public final static Property createTime = new Property(0, long.class, "CreateTime", true, "CREATE_TIME");
    public final static Property netType = new Property(1, String.class, "NetType", false, "NET_TYPE");
    public final static Property errCode = new Property(2, Integer.class, "ErrCode", false, "ERR_CODE");
    public final static Property errMsg = new Property(3, String.class, "ErrMsg", false, "ERR_MSG");
    public final static Property vsCommonItem = new Property(4, String.class, "VSCommonItem", false, "VSCOMMON_ITEM");
    public final static Property requestHead = new Property(5, String.class, "RequestHead", false, "REQUEST_HEAD");
    public final static Property responseHead = new Property(6, String.class, "ResponseHead", false, "RESPONSE_HEAD");
    /**
     * DaoHelper.reportErrors queries this property with ge(10) to pick the records it purges.
     */
    public final static Property retryCounts = new Property(7, Integer.class, "RetryCounts", false, "RETRY_COUNTS");
}
