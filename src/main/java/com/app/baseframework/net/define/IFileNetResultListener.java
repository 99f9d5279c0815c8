/*
 * Callbacks for one file download: its start, a chance to consume the raw response, progress
 * counts given as strings, and the finished file.
 */
package com.app.baseframework.net.define;

import org.apache.http.HttpResponse;

/**
 * 文件下载回调
 */
public interface IFileNetResultListener {

    void iFileDownloadStart(String url);

    /**
     * @return true 监听者已自己处理响应；false 由下载任务保存到本地
     */
    boolean iFileDownloadGetResult(String url, HttpResponse httpResponse);

    void iFileDownloadFinish(String url, String file);

    void iFileDownloadLoading(String url, String len, String length);
}
