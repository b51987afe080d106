/*
 * Holds one favorite: a Long id that may be null, an item id, the group it belongs to, and the
 * item's JSON text. DaoHelper finds favorites by group and item id, and parses json into a
 * VSCommonItem when it loads a group.
 */
package com.valredor.market.database.entity;

public class FavoriteRecord {

    private Long id;
    private String itemId;
    private String group;
    private String json;

    public FavoriteRecord() {
    }

    public FavoriteRecord(Long id, String itemId, String group, String json) {
        this.id = id;
        this.itemId = itemId;
        this.group = group;
        this.json = json;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getGroup() {
        return group;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
