/*
 * Runs tasks on a fixed number of threads, since every constructor passes equal core and maximum
 * sizes, and can optionally cap the waiting queue by discarding its oldest entry.
 */
package com.syvinor.android.utility;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BoundedThreadPool extends ThreadPoolExecutor {

    private static final int CORE_POOL_SIZE = 10;
    private static final int MAXIMUM_POOL_SIZE = 10;
    private static final int KEEP_ALIVE_TIME = 1000;
    private static final TimeUnit TIME_UNIT = TimeUnit.MILLISECONDS;


    /**
     * With isBoundedWithSIze true, offer enqueues first and then drops the head once the queue
     * exceeds 20. If 20 tasks are waiting, a 21st is added, the size becomes 21, and the oldest
     * queued task is removed without running, while offer still returns true.
     */
    public BoundedThreadPool(int threadCount, boolean isBoundedWithSIze) {
        super(threadCount, threadCount, KEEP_ALIVE_TIME, TIME_UNIT, new LinkedBlockingQueue<Runnable>() {
            @Override
            public boolean offer(@NonNull Runnable runnable) {
                if (isBoundedWithSIze) {
                    boolean super_return = super.offer(runnable);
                    if (size() > 20) {
                        poll();
                    }
                    return super_return;
                } else {
                    return super.offer(runnable);
                }
            }
        });
    }

    public BoundedThreadPool() {
        super(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME,
                TIME_UNIT, new LinkedBlockingQueue<Runnable>());
    }

    public BoundedThreadPool(int stream) {
        this(stream, false);
    }
}
