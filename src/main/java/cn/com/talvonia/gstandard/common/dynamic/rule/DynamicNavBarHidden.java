/*
 * Handles dynamic-layout clicks whose extra info sets navBarHidden to Y by opening the item's page
 * through the router. It prefers the visitPath that DynamicTgc may write over the plain path.
 */
package cn.com.talvonia.gstandard.common.dynamic.rule;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

public class DynamicNavBarHidden extends IDynamicInterceptor {

    private static final String RULE = "Y";
    private static final String key = "navBarHidden";

    public DynamicNavBarHidden(int priority) {
        super(priority);
    }

    @Override
    public boolean fit(String extraInfo) {
        String value = getKey(extraInfo, key);
        // The match is exact and case-sensitive. A missing key gives null and no match.
        return value != null && value.equals(RULE);
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean layoutContentBean) {
        if (layoutContentBean != null) {
            String path;
            // An empty visitPath falls back to path, so an item without a rewritten URL still
            // opens.
            if (StringUtil.isEmpty(layoutContentBean.getVisitPath())) {
                path = layoutContentBean.getPath();
            } else {
                path = layoutContentBean.getVisitPath();
            }

            if (!StringUtil.isEmpty(path)) {
                // Returns true only when a page was opened. A null bean, or both paths empty,
                // returns false.
                GStandardRouterUtil.INSTANCE.openRouter(context, "", path, false);
                return true;
            }
        }
        return false;
    }

}
