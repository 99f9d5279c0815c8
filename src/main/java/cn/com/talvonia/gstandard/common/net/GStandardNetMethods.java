/*
 * Static helpers that each build a framework NetRequest with NetRequest.obtain(), then set its
 * method, response parser, base URL, path and headers. Most of them send it at once with
 * doRequestAsyn and report to the given listener. dynamicLayoutNetRequest is the exception: it
 * only builds the request and returns it for the caller to send. The session token named DZSWJ_TGC
 * usually travels both as a query parameter and as a Cookie header. The one piece of shared state
 * is URL_SUBMIT_PHOTO, which must be assigned before submitPhoto runs.
 */
package cn.com.talvonia.gstandard.common.net;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.net.bean.GStandardHttpObjectParser;
import cn.com.talvonia.gstandard.common.net.parser.QueryXyqdParser;
import cn.com.talvonia.gstandard.common.net.parser.RedPointParser;
import cn.com.talvonia.gstandard.common.net.parser.SearchHotKeyParser;
import cn.com.talvonia.gstandard.common.utils.GStandardUserTypeUtil;
import cn.com.talvonia.gstandard.common.utils.TakePictureUtils;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.ContentType;
import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.net.define.IParseListener;
import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.crypt.AESCrypt;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.talvonia.bundle.account.plugin.EncryptPreference;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GStandardNetMethods {
    public static final String QUERY_XYXX_LIST = "/yhzx-web/api/xyxx/list";
    public static final String SAVE_XYXX = "/yhzx-web/api/xyxx/temp/save";
    public static final String LOGIN_OUT = "/login-web/api/session/login/clear";
    public static final String HTTP_SUBMIT_PHOTO = "/api/mobile/qrcode/uploadFiles";
    /**
     * Base URL for submitPhoto. It stays empty until assigned and is read on the worker thread
     * when the upload is built.
     */
    public static String URL_SUBMIT_PHOTO = "";
    private static final String KEY_QR_CODE_INFO = "qrCodeInfo";


    //注：弃用老版本接口
    @Deprecated
    public static void queryXyqd(String xCookieTGC, String userType, String bdgxId, INetResultListener iNetResultListener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Get);
        netRequest.setClazz(QueryXyqdParser.class);
        netRequest.setBaseUrl(GStandardConstantValue.EnvironmUrl.getBaseUrl());

        // The optional parts are appended as given only when non-empty, for example token "T",
        // userType "2" and an empty bdgxId give "/yhzx-web/api/xyxx/list?DZSWJ_TGC=T&bsrType=2".
        String url = QUERY_XYXX_LIST + "?" + "DZSWJ_TGC=" + xCookieTGC;
        if (!TextUtils.isEmpty(userType)) {
            url += "&bsrType=" + userType;
        }
        if (!TextUtils.isEmpty(bdgxId)) {
            url += "&bdgxId=" + bdgxId;
        }
        netRequest.setMethodUrl(url);

        // The same token is also sent as a cookie, so the server sees it in both places.
        netRequest.addHeaderParam("Cookie", "DZSWJ_TGC=" + xCookieTGC);

        netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");

        netRequest.setINetResultListener(iNetResultListener);
        netRequest.doRequestAsyn();
    }

    /**
     * The url is a full path with its query already built. The token is read back from its
     * DZSWJ_TGC parameter to mirror it as a cookie, and a url without that parameter is sent with
     * no Cookie header.
     */
    public  static void  queryCommonXyqd(String url, INetResultListener iNetResultListener){
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Get);
        netRequest.setClazz(QueryXyqdParser.class);
        netRequest.setBaseUrl(GStandardConstantValue.EnvironmUrl.getBaseUrl());

        String xCookieTGC= Uri.parse(url).getQueryParameter("DZSWJ_TGC");

        netRequest.setMethodUrl(url);

        if(!TextUtils.isEmpty(xCookieTGC)) {
            netRequest.addHeaderParam("Cookie", "DZSWJ_TGC=" + xCookieTGC);
        }

        netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");

        netRequest.setINetResultListener(iNetResultListener);
        netRequest.doRequestAsyn();

    }
    /**
     * Same token handling as queryCommonXyqd, but a POST with a JSON body. bodyJsonObject must not
     * be null, since its toString() becomes the body.
     */
    public  static void  saveCommonXyqd(String url, JSONObject bodyJsonObject, INetResultListener iNetResultListener){
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setClazz(GStandardHttpObjectParser.class);
        netRequest.setBaseUrl(GStandardConstantValue.EnvironmUrl.getBaseUrl());

        netRequest.setBody(bodyJsonObject.toString());

        String xCookieTGC= Uri.parse(url).getQueryParameter("DZSWJ_TGC");

        netRequest.setMethodUrl(url);

        if(!TextUtils.isEmpty(xCookieTGC)) {
            netRequest.addHeaderParam("Cookie", "DZSWJ_TGC=" + xCookieTGC);
        }

        netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");

        netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");

        netRequest.setINetResultListener(iNetResultListener);
        netRequest.doRequestAsyn();

    }

    //注：弃用老版本接口
    @Deprecated
    public static void queryXyqdForNB(String token, String userType, String sjhm, INetResultListener iNetResultListener) {

        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Get);
        netRequest.setClazz(QueryXyqdParser.class);
        netRequest.setBaseUrl(GStandardConstantValue.EnvironmUrl.getBaseUrl());


        // Unlike queryXyqd, all three values are appended without checks, even when empty.
        String url = QUERY_XYXX_LIST + "?" + "sjhm=" + sjhm + "&DZSWJ_TGC=" + token + "&userType=" + userType;

        netRequest.setMethodUrl(url);

        netRequest.addHeaderParam("Cookie", "DZSWJ_TGC=" + token);

        netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");

        netRequest.setINetResultListener(iNetResultListener);
        netRequest.doRequestAsyn();
    }

    //注：弃用老版本接口
    @Deprecated
    public static void saveXyqd(String token, String bsrType, String bdgxId, String xyDm, String xyUuid,INetResultListener iNetResultListener) {
            // The body is {"xyUuid":...,"xyDm":...}. If building it throws JSONException, the
            // catch only logs, so nothing is sent and the listener is never called.
            try {
            NetRequest netRequest = NetRequest.obtain();
            netRequest.setRequestMethod(RequestMethod.Post);
            netRequest.setClazz(GStandardHttpObjectParser.class);
            netRequest.setBaseUrl(GStandardConstantValue.EnvironmUrl.getBaseUrl());

            JSONObject jb = new JSONObject();
            jb.put("xyUuid", xyUuid);
            jb.put("xyDm", xyDm);
            netRequest.setBody(jb.toString());

            String url = SAVE_XYXX + "?" + "DZSWJ_TGC=" + token;
            if (!TextUtils.isEmpty(bsrType)) {
                url += "&bsrType=" + bsrType;
            }
            if (!TextUtils.isEmpty(bdgxId)) {
                url += "&bdgxId=" + bdgxId;
            }
            netRequest.setMethodUrl(url);

            netRequest.addHeaderParam("Cookie", "DZSWJ_TGC=" + token);

            netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");

            netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");

            netRequest.setINetResultListener(iNetResultListener);
            netRequest.doRequestAsyn();
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    //注：弃用老版本接口
    @Deprecated
    public static void saveXyqdForNB(String token, String userType, String sjhm, String xyDm, String xyUuid,INetResultListener iNetResultListener) {
        try {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setClazz(GStandardHttpObjectParser.class);
        netRequest.setBaseUrl(GStandardConstantValue.EnvironmUrl.getBaseUrl());

        JSONObject jb = new JSONObject();
        jb.put("xyUuid", xyUuid);
        jb.put("xyDm", xyDm);
        netRequest.setBody(jb.toString());

        // Same shape as saveXyqd, but identified by phone parameter sjhm and userType in the
        // query, all appended unconditionally.
        String url = SAVE_XYXX + "?" + "sjhm=" + sjhm + "&DZSWJ_TGC=" + token + "&userType=" + userType;

        netRequest.setMethodUrl(url);

        netRequest.addHeaderParam("Cookie", "DZSWJ_TGC=" + token);

        netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");

        netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");

        netRequest.setINetResultListener(iNetResultListener);
        netRequest.doRequestAsyn();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the login-type tag name as the key under which userType is sent.
     */
    public static NetRequest dynamicLayoutNetRequest(String userType) {
        return dynamicLayoutNetRequest(GStandardConstantValue.ConfigPlatform.Dynamic.DYNAMIC_TAG_TYPE_LOGIN_TYPE, userType);
    }

    /**
     * Returns the request without sending it; the caller starts it. The tag is set to the user
     * type. The body is the JSON from getRequestGRIDSubmit, encrypted with AESCrypt under a fixed
     * key string. If encryption throws, the request is still returned but with no body.
     */
    public static NetRequest dynamicLayoutNetRequest(String name,String UserType) {
        NetRequest netRequest=NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(UserType);
        netRequest.addHeaderParam("accept", "application/json");
        netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
        netRequest.setBaseUrl(GStandardConstantValue.EnvironmUrl.getSmgBaseUrl());
        netRequest.setMethodUrl(GStandardConstantValue.EnvironmUrl.getMethodUrlDynamicNineGrid());
        try {
            netRequest.setBody(AESCrypt.getInstance().encrypt("AES_KEY_16_BYTES", getRequestGRIDSubmit(name, UserType)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The parse listener passes on only the "data" object of the response; malformed JSON or a
        // missing "data" makes it return null.
        netRequest.setParseListener(new IParseListener() {
            @Override
            public String parseData(String UrlJson) {
                try {
                    JSONObject getResultJsonObject = new JSONObject(UrlJson).getJSONObject("data");
                    return getResultJsonObject.toString().replace("\\n", "n");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        return netRequest;
    }

    /**
     * Builds {"tags":{name:tag,...},...,"version","appid","timestamp"}. Extra fields come from the
     * login data kept in EncryptPreference. Company users add djxh, sfzjhm and roleId at the top
     * level, and credit code, tax office and VAT type inside tags. Real-name and non-real-name
     * personal users add only their ID number inside tags. With no stored login data, only the tag
     * pair, version, appid and timestamp are sent.
     */
    private static String getRequestGRIDSubmit(String name,String tag) {
        JSONObject object = new JSONObject();
        try {

            JSONObject subObject = new JSONObject();
            subObject.put(name, tag);
            // subObject is attached before it is filled; org.json keeps the same instance, so the
            // keys added to it below still appear in the output.
            object.put("tags", subObject);
            String logBeanJson = EncryptPreference.getEncryptString(GStandardConstantValue.KEY_LOGIN_DATA);
            if (!TextUtils.isEmpty(logBeanJson)) {
                LoginResponseBean joinInfo =(LoginResponseBean)JsonUtil.getClazzByGson(logBeanJson, LoginResponseBean.class);
                if (joinInfo != null) {


                    if (GStandardUserTypeUtil.INSTANCE.isCompany()) {
                        object.put("djxh", joinInfo.getDjxh());
                        object.put("sfzjhm", joinInfo.getSfzjhm());
                        object.put("roleId", joinInfo.getRoleId());
                    }

                    if (GStandardUserTypeUtil.INSTANCE.isPersonRealname() || GStandardUserTypeUtil.INSTANCE.isPersonUnRealname()) {
                        // 个人用户实名 非实名
                        subObject.put(GStandardConstantValue.ConfigPlatform.Dynamic.DYNAMIC_TAG_TYPE_PERSON_SFZJHM_TYPE, joinInfo.getSfzjhm());

                    } else if (GStandardUserTypeUtil.INSTANCE.isCompany()) {
                        // 公司用户
                        subObject.put(GStandardConstantValue.ConfigPlatform.Dynamic.DYNAMIC_TAG_TYPE_COMPANY_SHXYDM_TYPE, joinInfo.getShxydm());
                        subObject.put(GStandardConstantValue.ConfigPlatform.Dynamic.DYNAMIC_TAG_TYPE_COMPANY_SWJGDM_TYPE, joinInfo.getSwjgDm());  //  税务机关
                        subObject.put(GStandardConstantValue.ConfigPlatform.Dynamic.DYNAMIC_TAG_TYPE_COMPANY_ZZSNSRLX_TYPE, joinInfo.getZzsnsrlx());//  增值税纳税人类型id
                    }
                }
            }
            object.put("version", ApkUtil.getVersionName());
            object.put("appid", GStandardConstantValue.ConfigPlatform.getSmgAppId());
            // The timestamp stored for this tag, the user type here, lets the server compare
            // versions. An empty or missing timestamp is sent as "0".
            object.put("timestamp", StringUtil.isEmpty(DynamicUtil.getTimestamp(tag))? "0":DynamicUtil.getTimestamp(tag));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * A POST with no body; SearchHotKeyParser turns the response into the listener's result.
     */
    public static void requesetSearchHotKeys(final String tag, INetResultListener iNetResultListener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(tag);
        netRequest.setClazz(SearchHotKeyParser.class);
        netRequest.setBaseUrl(GStandardConstantValue.EnvironmUrl.getBaseUrl());
        netRequest.setMethodUrl("/zmpt-web/api/zmpt/function/listYddAppRdssgn");
        netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
        netRequest.setINetResultListener(iNetResultListener);
        netRequest.doRequestAsyn();
    }

    /**
     * 请求待办的数量
     */
    public static void requesetRedPoint(final String tag, INetResultListener iNetResultListener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Get);
        netRequest.setTag(tag);
        netRequest.setClazz(RedPointParser.class);
        netRequest.setBaseUrl(GStandardConstantValue.EnvironmUrl.getBaseUrl());
        // The current user token from UserManager goes in the sfbs query parameter instead of a
        // cookie.
        netRequest.setMethodUrl("/zmpt-web/api/zmpt/dbsx/get/DbTxCount?sfbs=" + UserManager.getInstance().getToken());
        netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
        netRequest.addHeaderParam("x-requested-with", "XMLHttpRequest");
        netRequest.setINetResultListener(iNetResultListener);
        netRequest.doRequestAsyn();

    }


    /**
     * Uploads the photos as one multipart POST, each under the form field "files", with qrCodeInfo
     * added as a query parameter. Decoding and compressing the images happens on a new thread, so
     * the caller is not blocked. The request is only started after every photo has been prepared.
     */
    public static void submitPhoto(final String tag, List<PhotoBean> photoList, final String qrCodeInfo, final INetResultListener
            iNetResultListener) {

        // 在子线程中压缩图片并发起上传请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetRequest netRequest = NetRequest.obtain();
                netRequest.setRequestMethod(RequestMethod.Post);
                netRequest.setTag(tag);
                netRequest.setClazz(GStandardHttpObjectParser.class);
                netRequest.setBaseUrl(URL_SUBMIT_PHOTO);
                netRequest.setTimeout(60 * 1000);
                netRequest.setContentType(ContentType.Multipart);
                netRequest.addQueryParam(KEY_QR_CODE_INFO, qrCodeInfo);

                List<NameValuePair> nameValuePairs = new ArrayList<>();
                // A failure on any photo uploads nothing: the listener gets iResultFailure on the
                // main thread. An empty list uploads no files.
                try {
                    InputStream inputStream;
                    NameValuePair namePair;
                    for (PhotoBean bean : photoList) {
                        // Each image is decoded with bounds 1000 by 1000 and then compressed with
                        // the value 300 into a stream, which the file part then reads.
                        Bitmap tempBitmap = TakePictureUtils.getBitmapFromUri(BaseApplication.app
                                , Uri.parse(bean.getUri()), 1000, 1000);
                        inputStream = TakePictureUtils.compressToInputStream
                                (tempBitmap, 300);
                        namePair = new NameValuePair("files", inputStream, bean.getName());
                        nameValuePairs.add(namePair);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    // The failure is posted to the main looper so the listener runs on the UI
                    // thread even though the error happened on the worker thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            iNetResultListener.iResultFailure(new NetException(e.toString(), "A9000"), tag);
                        }
                    });
                    return;
                }
                netRequest.setFileParams(nameValuePairs);
                netRequest.setINetResultListener(iNetResultListener);
                netRequest.doRequestAsyn();
            }
        }).start();
    }

    /**
     * Ends the session on the server. Unlike the other calls, the token goes only in the query,
     * with no Cookie header.
     */
    public static void loginOut(String xCookieTGC, INetResultListener iNetResultListener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Get);
        netRequest.setClazz(GStandardHttpObjectParser.class);
        netRequest.setBaseUrl(GStandardConstantValue.EnvironmUrl.getBaseUrl());

        String url = LOGIN_OUT + "?" + "DZSWJ_TGC=" + xCookieTGC;

        netRequest.setMethodUrl(url);

        netRequest.setINetResultListener(iNetResultListener);
        netRequest.doRequestAsyn();
    }
}
