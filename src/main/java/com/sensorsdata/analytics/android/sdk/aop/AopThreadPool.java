/*
 * Provides one shared single-thread executor, so tasks given to execute run one at a time, in
 * submission order, off the caller's thread. The test waits for earlier tasks by queueing a latch
 * countdown behind them.
 */
package com.sensorsdata.analytics.android.sdk.aop;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AopThreadPool {
    private static final AopThreadPool sInstance = new AopThreadPool();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static AopThreadPool getInstance() {
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
