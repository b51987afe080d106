/*
 * Holds one DOWNLOAD row: the objId key, a url, a destination path, an eTag and an extras string.
 * DaoHelper.loadDownloads parses extras as a JSON object into a VSCommonItem, and keeps the item
 * only when the destination file exists.
 */
package com.valredor.market.database.entity;

public class DownloadRecord {

    private String objId;
    private String url;
    private String destination;
    private String eTag;
    private String extras;
    
    public DownloadRecord() {
    }
    
    /**
     * Sets only the key; the other fields stay null. url must still be set before storing, because
     * its column is NOT NULL.
     */
    public DownloadRecord(String objId) {
        this.objId = objId;
    }

    public DownloadRecord(String objId, String url, String destination, String eTag, String extras) {
        this.objId = objId;
        this.url = url;
        this.destination = destination;
        this.eTag = eTag;
        this.extras = extras;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

}
