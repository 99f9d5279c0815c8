/*
 * Checked exception carrying a message and a code separately; the message is also passed to the
 * superclass, so getMessage returns it too.
 */
package com.app.baseframework.net.bean;

/**
 * 网络请求异常：错误信息与错误码
 */
public class NetException extends Exception {

    private static final long serialVersionUID = 1L;

    private String msgInfo;

    private String msgCode;

    public NetException(String msgInfo, String msgCode) {
        super(msgInfo);
        this.msgInfo = msgInfo;
        this.msgCode = msgCode;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public String getMsgCode() {
        return msgCode;
    }
}
