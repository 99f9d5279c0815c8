/*
 * Wraps an INetRequestStack so one call both sends and parses. startRequest runs the wrapped stack
 * on the calling thread, then passes its raw HttpResponse with the stored target class and parse
 * listener to NetResponse.build; an exception from either step goes to the caller.
 */
package com.app.baseframework.net;

import com.app.baseframework.net.define.INetRequestStack;
import com.app.baseframework.net.define.INetResponseStack;
import com.app.baseframework.net.define.IParseListener;

/**
 * 默认的响应栈：执行请求栈，并用NetResponse.build按解析类型或解析监听解析结果
 */
public class DefaultNetResponseStack implements INetResponseStack {

    private final INetRequestStack mRequestStack;

    private final Class mClazz;

    private final IParseListener mParseListener;

    public DefaultNetResponseStack(INetRequestStack requestStack, Class clazz, IParseListener parseListener) {
        mRequestStack = requestStack;
        mClazz = clazz;
        mParseListener = parseListener;
    }

    @Override
    public NetResponse startRequest() throws Exception {
        return NetResponse.build(mRequestStack.startRequest(), mClazz, mParseListener);
    }
}
