/*
 * Dispatches runnables between the Android main thread and one background looper thread that
 * starts when the class loads. runOnMainThread runs the task inline when already on the main
 * thread and posts it otherwise. runInBackground posts to the loader thread only when called from
 * the main thread. From any other thread, it runs the task synchronously on the caller's thread.
 */
package com.valredor.market;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Thread Helper
 */
public class ThreadHelper {
    private final static HandlerThread loaderThread;
    private final static Handler loaderHandler;
    private static Handler mainHandler;

    static {
        // The thread is started before getLooper is called, and getLooper waits until that looper
        // is ready.
        loaderThread = new HandlerThread("ThreadHelper.Loader");
        loaderThread.start();
        loaderHandler = new Handler(loaderThread.getLooper());
    }

    private static ThreadHelper instance;
    protected final String tag = getClass().getSimpleName();

    private ThreadHelper() {
    }

    /**
     * Singleton
     */
    public static ThreadHelper getInstance() {
        synchronized (ThreadHelper.class) {
            if (instance == null) {
                instance = new ThreadHelper();
            }
            return instance;
        }
    }

    /**
     * Lazily creates the handler bound to the main looper.
     */
    private static Handler getMainHandler() {
        synchronized (ThreadHelper.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return mainHandler;
        }
    }

    public void runOnMainThread(final Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    public void runDelayed(final Runnable runnable, final long delay) {
        // This always posts, even from the main thread, and the delay is in milliseconds.
        getMainHandler().postDelayed(runnable, delay);
    }

    public void runInBackground(final Runnable runnable) {
        if (isMainThread()) {
            loaderHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public boolean isMainThread() {
        // Compares the main looper's thread with the calling thread by identity.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

}
