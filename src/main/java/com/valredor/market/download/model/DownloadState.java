/*
 * Holds one download's mutable progress: bytes received, expected total (-1 when unknown), headers
 * for error reports, last reported point and status.
 */
package com.valredor.market.download.model;

import java.util.List;
import java.util.Map;

class DownloadState {
    final DownloadThread owner;
    Map<String, List<String>> requestHeaders;
    long downloaded;
    long total;

    Map<String, List<String>> responseHeaders;

    long lastReportedBytes;
    long lastUpdateTime;
    int errorCode;
    int status;
    DownloadState(DownloadThread thread) {
        this.owner = thread;
    }

}
