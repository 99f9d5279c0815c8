/*
 * Handles the exact key YhrdMenus by opening PublicModularActivity with a two-entry bundle: the
 * app_name_cn resource ID under PM_TITLE and yhrd under PM_DATAID. The content bean passed to
 * doAction is never read, so every tap on this key opens the same page.
 */
package com.cn.talvonia.hebei.common.dynamic.mapping;

import android.content.Context;
import android.os.Bundle;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.publicmodular.imps.PublicModularActivity;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor;

public class DynamicMappingDzswjYhrd extends IDynamicMappingInterceptor {

    private String KEY = "YhrdMenus";

    @Override
    public boolean fit(String scanString) {
        return StringUtil.equals(KEY, scanString);
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean scanString) {

        Bundle bundle = new Bundle();
        bundle.putInt("PM_TITLE", R.string.app_name_cn);
        // Only this data ID distinguishes the page opened here from the one opened by the other
        // modular interceptors.
        bundle.putString("PM_DATAID", "yhrd");

        SwitchController.switchActivity(
                AcSwitchBean.obtain(context)
                        .addActivity(PublicModularActivity.class)
                        .addBundle(bundle)
        );
        return false;
    }
}
