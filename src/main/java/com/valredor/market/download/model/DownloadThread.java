/*
 * Downloads one image to external storage on an executor thread and reports status and percentage
 * through a DownloadProgress. call runs download, which builds a DownloadRecord, derives the
 * destination path and hands off to executeDownload. That method resumes from any partial file,
 * follows a limited number of redirects, and on a 200 or 206 reply streams the body through
 * writeToFile and transferData. Each chunk is written, counted, reported when enough bytes and
 * time have passed, and followed by a cancel check. Failures travel as StopRequestException up to
 * download, which records them and publishes the final status: 2 success, 3 error, 4 canceled.
 */
package com.valredor.market.download.model;

import android.net.TrafficStats;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.valredor.market.App;
import com.valredor.market.AppStorage;
import com.valredor.market.analytics.EventTracker;
import com.valredor.market.database.DatabaseManager;
import com.valredor.market.database.DbMessage;
import com.valredor.market.database.entity.DownloadRecord;
import com.valredor.market.database.entity.ErrorRecord;
import com.valredor.market.download2.StopRequestException;
import com.valredor.market.pool.InstanceRegistry;
import com.valredor.market.util.Md5Utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.Callable;

public class DownloadThread  implements Callable {

    private static final String TAG = "DownloadThread";
    private static final String IN_ERROR_MSG = "unexpected end of stream";

    private static final int TRANSFER_BLOCK_SIZE = 4096;
    private static final int DEFAULT_TIMEOUT = 20000;
    /**
     * executeDownload makes at most this many requests; if the last reply is still a redirect the
     * download fails with STATUS_TOO_MANY_REDIRECTS.
     */
    private static final int MAX_REDIRECTS = 4;
    /**
     * reportProgress waits for more than MIN_PROGRESS_BYTES new bytes and more than
     * MIN_PROGRESS_STEP milliseconds since the last report, unless the download has just
     * completed.
     */
    private static final long MIN_PROGRESS_BYTES = 1024;
    private static final long MIN_PROGRESS_STEP = 500;
    private static final int THREAD_STATS_TAG = -255;

    private static final int HTTP_OK = 200;
    private static final int HTTP_PARTIAL = 206;
    private static final int HTTP_MOVED_PERM = 301;
    private static final int HTTP_MOVED_TEMP = 302;
    private static final int HTTP_SEE_OTHER = 303;
    private static final int HTTP_TEMP_REDIRECT = 307;
    private static final int HTTP_REQUESTED_RANGE_NOT_SATISFIABLE = 416;
    private static final int HTTP_INTERNAL_ERROR = 500;
    private static final int HTTP_UNAVAILABLE = 503;

    /**
     * Codes carried by StopRequestException. download treats STATUS_CANCELED as a cancellation and
     * every other code, including raw HTTP response codes, as an error.
     */
    private static final int STATUS_CANCELED = 4;
    private static final int STATUS_URL = 1001;
    private static final int STATUS_UNEXPECTED_PARTIAL = 1002;
    private static final int STATUS_HTTP_INPUT_ERROR = 1003;
    private static final int STATUS_HTTP_EXCEPTION = 1004;
    private static final int STATUS_TOO_MANY_REDIRECTS = 1005;
    private static final int STATUS_HTTP_DATA_ERROR = 1006;
    private static final int STATUS_FILE_ERROR = 1007;
    private static final int STATUS_PREMATURE_CLOSE = 1008;
    private static final int STATUS_BAD_REQUEST = 1009;

    private DownloadRequest request;
    private DownloadProgress progress;

    /**
     * Written by cancel on another thread and read by the download thread after each chunk, hence
     * volatile.
     */
    private volatile boolean canceled = false;

    public DownloadThread(DownloadRequest entry) {
        request = entry;
        progress = new DownloadProgress();
    }

