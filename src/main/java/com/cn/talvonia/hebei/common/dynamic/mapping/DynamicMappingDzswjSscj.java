/*
 * Handles the exact key SscjMenus by opening PublicModularActivity with a bundle holding the
 * app_name_cn string resource as the title and sscj as the data ID. The sibling Wydj, Wysb, Wyyp,
 * Yhrd, MoreMenus and OrderTax interceptors follow the same pattern and differ only in key and
 * data ID.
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

public class DynamicMappingDzswjSscj extends IDynamicMappingInterceptor {

    private String KEY = "SscjMenus";

    @Override
    public boolean fit(String scanString) {
        return StringUtil.equals(KEY, scanString);
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean scanString) {

        Bundle bundle = new Bundle();
        // PM_TITLE carries a string resource ID rather than text, so the receiving page has to
        // resolve it to a string.
        bundle.putInt("PM_TITLE", R.string.app_name_cn);
        bundle.putString("PM_DATAID", "sscj");

        SwitchController.switchActivity(
                AcSwitchBean.obtain(context)
                        .addActivity(PublicModularActivity.class)
                        .addBundle(bundle)
        );
        return false;
    }
}
