/*
 * Carries the scan-login confirmation result: a success flag and a message with its code, as
 * public fields with setters but no getters.
 */
package com.cn.talvonia.hebei.common.net.parser.bean;

/**
 * 扫码登录确认的结果
 */
public class ScanLoginParserBean {
    public boolean success;
    public String message;
    public String messageCode;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }
}
