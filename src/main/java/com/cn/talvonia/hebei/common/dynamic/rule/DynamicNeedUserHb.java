/*
 * Decides whether a dynamic layout item carrying USER_NEED=Y should be blocked, and blocks it with
 * a toast when a company rather than a person is the current identity. fit selects the rule;
 * doAction then runs it and returns true only after showing the toast.
 */
package com.cn.talvonia.hebei.common.dynamic.rule;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

/**
 * 从服务端获取动态布局是否登录的命令
 *
 */

public class DynamicNeedUserHb extends IDynamicInterceptor{
    private String key = "USER_NEED";
    public DynamicNeedUserHb(int priority) {
        super(priority);
    }

    @Override
    public boolean fit(String scanString) {
        if(checkKey(scanString, key)){
            // Matching is exact and case-sensitive, so "y" or " Y" do not fit.
            if(getKey(scanString, key).equals("Y")){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean scanString) {
        if(UserManager.getInstance().getCurrentCompany() != null){
            ToastTools.showToast("请选择个人办税后使用该功能");
            return true;
        }
        return false;
    }
}
