/*
 * Stand-in for the Alipay face-verification SDK's result callback
 * (com.alipay.mobile.android.verify.sdk.interfaces.ICallback, not served on Maven): the map holds
 * "resultStatus" ("9000" done, "6001" cancelled, "6002" network error, "4000" system error).
 */
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {
    void onResponse(Map<String, String> result);
}
