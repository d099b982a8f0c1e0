/*
 * Static helper that runs Runnables on one shared BoundedThreadPool or posts them to the main
 * thread through a Handler bound to the main Looper. invokeOnUiThread returns the Handler's
 * result, which is false when the main looper is quitting. The private constructor prevents
 * instances.
 */
package com.syvinor.android.utility;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Future;

public class TaskRunner {

    private static final BoundedThreadPool threadPool = new BoundedThreadPool();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private TaskRunner() {
        // No-op
    }

    public static void invoke(Runnable runnable) {
        threadPool.execute(runnable);
    }

    public static boolean invokeOnUiThread(Runnable runnable) {
        return handler.post(runnable);
    }

    public static boolean invokeOnUiThread(Runnable runnable, long delayInMillis) {
        return handler.postDelayed(runnable, delayInMillis);
    }

    public static boolean remove(Runnable runnable) {
        return threadPool.remove(runnable);
    }

    /**
     * Sets core and maximum to one value, fixing the pool at that size.
     */
    public static void setPoolSize(int size) {
        threadPool.setCorePoolSize(size);
        threadPool.setMaximumPoolSize(size);
    }

    public static <T> Future<T> submit(Runnable runnable, T result) {
        return threadPool.submit(runnable, result);
    }

}
