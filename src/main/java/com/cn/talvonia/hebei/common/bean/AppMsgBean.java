/*
 * Holds one row of the app update table as plain strings. AppMsgDb.selectAppMsg fills it from the
 * columns of the same names, and callers read it back through the getters; nothing is checked or
 * converted.
 */
package com.cn.talvonia.hebei.common.bean;

/**
 * 类 名：app更新日志
 */

public class AppMsgBean {
    String verCode;    //版本名称
    String url;        //版本更新url
    String msgCode;    //app的md5码
    String only;       //app唯一码
    /**
     * AppMsgDb writes "Y" here when it inserts a row, and updateAppMsg sets "N" on every row.
     */
    String yxbz;       //app是否可用标志


    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public void setOnly(String only) {
        this.only = only;
    }

    public void setYxbz(String yxbz) {
        this.yxbz = yxbz;
    }

    public String getVerCode() {
        return verCode;
    }

    public String getUrl() {
        return url;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public String getOnly() {
        return only;
    }

    public String getYxbz() {
        return yxbz;
    }


}
