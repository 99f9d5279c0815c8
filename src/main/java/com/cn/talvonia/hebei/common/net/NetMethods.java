/*
 * Builds and sends the app's HTTP calls to the tax service back end, plus one helper that
 * registers a push account. Nearly every method follows the same path: take a request from
 * NetRequest.obtain(), set the HTTP method, the caller's tag, a parser class, the base URL
 * (usually ConstantValue.EnvironmUrl.getBaseUrl()) and one of the path constants below, add
 * headers, query parameters or a body, attach the caller's INetResultListener and call
 * doRequestAsyn(), so results reach the caller only through that listener. dynamicLayoutNetRequest
 * differs: it returns the configured request unsent, with a parse listener in place of a parser
 * class. The only shared state is the static path and URL fields. Credentials come from arguments
 * (a token header, a DZSWJ_TGC or SSO_LOGIN_TGC value) or, in three methods, from UserManager at
 * call time, and since the methods never call one another, any order between them is up to the
 * callers.
 */
package com.cn.talvonia.hebei.common.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.com.talvonia.gstandard.fragment.login.bean.LoginRequestBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRoleListRequestBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginSmsCodeRequestBean;
import cn.com.talvonia.smgpush.SMGPushManager;

import com.alibaba.fastjson.JSON;
import com.app.baseframework.net.ContentType;
import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.net.define.IParseListener;
import com.app.baseframework.util.FileUtil;
import com.cn.talvonia.hebei.activity.system.selectcompany.fragment.nsrselect.bean.HttpDataParser;
import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;
import com.cn.talvonia.hebei.common.constant.ConstantValue;
import com.cn.talvonia.hebei.common.net.bean.HttpObjectParser;
import com.cn.talvonia.hebei.common.net.parser.HttpAccountParser;
import com.cn.talvonia.hebei.common.net.parser.HttpDefaultParser;
import com.cn.talvonia.hebei.common.net.parser.HttpLauncherParser;
import com.cn.talvonia.hebei.common.net.parser.HttpLoginRoleListParser;
import com.cn.talvonia.hebei.common.net.parser.HttpObjectValueParser;
import com.cn.talvonia.hebei.common.net.parser.HttpRsaParser;
import com.cn.talvonia.hebei.common.net.parser.HttpScanLoginParser;
import com.cn.talvonia.hebei.common.net.parser.HttpTaxGuiderParser;
import com.cn.talvonia.hebei.common.net.parser.HttpTgcParser;
import com.cn.talvonia.hebei.common.net.parser.HttpValueParser;
import com.cn.talvonia.hebei.common.net.parser.bean.HttpSSLoginParserBean;
import com.cn.talvonia.hebei.common.net.parser.bean.HttpTaxModularParser;
import com.cn.talvonia.hebei.common.utils.NetDataUtils;
import com.cn.talvonia.hebei.common.utils.sharedprefs.SharedPrefsUtils;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetMethods {

    public static String PUBLIC_NET_ADDRESS_8070 = "1";
    public static String PUBLIC_NET_ADDRESS_8080 = "";
    public static final String BASIC_ONLINE_PARAMS_ADDRESS = "";

    /**
     * Relative web page paths whose part after '#' is a client-side route; no method in this class
     * requests them.
     */
    public static final String FORGETPWD_PERSON = "/app-web/www/index.html#/App/findPwd";     // 忘记密码：个人
    public static final String FORGETPWD_COMPANY = "/ucenter/YhglPlat/yhzxapp/index.html#/forgetPwdC";     // 忘记密码：企业
    public static final String REGISTER_PERSON = "/app-web/www/index.html#/App/register";     // 注册：个人
    public static final String REGISTER_COMPANY = "/ucenter/YhglPlat/yhzxapp/index.html#/companyRegister";     // 注册：企业
    public static final String DZSDQRSQD ="/hgzx-web/hgApp/index.html?id=30010228&code=30010228#/zhxxbg/zgxxbg/qdswwsdzsdqrs";//定制UI电子税单确认授权
    public static final String HTTP_PRIVACY_POLICY = "/zmpt-web/zmptApp/index.html#/yszc";     // 隐私政策

    /**
     * Path read by dynamicLayoutNetRequest; it is not final, so the value in effect is whatever it
     * holds when that method runs.
     */
    private static String HTTP_GRID_METHOD = "/app-web/api/src/page";
    /**
     * Path fetched by getRsaPublicKey, which needs no login credential.
     */
    public static final String HTTP_RSA_PUBLIC = "/login-web/base/getRsaPublicKey.do";
    public static final String HTTP_RSA_TGC_PUBLIC = "/login-web/base/getRsaPublicKeyAndTgc.do";

    /**
     * Login component paths: the role list, the two SMS code senders and the login call each get
     * the SSO_LOGIN_TGC value appended as a query parameter by their methods.
     */
    public static final String HTTP_LOGIN_ROLE_LIST = "/login-web/api/auth/company/employees/get";
    public static final String HTTP_LOGIN_SMS_CODE_COMPANY = "/login-web/api/sms/login/central/company/send";
    public static final String HTTP_LOGIN_SMS_CODE_PERSON = "/login-web/api/sms/login/central/person/send";
    public static final String HTTP_LOGIN = "/login-web/api/third/login";
    public static final String HTTP_KX_LOGIN = "/login-web/api/third/sso/login";
    /**
     * Unlike the other paths, this is a complete URL: getTaxModular uses it as the base URL and
     * sets no method URL, so it does not follow the environment base URL.
     */
    public static final String HTTP_TAX_MODULAR = "http://203.0.113.26:9000/blade/mobile/tax/page";
    public static final String HTTP_TAX_GUIDER = "/app-web/api/gzcx/todoList/get";

    /**
     * Paths for TGC, SSO info and identity switching; each one is read by exactly one method
     * below.
     */
    private static final String HTTP_TGC_OUT_LOGIN_TGC = "/login-web/auth/hb/getDzswjTgcWithoutLogin.do";
    private static final String HTTP_SSO_LOGIN_INFO = "/login-web/auth/getSsoLoginInfo.do";
    private static final String HTTP_CHANGE_PERSON = "/login-web/auth/hb/changeGrSfWeb.do";
    private static final String HTTP_CHANGE_NSR = "/login-web/auth/hb/changeQySfWeb.do";

    public static final String HTTP_HGZX_ISQD = "/hgzx-web/api/zhxxbg/zgxxbg/swwsdzsdQrsqd/isQd";

    /**
     * Complete download URLs rather than paths; requestLauncherPage reads APK_LAUNCHER_URL as its
     * whole base URL when it runs, so reassigning the field changes where later launcher requests
     * go.
     */
    public static String APK_LAUNCHER_URL = "http://download.vendor.example/uploads/hb/applauncher.txt";
    public static String APK_VERSION_URL = "http://download.vendor.example/uploads/hb/appversion.txt";
    public static String APK_URL = "http://download.vendor.example/uploads/hb/HB_ZHYT_RELEASE.apk";

    /**
     * Real-name check endpoints in init/callback pairs; smrzType in requestZmsmrzYw and
     * getSmYwFeedbackRequest picks the pair ("ZLDK_ZMRZ" for the /smrz pair, "SMBS_ZMRZ" for the
     * /bszm-web pair, "SMZC_ZMRZ" for the /ucenter pair).
     */
    public static final String HTTP_ZLDK_SMRZ_INIT = "/smrz/zhima/app/init";
    public static final String HTTP_ZLDK_SMRZ_CALLBACK = "/smrz/zhima/app/callback";
    public static final String HTTP_SMBS_ZMRZ_INIT = "/bszm-web/api/smbs/smrz/init";
    public static final String HTTP_SMBS_ZMRZ_CALLBACK = "/bszm-web/api/smbs/smrz/callback";
    public static final String HTTP_ZMRZ_ZMSMRZYWSDK ="/ucenter/api/zhima/app/init";
    public static final String HTTP_ZMRZ_ZMYWCALLBACK ="/ucenter/api/zhima/app/callback";
    /**
     * Path used by requestPushTag, which authenticates with a DZSWJ_TGC cookie.
     */
    public static final String PUSH_TAG = "/yhzx-web/api/mobile/label/getMobileLabel";

    private static String HTTP_SCAN_LOGIN = "/login-web/api/mobile/qrcode/login/qrCodeLogin";
    private static String HTTP_LATEST_INFO = "/api/mobile/userinfo/latest";
    private static String HTTP_SUBMIT_PHOTO = "/wszx-web/api/mobile/qrcode/uploadFiles";
    private static String HTTP_MODIFY_NICK_NAME = "/api/yhgl/modifyNickName";
    private static String HTTP_REGISTER_ACCOUNT = "/api/yhgl/registerAccount";
    private static String HTTP_BIND_MOBILE = "/api/yhgl/bindMobile";
    private static String HTTP_CHANGE_PWD = "/api/yhgl/modifyPass";
    private static String HTTP_FIND_PWD = "/api/yhgl/findPWD";
    private static String HTTP_GET_BIND_COMPANYS = "/api/yhgl/get/bindlist";
    private static String HTTP_BIND_COMPANY = "/api/yhgl/company/bind";
    private static String HTTP_UNBIND_COMPANY = "/api/yhgl/company/unbind";
    private static String HTTP_SMS_VERIFICATE_CODE = "/api/common/sms/verificateCode";
    private static String HTTP_CHECK_VERIFICATE_CODE = "/api/common/sms/checkCode";
    private static String HTTP_GET_COMPANY_INFO = "/api/get/nsrmc";
    private static String HTTP_SWITCH_COMPANY = "/api/mobile/general/chooseCompany";
    private static String HTTP_GET_MESSAGE = "/api/app/msg/get";
    /**
     * Public and non-final, read by requestQueryQySmrzxx when it runs.
     */
    public static String HTTP_CHANGE_NSR_SMRZXX = "/login-web/auth/hb/queryQySmrzxx.do";
    /**
     * Login and logout paths used by mobileLogin and getLogout.
     */
    private static String HTTP_MOBILE_LOGIN = "/login-web/login";
    private static String HTTP_MOBILE_OUT = "/login-web/logout";


    /**
     * Name of the query parameter that carries the raw QR code text in submitPhoto.
     */
    private static final String KEY_QR_CODE_INFO = "qrCodeInfo";
    /**
     * Header name under which the login token is sent.
     */
    private static final String KEY_TOKEN = "token";
    /**
     * Used both as a query parameter name and as a cookie name, depending on the endpoint.
     */
    private static final String KEY_DZSWJ_TGC = "DZSWJ_TGC";
    /**
     * Used as a query parameter name in the login component calls and as a cookie name in
     * getSsoLoginInfo.
     */
    private static final String SSO_LOGIN_TGC = "SSO_LOGIN_TGC";


    /**
     * Returns a POST request to the grid layout path without sending it, so the caller must set a
     * result listener and start it; the body comes from NetDataUtils.getRequestGRIDSubmit().
     */
    public static NetRequest dynamicLayoutNetRequest(String tag) {
        NetRequest mRequest = NetRequest.obtain();
        mRequest.setRequestMethod(RequestMethod.Post);
        mRequest.setTag(tag);
        mRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        mRequest.setMethodUrl(HTTP_GRID_METHOD);
        mRequest.setBody(NetDataUtils.getRequestGRIDSubmit());
        mRequest.setParseListener(new IParseListener() {
            @Override
            public String parseData(String urlJson) {//净化数据
                try {
                    JSONObject jsonObject = new JSONObject(urlJson);
                    JSONObject object1 = jsonObject.getJSONObject("data");
                    // Pretty-prints the extracted object to the log before handing it on.
                    com.orhanobut.logger.Logger.json(object1.toString());
                    return object1.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        return mRequest;
    }

    /**
     * Sends the credentials as query parameters rather than in a body, with single=02 and qd=app
     * added; the response is parsed into HttpAccountParser.
     */
    public static void mobileLogin(String appburied, String username, String password, INetResultListener listener){
        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setRequestMethod(RequestMethod.Post);
        mNetRequest.setTag(appburied);
        mNetRequest.setClazz(HttpAccountParser.class);
        mNetRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        mNetRequest.addHeaderParam("Content-Type","application/json;charset=utf-8");
        // Uri.encode escapes reserved characters so a value like "a&b" travels as "a%26b" and
        // cannot split into extra parameters.
        mNetRequest.setMethodUrl(HTTP_MOBILE_LOGIN+"?single=02&username="+Uri.encode(username)+"&password="+Uri.encode(password)+"&qd=app");
        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }
    /**
     * 税务人员模块（按当前用户的权限级别取模块布局）
     *
     * @param token
     * @param appburied
     * @param listener
     */
    public static void getTaxModular(String token, String appburied, INetResultListener listener) {
        // The token goes in the header named by KEY_TOKEN and the JSON body from
        // NetDataUtils.getRequestTaxModular(); the response is parsed into HttpTaxModularParser.
        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setRequestMethod(RequestMethod.Post);
        mNetRequest.setTag(appburied);
        mNetRequest.setClazz(HttpTaxModularParser.class);
        mNetRequest.setBaseUrl(HTTP_TAX_MODULAR);
        mNetRequest.addHeaderParam("Content-Type", "application/json");
        mNetRequest.addHeaderParam(KEY_TOKEN, token);
        mNetRequest.setBody(NetDataUtils.getRequestTaxModular());
        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }

    /**
     * 办税指引（待办列表）
     *
     * @param token
     * @param appburied
     * @param listener
     */
    public static void getTaxGuider(String token, String appburied, INetResultListener listener) {
        // GET with only the token header; the to-do list response is parsed into
        // HttpTaxGuiderParser.
        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setRequestMethod(RequestMethod.Get);
        mNetRequest.setTag(appburied);
        mNetRequest.setClazz(HttpTaxGuiderParser.class);
        mNetRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        mNetRequest.setMethodUrl(HTTP_TAX_GUIDER);
        mNetRequest.addHeaderParam(KEY_TOKEN, token);
        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }

    /**
     * 退出登录
     *
     * @param token
     * @param appburied
     * @param listener
     */
    public static void getLogout(String token, String appburied, INetResultListener listener) {
        // GET to the logout path with the caller's token as header; the reply is parsed as a
        // generic HttpObjectParser.
        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setRequestMethod(RequestMethod.Get);
        mNetRequest.setTag(appburied);
        mNetRequest.setClazz(HttpObjectParser.class);
        mNetRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        mNetRequest.setMethodUrl(HTTP_MOBILE_OUT);
        mNetRequest.addHeaderParam(KEY_TOKEN, token);
        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }

    /**
     * 查询最新登录用户信息
     *
     * @param appburied
     * @param listener
     */
    public static void requestLatestInfo(String appburied, INetResultListener listener) {
        // Takes the token from UserManager at call time instead of an argument, so it sends
        // whatever token is stored when the call is made.
        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setRequestMethod(RequestMethod.Get);
        mNetRequest.setTag(appburied);
        mNetRequest.setClazz(HttpAccountParser.class);
        mNetRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        mNetRequest.setMethodUrl(HTTP_LATEST_INFO);
        mNetRequest.addHeaderParam(KEY_TOKEN, UserManager.getInstance().getToken());
        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }

    /**
     * 扫码登录
     *
     * @param appburied
     * @param qrCodeInfo
     * @param listener
     */
    public static void scanLogin(String appburied, String qrCodeInfo, INetResultListener listener) {
        // Posts the scanned QR text unchanged as the JSON body; the response is parsed into
        // HttpScanLoginParser.
        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setRequestMethod(RequestMethod.Post);
        mNetRequest.setTag(appburied);
        mNetRequest.setClazz(HttpScanLoginParser.class);
        mNetRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        mNetRequest.addHeaderParam("Content-Type", "application/json");
        mNetRequest.setMethodUrl(HTTP_SCAN_LOGIN);
        mNetRequest.setBody(qrCodeInfo);
        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }

    /**
     * 上传照片
     *
     * @param appburied
     * @param photoList
     * @param qrCodeInfo
     * @param listener
     */
    public static void submitPhoto(String appburied, List<PhotoBean> photoList, String qrCodeInfo, INetResultListener listener) {

        // qrCodeInfo must be JSON object text: its QR_UPLOAD_URL entry becomes the whole target
        // URL, a top-level array makes the cast throw, and a missing key leaves the URL null.
        Logger.i(qrCodeInfo);

        String url = ((com.alibaba.fastjson.JSONObject) JSON.parse(qrCodeInfo)).getString("QR_UPLOAD_URL");

        Logger.i("submitPhoto URL:" + url);

        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setRequestMethod(RequestMethod.Post);
        mNetRequest.setTag(appburied);
        mNetRequest.setClazz(HttpObjectParser.class);
        mNetRequest.setBaseUrl(url);
        // Multipart upload: each photo becomes its own part named "files", carrying the file
        // resolved from its URI and its display name; an empty list sends no file parts.
        mNetRequest.setContentType(ContentType.Multipart);
        List<NameValuePair> fileParams = new ArrayList<>();
        for (PhotoBean photoBean : photoList) {
            NameValuePair nameValuePair = new NameValuePair("files", FileUtil.getFile(photoBean.getUri()), photoBean.getName());
            fileParams.add(nameValuePair);
        }
        mNetRequest.setFileParams(fileParams);
        // The same QR text is also sent as the qrCodeInfo query parameter alongside the files.
        mNetRequest.addQueryParam(KEY_QR_CODE_INFO, qrCodeInfo);
        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }

    /**
     * 切换账户（纳税人）
     *
     * @param appburied
     * @param nasrsbh
     * @param djxh
     * @param listener
     */
    public static void switchCompany(String appburied,
                                     String nasrsbh,
                                     String djxh,
                                     INetResultListener listener) {
        // Switches the active taxpayer using the stored token; the nasrsbh argument is sent under
        // the key "nsrsbh" together with djxh.
        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setRequestMethod(RequestMethod.Post);
        mNetRequest.setTag(appburied);
        mNetRequest.setClazz(HttpObjectParser.class);
        mNetRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        mNetRequest.setMethodUrl(HTTP_SWITCH_COMPANY);
        mNetRequest.addHeaderParam(KEY_TOKEN, UserManager.getInstance().getToken());
        mNetRequest.addQueryParam("nsrsbh", nasrsbh);
        mNetRequest.addQueryParam("djxh", djxh);
        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }

    /**
     * Sends two credentials: the stored account token as an SSO_LOGIN_TGC cookie and the tgc
     * argument as the DZSWJ_TGC query parameter. getAccountInfo() is dereferenced directly, so
     * account info must already be set.
     */
    public static void getSsoLoginInfo(String app, String tgc, INetResultListener listener) {
        Logger.i("查询用户信息");
        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setRequestMethod(RequestMethod.Get);
        mNetRequest.setTag(app);
        mNetRequest.setClazz(HttpSSLoginParserBean.class);
        mNetRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        mNetRequest.addHeaderParam("Content-Type","application/x-www-form-urlencoded");
        mNetRequest.addHeaderParam("Cookie",SSO_LOGIN_TGC+"="+ UserManager.getInstance().getAccountInfo().getToken());
        mNetRequest.setMethodUrl(HTTP_SSO_LOGIN_INFO);
        mNetRequest.addQueryParam(KEY_DZSWJ_TGC, tgc);
        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }

    //切换个人身份
    public static void changePerson(String app, String tgc, INetResultListener listener) {
        // tgc is concatenated into the URL without encoding, so it must already be URL-safe.
        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setRequestMethod(RequestMethod.Get);
        mNetRequest.setTag(app);
        mNetRequest.setClazz(HttpObjectParser.class);
        mNetRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        mNetRequest.setMethodUrl(HTTP_CHANGE_PERSON+"?"+KEY_DZSWJ_TGC+"="+tgc);
        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }

    //切换企业纳税人/缴费人
    public static void changeNsr(String app, String tgc, String djxh, INetResultListener listener) {
        // Builds "?DZSWJ_TGC=<tgc>&djxh=<djxh>" by plain concatenation; neither value is encoded,
        // so both must be URL-safe.
        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setRequestMethod(RequestMethod.Get);
        mNetRequest.setTag(app);
        mNetRequest.setClazz(HttpObjectParser.class);
        mNetRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        mNetRequest.setMethodUrl(HTTP_CHANGE_NSR+
                "?"+KEY_DZSWJ_TGC+"="+tgc+
                "&djxh="+djxh);
        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }

    //获取公钥
    public static void getRsaPublicKey(String app, INetResultListener listener) {
        // Fetches the RSA public key with no credentials; HttpRsaParser handles the reply.
        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setRequestMethod(RequestMethod.Get);
        mNetRequest.setTag(app);
        mNetRequest.setClazz(HttpRsaParser.class);
        mNetRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        mNetRequest.setMethodUrl(HTTP_RSA_PUBLIC);
        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }

    //获取不登录的dzswj_tgc
    public static void getOutLoginTgc(String app, INetResultListener listener) {
        // Obtains a DZSWJ_TGC without logging in; HttpTgcParser handles the reply.
        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setRequestMethod(RequestMethod.Get);
        mNetRequest.setTag(app);
        mNetRequest.setClazz(HttpTgcParser.class);
        mNetRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        mNetRequest.setMethodUrl(HTTP_TGC_OUT_LOGIN_TGC);
        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }


    /**
     * 获取启动页信息
     * @param appBuried
     * @param listener
     */
    public static void requestLauncherPage(String appBuried, INetResultListener listener) {
        // Reads a text file from the download host instead of the environment base URL, with a
        // timeout of 10000 passed to setTimeout; HttpLauncherParser handles the content.
        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setRequestMethod(RequestMethod.Get);
        mNetRequest.setBaseUrl(NetMethods.APK_LAUNCHER_URL);
        mNetRequest.setClazz(HttpLauncherParser.class);
        mNetRequest.setTag(appBuried);
        mNetRequest.setTimeout(10000);
        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }


    /**
     * Posts djxh as a hand-built form body "djxh=<value>" with no encoding and puts tgc in the
     * URL; the reply is parsed into HttpDataParser.
     */
    public static void requestQueryQySmrzxx(String appBurief, String tgc, String djxh, INetResultListener listener) {
        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setRequestMethod(RequestMethod.Post);
        mNetRequest.setTag(appBurief);
        mNetRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        mNetRequest.setMethodUrl(HTTP_CHANGE_NSR_SMRZXX+"?"+KEY_DZSWJ_TGC+"="  +tgc );
        mNetRequest.addHeaderParam("Content-Type","application/x-www-form-urlencoded");
        mNetRequest.setClazz(HttpDataParser.class);
        mNetRequest.setBody("djxh="+djxh);
        mNetRequest.addQueryParam(KEY_DZSWJ_TGC,tgc);

        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }


    /**
     * smrzType picks both the init path and the parser: "SMZC_ZMRZ" uses the /ucenter path with
     * HttpValueParser, "SMBS_ZMRZ" the /bszm-web path with HttpObjectValueParser, and "ZLDK_ZMRZ"
     * the /smrz path with HttpValueParser. For any other value neither is set before sending, and
     * a null smrzType throws at the first equals.
     */
    public static void requestZmsmrzYw(String smrzType,String appBurief, String tgc, String json,INetResultListener listener) {
        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setRequestMethod(RequestMethod.Post);
        mNetRequest.setHttps(false);
        mNetRequest.setTag(appBurief);
        mNetRequest.addHeaderParam("accept","application/json");
        mNetRequest.addHeaderParam("Content-Type","application/json;charset=UTF-8");
        mNetRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        // The caller's JSON text is the body for every type.
        mNetRequest.setBody(json);
        // The three checks are separate ifs, but the strings differ, so at most one branch runs.
        if(smrzType.equals("SMZC_ZMRZ")){
            mNetRequest.setMethodUrl(HTTP_ZMRZ_ZMSMRZYWSDK +"?"+KEY_DZSWJ_TGC+"="  +tgc );
            mNetRequest.setClazz(HttpValueParser.class);
        }
        if(smrzType.equals("SMBS_ZMRZ")){
            mNetRequest.setMethodUrl(HTTP_SMBS_ZMRZ_INIT +"?"+KEY_DZSWJ_TGC+"="  +tgc );
            mNetRequest.setClazz(HttpObjectValueParser.class);
        }
        if(smrzType.equals("ZLDK_ZMRZ")){
            mNetRequest.setMethodUrl(HTTP_ZLDK_SMRZ_INIT +"?"+KEY_DZSWJ_TGC+"="  +tgc );
            mNetRequest.setClazz(HttpValueParser.class);
        }

        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }

    //走马获取业务流水
    public static void getSmYwFeedbackRequest(String smrzType,String appBurief, String tgc, String bizType,String orderNo,INetResultListener listener) {
        // Callback after the real-name check; the parser is HttpValueParser whatever the type. As
        // in requestZmsmrzYw, an unknown smrzType leaves the path and the HTTP method unset.
        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setHttps(false);
        mNetRequest.setTag(appBurief);
        mNetRequest.setClazz(HttpValueParser.class);
        mNetRequest.addHeaderParam("accept","application/json");
        mNetRequest.addHeaderParam("Content-Type","application/json;charset=UTF-8");
        mNetRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        if(smrzType.equals("SMZC_ZMRZ")){
            // For "SMZC_ZMRZ" and "ZLDK_ZMRZ", bizType and tgc go in the URL and orderNo is the
            // body: bizType "X" and tgc "t" give "/smrz/zhima/app/callback?bizType=X&DZSWJ_TGC=t"
            // for ZLDK.
            mNetRequest.setMethodUrl(HTTP_ZMRZ_ZMYWCALLBACK+"?bizType="+bizType+"&"+KEY_DZSWJ_TGC+"="  +tgc );
            mNetRequest.setBody(orderNo);
            mNetRequest.setRequestMethod(RequestMethod.Post);
        }
        // For "SMBS_ZMRZ" only tgc goes in the URL and no body is set, so bizType and orderNo are
        // not sent.
        if(smrzType.equals("SMBS_ZMRZ")){
            mNetRequest.setRequestMethod(RequestMethod.Post);
            mNetRequest.setMethodUrl(HTTP_SMBS_ZMRZ_CALLBACK +"?"+KEY_DZSWJ_TGC+"="  +tgc );
            Logger.i(HTTP_SMBS_ZMRZ_CALLBACK);
        }
        if(smrzType.equals("ZLDK_ZMRZ")){
            mNetRequest.setMethodUrl(HTTP_ZLDK_SMRZ_CALLBACK+"?bizType="+bizType+"&"+KEY_DZSWJ_TGC+"="  +tgc );
            mNetRequest.setBody(orderNo);
            mNetRequest.setRequestMethod(RequestMethod.Post);
        }
        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }

    /**
     * 组件登录接口
     * @param loginRoleListBean
     */
    public static void requesetLoginRoleList(LoginRoleListRequestBean loginRoleListBean,String sso_login_tgc,String tag,INetResultListener listener) {

        // Posts the role list request bean object itself as the body, with the SSO_LOGIN_TGC value
        // in the URL; the reply is parsed into HttpLoginRoleListParser.
        Log.i("组件登录", "requesetLoginRoleList");

        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setRequestMethod(RequestMethod.Post);
        mNetRequest.setTag(tag);
        mNetRequest.setClazz(HttpLoginRoleListParser.class);
        mNetRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        mNetRequest.setMethodUrl(HTTP_LOGIN_ROLE_LIST+"?"+SSO_LOGIN_TGC+"="+sso_login_tgc);
        mNetRequest.addHeaderParam("Content-Type", "application/json");
        mNetRequest.setBody(loginRoleListBean);
        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }


    /**
     * 组件登录短信验证码
     * @param loginSmsCodeBean
     */
    public static void requesetLoginSmsCode(LoginSmsCodeRequestBean loginSmsCodeBean,String sso_login_tgc,String tag,INetResultListener listener) {

        // The tag does two jobs here: it is the request tag, and it also selects the endpoint.
        Log.i("组件登录", "requesetLoginSmsCode");

        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setRequestMethod(RequestMethod.Post);
        mNetRequest.setTag(tag);
        mNetRequest.setClazz(HttpObjectParser.class);
        mNetRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        // "SMS_CODE_COMPANY" and "SMS_CODE_PERSON" pick the company and person senders; any other
        // tag, including null, leaves the path empty, so the method URL is only
        // "?SSO_LOGIN_TGC=<value>".
        String methodUrl = "";
        if (TextUtils.equals(tag, "SMS_CODE_COMPANY")){
            methodUrl = HTTP_LOGIN_SMS_CODE_COMPANY;
        }else if (TextUtils.equals(tag, "SMS_CODE_PERSON")){
            methodUrl = HTTP_LOGIN_SMS_CODE_PERSON;
        }
        mNetRequest.setMethodUrl(methodUrl+"?"+SSO_LOGIN_TGC+"="+sso_login_tgc);
        mNetRequest.addHeaderParam("Content-Type", "application/json");
        mNetRequest.setBody(loginSmsCodeBean);
        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }

    /**
     * 登录
     * @param loginBean
     */
    public static void requesetLogin(LoginRequestBean loginBean, String sso_login_tgc, String tag, INetResultListener listener) {

        // Final login step: adds channel=app and channelAlias=appPlatform after the SSO_LOGIN_TGC
        // value, posts the login bean, and parses the reply into HttpDefaultParser.
        Log.i("组件登录", "requesetLogin");
        Logger.i("组件登录 requesetLogin");

        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setRequestMethod(RequestMethod.Post);
        mNetRequest.setTag(tag);
        mNetRequest.setClazz(HttpDefaultParser.class);
        mNetRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        String methodUrl = HTTP_LOGIN+"?"+SSO_LOGIN_TGC+"="+sso_login_tgc+"&channel=app&channelAlias=appPlatform";
        mNetRequest.setMethodUrl(methodUrl);
        mNetRequest.addHeaderParam("Content-Type", "application/json");
        mNetRequest.setBody(loginBean);
        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }



    /***
     * 绑定个推推送账号
     * @param activity
     */
    public static void pushBindAccount(Context activity, String bindAccount) {
        // Makes no HTTP call: it saves the account under the "pushAccount" preference and then
        // registers it with SMGPushManager, so the stored value is there before registration
        // starts.
        Log.i("GETUI_LOG", "需要绑定的账号:" + bindAccount);
        SharedPrefsUtils.putValue(activity, "pushAccount", bindAccount);
        SMGPushManager.INSTANCE.registerPush(activity, bindAccount);
    }

    /**
     * Authenticates with a DZSWJ_TGC cookie instead of a query parameter; the label result is
     * parsed into HttpValueParser.
     */
    public static void requestPushTag(String tag, String tgc, INetResultListener listener) {
        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setRequestMethod(RequestMethod.Get);
        mNetRequest.setTag(tag);
        mNetRequest.setClazz(HttpValueParser.class);
        mNetRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        mNetRequest.setMethodUrl(PUSH_TAG);
        mNetRequest.addHeaderParam("Cookie", KEY_DZSWJ_TGC+"="+ tgc);
        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }

    /***
     * 查询企业是否勾选电子税单
     *
     * @param tag
     * @param tgc
     * @param listener
     */
    public static void requestDzsdQrsqd(String tag, String tgc, INetResultListener listener) {
        // Same cookie pattern as requestPushTag, aimed at the e-tax-slip confirmation check;
        // HttpValueParser handles the reply.
        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setRequestMethod(RequestMethod.Get);
        mNetRequest.setTag(tag);
        mNetRequest.setClazz(HttpValueParser.class);
        mNetRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        mNetRequest.setMethodUrl(HTTP_HGZX_ISQD);
        mNetRequest.addHeaderParam("Cookie", KEY_DZSWJ_TGC + "=" + tgc);
        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }

}
