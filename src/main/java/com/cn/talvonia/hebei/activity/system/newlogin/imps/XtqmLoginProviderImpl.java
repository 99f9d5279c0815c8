/*
 * Both requests build a small JSON body, show the page's loading state and send it through the
 * shared post helper, and each listener first clears loading before reporting. A login response is
 * parsed into a LoginResponseBean and reported as success, while a null response counts as a
 * failure. A failed request shows the server message, and a failed login is also reported as a
 * failure. A certificate query parses its response into a list of CertInfoBean, and a failed query
 * only shows the message without calling onSuccess.
 */
package com.cn.talvonia.hebei.activity.system.newlogin.imps;

import android.app.Activity;
import android.content.Context;

import cn.com.talvonia.gstandard.activity.login.router.CertListCallBack;
import cn.com.talvonia.gstandard.activity.login.router.LoginCallBack;
import cn.com.talvonia.gstandard.activity.login.router.XtqmLoginBean;
import cn.com.talvonia.gstandard.activity.login.router.XtqmLoginProvider;
import cn.com.talvonia.gstandard.common.net.parser.bean.CertInfoBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.common.base.AppMvpBaseModel;
import com.cn.talvonia.hebei.common.constant.ConstantValue;
import com.cn.talvonia.hebei.common.net.parser.HttpValueParser;

import java.util.ArrayList;

/**
 * Certificate (phone, certificate, PIN) sign-in for XtqmLoginActivity: asks the login service for
 * the certificates of a phone and signs in with the chosen one and its PIN. Whatever the server
 * answers is handed to the page.
 */
@Route(path = "/app/xtqmLoginProvider")
public class XtqmLoginProviderImpl implements XtqmLoginProvider {

    /**
     * Paths appended to the environment base url; each path also serves as the request tag.
     */
    private static final String HTTP_XTQM_CERT_LIST = "/login-web/api/xtqm/cert/list";
    private static final String HTTP_XTQM_LOGIN = "/login-web/api/xtqm/login";

    @Override
    public void init(Context context) {
    }

    @Override
    public void login(Activity activity, XtqmLoginBean xtqmLoginBean, LoginCallBack callBack) {
        JSONObject body = new JSONObject();
        body.put("nsrsbh", xtqmLoginBean.getNsrsbh());
        body.put("sjhm", xtqmLoginBean.getSjhm());
        body.put("pin", xtqmLoginBean.getPin());
        // Loading is shown before sending and is cleared first in both listener branches.
        callBack.showLoading(true);
        post(HTTP_XTQM_LOGIN, body, new AppMvpBaseModel() {
            @Override
            protected void onNetSuccess(String tag, Object response) {
                callBack.showLoading(false);
                // The response is cast to String and parsed as JSON. A null response skips parsing
                // and leads to the failure branch.
                LoginResponseBean loginResponse = response == null ? null : JSON.parseObject((String) response, LoginResponseBean.class);
                if (loginResponse != null) {
                    callBack.requestLoginSuccess(loginResponse);
                } else {
                    callBack.requestLoginFailure();
                }
            }

            @Override
            protected void onNetFailure(String tag, NetException e) {
                callBack.showLoading(false);
                callBack.showDialog(e.getMsgInfo());
                callBack.requestLoginFailure();
            }
        });
    }

    @Override
    public void queryCertListByPhone(String phone, CertListCallBack callBack) {
        JSONObject body = new JSONObject();
        body.put("sjhm", phone);
        callBack.showLoading(true);
        post(HTTP_XTQM_CERT_LIST, body, new AppMvpBaseModel() {
            @Override
            protected void onNetSuccess(String tag, Object response) {
                callBack.showLoading(false);
                // A null response reaches onSuccess as null rather than as an empty list.
                // Otherwise the parsed list is copied into a new ArrayList.
                callBack.onSuccess(response == null ? null : new ArrayList<>(JSON.parseArray((String) response, CertInfoBean.class)));
            }

            @Override
            protected void onNetFailure(String tag, NetException e) {
                callBack.showLoading(false);
                // Unlike a failed login, a failed query reports no failure callback; only loading
                // is cleared and the message shown.
                callBack.showDialog(e.getMsgInfo());
            }
        });
    }

    /**
     * Builds and sends one asynchronous JSON POST. The base url comes from
     * ConstantValue.EnvironmUrl, the method path doubles as the tag, HttpValueParser is given
     * through setClazz, and the listener receives onNetSuccess or onNetFailure.
     */
    private static void post(String methodUrl, JSONObject body, AppMvpBaseModel listener) {
        NetRequest mNetRequest = NetRequest.obtain();
        mNetRequest.setRequestMethod(RequestMethod.Post);
        mNetRequest.setTag(methodUrl);
        mNetRequest.setClazz(HttpValueParser.class);
        mNetRequest.setBaseUrl(ConstantValue.EnvironmUrl.getBaseUrl());
        mNetRequest.setMethodUrl(methodUrl);
        mNetRequest.addHeaderParam("Content-Type", "application/json");
        // The body is serialized once here, so later changes to the JSONObject do not reach the
        // request.
        mNetRequest.setBody(body.toJSONString());
        mNetRequest.setINetResultListener(listener);
        mNetRequest.doRequestAsyn();
    }
}
