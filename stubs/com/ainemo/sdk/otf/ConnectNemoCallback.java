/*
 * Stand-in for the XYLink video-call SDK (com.ainemo.sdk.otf, not served on Maven): the answer to
 * a login.
 */
package com.ainemo.sdk.otf;

public interface ConnectNemoCallback {
    void onFailed(int code);

    void onSuccess(LoginResponseData data, boolean needReConnect);

    void onNetworkTopologyDetectionFinished(LoginResponseData data);
}
