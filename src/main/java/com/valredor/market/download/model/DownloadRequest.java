/*
 * Carries the id, image URL and info text that DownloadManager builds for one DownloadThread.
 */
package com.valredor.market.download.model;

public class DownloadRequest {
    public String id;
    public String imageUrl;
    public String info;
}
