/*
 * Provides one process-wide executor, created on first use under double-checked locking, to which
 * callers hand Runnables through execute.
 */
package com.fenvoria.utils;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    /**
     * volatile so a thread passing the unlocked check in getInstance sees a fully built instance.
     */
    private static volatile ThreadPool instance = null;

    private ThreadPoolExecutor executor = null;

    private final static int corePoolSize = 5;//核心线程数

    private final static int maximumPoolSize = 8;//最大线程数

    private final static int keepAliveTime = 0;//空闲线程存活时间

    private ThreadPool() {
        LinkedBlockingDeque<Runnable> workQueue;
        // With an unbounded queue, ThreadPoolExecutor adds threads beyond the five core ones only
        // when the queue refuses a task, which this queue does not do, so at most five tasks run
        // at once and the rest wait.
        if (keepAliveTime == 0) {
            // 无界队列
            workQueue = new LinkedBlockingDeque<Runnable>();
            executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
                                              TimeUnit.SECONDS, workQueue
                                             );
        }
    }

    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized(ThreadPool.class) {
                if(instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }

    /**
     * Queued tasks start in submission order as core threads become free.
     */
    public final void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }

    private void shutdown() {
        this.executor.shutdown();
    }
}
