/*
 * Holds a code and a message that are passed to JS callbacks as an error. The two-argument
 * constructor or the setters fill these two fields.
 */
package com.app.baseframework.web.bean;

/**
 * 回调给JS的错误信息，以json形式({"code":"","msg":""})作为nativeCallback的第四个参数
 */
public class JsErrorBean {
    private String code;
    private String msg;

    public JsErrorBean() {
    }

    public JsErrorBean(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
