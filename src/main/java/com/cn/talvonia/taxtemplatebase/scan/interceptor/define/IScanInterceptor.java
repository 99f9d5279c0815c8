package com.cn.talvonia.taxtemplatebase.scan.interceptor.define;

import com.talvonia.bundle.scan.define.IBaseScanInterceptor;

/**
 * 扫码结果拦截器，通过 ScanResultManager.addInterceptor 添加；先添加的先匹配
 */
public interface IScanInterceptor extends IBaseScanInterceptor {
}
