/*
 * Callback that receives Progress updates through its single onProgress method.
 */
package com.app.baseframework.okhttp.progress;

/**
 * desc   : 进度监听器
 */
public interface ProgressListener {
    void onProgress(Progress progress);
}
