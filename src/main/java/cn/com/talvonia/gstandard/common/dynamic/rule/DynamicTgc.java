/*
 * Rewrites the target URL of dynamic-layout items whose PARSER_TYPE is tgc or cookie. The result
 * is stored as the item's visitPath, and path is left unchanged. Nothing happens when
 * GStandardManager turns off appending for dynamic clicks. The method always returns false and
 * acts only through the stored visitPath, which DynamicNavBarHidden prefers over path when it is
 * present.
 */
package cn.com.talvonia.gstandard.common.dynamic.rule;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.utils.UrlUtil;

import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

import java.util.HashMap;
import java.util.Map;

public class DynamicTgc extends IDynamicInterceptor {

    private static final String TGC_RULE = "tgc";
    private static final String COOKIE_RULE = "cookie";
    private static final String key = "PARSER_TYPE";

    public DynamicTgc(int priority) {
        super(priority);
    }

    @Override
    public boolean fit(String extraInfo) {
        if (checkKey(extraInfo, key)) {
            String value = getKey(extraInfo, key);
            // Matching is case-sensitive. Any other value, or a missing key, leaves the item
            // alone.
            return value.equals(TGC_RULE) || value.equals(COOKIE_RULE);
        }
        return false;
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean contentBean) {

        if (!GStandardManager.INSTANCE.getDynamicClickAppendTgc()) return false;

        if (contentBean != null) {
            try {
                String path;
                // The key is read again from the bean's own extra info. The value tgc appends the
                // user's token; any other value, which fit limits to cookie, adds the NEED_COOKIE
                // parameter set to true.
                if (getKey(contentBean.getExtraInfo(), key).equals(TGC_RULE)) {
                    path = UrlUtil.appendTgc(contentBean.getPath(), UserManager.getInstance().getToken());
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put(GStandardConstantValue.ConfigPlatform.Dynamic.NEED_COOKIE, "true");
                    path = UrlUtil.appendParameter(contentBean.getPath(), params);
                }
                contentBean.setVisitPath(path);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
