/*
 * Sends one request and returns it already parsed into a NetResponse.
 */
package com.app.baseframework.net.define;

import com.app.baseframework.net.NetResponse;

/**
 * 网络响应栈：发出请求并返回解析后的响应
 */
public interface INetResponseStack {

    NetResponse startRequest() throws Exception;
}
