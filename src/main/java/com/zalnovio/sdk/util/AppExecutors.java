/*
 * Holds one process-wide scheduled executor backed by a single daemon thread named aw-scheduled,
 * so scheduled tasks run one at a time in submission order.
 */
package com.zalnovio.sdk.util;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/** 后台定时任务线程 */
public final class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();
    private final ScheduledExecutorService scheduled = new ScheduledThreadPoolExecutor(1, r -> {
        Thread t = new Thread(r, "aw-scheduled");
        t.setDaemon(true);
        return t;
    });

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public ScheduledExecutorService scheduledExecutor() {
        return scheduled;
    }
}
