/*
 * Stand-in for the XYLink video-call SDK (com.ainemo.sdk.otf, not served on Maven): a successful
 * login, with the call number the account was given.
 */
package com.ainemo.sdk.otf;

public class LoginResponseData {
    private final String callNumber;

    LoginResponseData(String callNumber) {
        this.callNumber = callNumber;
    }

    public String getCallNumber() {
        return callNumber;
    }

    @Override
    public String toString() {
        return "LoginResponseData{callNumber=" + callNumber + "}";
    }
}
