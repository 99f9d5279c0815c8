/*
 * Records an analytics event for every dynamic-layout click, since fit matches any extra info.
 */
package cn.com.talvonia.gstandard.common.dynamic.rule;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;

import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

import java.util.HashMap;

public class DynamicTrace extends IDynamicInterceptor {


    public DynamicTrace(int priority) {
        super(priority);
    }

    @Override
    public boolean fit(String s) {
        return true;
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean dynamicLayoutContentBean) {
        // Both the item name and the item ID must be non-empty; otherwise nothing is sent.
        if (!TextUtils.isEmpty(dynamicLayoutContentBean.getItemName()) && !TextUtils.isEmpty(dynamicLayoutContentBean.getItemID())) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("itemName",dynamicLayoutContentBean.getItemName());
            hashMap.put("itemID",dynamicLayoutContentBean.getItemID());
            // The event carries the item name and ID under the keys itemName and itemID.
            SMGAnalyticsManager.INSTANCE.onEvent(context,"gstandard_click_dynamicMenu",hashMap);
        }
        // Always returns false, whether or not an event was sent.
        return false;
    }
}
