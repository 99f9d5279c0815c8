/*
 * Stand-in for the Getui push SDK (com.igexin.sdk.message, not served on Maven): the result of a
 * command; action tells which command (10006 feedback, 10009 set tag, 10010 bind alias,
 * 10011 unbind alias).
 */
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTCmdMessage implements Serializable {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
