/*
 * Any value other than Post, Put or Delete takes UrlNetStack's GET branch.
 */
package com.app.baseframework.net;

/**
 * 请求方式，UrlNetStack按此选择请求体解析器的doGet/doPost/doPut/doDelete
 */
public enum RequestMethod {
    Get, Post, Put, Delete
}
