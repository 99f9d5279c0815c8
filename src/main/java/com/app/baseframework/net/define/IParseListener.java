/*
 * Hook that maps raw response text to the stored result string.
 */
package com.app.baseframework.net.define;

/**
 * 自定义解析：收到响应文本，返回的结果作为NetResponse的result
 */
public interface IParseListener {

    String parseData(String data);
}
