/*
 * Picks UrlNetStack's body writer; only Multipart gets the multipart writer.
 */
package com.app.baseframework.net;

/**
 * 请求内容类型：Json由RequestBodyJson写出，Multipart由RequestBodyMult写出
 */
public enum ContentType {
    Json, Multipart
}
