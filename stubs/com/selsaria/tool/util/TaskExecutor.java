// Stand-in for the maker's library task runner: runs tasks on background (daemon) threads.
package com.selsaria.tool.util;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "lib-task");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * @param context the caller; the stand-in does not need it
     */
    public static void executeTask(Context context, Runnable task) {
        EXECUTOR.execute(task);
    }
}
