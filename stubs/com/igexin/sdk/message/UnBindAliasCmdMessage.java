/*
 * Stand-in for the Getui push SDK (com.igexin.sdk.message, not served on Maven): the result of
 * unbinding an alias (action 10011); code "0" is success, anything else an error code.
 */
package com.igexin.sdk.message;

public class UnBindAliasCmdMessage extends GTCmdMessage {
    private final String sn;
    private final String code;

    public UnBindAliasCmdMessage(String sn, String code) {
        super(10011);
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
