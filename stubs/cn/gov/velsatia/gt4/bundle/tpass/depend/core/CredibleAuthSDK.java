/*
 * Stand-in for the government identity (credible-auth) SDK
 * (cn.gov.velsatia.gt4.bundle.tpass.depend.core.CredibleAuthSDK, no public artifact). The real SDK
 * talks to the identity service and shows its own H5/face pages; this host has neither, so the
 * stand-in checks what the app hands it and answers through the same callback (on the main thread,
 * as the SDK does) with a failure code: it confirms no login, QR code or face it could not check.
 */
package cn.gov.velsatia.gt4.bundle.tpass.depend.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity.H5LoginParam;
import cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity.H5SetParam;
import cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity.UseQrCodeLoginParam;
import cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity.UseQrCodeSecondCertificationParam;
import cn.gov.velsatia.gt4.bundle.tpass.depend.entity.resultentity.LoginResult;

public class CredibleAuthSDK {
    public static final int CODE_NOT_REGISTERED = 1001;
    public static final int CODE_PARAM_ERROR = 1002;
    public static final int CODE_QRCODE_INVALID = 1003;
    public static final int CODE_SERVICE_UNAVAILABLE = 1004;

    private static final CredibleAuthSDK INSTANCE = new CredibleAuthSDK();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String requestKey;
    private String signKey;
    private String requestUrl;

    public static CredibleAuthSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerApp(String requestKey, String signKey, String requestUrl) {
        this.requestKey = requestKey;
        this.signKey = signKey;
        this.requestUrl = requestUrl;
    }

    public void h5Login(Context context, H5LoginParam param, Callback<LoginResult> callback) {
        answer(callback, check(param.appToken, "appToken"), "无法连接可信身份认证服务，登录未完成");
    }

    public void h5Set(Context context, H5SetParam param, Callback<Object> callback) {
        String error = check(param.appToken, "appToken");
        answer(callback, error != null ? error : check(param.accessToken, "accessToken"), "无法连接可信身份认证服务，设置未完成");
    }

    public void useQrCodeLogin(Context context, UseQrCodeLoginParam param, Callback<Object> callback) {
        String error = check(param.appToken, "appToken");
        if (error == null) error = check(param.access_token, "access_token");
        answer(callback, error != null ? error : check(param.qrcode_id, "qrcode_id"), null);
    }

    public void useQrCodeSecondCertification(Context context, UseQrCodeSecondCertificationParam param, Callback<Object> callback) {
        String error = check(param.appToken, "appToken");
        answer(callback, error != null ? error : check(param.qrcode_id, "qrcode_id"), null);
    }

    /** Returns the reason a call cannot go on, or null. */
    private String check(String value, String name) {
        if (context == null || TextUtils.isEmpty(requestKey) || TextUtils.isEmpty(signKey) || TextUtils.isEmpty(requestUrl)) {
            return "SDK未初始化";
        }
        return TextUtils.isEmpty(value) ? "参数" + name + "为空" : null;
    }

    /**
     * Answers with the check's failure, else with the service failure; a QR code call (serviceMsg
     * null) is refused as an unknown code, since no code issued by the service is known here.
     */
    private <T> void answer(Callback<T> callback, String error, String serviceMsg) {
        int code;
        String msg;
        if (error != null) {
            code = "SDK未初始化".equals(error) ? CODE_NOT_REGISTERED : CODE_PARAM_ERROR;
            msg = error;
        } else if (serviceMsg == null) {
            code = CODE_QRCODE_INVALID;
            msg = "二维码无效或已过期";
        } else {
            code = CODE_SERVICE_UNAVAILABLE;
            msg = serviceMsg;
        }
        DependResult<T> result = new DependResult<>(code, msg, null);
        mainHandler.post(() -> callback.onResponse(result));
    }
}
