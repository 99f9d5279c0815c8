/*
 * Pairs the uuid NetQueue assigned with the task it registered, as returned by addQueue.
 */
package com.app.baseframework.net;

import com.app.baseframework.net.thread.NetAsyncTask;

/**
 * 异步请求的句柄，由NetQueue.addQueue返回
 */
public class NetCall {

    private final String mUuid;

    private final NetAsyncTask mTask;

    NetCall(String uuid, NetAsyncTask task) {
        mUuid = uuid;
        mTask = task;
    }
}
