/*
 * Stand-in for the Getui push SDK (com.igexin.sdk, not served on Maven): the debug logger
 * interface that PushManager.setDebugLogger takes.
 */
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String s);
}
