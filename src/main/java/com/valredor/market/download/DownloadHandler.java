/*
 * Runs on the looper it is given and hands each message whose arg1 is 2 to
 * DownloadManager.processItem with the message's obj. Messages with any other arg1 are ignored.
 */
package com.valredor.market.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DownloadHandler extends Handler {

    final DownloadManager manager;

    public DownloadHandler(DownloadManager downloadManager, Looper looper) {
        super(looper);
        manager = downloadManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.arg1) {
            // download item
            case 2:
                manager.processItem(msg.obj);
                break;
        }
    }


    
}
