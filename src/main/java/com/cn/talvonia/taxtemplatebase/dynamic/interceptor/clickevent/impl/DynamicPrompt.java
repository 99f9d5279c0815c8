/*
 * Shows the text stored under prompt in an item's extra info as a toast. fit only checks that the
 * key exists. doAction reads the text again and returns true to end the chain, or returns false
 * when the text is empty so the click goes on.
 */
package com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.impl;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

/**
 *
 * 新增tip业务字典
 *
 * prompt = 提示语  点击之后弹出提示语
 *
 */
public class DynamicPrompt extends IDynamicInterceptor {

    private static String     key = "prompt";

    public DynamicPrompt(int priority) {
        super(priority);
    }

    @Override
    public boolean fit(String extraInfo) {
        return checkKey(extraInfo,key);
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean contentBean) {
        // The text is read from the bean's own extra info, not from the string given to fit, so
        // both must carry the key.
        String result = getKey(contentBean.getExtraInfo(),key);
        if(!StringUtil.isEmpty(result)){
            ToastTools.showToast(result);
            return true;
        }
        return false;
    }
}
