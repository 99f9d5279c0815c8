package com.cn.talvonia.hebei;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.talvonia.smgoptimusprime.kit.changeenv.ChangeEnvConfigManager;

import com.cn.talvonia.hebei.common.user.bean.CompanyBean;
import com.cn.talvonia.hebei.common.user.bean.UserBean;
import com.cn.talvonia.hebei.common.user.bean.UserCommonBean;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

/** What the hebei scan/JS tests share: the app's server address pointed at a local server, a signed-in user. */
public final class HbTestSupport {

    /** Points the current environment's BaseAddress (the app's own setting) at the local server. */
    public static void useServer(MockWebServer server) {
        ChangeEnvConfigManager.INSTANCE.getCurrentEnvItem().getValue()
                .put("BaseAddress", server.url("").toString().replaceAll("/$", ""));
    }

    /** Signs in a person with a current company, as the login screens store them. */
    public static void login() {
        UserBean info = new UserBean();
        info.id = "u1";
        info.loginName = "zhangsan";
        info.fullName = "张三";
        info.mobile = "13800000000";
        info.swjgDm = "11301000000";
        UserCommonBean user = new UserCommonBean("01");
        user.username = "130101199001011234";
        user.token = "tgc-1";
        user.userBean = info;
        UserManager.getInstance().setLogin(user);
        CompanyBean company = new CompanyBean();
        company.djxh = "10111301000000000001";
        company.gsNsrmc = "河北测试有限公司";
        company.shxyDm = "91130100000000000X";
        UserManager.getInstance().setCurrentCompany(company);
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