    /* Reads from input stream, but return -1 if unexpected end stream */
    private int readChunk(DownloadState state, byte[] buffer, InputStream in) throws StopRequestException {
        int count;

        try {
            count = in.read(buffer);
        } catch (IOException e) {
            // This message is accepted as an end of stream; checkComplete then decides whether
            // every expected byte arrived.
            if (IN_ERROR_MSG.equals(e.getMessage())) {
                count = -1;
            } else {
                throw new StopRequestException(STATUS_HTTP_DATA_ERROR, "Failed reading response: " + e, state.requestHeaders, state.responseHeaders);
            }
        }

        return count;
    }

    private long getLongHeader(URLConnection conn, String field, long defaultValue) {
        long retval;
        try {
            // A missing header gives null, which Long.parseLong rejects with
            // NumberFormatException, so a missing header and a bad value both yield defaultValue.
            retval = Long.parseLong(conn.getHeaderField(field));
        } catch(NumberFormatException e) {
            retval = defaultValue;
        }
        return retval;
    }

    private void reportProgress(DownloadState state) {

        final long now = SystemClock.elapsedRealtime();
        // Example: 3000 bytes since the last report and 600 ms elapsed pass both tests, while 800
        // bytes would wait for more data.
        final boolean isLargeEnough = state.downloaded - state.lastReportedBytes > MIN_PROGRESS_BYTES;
        final boolean isTimeEnough = now - state.lastUpdateTime > MIN_PROGRESS_STEP;
        // Completion bypasses the throttle so the final percentage is reported even after a small
        // last chunk, but only when the total is known and positive.
        final boolean isFinish = state.downloaded == state.total && state.total > 0 ;
        if ((isLargeEnough && isTimeEnough) || isFinish ) {
            Log.d(TAG, "reportProgress: " + state.downloaded*100/state.total);
            state.lastReportedBytes = state.downloaded;
            state.lastUpdateTime = now;
            if(progress != null){
                // Example: 50000 of 200000 bytes gives 25; multiplying before dividing keeps the
                // integer result exact.
                progress.setProgress((int) (state.downloaded*100/state.total));
            }
        }
    }

    private void writeChunk(DownloadState state, byte[] buffer, int count, OutputStream out) throws StopRequestException {
        boolean isRetry = false;
        while(true) {
            try {
                out.write(buffer, 0, count);
                return ;
            } catch (IOException ex) {
                // The first failure writes the same chunk again once.
                if (!isRetry) {
                    isRetry = true;
                    continue;
                }
                // Failed twice, give up.
                throw new StopRequestException(STATUS_FILE_ERROR, "Failed to write data: " + ex, state.requestHeaders, state.responseHeaders);
            }
        }
    }

    /**
     * Writes the finished record to the database at once, so observers told of success find it.
     */
    private void persistEntry(DownloadRecord entry) {
        DatabaseManager.getInstance().getDao(DbMessage.DOWNLOAD_RECORD).insertOrReplace(entry);
    }

    private void setupDestinationFile(DownloadRecord entry, DownloadState state) {
        Log.d(TAG, "setupDestinationFile: ");
        if (!TextUtils.isEmpty(entry.getDestination())) {
            File file = new File(entry.getDestination());
            // The path depends only on the URL, so a file left by an earlier attempt at the same
            // URL is found here, and its length becomes the resume offset.
            if (file.exists()) {
                long fileLength = file.length();
                if (fileLength == 0) {
                    // The download hadn't actually started, we can restart from scratch
                    file.delete();
                } else  {
                    state.downloaded = fileLength;
                }
            }
        }

    }

    private void addRequestHeaders(DownloadRecord entry, DownloadState state, HttpURLConnection con) {
        Log.d(TAG, "addRequestHeaders: ");
        // setup request headers
        if (con.getRequestProperty("User-Agent") == null) {
            con.addRequestProperty("User-Agent", UserAgent.USER_AGENT);
        }
        // identity keeps the body uncompressed, so counted bytes match Content-Length and the file
        // offset used for Range.
        con.setRequestProperty("Accept-Encoding", "identity");
        // When resuming, ask for the rest from the current offset, e.g. bytes=1000- after 1000
        // bytes; If-Match lets a server that honours it refuse the range when the file's ETag has
        // changed.
        if (state.downloaded > 0) {
            if (entry.getETag() != null) {
                con.addRequestProperty("If-Match", entry.getETag());
            }
            con.addRequestProperty("Range", "bytes=" + state.downloaded + "-");
        }

    }

