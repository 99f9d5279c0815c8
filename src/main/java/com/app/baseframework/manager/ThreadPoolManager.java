/*
 * Singleton that holds two executors. One is a single-thread pool that runs tasks one at a time in
 * submission order; the other is a cached pool that runs them concurrently on threads it creates
 * or reuses. The boolean argument of handlerRunnable and getThreadPool picks the pool, with true
 * meaning the ordered one.
 */
package com.app.baseframework.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 * <b>Note:</b>:<br>
 * <pre>
 *  * ThreadPoolManager：线程池管理器，由内部类进行实现单例的
 *  * SimpleNum参数：如果想多个任务按顺序执行，请传入true
 * </pre>
 * </p>
 */
public class ThreadPoolManager {

    // 线程池-单线程顺序执行
    private ExecutorService mThreadPoolSingle = null;
    // 线程池-多线程执行
    private ExecutorService mThreadPoolMutip = null;

    // 实例化对象
    private static class ThreadPoolManagerHolder {
        /**
         * Created once, when getInstance first touches this holder class.
         */
        public static final ThreadPoolManager mInstance = new ThreadPoolManager();
    }

    public ThreadPoolManager() {
        mThreadPoolSingle = Executors.newFixedThreadPool(1);
        if (mThreadPoolMutip == null) {
            mThreadPoolMutip = Executors.newCachedThreadPool();
        }
    }

    /** 获取单例对象 */
    public static ThreadPoolManager getInstance() {
        return ThreadPoolManagerHolder.mInstance;
    }

    /**
     * 执行方法
     *
     * @param runnable
     */
    public void handlerRunnable(Runnable runnable, boolean SimpleNum) {
        if (SimpleNum) {
            mThreadPoolSingle.submit(runnable);
        } else {
            mThreadPoolMutip.submit(runnable);
        }
    }

    /** 释放线程池 */
    public void destory() {
        if (mThreadPoolSingle != null && !mThreadPoolSingle.isShutdown()) {
            // shutdownNow interrupts running tasks and drops queued ones; the field is then
            // nulled, so getThreadPool returns null for this pool afterwards.
            mThreadPoolSingle.shutdownNow();
            mThreadPoolSingle = null;
        }

        if (mThreadPoolMutip != null && !mThreadPoolMutip.isShutdown()) {
            mThreadPoolMutip.shutdownNow();
            mThreadPoolMutip = null;
        }
    }

    public ExecutorService getThreadPool(boolean SimpleNum) {
        if (SimpleNum) {
            return mThreadPoolSingle;
        } else {
            return mThreadPoolMutip;
        }
    }
}
