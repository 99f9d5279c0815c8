/*
 * Handles the exact key OrderTax by opening PublicModularActivity with the app_name_cn resource ID
 * as the title and order as the data ID. Like the other modular interceptors, it builds the
 * bundle, passes it with the target class to SwitchController and returns false.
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

public class DynamicMappingOrderTax extends IDynamicMappingInterceptor {

    private String KEY = "OrderTax";

    @Override
    public boolean fit(String scanString) {
        return StringUtil.equals(KEY, scanString);
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean scanString) {

        Bundle bundle = new Bundle();
        bundle.putInt("PM_TITLE", R.string.app_name_cn);
        // The data ID here is order, which is distinct from the key OrderTax that fit matches.
        bundle.putString("PM_DATAID", "order");

        SwitchController.switchActivity(
                AcSwitchBean.obtain(context)
                        .addActivity(PublicModularActivity.class)
                        .addBundle(bundle)
        );
        return false;
    }
}
