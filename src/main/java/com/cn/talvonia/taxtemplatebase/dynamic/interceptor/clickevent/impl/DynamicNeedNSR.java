/*
 * Blocks a click when no company is selected, for items whose extra info holds NSR_NEED with the
 * value Y. doAction asks UserManager for the current company. When there is none it shows a toast
 * and returns true, which ends the interceptor chain; otherwise it returns false so later
 * interceptors run.
 */
package com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.impl;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

/**
 * NSR_NEED = Y 业务必须已选择企业才可使用，否则提示并中断
 */
@Deprecated
public class DynamicNeedNSR extends IDynamicInterceptor {

    private String key = "NSR_NEED";

    public DynamicNeedNSR(int priority) {
        super(priority);
    }

    @Override
    public boolean fit(String extraInfo) {

        if(checkKey(extraInfo,key)) {
            String value = getKey(extraInfo,key);
            // The match is exact and case-sensitive.
            if(value.equals("Y")){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean contentBean) {

        if(UserManager.getInstance().getCurrentCompany() == null){
            ToastTools.showToast("请选择企业后使用该功能");
            return true;
        }
        return false;
    }
}
