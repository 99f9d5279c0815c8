/*
 * Matches the exact key ChangeRole and, when asked to act, opens SelectCompanyActivity through
 * SwitchController. It passes no bundle, so nothing from the tapped item reaches the company list
 * page.
 */
package com.cn.talvonia.hebei.common.dynamic.mapping;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.cn.talvonia.hebei.activity.system.selectcompany.imps.SelectCompanyActivity;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor;

/** 切换角色 ， 直接跳转单位列表页面 **/

public class DynamicMappingChangeRole extends IDynamicMappingInterceptor {

    /**
     * The key that fit compares the incoming string against.
     */
    private String KEY = "ChangeRole";

    @Override
    public boolean fit(String scanString) {
        return StringUtil.equals(KEY, scanString);
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean scanString) {

        SwitchController.switchActivity(
                AcSwitchBean.obtain(context).addActivity(SelectCompanyActivity.class));

        // The content bean is never read here, and the method reports false once the switch has
        // been requested.
        return false;
    }
}
