/*
 * Stand-in for Umeng push (com.umeng.message.api, newer push SDK not served on Maven): result of
 * TagManager.addTags/deleteTags.
 */
package com.umeng.message.api;

public interface UPushTagCallback<T> {
    void onMessage(boolean isSuccess, T result);
}
