/*
 * Handles the exact key VideoLt by logging an analytics event, reading the current company from
 * UserManager, and starting the SDK's LoginActivity. The activity receives the item name, company
 * name, an identifier taken from ShxyDm or else NsrsbhGs, the business address, and a JSON map of
 * further company details. The method returns true.
 */
package com.cn.talvonia.hebei.common.dynamic.mapping;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.alibaba.fastjson.JSON;
import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.hebei.common.user.bean.CompanyBean;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor;
import com.evnovo.xysdkhelper.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class DynamicMappingVideoLt extends IDynamicMappingInterceptor {

    private String KEY = "VideoLt";

    @Override
    public boolean fit(String scanString) {
        return StringUtil.equals(KEY, scanString);
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean scanString) {

        MobclickAgent.onEvent(context, "zhyt_video_lt");

        // This requires a current company of type CompanyBean; if there is none or it has another
        // type, the cast and the getters that follow fail.
        CompanyBean companyBean = (CompanyBean) UserManager.getInstance().getCurrentCompany();
        String lsgx = null;
        // Only a null ShxyDm triggers the fallback to NsrsbhGs; an empty one is still passed on.
        if (companyBean.getShxyDm() == null) {
            lsgx = companyBean.getNsrsbhGs();
        } else {
            lsgx = companyBean.getShxyDm();
        }

        // This map is serialized with fastjson into the last LoginActivity argument, and
        // ZhuCeZiJin is always sent as an empty string.
        Map<String, String> params = new HashMap();
        params.put("CompName", companyBean.getCompanyName());
        params.put("ZhuCeZiJin", "");
        params.put("ZhuCeTime", companyBean.getDjrq());
        params.put("SuoShuAddress", companyBean.getScjydz()); //区县
        params.put("GongSiPhone", companyBean.getScjydlxdh());

        // The address is passed twice, once directly and once inside the JSON under SuoShuAddress.
        LoginActivity.start(context, scanString.getItemName(), companyBean.getCompanyName(), lsgx,
                companyBean.getScjydz(), JSON.toJSONString(params));
        return true;
    }
}
