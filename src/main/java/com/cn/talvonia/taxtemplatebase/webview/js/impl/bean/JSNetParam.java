/*
 * Plain holder for one parameter of an H5 network request; all fields are strings.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl.bean;

/**
 * js网络请求的参数
 * type：0 普通键值，1 文件(value为文件路径，name为文件名)
 */
public class JSNetParam {
    public String type;
    public String key;
    public String value;
    public String name;
}
