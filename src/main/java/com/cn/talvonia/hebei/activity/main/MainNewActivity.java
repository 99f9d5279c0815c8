/*
 * Main screen registered at route "/main/mainpage"; it turns the update check on and reacts to
 * login and logout events. On logout it unbinds the push alias. On login it calls requestDzsdQrsqd
 * on ctrlMain with the current token, but only for users of type "01".
 */
package com.cn.talvonia.hebei.activity.main;

import android.os.Bundle;

import cn.com.talvonia.gstandard.activity.main.MainStandardActivity;
import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.smgpush.SMGPushManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cn.talvonia.hebei.activity.main.define.ICtrlMain;
import com.cn.talvonia.hebei.activity.main.imps.CtrlMainImps;
import com.cn.talvonia.hebei.common.user.bean.UserCommonBean;
import com.cn.talvonia.hebei.common.utils.sharedprefs.SharedPrefsUtils;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.orhanobut.logger.Logger;

import org.simple.eventbus.Subscriber;

@Route(path = "/main/mainpage")
public class MainNewActivity extends MainStandardActivity {

    private ICtrlMain ctrlMain;
    @Override
    public boolean isStandardUpdateEnable() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate returns, and used only by the login branch of
        // handleEventLogInOut.
        ctrlMain= new CtrlMainImps(MainNewActivity.this);
    }

    @Subscriber
    public void handleEventLogInOut(LogInOutEvent event) {
        Logger.i("event.isLogin()："+event.isLogin());
        if (!event.isLogin()) {
            // On logout the alias stored under "pushAccount" (by pushBindAccount at login) is unbound.
            String account = SharedPrefsUtils.getValue(this,"pushAccount",null);
            // 登出流程，解绑别名
            Logger.i("GETUI_LOG 解绑个推账号：" + account);
            SMGPushManager.INSTANCE.unBindGeTuiAlias(this, account);

        }else {
            // The cast expects the current user to be a UserCommonBean with a non-null user type,
            // since equals is called on that type.
            UserCommonBean userBean = (UserCommonBean) UserManager.getInstance().getCurrentUser();
            Logger.i("登录成功");
            Logger.i(""+userBean.getUserType());
            if (userBean.getUserType().equals("01")){
//                签到平台检测是否签到电子送达确认书
                Logger.i("检查是否签到电子送达确认书");
                ctrlMain.requestDzsdQrsqd(UserManager.getInstance().getToken());
            }
        }
    }
}
