/*
 * Connects the app to the CredibleAuthSDK. init registers keys and an endpoint chosen by the
 * current environment. getToken fetches and AES-decrypts an app token, then hands it to the H5
 * login or biometric settings page. After an H5 login, the SDK result is exchanged for a session:
 * a TGC is fetched, the result is posted to the SSO login endpoint, and the decrypted reply is
 * stored in UserManager, bound for push and announced with a LogInOutEvent. Each network phase
 * shows a loading dialog and hides it when it ends, provided the activity is still alive.
 */
package com.cn.talvonia.hebei.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.com.talvonia.gstandard.common.dialog.GstandardAlertDialog;
import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.net.EntityParser;
import cn.com.talvonia.gstandard.common.utils.DialogUtil;
import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil;
import cn.com.talvonia.gstandard.common.utils.GStandardUserTypeUtil;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean;
import cn.com.talvonia.smgoptimusprime.kit.changeenv.ChangeEnvConfigManager;
import cn.gov.velsatia.gt4.bundle.tpass.depend.core.Callback;
import cn.gov.velsatia.gt4.bundle.tpass.depend.core.CredibleAuthSDK;
import cn.gov.velsatia.gt4.bundle.tpass.depend.core.DependResult;
import cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity.H5LoginParam;
import cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity.H5SetParam;
import cn.gov.velsatia.gt4.bundle.tpass.depend.entity.resultentity.LoginResult;
import cn.gov.velsatia.gt4.bundle.tpass.depend.enumeration.RequestUrl;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.okhttp.SmgHttp;
import com.app.baseframework.okhttp.exception.ExceptionHandle;
import com.app.baseframework.okhttp.exception.ResponseException;
import com.app.baseframework.okhttp.request.PostNoBodyRequest;
import com.app.baseframework.okhttp.rx.RxExtKt;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.crypt.AESCrypt;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.hebei.common.constant.ConstantValue;
import com.cn.talvonia.hebei.common.net.HBEntityParser;
import com.cn.talvonia.hebei.common.net.bean.KXToken;
import com.cn.talvonia.hebei.common.net.parser.bean.RsaPublicKeyBean;
import com.cn.talvonia.hebei.common.net.parser.bean.SSLoginParserBean;
import com.cn.talvonia.hebei.common.user.bean.UserCommonBean;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 可信认证工具类
 */
public class KXUtil {
    /**
     * 可信认证初始化
     *
     * @param context 执行初始化操作的页面
     */
    public static void init(Context context) {
        CredibleAuthSDK.getInstance().init(context);
        String env = ChangeEnvConfigManager.INSTANCE.getCurrentEnvType();
        //这里进行可信初始化
        //测试环境、预生产环境、正式环境的请求、签名和接口地址各不相同，需要区分下
        String requestKey;
        String signKey;
        RequestUrl requestUrl;

        // Only the exact strings grouptest and hbpreproduce select non-production values. Any
        // other value, including null, falls to production.
        if("grouptest".equals(env)) {
            //测试环境
            requestKey = "<TEST_ENCRYPT_KEY>";
            signKey = "<TEST_SIGN_KEY>";
            requestUrl = RequestUrl.HEBEI_TEST;
        } else if ("hbpreproduce".equals(env)){
            // Pre-production reuses the test keys and changes only the endpoint.
            requestKey = "<TEST_ENCRYPT_KEY>";
            signKey = "<TEST_SIGN_KEY>";
            requestUrl = RequestUrl.HEBEI_PRE;
        } else {
            //生产
            requestKey = "<PROD_ENCRYPT_KEY>";
            signKey = "<PROD_SIGN_KEY>";
            requestUrl = RequestUrl.HEBEI_PRO;
        }

        // Each branch passes its own keys plus the chosen RequestUrl's name to registerApp.
        CredibleAuthSDK.getInstance().registerApp(requestKey, signKey, requestUrl.getName());
    }

