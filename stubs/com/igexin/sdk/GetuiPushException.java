/*
 * Stand-in for the Getui push SDK (com.igexin.sdk, not served on Maven): thrown by
 * PushManager.checkManifest when the manifest lacks what the SDK needs.
 */
package com.igexin.sdk;

public class GetuiPushException extends Exception {
    public GetuiPushException(String message) {
        super(message);
    }
}