    private void transferData(DownloadRecord entry, DownloadState state, HttpURLConnection con, InputStream in, OutputStream out) throws StopRequestException {
        final byte buffer[] = new byte[TRANSFER_BLOCK_SIZE];

        for (;;) {
            int count = readChunk(state, buffer, in);

            // -1 marks end of stream, whether returned by read or mapped by readChunk.
            if (count == -1) {
                checkComplete(state);
                return ;
            }

            writeChunk(state, buffer, count, out);

            state.downloaded += count;

            Log.d(TAG, "transferData: "+ state.downloaded + "/" + state.total);

            reportProgress(state);
            // Cancellation is only seen here, after a chunk is written, so a cancel during
            // connecting takes effect after the next chunk arrives.
            checkCanceled();
        }
    }

    private void executeDownload(DownloadRecord entry, DownloadState state, URL url) throws StopRequestException {
        Log.d(TAG, "executeDownload: ");
        // Sets state.downloaded to the size of any partial file before the first request, so
        // addRequestHeaders can ask for a range.
        setupDestinationFile(entry, state);

        HttpURLConnection con = null;
        int redirectionCount = 0;
        // The count is post-incremented, so attempts run with counts 0 to 3, making four requests
        // at most.
        while (redirectionCount++ < MAX_REDIRECTS) {
            Map<String, List<String> > requestHeaders = null;

            try {
                con = (HttpURLConnection) url.openConnection();
                // Redirects are followed here by hand, so each one counts toward MAX_REDIRECTS and
                // a permanent one can update the entry's URL.
                con.setInstanceFollowRedirects(false);
                con.setConnectTimeout(DEFAULT_TIMEOUT);
                con.setReadTimeout(DEFAULT_TIMEOUT);
                addRequestHeaders(entry, state, con);
                requestHeaders =  con.getRequestProperties();
                final int responseCode = con.getResponseCode();
                switch (responseCode) {
                    case HTTP_OK:
                        // A 200 reply to a range request carries the whole file, so the partial
                        // one is deleted before appending, and counting starts again from zero.
                        if (state.downloaded > 0) {
                            // The server sent the whole file, drop the partial one
                            try {
                                new File(entry.getDestination()).delete();
                            } catch (Exception e) {
                                // deleting is best effort
                            }
                            state.downloaded = 0;
                        }
                        processResponseHeaders(entry, state, con);
                        writeToFile(entry, state, con);
                        return;

                    case HTTP_PARTIAL:
                        // A partial reply to a request that sent no Range has nothing to append
                        // to, so it is refused.
                        if (state.downloaded == 0) {
                            throw new StopRequestException(STATUS_UNEXPECTED_PARTIAL,
                                    "Expected OK, but received partial",
                                    requestHeaders, con.getHeaderFields());
                        }
                        processResponseHeaders(entry, state, con);
                        writeToFile(entry, state, con);
                        return;

                    case HTTP_MOVED_PERM:
                    case HTTP_MOVED_TEMP:
                    case HTTP_SEE_OTHER:
                    case HTTP_TEMP_REDIRECT:
                        // Take redirect url and try again with it
                        final String location = con.getHeaderField("Location");
                        // A relative Location resolves against the current URL.
                        final URL newUrl = new URL(url, location);
                        if (responseCode == HTTP_MOVED_PERM) {
                            // Only a 301 rewrites the stored URL; the other redirects change this
                            // attempt alone.
                            entry.setUrl(newUrl.toString());
                        }
                        url = newUrl;
                        continue;

                    case HTTP_REQUESTED_RANGE_NOT_SATISFIABLE:
                        // 416 is taken as the file already being complete: the total becomes what
                        // is on disk and download goes on to report success.
                        state.total = state.downloaded;
                        return;

                    case HTTP_INTERNAL_ERROR:
                        throw new StopRequestException(responseCode,
                                con.getResponseMessage(), requestHeaders, con.getHeaderFields());

                    case HTTP_UNAVAILABLE:
                        throw new StopRequestException(responseCode,
                                con.getResponseMessage(), requestHeaders, con.getHeaderFields());

                    default:
                        throw new StopRequestException(responseCode,
                                con.getResponseMessage(), requestHeaders, con.getHeaderFields());
                }
            } catch (IOException e) {
                throw new StopRequestException(STATUS_HTTP_EXCEPTION,
                        e.toString(), requestHeaders,
                        (con != null) ? con.getHeaderFields() : null);
            } finally {
                // Each attempt's connection is closed before the next attempt or the return,
                // including after a successful transfer.
                if (con != null)
                    con.disconnect();
                con = null;
            }
        }
        // Ran out of redirect attempts.
        throw new StopRequestException(STATUS_TOO_MANY_REDIRECTS, "Too many redirects", null, null);
    }

