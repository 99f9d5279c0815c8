/*
 * Process-wide registry of running NetAsyncTask instances, each under a random UUID string.
 * addQueue gives the task its uuid before storing and starting it, so the task holds the id it
 * later passes to removeQueue. The ConcurrentHashMap lets removals from other threads run
 * alongside additions.
 */
package com.app.baseframework.net;

import com.app.baseframework.manager.ThreadPoolManager;
import com.app.baseframework.net.thread.NetAsyncTask;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络请求队列：每个异步任务以一个uuid登记，完成或失败时由任务自己移除
 */
public class NetQueue {

    private final Map<String, NetAsyncTask> mTasks = new ConcurrentHashMap<String, NetAsyncTask>();

    private static class NetQueueHolder {
        private static final NetQueue mInstance = new NetQueue();
    }

    private NetQueue() {
    }

    public static NetQueue getInstance() {
        return NetQueueHolder.mInstance;
    }

    /**
     * 登记任务并在共享线程池(多线程)上执行，返回句柄
     */
    public NetCall addQueue(NetAsyncTask task) {
        String uuid = UUID.randomUUID().toString();
        // Set before execution so the task already has its id when it finishes.
        task.setUuid(uuid);
        mTasks.put(uuid, task);
        task.executeOnExecutor(ThreadPoolManager.getInstance().getThreadPool(false));
        return new NetCall(uuid, task);
    }

    /**
     * A null uuid (a task not started through addQueue) is ignored.
     */
    public void removeQueue(String uuid) {
        if (uuid != null) {
            mTasks.remove(uuid);
        }
    }
}
