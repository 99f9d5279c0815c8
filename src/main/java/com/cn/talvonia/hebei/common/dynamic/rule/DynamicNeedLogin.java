/*
 * Gates dynamic-layout click actions behind login. fit looks for LOGIN_NEED in the item's JSON,
 * saves the Y/N flag to shared preferences and matches only on "Y". doAction then opens the login
 * screen, sliding in from the bottom, when no user is logged in.
 */
package com.cn.talvonia.hebei.common.dynamic.rule;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.AnimSwitch;
import com.app.baseframework.util.activityswitch.DefaultAnimSwitch;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.cn.talvonia.hebei.activity.system.newlogin.imps.LoginNewActivity;
import com.cn.talvonia.hebei.common.utils.sharedprefs.SharedPrefsUtils;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

public class DynamicNeedLogin extends IDynamicInterceptor {
    private String key = "LOGIN_NEED";
    private Context context;

    public DynamicNeedLogin(int priority, Context context) {
        super(priority);
        this.context = context;
    }

    @Override
    public boolean fit(String jsonData) {
        if (checkKey(jsonData, key)) {
            // The match is exact and case sensitive: "Y" gives true, while "y", "N" or any other
            // value gives false.
            boolean isLoginNeed = getKey(jsonData, key).equals("Y");
            // The flag is saved under the same key on every call, so the last fitted item decides
            // the stored value.
            SharedPrefsUtils.putValue(context, key, isLoginNeed);
            return isLoginNeed;
        }
        return false;
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean contentBean) {
        // With a logged-in user nothing opens and false is returned; otherwise the login activity
        // starts and true is returned.
        if (UserManager.getInstance().isLoginStatus()) {
            return false;
        }
        //未登录
        SwitchController.switchActivity(AcSwitchBean.obtain(context).addActivity(LoginNewActivity.class)
                .addAnim(new DefaultAnimSwitch(AnimSwitch.FROMBOTTOM)));
        return true;
    }
}
