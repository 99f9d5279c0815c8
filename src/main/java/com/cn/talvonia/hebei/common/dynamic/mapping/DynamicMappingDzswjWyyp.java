/*
 * Handles the exact key WyypMenus by opening PublicModularActivity with the app_name_cn resource
 * ID as the title and wyyp as the data ID. The flow matches the other PublicModularActivity
 * interceptors: build a bundle, hand it to SwitchController with the target class, and return
 * false.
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

public class DynamicMappingDzswjWyyp extends IDynamicMappingInterceptor {

    private String KEY = "WyypMenus";

    @Override
    public boolean fit(String scanString) {
        return StringUtil.equals(KEY, scanString);
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean scanString) {

        Bundle bundle = new Bundle();
        bundle.putInt("PM_TITLE", R.string.app_name_cn);
        bundle.putString("PM_DATAID", "wyyp");

        SwitchController.switchActivity(
                AcSwitchBean.obtain(context)
                        .addActivity(PublicModularActivity.class)
                        .addBundle(bundle)
        );
        // False is returned regardless of whether the activity switch succeeds.
        return false;
    }
}
