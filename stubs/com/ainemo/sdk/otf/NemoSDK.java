/*
 * Stand-in for the XYLink video-call SDK (com.ainemo.sdk.otf, not served on Maven). The video-call
 * service is not rebuilt: nothing goes over the network and no media flows. An external-account
 * login gets a call number made from its name and id; a call to a number succeeds once logged in.
 * An XYLink-account login is a sign-in service and is refused. Answers come back at once, on the
 * caller's thread.
 */
package com.ainemo.sdk.otf;

import java.util.Locale;

public class NemoSDK {
    /** The code an XYLink-account login is refused with, and a call made before any login. */
    public static final int ERROR_SERVICE_UNAVAILABLE = -1;

    private static final NemoSDK INSTANCE = new NemoSDK();

    private String callNumber;

    public static NemoSDK getInstance() {
        return INSTANCE;
    }

    public void loginExternalAccount(String displayName, String externalId, ConnectNemoCallback callback) {
        callNumber = String.format(Locale.ROOT, "%010d", (displayName + "/" + externalId).hashCode() & 0x7fffffff);
        callback.onSuccess(new LoginResponseData(callNumber), false);
    }

    public void loginXYlinkAccount(String account, String password, ConnectNemoCallback callback) {
        callback.onFailed(ERROR_SERVICE_UNAVAILABLE);
    }

    public void makeCall(String number, String password, MakeCallResponse response) {
        if (callNumber == null) {
            response.onCallFail(ERROR_SERVICE_UNAVAILABLE, "not logged in");
            return;
        }
        response.onCallSuccess();
    }

    /** Nothing is recorded here. */
    public void getRecordingUri(String number) {
    }

    /** No media flows here, so there is nothing to stop. */
    public void hangup() {
    }

    public void logout() {
        callNumber = null;
    }
}
