/*
 * A key/value pair whose value is a String; it adds nothing beyond narrowing the constructor's
 * value type.
 */
package com.app.baseframework.bean;

/**
 * 字符串键值对，例如组装返回给页面的Json（见JsonUtil.getJsonStringByList）；
 * 与网络请求参数用的com.app.baseframework.net.bean.NameValuePair是同一种键值对
 */
public class NameValuePair extends com.app.baseframework.net.bean.NameValuePair {

    public NameValuePair(String key, String value) {
        super(key, value);
    }
}
