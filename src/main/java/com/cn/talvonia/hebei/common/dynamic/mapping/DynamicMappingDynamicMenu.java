/*
 * Turns a tapped item's second-page data into a dynamic layout, serializes it to JSON with
 * fastjson, and opens DynamicMenuActivity with that JSON plus the item's name as the title. fit
 * matches only the key DynamicMenu. doAction then builds the layout bean, packs the bundle and
 * switches activity, returning true, unlike most sibling interceptors, which return false.
 */
package com.cn.talvonia.hebei.common.dynamic.mapping;

import android.content.Context;
import android.os.Bundle;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.alibaba.fastjson.JSON;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.cn.talvonia.hebei.activity.dynamic.imps.DynamicMenuActivity;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor;

public class DynamicMappingDynamicMenu extends IDynamicMappingInterceptor {

    private String KEY = "DynamicMenu";

    @Override
    public boolean fit(String scanString) {
        return StringUtil.equals(KEY, scanString);
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean scanString) {

        DynamicLayoutBean layoutBean = new DynamicLayoutBean();
        // With null or empty second-page data the layout bean stays unconfigured, yet it is still
        // serialized and the menu page still opens.
        if (scanString.getSecondPageData() != null && scanString.getSecondPageData().size() > 0) {
            layoutBean.setDataID("m");
            // Layout type 1 with a row count of "1" sets the items one per row under data ID m.
            layoutBean.setLayoutType(1);
            layoutBean.setNumberInRow("1");
            layoutBean.setItems(scanString.getSecondPageData());
        }
        String jsonstring = JSON.toJSONString(layoutBean);
        Bundle bundle = new Bundle();
        // Both bundle keys must match what DynamicMenuActivity reads; the item name is put even
        // when it is null.
        bundle.putString("DYNAMICMENU", jsonstring);
        bundle.putString("DYNAMICMENUTITLE", scanString.getItemName());
        SwitchController.switchActivity(
                AcSwitchBean.obtain(context).addActivity(DynamicMenuActivity.class).addBundle(bundle));

        return true;
    }
}
