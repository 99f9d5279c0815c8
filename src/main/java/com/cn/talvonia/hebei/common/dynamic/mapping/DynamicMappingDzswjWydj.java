/*
 * Handles the exact key WydjMenus by opening the shared PublicModularActivity. It passes the
 * app_name_cn resource ID as the title and wydj as the data ID, so this interceptor differs from
 * its siblings only in key and data ID. The content bean is ignored, and the result is false.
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

public class DynamicMappingDzswjWydj extends IDynamicMappingInterceptor {

    private String KEY = "WydjMenus";

    @Override
    public boolean fit(String scanString) {
        return StringUtil.equals(KEY, scanString);
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean scanString) {

        Bundle bundle = new Bundle();
        bundle.putInt("PM_TITLE", R.string.app_name_cn);
        // The data ID is the only value that tells the shared modular page which entry it was
        // opened from.
        bundle.putString("PM_DATAID", "wydj");

        SwitchController.switchActivity(
                AcSwitchBean.obtain(context)
                        .addActivity(PublicModularActivity.class)
                        .addBundle(bundle)
        );
        return false;
    }
}
