/*
 * Handles the exact key MoreMenus by opening PublicModularActivity with a bundle holding the
 * app_name_cn resource ID as the title and more as the data ID. doAction ignores the item it
 * receives and returns false after asking SwitchController to switch.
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

public class DynamicMappingMoreMenus extends IDynamicMappingInterceptor {

    private String KEY = "MoreMenus";

    @Override
    public boolean fit(String scanString) {
        return StringUtil.equals(KEY, scanString);
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean scanString) {

        Bundle bundle = new Bundle();
        bundle.putInt("PM_TITLE", R.string.app_name_cn);
        // The value more is the data ID the modular page receives for this key, in place of a menu
        // code like sscj.
        bundle.putString("PM_DATAID", "more");

        SwitchController.switchActivity(
                AcSwitchBean.obtain(context)
                        .addActivity(PublicModularActivity.class)
                        .addBundle(bundle)
        );
        return false;
    }
}
