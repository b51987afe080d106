package com.valredor.market.database.core;

import de.greenrobot.dao.Property;

/**
 * Properties of entity DownloadRecord.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class DownloadDao$Properties {
    /**
     * Ordinals must match the column positions in DownloadDao.createTable; objId is the primary
     * key.
     */
    public final static Property objId = new Property(0, String.class, "ObjId", true, "OBJ_ID");
    public final static Property url = new Property(1, String.class, "Url", false, "URL");
    public final static Property destination = new Property(2, String.class, "Destination", false, "DESTINATION");
    public final static Property eTag = new Property(3, String.class, "ETag", false, "ETAG");
    public final static Property extras = new Property(4, String.class, "Extras", false, "EXTRAS");
}