    private void closeQuietly(Closeable closeable){
        if(closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /**
     * Example: a total of 5000 with 4800 bytes received at end of stream throws
     * STATUS_PREMATURE_CLOSE.
     */
    private void checkComplete(DownloadState state) throws StopRequestException {
        if (state.total == -1) state.total = state.downloaded; // unknown length: end of stream is the end
        if (state.downloaded == state.total) {
            return;
        } else { // server closed the connection before the whole file arrived
            throw new StopRequestException(STATUS_PREMATURE_CLOSE, "closed socket before end of file", state.requestHeaders, state.responseHeaders);
        }

    }

    private void processResponseHeaders(DownloadRecord entry, DownloadState state, HttpURLConnection con) {
        Log.d(TAG, "processResponseHeaders: " );
        // The ETag is kept on the entry, which persistEntry later writes.
        entry.setETag(con.getHeaderField("ETag"));

        // Chunked replies carry no length, so the total becomes -1 and any end of stream is
        // accepted. Example: resuming at 1000 bytes with Content-Length 4000 gives a total of
        // 5000.
        if (con.getHeaderField("Transfer-Encoding") == null && con.getHeaderField("Content-Length") != null) {
            state.total = state.downloaded + getLongHeader(con,
                    "Content-Length", -1);
        } else {
            state.total = -1;
        }
        EventTracker.trackEvent(App.getInstance(), "DD002", null);

    }

    private void writeToFile(DownloadRecord entry, DownloadState state, HttpURLConnection con) throws StopRequestException {
        InputStream in = null;
        OutputStream out = null;
        FileDescriptor outFd = null;
        Log.d(TAG, "transferData:1 " );
        try {
            try {
                in = con.getInputStream();
            } catch (IOException e) {
                throw new StopRequestException(STATUS_HTTP_INPUT_ERROR, e.toString(), null, null);
            }

            try {
                // Append mode keeps resumed bytes after the partial file; after a 200 reply the
                // partial file was deleted first, so writing starts on an empty file.
                out = new FileOutputStream(entry.getDestination(), true);
                outFd = ((FileOutputStream) out).getFD();
            } catch (IOException e) {
                throw new StopRequestException(STATUS_FILE_ERROR, e.toString(), null, null);
            }
            // Start streaming data, checking for cancel after each chunk.
            transferData(entry, state, con, in, out);

        } finally {
            closeQuietly(in);
            try {
                // Flush and sync force the bytes to disk before closing, so a persisted record
                // points at complete data; failures here are ignored.
                if (out != null) out.flush();
                if (outFd != null) outFd.sync();
            } catch (IOException e) {
            } finally {
                closeQuietly(out);
            }

        }
    }

    private void download() throws StopRequestException {
        Log.d(TAG, "callInternal: ");
        TrafficStats.setThreadStatsTag(THREAD_STATS_TAG);

        // This throw comes before the try below, so no status is published; it escapes call and
        // reaches DownloadManager.processItem as an ExecutionException.
        if (request == null) {
            throw new StopRequestException(STATUS_BAD_REQUEST, "Task Error", null, null);
        }

        DownloadRecord entry = new DownloadRecord(request.id);
        entry.setUrl(request.imageUrl);
        entry.setExtras(request.info);

        DownloadState state = new DownloadState(this);
        // The status stays -1, and is published as such, only when an unchecked exception escapes
        // before status 1 is set.
        state.status = -1;

        try{
            URL url;
            try {
                url = new URL(entry.getUrl());
            } catch (MalformedURLException e) {
                throw new StopRequestException(STATUS_URL, e.toString(), null, null);
            }

            try {
                // resolvePath throws IllegalStateException when storage is not mounted, and that
                // becomes STATUS_FILE_ERROR here.
                entry.setDestination(resolvePath(entry.getUrl()));
            } catch (IllegalStateException e) {
                throw new StopRequestException(STATUS_FILE_ERROR, e.toString(), null, null);
            }

            state.status = 1;
            executeDownload(entry, state, url);

            state.status = 2;
            // Forces a final report when the total is known, since the last chunk's report may
            // have been throttled.
            reportProgress(state);
            persistEntry(entry);
            Log.d(TAG, "Download Success!");

        } catch (StopRequestException e) {
            Log.d(TAG, "exception-->:" + state.errorCode);
            state.errorCode = e.getStatusCode();
            // A canceled download writes no error record; every other code is stored along with
            // the item's info and tracked as a failure event.
            if(state.errorCode != STATUS_CANCELED) {
                state.status = 3;
                ErrorRecord record = e.getRecord();
                record.setVSCommonItem(entry.getExtras());
                DatabaseManager.getInstance().post(new DbMessage(DbMessage.DOWNLOAD_ERR_RECORD, DbMessage.INSERT, record));
                EventTracker.trackEvent(App.getInstance(), "DD004", null);
            } else {
                state.status = 4;
                EventTracker.trackEvent(App.getInstance(), "DD005", null);
            }

        }  finally {
            if (progress != null) {
                // Observers learn the outcome here, after the record has been persisted on
                // success.
                progress.setStatus(state.status);
            }
            if(state.status == 2) {
                TrafficStats.incrementOperationCount(1);
                EventTracker.trackEvent(App.getInstance(), "DD003", null);
            }
            TrafficStats.clearThreadStatsTag();
        }

    }

    private void checkCanceled() throws StopRequestException  {
        if (canceled) {
            Log.d(TAG, "checkPausedOrCanceled: " + canceled);
            throw new StopRequestException(STATUS_CANCELED, "download canceled",
                    null, null);
        }

    }

    public String resolvePath(String url){
        // The same URL maps to the same file name, which lets setupDestinationFile find and resume
        // a partial download.
        String filename = Md5Utils.md5(url);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            filename = InstanceRegistry.getInstance(AppStorage.class).getPicsDir() + File.separator + filename;
        } else {
            throw new IllegalStateException("SD card not exist!");
        }
        return filename;
    }

    /**
     * Sets a flag read by the download thread after each chunk.
     */
    public void cancel(){
        canceled = true;
    }

    public void addObserver(Observer observer) {
        progress.addObserver(observer);
        // Pushes the current status and progress at once, so an observer added mid-download or
        // after completion gets a value without waiting; every attached observer receives this
        // notification.
        progress.notifyChanged();
    }

    public void removeObservers(){
        if(progress != null){
            progress.deleteObservers();
        }
    }

    @Override
    public Object call() throws StopRequestException {
        Log.d(TAG, "call: ");
        // Lowers the executor thread's priority for the download; call always returns null.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        download();
        return null;
    }

}
