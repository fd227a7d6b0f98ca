package com.zalnovio.sdk.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** 后台定时任务线程 */
public final class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();
    private final ScheduledExecutorService scheduled = Executors.newSingleThreadScheduledExecutor(r -> {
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
