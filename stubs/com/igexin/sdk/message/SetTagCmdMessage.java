/*
 * Stand-in for the Getui push SDK (com.igexin.sdk.message, not served on Maven): the result of
 * setting tags (action 10009); code "0" is success, anything else an error code.
 */
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
    private final String sn;
    private final String code;

    public SetTagCmdMessage(String sn, String code) {
        super(10009);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
