/*
 * Routes any string that starts with smg and contains :// to the SMG router. It prefers the
 * content bean's visit path over its plain path, parses the chosen path as a Uri, and navigates
 * from the given context with a fixed request code.
 */
package com.cn.talvonia.hebei.common.dynamic.mapping;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor;
import com.talvonia.smgrouter.SMGRouterManager;

/**
 *
 * 路由跳转
 */
public class DynamicMappingRouter extends IDynamicMappingInterceptor {

    private int REQUEST_CODE_ROUTER_DEFAULT = 0x9090;

    private String RULE = "smg";

    @Override
    public boolean fit(String scanString) {
        if (scanString == null ||
                !scanString.startsWith(RULE) ||
                !scanString.contains("://")) {
            return false;
        }
        return true;
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean dynamicLayoutContentBean) {
        String path;
        // The visit path wins whenever it is non-empty; otherwise the plain path is used, and that
        // path may itself be blank.
        if (StringUtil.isEmpty(dynamicLayoutContentBean.getVisitPath())) {
            path = dynamicLayoutContentBean.getPath();
        } else {
            path = dynamicLayoutContentBean.getVisitPath();
        }
        if (!StringUtil.isBlank(path)) {
            // The context is cast to Activity, so this must be called with an Activity context;
            // 0x9090 is the request code handed to navigation.
            SMGRouterManager.Companion.getInstance().onAction(Uri.parse(path)).navigation((Activity) context, REQUEST_CODE_ROUTER_DEFAULT);
        }
        // True is returned even when both paths are blank and no navigation happens.
        return true;
    }
}
