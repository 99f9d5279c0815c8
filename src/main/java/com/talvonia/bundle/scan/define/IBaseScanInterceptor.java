package com.talvonia.bundle.scan.define;

import android.content.Context;

/**
 * 扫码结果拦截器
 * IScanResultManager hands a scan result to the first interceptor whose fit accepts it.
 */
public interface IBaseScanInterceptor
{
    /**
     * @param scanString 扫码结果
     * @return true 由该拦截器处理
     */
    boolean fit(String scanString);

    /**
     * 处理扫码结果
     */
    void doAction(Context context, String scanString);
}
