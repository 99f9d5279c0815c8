/*
 * Handles the exact key ScanLogin by logging the zhyt_Scan analytics event and then asking
 * ScanResultManager to start a scan from the given context.
 */
package com.cn.talvonia.hebei.common.dynamic.mapping;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;
import com.umeng.analytics.MobclickAgent;

public class DynamicMappingScan extends IDynamicMappingInterceptor {

    private String KEY = "ScanLogin";

    @Override
    public boolean fit(String scanString) {
        return StringUtil.equals(KEY, scanString);
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean scanString) {

        // The event is recorded before the scan starts, so it is logged whether or not scanning
        // goes ahead.
        MobclickAgent.onEvent(context, "zhyt_Scan");

        ScanResultManager.getInstance().onStartScan(context, Boolean.valueOf(true));
        // The content bean is not read, and false is returned.
        return false;
    }
}
