/*
 * Sends one request and returns the unparsed Apache HttpResponse.
 */
package com.app.baseframework.net.define;

import org.apache.http.HttpResponse;

/**
 * 网络请求栈：发出请求并返回原始响应
 */
public interface INetRequestStack {

    HttpResponse startRequest() throws Exception;
}