    /**
     * 将二维码的文本信息转换为{@link KXQRCodeBean} 对象
     * 字符串的格式为 qrcode_id=123456&areaPrefix=0&interfaceCode=1
     *
     * @param qrCodeStr 默认的字符串
     * @return {@link KXQRCodeBean} 对象
     */
    public static KXQRCodeBean parseQRCode(String qrCodeStr) {
        // Null or empty text yields an empty bean with all fields null, never null itself.
        if(TextUtils.isEmpty(qrCodeStr)) {
            return new KXQRCodeBean();
        }
        String[] parts = qrCodeStr.split("&");
        // Fewer than three &-separated parts counts as invalid. More parts are accepted, and Gson
        // ignores keys that have no matching field.
        if(parts.length < 3) {
            return new KXQRCodeBean();
        }
        JSONObject jb = new JSONObject();
        try{
            for (String part : parts) {
                // A part without '=' throws on strings[1], and the catch swallows the exception,
                // so earlier pairs are kept and later ones are lost. Example:
                // qrcode_id=12&areaPrefix&interfaceCode=1 keeps only qrcode_id.
                String[] strings = part.split("=");
                jb.put(strings[0], strings[1]);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // The pairs pass through JSON so Gson can map the keys onto KXQRCodeBean fields by exact
        // name.
        return (KXQRCodeBean) JsonUtil.getClazzByGson(jb.toString(), KXQRCodeBean.class);
    }

    /**
     * 可信 H5 方式登录
     *
     * @param context 触发动作的对象
     */
    public static void KXH5Login(Context context) {
        // The context is cast to Activity, so callers must pass an Activity. The SDK page opens
        // only after getToken succeeds.
        getToken((Activity) context, kxToken -> {
            H5LoginParam h5LoginParam = new H5LoginParam();
            h5LoginParam.appToken = kxToken.appToken;
            CredibleAuthSDK.getInstance().h5Login(context, h5LoginParam, new Callback<LoginResult>() {
                @Override
                public void onResponse(DependResult<LoginResult> dependResult) {
                    // Both success and failure of the SDK login arrive here.
                    // handleKXH5LoginSuccess tells them apart by code.
                    handleKXH5LoginSuccess((Activity) context, dependResult);
                }
            });
        });
    }

    /**
     * 可信是否开启
     *
     * @return 是否开启
     */
    public static boolean isKXOpen() {
        String isOpen = GStandardManager.INSTANCE.getOnlineConfigByKey("KX_LOGIN");
        // A missing or empty online value counts as enabled. Otherwise only the exact string Y
        // enables it, so y or N disables it.
        if (TextUtils.isEmpty(isOpen)) {
            return true;
        }
        return TextUtils.equals("Y", isOpen);
    }

    /**
     * 可信生物识别设置
     *
     * @param context 触发动作的对象
     */
    public static void kxBiometricSet(Context context) {
        // Unlike login, the settings page also receives the access token from the same response.
        // The SDK result is ignored.
        getToken((Activity) context, kxToken -> {
            H5SetParam h5SetParam = new H5SetParam();
            h5SetParam.appToken = kxToken.appToken;
            h5SetParam.accessToken = kxToken.accessToken;
            CredibleAuthSDK.getInstance().h5Set(context, h5SetParam, dependResult -> {

            });
        });
    }

    private static void handleKXH5LoginSuccess(Activity activity, DependResult<LoginResult> dependResult) {
        // The SDK may answer after the page has closed, and then nothing is shown.
        if (!safeCheck(activity)) {
            return;
        }
        // A non-zero code means the SDK login failed, and its message is shown unchanged.
        if (dependResult.code != 0) {
            DialogUtil.showError(activity, dependResult.msg);
            return;
        }
        if (dependResult.data == null) {
            DialogUtil.showError(activity, "数据为空");
            return;
        }
        // This loading dialog is hidden in the error branch below, on bad data in
        // handleLoginSuccess, or in the loginSuccess callbacks.
        DialogUtil.showLoading(activity, true);
        //获取tgc
        SmgHttp.get(ConstantValue.EnvironmUrl.getBaseUrl() + "/login-web/base/getRsaPublicKeyAndTgc.do")
                .asParser(new HBEntityParser<RsaPublicKeyBean>() {})
                .flatMap(rsaPublicKeyBean -> {
                    // The TGC from the first call goes into the SSO_LOGIN_TGC query parameter. The
                    // body carries the SDK login result as a JSON string, together with fixed
                    // channel values.
                    Map<String, String> paramsSS = new HashMap<>();
                    paramsSS.put("thirdLoginResult", JsonUtil.getJsonStringByGson(dependResult.data));
                    paramsSS.put("channelId", "app");
                    paramsSS.put("channelAlias", "appPlatform");
                    paramsSS.put("qd", "appKexinH5Login");
                    return SmgHttp.postJson(ConstantValue.EnvironmUrl.getBaseUrl() + "/login-web/api/third/sso/login")
                            .addQueryParam("SSO_LOGIN_TGC", rsaPublicKeyBean.dzswj_tgc)
                            .upMap(paramsSS)
                            .asParser(new HBEntityParser<String>() {});
                })
                .map(it -> {
                    // The SSO reply is an AES-encrypted string. Decrypting it and parsing it with
                    // Gson yields SSLoginParserBean, and any exception thrown here reaches the
                    // error consumer below.
                    String decrypt = AESCrypt.getInstance().decrypt("<AES_KEY>", it);
                    return (SSLoginParserBean) JsonUtil.getClazzByGson(decrypt, SSLoginParserBean.class);
                })
                .compose(RxExtKt.ioToMain())
                .subscribe(it -> {
                    // ioToMain sits after the map, so decryption runs off the main thread while
                    // this consumer runs on it.
                    if (!safeCheck(activity)) {
                        return;
                    }
                    handleLoginSuccess(activity, it);
                }, throwable -> {
                    if (!safeCheck(activity)) {
                        return;
                    }
                    DialogUtil.showLoading(activity, false);
                    ResponseException exception = ExceptionHandle.handleException(throwable);
                    String msg;
                    // For SMG_1000 the text comes from the underlying cause, or from the exception
                    // itself when there is no cause, rather than from getMsg.
                    if (TextUtils.equals("SMG_1000", exception.getCode())) {
                        if (exception.getCause() != null) {
                            msg = exception.getCause().toString();
                        } else {
                            msg = exception.toString();
                        }
                    } else {
                        msg = exception.getMsg();
                    }
                    DialogUtil.showRichText(activity, msg);
                });
    }

    private static void handleLoginSuccess(Activity activity, SSLoginParserBean bean) {
        // Without ssoLoginInfo there is no user or company data to save, so the dialog opened
        // before the request is closed here.
        if (bean == null || bean.ssoLoginInfo == null) {
            DialogUtil.showLoading(activity, false);
            ToastTools.showToast("数据有误");
            return;
        }
        saveLoginSuccessData(bean);
        // Company accounts bind push to the social credit code and also request tags with the TGC.
        // Real-name individuals bind to the ID card number. Other types bind nothing.
        if (GStandardUserTypeUtil.INSTANCE.isCompany()) {
            //推送绑定社会信用代码
            PushUtil.pushBindAccount(activity, bean.getShxyDm());
            PushUtil.requestWithSetPushTags(bean.dzswj_tgc);
        } else if (GStandardUserTypeUtil.INSTANCE.isPersonRealname()) {
            //推送绑定身份证号
            PushUtil.pushBindAccount(activity, bean.getIdentityCardNo());
        }
        // Only the TGC and the user type are filled. The other arguments are empty strings or
        // null.
        LoginResponseBean loginResponseBean = new LoginResponseBean("", "", bean.dzswj_tgc, bean.getUserType(), null, null, null, null);
        GStandardLoginUtil.loginSuccess(activity, loginResponseBean, new INetResultListener() {
            @Override
            public void iResultStart(String apiName) {

            }

            @Override
            public void iResultSuccess(NetResponse response, String apiName) {
                if (!safeCheck(activity)) {
                    return;
                }
                DialogUtil.showLoading(activity, false);
                EventBus.getDefault().post(new LogInOutEvent(true));
            }

            @Override
            public void iResultFailure(NetException ex, String apiName) {
                if (!safeCheck(activity)) {
                    return;
                }
                // Failure is handled like success: the dialog closes and a logged-in event is
                // posted, because the session was already saved by saveLoginSuccessData.
                DialogUtil.showLoading(activity, false);
                EventBus.getDefault().post(new LogInOutEvent(true));
            }
        });
    }

    private static void saveLoginSuccessData(SSLoginParserBean body) {
        //存储用户类型
        UserCommonBean userCommonBean = new UserCommonBean(body.getUserType());
        // The ID card number becomes the username and the TGC becomes the account token.
        userCommonBean.username = body.getIdentityCardNo();
        userCommonBean.userBean = body.ssoLoginInfo.userInfo;
        userCommonBean.token = body.dzswj_tgc;
        UserManager.getInstance().setLogin(userCommonBean);

        //设置公司信息
        UserManager.getInstance().setCurrentCompany(body.ssoLoginInfo.nsrInfo);
        UserManager.getInstance().setCompanyList(body.ssoLoginInfo.nsrInfoList);
    }

    /**
     * 获取 AppToken
     */
    public static void getToken(Activity activity, TokenCallBack callBack) {
        // The dialog is hidden in both subscribe branches, but it stays open if the activity is
        // gone by then.
        DialogUtil.showLoading(activity, true);
        PostNoBodyRequest post = SmgHttp.post(ConstantValue.EnvironmUrl.getBaseUrl() + "/login-web/api/v1/identity/getAppToken")
                .addQueryParam("channelId", "app");
        //登录状态下添加tgc
        if (UserManager.getInstance().isLoginStatus()) {
            post.addQueryParam("DZSWJ_TGC", UserManager.getInstance().getToken());
        }
        post.asParser(new EntityParser<String>() {
        })
                .compose(RxExtKt.ioToMain())
                .map(s -> {
                    // ioToMain comes before this map, so decryption runs on the main thread. A
                    // decrypt or Gson failure still reaches the error branch.
                    String decrypt = AESCrypt.getInstance().decrypt("<AES_KEY>", s);
                    return (KXToken) JsonUtil.getClazzByGson(decrypt, KXToken.class);
                })
                .subscribe(kxToken -> {
                    if (!safeCheck(activity)) {
                        return;
                    }
                    DialogUtil.showLoading(activity, false);
                    // The callback runs after the dialog is hidden, so callers start from a clear
                    // screen.
                    callBack.callBack(kxToken);
                }, throwable -> {
                    if (!safeCheck(activity)) {
                        return;
                    }
                    DialogUtil.showLoading(activity, false);
                    DialogUtil.showError(activity, ExceptionHandle.handleException(throwable).getMsg());
                });
    }

    private static boolean safeCheck(Activity activity) {
        // Async callbacks in this class call this before touching the activity. isDestroyed needs
        // API 17 or higher.
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * A non-zero code shows the SDK message. With hasData, a null payload also counts as failure.
     * Otherwise a success tip appears, and callBack fires only when the user taps confirm.
     */
    public static void handleKXResult(Context context, DependResult<?> dependResult, boolean hasData, KXResultCallBack callBack) {
        if (dependResult.code != 0) {
            showError(context, dependResult.msg, callBack);
            return;
        }
        if (hasData && dependResult.data == null) {
            showError(context, "认证结果为空", callBack);
            return;
        }
        showSuccess(context, "认证成功", callBack);
    }

    public static void showError(Context context, String msg, KXResultCallBack callBack) {
        // The message is wrapped in a fixed failure sentence. Tapping confirm calls onError, and
        // the negative button does nothing.
        DialogUtil.showContent(context, GstandardAlertDialog.ERROR, String.format("认证失败，原因为：%s。", msg), "确定", new GstandardAlertDialog.OnTalvoniaDialogClick() {
            @Override
            public void onClickPositive() {
                if (callBack != null) {
                    callBack.onError();
                }
            }

            @Override
            public void onClickNegative() {
            }
        });
    }

    public static void showSuccess(Context context, String msg, KXResultCallBack callBack) {
        DialogUtil.showContent(context, GstandardAlertDialog.TIP, msg, "确定", new GstandardAlertDialog.OnTalvoniaDialogClick() {
            @Override
            public void onClickPositive() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onClickNegative() {
            }
        });
    }

    /**
     * showError and showSuccess accept a null callback, in which case confirm only dismisses
     * without notifying anyone.
     */
    public interface KXResultCallBack {
        void onSuccess();

        void onError();
    }

    public interface TokenCallBack {
        void callBack(KXToken kxToken);
    }

    /**
     * This is the target of parseQRCode, so its field names must match the QR keys exactly.
     */
    public static class KXQRCodeBean {
        //二维码ID
        public String qrcode_id;
        //接口码
        public String interfaceCode;
        //区域前缀
        public String areaPrefix;
    }
}
