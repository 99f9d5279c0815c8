/*
 * Login screen reached through the ARouter path "/accountlogin/login" that builds on the standard
 * login activity. It supplies default company and personal view configs, fixes the role page type
 * to "half", and reads the verification code type from the online config.
 */
package com.cn.talvonia.hebei.activity.system.newlogin.imps;

import android.text.TextUtils;

import cn.com.talvonia.gstandard.activity.login.LoginStandardActivity;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.fragment.login.bean.CompanyLoginViewConfig;
import cn.com.talvonia.gstandard.fragment.login.bean.PersonalLoginViewConfig;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talvonia.configlibrary.OnlineConfigBean;

import java.util.List;

@Route(path = "/accountlogin/login")
public class LoginNewActivity extends LoginStandardActivity {

    @Override
    public CompanyLoginViewConfig getCompanyLoginViewConfig() {
        return new CompanyLoginViewConfig();
    }

    @Override
    public PersonalLoginViewConfig getPersonalLoginViewConfig() {
        return new PersonalLoginViewConfig();
    }

    @Override
    public String loginCodeType(){
        // Falls back to "sms" when the online config list is null, has no "loginCodeType" entry,
        // or every such entry has an empty value. Otherwise the first non-empty match wins: for
        // entries [loginCodeType="", loginCodeType="x"], the empty one is skipped and "x" is
        // returned.
        String codeType = "sms";
        List<OnlineConfigBean> onlineConfigs = GStandardManager.INSTANCE.getOnlineConfigs();
        if (onlineConfigs != null) {
            for (OnlineConfigBean configBean : onlineConfigs) {
                if (TextUtils.equals("loginCodeType", configBean.getOnlineParamKey())&&!TextUtils.isEmpty(configBean.getOnlineParamValue())) {
                    codeType = configBean.getOnlineParamValue();
                    break;
                }
            }
        }
        return codeType;
    }

    @Override
    public String rolePageType(){
        return "half";
    }

}
