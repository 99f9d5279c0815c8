/*
 * Handles scans that start with the configured app scheme followed by "://smgqrcode/openurl/". The
 * text after that prefix is read as JSON with url, title and needlogin, and the url is opened
 * through the router. fit builds the prefix into the FUNCTION_TAG field, and doAction reuses that
 * field, so fit must run before doAction on the same instance. A missing url or JSON that fails to
 * parse shows an "invalid QR code" toast.
 */
package cn.com.talvonia.gstandard.common.scan;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil;
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanOpenRouterInterceptor implements IScanInterceptor {

    /**
     * Rebuilt on each fit call that finds a configured scheme; when no scheme is found, it keeps
     * its previous value.
     */
    private String FUNCTION_TAG = "";

    @Override
    public boolean fit(String scanString) {
        try {
            if (GStandardManager.INSTANCE.getConfig() != null
                    && GStandardManager.INSTANCE.getConfig().getAppInfo() != null
                    && !TextUtils.isEmpty(GStandardManager.INSTANCE.getConfig().getAppInfo().getAppScheme())) {
                FUNCTION_TAG = GStandardManager.INSTANCE.getConfig().getAppInfo().getAppScheme() + "://smgqrcode/openurl/";
            }
            if (StringUtil.isNotEmpty(scanString)) {
                if (scanString.startsWith(FUNCTION_TAG)) {
                    return true;
                }
            }
        } catch (Exception e) {
            //规避崩溃
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void doAction(Context context, String scanString) {
        //记录扫描信息
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(GStandardConstantValue.KEY_ANALYTICS_SCAN_KEY, FUNCTION_TAG);
        SMGAnalyticsManager.INSTANCE.onEvent(context, GStandardConstantValue.KEY_ANALYTICS_SCAN_EVENT_ID, hashMap);
        try {
            String param = StringUtil.remove(scanString, FUNCTION_TAG);
            try {
                JSONObject jsonObject = new JSONObject(param);
                String openUrl = jsonObject.optString("url");
                String title = jsonObject.optString("title");
                String needLogin = jsonObject.optString("needlogin");
                if (!TextUtils.isEmpty(openUrl)) {
                    boolean needTgc = false;
                    // Only needlogin equal to "Y" requires login. A user who is not logged in gets
                    // a toast and the login screen, and nothing is opened.
                    if (TextUtils.equals(needLogin, "Y")) {
                        if (!UserManager.getInstance().isLoginStatus()) {
                            ToastTools.showToast("需要登录后操作，请先登录");
                            GStandardLoginUtil.showLogin(context);
                            return;
                        } else {
                            // needTgc is true only for a logged-in "Y" scan whose URL is on the
                            // base host; every other path opens with false.
                            needTgc = isBaseUrlHost(openUrl);
                        }
                    }
                    GStandardRouterUtil.INSTANCE.openRouter(context, title, openUrl, needTgc);
                } else {
                    ToastTools.showToast("请扫描有效的二维码");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastTools.showToast("请扫描有效的二维码");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastTools.showToast("请扫描有效的二维码");
        }
    }

    private boolean isBaseUrlHost(String url) {
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(GStandardConstantValue.EnvironmUrl.getBaseUrl());
        String targetHost = target.getHost();
        String targetScheme = target.getScheme();
        return targetHost != null && targetScheme != null
                && targetHost.equalsIgnoreCase(base.getHost())
                && targetScheme.equalsIgnoreCase(base.getScheme());
    }

}
