/*
 * One method per HTTP method. UrlNetStack calls the one matching RequestMethod after it has set
 * all headers, and the implementation prepares that connection and writes any body.
 */
package com.app.baseframework.net.define;

import com.app.baseframework.net.NetRequest;

import java.net.HttpURLConnection;

/**
 * 请求体解析器：按请求方式设置连接并写出请求体
 */
public interface INetRequestBodyParser {

    void doGet(NetRequest request, HttpURLConnection conn) throws Exception;

    void doPost(NetRequest request, HttpURLConnection conn) throws Exception;

    void doPut(NetRequest request, HttpURLConnection conn) throws Exception;

    void doDelete(NetRequest request, HttpURLConnection conn) throws Exception;
}
