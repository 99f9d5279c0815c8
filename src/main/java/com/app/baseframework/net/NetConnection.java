/*
 * Entry point for HTTP requests. Each NetConnection carries a user agent and turns a NetRequest
 * into a UrlNetStack, then runs it asynchronously through NetQueue, synchronously on the caller's
 * thread, or as a file download on the shared cached thread pool. Every path first passes
 * preNetRequest, which rejects a null request, logs the request when debug mode is on, and rejects
 * the call when a context is given and the network is unavailable. The cookie store, HTTP context
 * and debug switch are static and shared by all instances.
 */
package com.app.baseframework.net;

import android.content.Context;

import com.app.baseframework.manager.ThreadPoolManager;
import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.net.define.IFileNetResultListener;
import com.app.baseframework.net.define.INetRequestStack;
import com.app.baseframework.net.imp.UrlNetStack;
import com.app.baseframework.net.thread.FileDownloadAsyncTask;
import com.app.baseframework.net.thread.NetAsyncTask;
import com.app.baseframework.util.LogUtil;
import com.app.baseframework.util.NetUtil;
import com.app.baseframework.util.StringUtil;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class NetConnection {

    private static final String DEFAULT_USERAGENT = "android";

    /**
     * Static, so it is shared process-wide; the static block links it to httpContext under the
     * cookie-store attribute.
     */
    private static final CookieStore cookieStore = new BasicCookieStore();
    private static final HttpContext httpContext = new BasicHttpContext();

    /**
     * Set by openDebugModel and never cleared in this class.
     */
    private static boolean isStartDebug = false;

    static {
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
    }

    private String mUserAgent;

    /**
     * The private constructors force creation through obtain, which returns a new instance on
     * every call.
     */
    private NetConnection() {
        this(DEFAULT_USERAGENT);
    }

    private NetConnection(String userAgent) {
        mUserAgent = userAgent;
    }

    /**
     * 打开调试模式
     */
    public static void openDebugModel() {
        isStartDebug = true;
    }

    public static NetConnection obtain() {
        return new NetConnection();
    }

    public static NetConnection obtain(String userAgent) {
        return new NetConnection(userAgent);
    }

    private String getUserAgent() {
        // When StringUtil.isBlank reports the stored value as blank, the default "android" is sent
        // instead.
        if (StringUtil.isBlank(mUserAgent)) {
            return DEFAULT_USERAGENT;
        } else {
            return mUserAgent;
        }
    }

    /**
     * 异步请求
     */
    public NetCall executeAsync(Context context, NetRequest request) {
        // Runs before anything is built, so a null request or an unavailable network throws
        // UnsupportedOperationException to the caller instead of reaching the listener.
        preNetRequest(context, request);
        DefaultNetResponseStack response = new DefaultNetResponseStack(createNetStack(request), request.getClazz(), request.getParseListener());
        NetAsyncTask task = new NetAsyncTask(
                response,
                request.getINetResultListener(),
                request.getTag());
        //添加到请求队列当中
        return NetQueue.getInstance().addQueue(task);
    }

    /**
     * 同步请求
     */
    public NetResponse executeSync(Context context, NetRequest request) throws Exception {
        preNetRequest(context, request);
        // Blocks the caller until startRequest returns, and any exception it throws propagates.
        return new DefaultNetResponseStack(createNetStack(request), request.getClazz(), request.getParseListener()).startRequest();
    }

    /**
     * 获取请求栈，去连接
     */
    private INetRequestStack createNetStack(NetRequest request) {
        return new UrlNetStack(request, getUserAgent());
    }

    /**
     * 文件下载
     */
    public void executeFileAsync(NetRequest request, IFileNetResultListener listener) {
        // The null context skips the network check, so a download is rejected here only for a null
        // request.
        preNetRequest(null, request);
        FileDownloadAsyncTask task = new FileDownloadAsyncTask(
                createNetStack(request),
                listener,
                request.getFullUrl());
        // false selects the cached pool, so several downloads can run at the same time.
        task.executeOnExecutor(ThreadPoolManager.getInstance().getThreadPool(false));
    }

    /**
     * 预请求
     */
    private void preNetRequest(Context context, NetRequest request) {
        if (request == null) {
            throw new UnsupportedOperationException("请求参数不能为NULL");
        }
        if (isStartDebug) {
            netLog(request);
        }
        // Without a context the availability check is skipped entirely.
        if (context != null && !NetUtil.isNetworkAvailable(context)) {
            throw new UnsupportedOperationException("当前网络不可用");
        }
    }

    /**
     * 请求参数输出
     *
     * @param request
     */
    private void netLog(NetRequest request) {
        // Any exception while building the log line, such as a null method or a null parameter
        // value, is caught and printed, so logging never stops the request.
        try {
            StringBuilder sb = new StringBuilder("");
            if (request != null) {
                sb.append("Request Method:[" + request.getRequestMethod().toString() + "] ");
                sb.append(" RequestUrl:[" + request.getFullUrl() + "]");
                StringBuilder sbHeader = new StringBuilder("");
                if (request.getHeaderParams() != null) {
                    for (final NameValuePair value : request.getHeaderParams()) {
                        // Headers are joined as key:value followed by two spaces, so two headers
                        // give, for example, "A:1  B:2  ".
                        sbHeader.append(value.getKey() + ":" + value.getValue().toString() + "  ");
                    }
                }
                sb.append(" RequestHeader:[" + sbHeader.toString() + "]");
                StringBuilder sbBody = new StringBuilder("");
                if (request.getQueryParams() != null) {
                    for (final NameValuePair value : request.getQueryParams()) {
                        sbBody.append(value.getKey() + ":" + value.getValue().toString() + "   ");
                    }
                }
                sb.append(" RequestBody:[" + sbBody.toString() + "]");
            }
            LogUtil.d(getClass().getName(), sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
