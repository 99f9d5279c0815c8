/*
 * Plain holder for an H5 network request: address, method and body-type codes, headers, body,
 * parameters and a tag, all public.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl.bean;

import com.app.baseframework.net.bean.NameValuePair;

import java.util.List;

/**
 * js网络请求数据
 * type：0 GET，其它 POST；contenttype：0 Multipart，其它 Json
 */
public class JSNetRequestBean {
    public String url;
    public String type;
    public String contenttype;
    public List<NameValuePair> headparams;
    public String body;
    public List<JSNetParam> params;
    public String tag;
}
