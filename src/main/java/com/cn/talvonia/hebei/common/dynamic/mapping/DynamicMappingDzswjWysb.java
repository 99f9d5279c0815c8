/*
 * Handles the exact key WysbMenus by opening PublicModularActivity with a bundle of two values:
 * the app_name_cn resource ID under PM_TITLE and wysb under PM_DATAID. The tapped item's content
 * is not read, and false is returned after the switch is requested.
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

public class DynamicMappingDzswjWysb extends IDynamicMappingInterceptor {

    private String KEY = "WysbMenus";

    @Override
    public boolean fit(String scanString) {
        return StringUtil.equals(KEY, scanString);
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean scanString) {

        Bundle bundle = new Bundle();
        // A data ID such as wysb must stay in step with what PublicModularActivity expects under
        // PM_DATAID.
        bundle.putInt("PM_TITLE", R.string.app_name_cn);
        bundle.putString("PM_DATAID", "wysb");

        SwitchController.switchActivity(
                AcSwitchBean.obtain(context)
                        .addActivity(PublicModularActivity.class)
                        .addBundle(bundle)
        );
        return false;
    }
}
