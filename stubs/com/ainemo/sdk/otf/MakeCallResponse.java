/*
 * Stand-in for the XYLink video-call SDK (com.ainemo.sdk.otf, not served on Maven): the answer to
 * a call.
 */
package com.ainemo.sdk.otf;

public interface MakeCallResponse {
    void onCallSuccess();

    void onCallFail(int code, String msg);
}
