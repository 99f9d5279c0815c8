/*
 * Three request callbacks, for start, success with the parsed response, and failure with a
 * NetException, each given the request's tag.
 */
package com.app.baseframework.net.define;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;

/**
 * 请求结果回调(主线程)，tag为请求的Tag
 */
public interface INetResultListener {

    void iResultStart(String tag);

    void iResultSuccess(NetResponse response, String tag);

    void iResultFailure(NetException ex, String tag);
}
