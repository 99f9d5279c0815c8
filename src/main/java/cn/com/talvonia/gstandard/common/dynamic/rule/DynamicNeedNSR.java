/*
 * Blocks dynamic-layout items marked NSR_NEED=Y when the current user is not a company, showing a
 * toast instead.
 */
package cn.com.talvonia.gstandard.common.dynamic.rule;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.gstandard.common.utils.GStandardUserTypeUtil;

import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

public class DynamicNeedNSR extends IDynamicInterceptor {

    private String key = "NSR_NEED";

    public DynamicNeedNSR(int priority) {
        super(priority);
    }

    @Override
    public boolean fit(String s) {
        // The key must be present and its value exactly Y.
        if (checkKey(s, key)) {
            String value = getKey(s, key);
            return value.equals("Y");
        }
        return false;
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean contentBean) {
        // Returns true after showing the toast. For company users it returns false and shows
        // nothing.
        if (!GStandardUserTypeUtil.INSTANCE.isCompany()) {
            ToastTools.showToast("请选择企业后使用该功能");
            return true;
        }
        return false;
    }

}
