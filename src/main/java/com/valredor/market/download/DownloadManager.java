/*
 * Queues items for image download and tracks the running task for each item id, so observers can
 * be attached and tasks canceled. init must run first: it starts a handler thread, a one-thread
 * executor and both maps. queueItem posts an item to that handler thread. There processItem builds
 * a DownloadThread, registers it under the item id, attaches any observer saved earlier, and
 * blocks until the executor finishes it, so items download one at a time. registerObserver,
 * cancelTask and unregisterObserver take the same instance lock that guards processItem's map
 * updates.
 */
package com.valredor.market.download;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.valredor.market.data.VSCommonItem;
import com.valredor.market.download.model.DownloadRequest;
import com.valredor.market.download.model.DownloadThread;
import com.valredor.market.pool.InstanceRegistry;

import hugo.weaving.DebugLog;

import java.lang.ref.WeakReference;
import java.util.Observer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager{

    private volatile Looper looper;
    private volatile DownloadHandler handler;
    private ExecutorService executor;
    /**
     * Holds running tasks by item id. An entry lives from processItem's registration until its
     * download ends or cancelTask removes it.
     */
    private ArrayMap<String, DownloadThread> tasks;
    /**
     * Holds observers registered before their task exists, weakly, so a saved observer can still
     * be garbage-collected; processItem attaches them when the task starts.
     */
    private ArrayMap<String, WeakReference<Observer>> observers;

    /**
     * Returns the instance held by InstanceRegistry; init must be called on it before anything is
     * queued.
     */
    public static DownloadManager getInstance() {
        return InstanceRegistry.getInstance(DownloadManager.class);
    }

    void processItem(Object item){
        VSCommonItem vsCommonItem = (VSCommonItem)item;
        DownloadThread runnable = new DownloadThread(buildRequest(vsCommonItem));
        // Under the same lock as registerObserver, so an observer is either found here or
        // attached straight to the task there.
        synchronized (this) {
            tasks.put(vsCommonItem.id, runnable);
            try {
                // With no entry for the id, observers.get returns null and calling get on it
                // throws the NullPointerException caught below, so the task starts without an
                // observer.
                Observer observer = observers.get(vsCommonItem.id).get();
                if(observer != null){
                    runnable.addObserver(observer);
                }
            }catch (NullPointerException e){
                //do nothing
            }
        }

        Future future = executor.submit(runnable);
        try {
            // Waiting here keeps the handler thread busy until the download ends, so the next
            // queued message starts only afterwards; the finally block drops the task whatever the
            // outcome.
            future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } finally{
            synchronized (this) {
                tasks.remove(vsCommonItem.id);
            }
        }

    }

    private DownloadRequest buildRequest(VSCommonItem vsCommonItem) {
        DownloadRequest request = new DownloadRequest();
        request.id = vsCommonItem.id;
        request.imageUrl = vsCommonItem.largePicture;
        request.info = vsCommonItem.dump();
        return request;
    }

    private ExecutorService buildDownloadExecutor(){
        Log.d("DownloadManager", "buildDownloadExecutor");
        // One core and one maximum thread with an unbounded queue, so submitted downloads run one
        // after another.
        return new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    }

    public void queueItem(VSCommonItem item){
        Log.d("DownloadManager", "queue");
        Message msg = new Message();
        // 2 = download item
        msg.arg1 = 2;
        msg.obj = item;
        // handler is only assigned in init, so this needs init to have run.
        handler.sendMessage(msg);
    }

    public void queueItemById(String id){
        VSCommonItem item = new VSCommonItem();
        item.id = id;
        // The id doubles as the image URL, so it must itself be a full URL for DownloadThread to
        // parse it.
        item.largePicture = id;
        queueItem(item);
    }

    public synchronized void registerObserver(String id, Observer observer){
        DownloadThread runnable = tasks.get(id);
        // No task is running yet, so the observer is saved for processItem to attach later; a
        // second call for the same id replaces the saved one.
        if(runnable == null){
            observers.put(id, new WeakReference<Observer>(observer));
        } else {

            Log.d("DownloadManager", "registerObserver: "+id);
            runnable.addObserver(observer);
        }

    }

    @DebugLog
    public void init() {
        Log.d("DownloadManager",
                "init:");
        HandlerThread thread = new HandlerThread("DbHandler");
        thread.start();
        looper = thread.getLooper();
        // The handler is bound to the new thread's looper, so processItem and its blocking wait
        // run there rather than on the caller's thread.
        handler =  new DownloadHandler(this, looper);
        executor = buildDownloadExecutor();
        tasks = new ArrayMap<>(5);
        observers = new ArrayMap<>(5);
    }

    public synchronized void cancelTask(String id) {
        DownloadThread runnable = tasks.get(id);
        if(runnable != null){
            // cancel only sets a flag that the task checks after each chunk, so the download can
            // run on briefly; removing the entry stops further observers being attached to it.
            runnable.cancel();
            tasks.remove(id);
        }
    }

    /**
     * Detaches the observers of a running task and drops the one held for the id, so a later
     * download of the same id does not reach it.
     */
    public synchronized void unregisterObserver(String id) {
        DownloadThread runnable = tasks.get(id);
        if(runnable != null){
            runnable.removeObservers();
        }
        observers.remove(id);
    }
}
