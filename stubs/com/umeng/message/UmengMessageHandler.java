/*
 * Stand-in for Umeng push (com.umeng.message, newer push SDK not served on Maven): the handler of
 * received messages that PushAgent keeps. The stand-in receives no messages (no server), so the
 * handler's own methods are never called and none is kept here.
 */
package com.umeng.message;

public class UmengMessageHandler {
}
