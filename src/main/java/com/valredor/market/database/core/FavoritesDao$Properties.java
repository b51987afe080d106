package com.valredor.market.database.core;

import de.greenrobot.dao.Property;

/**
 * Properties of entity FavoriteRecord.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class FavoritesDao$Properties {
    /**
     * Ordinals must match the column positions in FavoritesDao.createTable; id is the key.
     */
    public final static Property id = new Property(0, Long.class, "Id", true, "ID");
    /**
     * The last argument is the SQL column name; it must match createTable, including the quoted
     * GROUP.
     */
    public final static Property itemId = new Property(1, String.class, "ItemId", false, "ITEM_ID");
    public final static Property group = new Property(2, String.class, "Group", false, "GROUP");
    public final static Property json = new Property(3, String.class, "Json", false, "JSON");
}
