package com.cn.talvonia.taxtemplatebase.webview.preload;

/**
 * 本地js lib 预加载拦截器：描述assets下的一个资源，网页请求同名文件时由本地资源返回
 */
public abstract class AbsPLInterceptor {

    /**
     * assets下的文件路径（不含后缀），如 "js/jquery"
     */
    public abstract String getFileName();

    /**
     * 文件后缀，如 "js"
     */
    public abstract String getSuffix();

    /**
     * 编码，如 "UTF-8"
     */
    public abstract String getEncode();

    /**
     * MIME类型，如 "application/javascript"
     */
    public abstract String getMIMEType();
}
