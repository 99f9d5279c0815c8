/*
 * Serves as the login router behind the shared login screen. Each request for a verification code,
 * role list or login stores its inputs and callback, sets type to the pending kind, and fetches an
 * outside-login ticket (TGC) unless one is cached, then an RSA public key. When the key arrives,
 * iRsaPublicKeySuccess encrypts the stored request's fields and sends it through the model with
 * the ticket, and the replies come back through the IPresenterLogin methods, which forward to the
 * stored callback. Ticket and key failures are routed by type to the matching failure callback. A
 * successful login binds push accounts, saves the user into UserManager and drops the cached
 * ticket, while onXyqdEvent separately checks user agreements using the cached key.
 */
package com.cn.talvonia.hebei.activity.system.newlogin.imps;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.com.talvonia.gstandard.common.net.parser.bean.XyqdBean;
import cn.com.talvonia.gstandard.common.user.StandardRoleBean;
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil;
import cn.com.talvonia.gstandard.common.xyqd.AgreeCallBack;
import cn.com.talvonia.gstandard.common.xyqd.GstandardAgreementUtil2;
import cn.com.talvonia.gstandard.common.xyqd.QueryCallBack;
import cn.com.talvonia.gstandard.common.xyqd.UiCallBack;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRequestBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRoleListRequestBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginSmsCodeRequestBean;
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginCallback;
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginCodeCallback;
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginRoleListCallback;
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginRouter;
import cn.com.talvonia.gstandard.fragment.login.router.IStandardXyqdCallback;
import cn.com.talvonia.smgpush.SMGPushManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.activity.system.newlogin.define.IModelLogin;
import com.cn.talvonia.hebei.activity.system.newlogin.define.IPresenterLogin;
import com.cn.talvonia.hebei.common.base.AppMvpBaseModel;
import com.cn.talvonia.hebei.common.constant.ConstantValue;
import com.cn.talvonia.hebei.common.net.NetMethods;
import com.cn.talvonia.hebei.common.net.parser.bean.RsaPublicKeyBean;
import com.cn.talvonia.hebei.common.net.parser.bean.SSLoginParserBean;
import com.cn.talvonia.hebei.common.net.parser.bean.TgcOutLoginBean;
import com.cn.talvonia.hebei.common.user.bean.UserCommonBean;
import com.cn.talvonia.taxtemplatebase.common.security.rsa.RSASecurityUtils;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All flows write the same fields, so one instance tracks one pending request at a time. A later
 * request overwrites type and the replies are routed to it.
 */
@Route(path = "/app/loginRequestProvider")
public class CtrlLoginNewImps implements IStandardLoginRouter, IPresenterLogin {

    /**
     * Compared against "personal" and "enterprise". It is set by the code, login and page-routing
     * entry points but not by requestLoginRoleList.
     */
    private String loginType = "";
    /**
     * Kept after the code request so that a later login can pick the captcha solution id from it.
     */
    private String codeType = "";
    private LoginSmsCodeRequestBean smsCodeRequestBean = null;
    private LoginRoleListRequestBean roleListRequestBean = null;
    private LoginRequestBean loginRequestBean = null;

    private IStandardLoginCodeCallback loginCodeCallback = null;
    private IStandardLoginRoleListCallback roleListCallback = null;
    private IStandardLoginCallback loginCallback = null;

    /**
     * Holds the plain taxpayer number from requestLogin, because the request bean's copy is
     * replaced with ciphertext.
     */
    private String loginNsrsbh = "";
    private String loginUsername = "";

    /**
     * Kinds stored in type. It starts at -1, which matches none of them, so a ticket or key
     * failure before any request reaches no callback.
     */
    private int TYPE_ROLE_LIST = 1;
    private int TYPE_CODE_SMS = 2;
    private int TYPE_CODE_IMAGE = 3;
    private int TYPE_LOGIN = 4;
    private int type = -1;

    private IModelLogin mModel = null;
    /**
     * Cached by iRsaPublicKeySuccess and by onXyqdEvent. Only onXyqdEvent skips the fetch when it
     * is set; the request chain fetches a key every time.
     */
    private RsaPublicKeyBean rsaPublicKeyBean = null;
    /**
     * Reused by getTgcOutLogin until iLoginSuccess clears it.
     */
    private TgcOutLoginBean tgcOutLoginBean = null;
    /**
     * Set by init and read for push account binding and tag setting, so init must run before a
     * login succeeds.
     */
    Context context;

    public CtrlLoginNewImps() {
        // The model gets this instance as its presenter, so its replies land in the methods below.
        mModel = new ModelLoginImps(this);
    }

    @Override
    public void requestLoginCode(String loginType, String codeType, LoginSmsCodeRequestBean loginSmsCodeRequestBean, IStandardLoginCodeCallback iStandardLoginCodeCallback) {
        //loginType=personal 个人 enterprise企业
        this.loginType = loginType;
        this.codeType = codeType;
        // The bean is kept and later has its fields encrypted in place.
        this.smsCodeRequestBean = loginSmsCodeRequestBean;
        this.loginCodeCallback = iStandardLoginCodeCallback;

        //codeType=sms:获取验证码,image:获取图形验证码
        if (TextUtils.equals(codeType, "sms")) {
            // Both code kinds take the ticket and key steps first. Any other codeType leaves type
            // unchanged and starts nothing, so the callback is never called.
            type = TYPE_CODE_SMS;
            getTgcOutLogin();

        } else if (TextUtils.equals(codeType, "image")) {
            type = TYPE_CODE_IMAGE;
            getTgcOutLogin();
        }
    }

    @Override
    public void requestLoginRoleList(String loginType, LoginRoleListRequestBean loginRoleListRequestBean, IStandardLoginRoleListCallback iStandardLoginRoleListCallback) {
        //loginType=personal 个人 enterprise企业

        this.roleListRequestBean = loginRoleListRequestBean;
        this.roleListCallback = iStandardLoginRoleListCallback;
        // The loginType argument is not stored, so loginType keeps the value from the previous
        // call.
        type = TYPE_ROLE_LIST;
        getTgcOutLogin();

    }

    @Override
    public void onXyqdEvent(Context context, GstandardAgreementUtil2 agreementUtil, String loginType, LoginRequestBean loginRequestBean, IStandardXyqdCallback xyqdCallback) {

        // The key is fetched only when none is cached, through a listener of its own. Its
        // callbacks below handle the result and then continue to handleXyqd.
        if (rsaPublicKeyBean == null)//获取RSA公钥
        {
            xyqdCallback.showLoading(true);
            mModel.iRequestRsaPublicKey(new AppMvpBaseModel() {
                @Override
                protected void onNetSuccess(String tag, Object result) {
                    xyqdCallback.showLoading(false);
                    // A null result shows a toast and stops; the agreement is not handled and
                    // onComplete is not called.
                    if (result != null)//返回加密公钥
                    {
                        rsaPublicKeyBean = (RsaPublicKeyBean) result;
                        handleXyqd(context, agreementUtil, loginType, loginRequestBean, xyqdCallback);
                    } else//返回公钥失败
                    {
                        xyqdCallback.showToast("密钥获取失败，请重试。");
                    }
                }

                @Override
                protected void onNetFailure(String tag, NetException netException) {
                    xyqdCallback.showLoading(false);
                    xyqdCallback.showToast(netException.getMsgInfo());

                }
            });
        } else//已有加密公钥，直接处理协议
        {
            handleXyqd(context, agreementUtil, loginType, loginRequestBean, xyqdCallback);
        }

    }

    /**
     * Requires rsaPublicKeyBean to be set. The enterprise branches also read tgcOutLoginBean, so a
     * ticket must have been fetched and not yet cleared.
     */
    private void handleXyqd(Context context, GstandardAgreementUtil2 agreementUtil, String loginType, LoginRequestBean loginRequestBean, IStandardXyqdCallback xyqdCallback) {
        // Set before the query so that loading and failure during it reach xyqdCallback. An
        // agreement failure still ends the flow through onComplete.
        agreementUtil.setUiCallBack(new UiCallBack() {
            @Override
            public void onAgreementFailure(int type, String code, String target) {
                xyqdCallback.onComplete();
            }

            @Override
            public void onAgreementLoading(boolean isShow) {
                xyqdCallback.showLoading(isShow);
            }
        });

        String rsaKay = rsaPublicKeyBean.pk;
        String queryUrl = "";
        String sfzh = "";
        try {
            // The username, encrypted with the cached key, becomes the sfzjhm query value for
            // personal users. If encryption throws, sfzh stays empty.
            sfzh = RSASecurityUtils.encryptByPublicKey(loginRequestBean.getUsername(), rsaKay);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The enterprise query is keyed on the ticket, bsrType and bdgxId; the personal one only
        // on the encrypted username.
        if ("enterprise".equals(loginType)) {

            queryUrl = "/yhzx-web/api/xyxx/list?DZSWJ_TGC=" + tgcOutLoginBean.getDzswj_tgc() + "&bsrType=" + loginRequestBean.getBsrType() + "&bdgxId=" + loginRequestBean.getBdgxId();

        } else {
            queryUrl = "/yhzx-web/api/xyxx/queryList/by/user?sfzjhm=" + sfzh;

        }

        // These copies are effectively final so the anonymous callback can capture them. sfzh is
        // reassigned above and could not be captured directly.
        String finalSfzh = sfzh;
        String finalBdgxID = loginRequestBean.getBdgxId();
        String finalBsrType = loginRequestBean.getBsrType();
        agreementUtil.queryAgreement(queryUrl, "02", new QueryCallBack() {
            @Override
            public void onResult(XyqdBean xyqdBean) {


                String tempAddress = "";
                // The save address carries the ticket plus the same identifying keys the query
                // used for that login type.
                if ("enterprise".equals(loginType)) {
                    tempAddress = "/yhzx-web/api/xyxx/temp/save?DZSWJ_TGC=" + tgcOutLoginBean.getDzswj_tgc() + "&bdgxId=" + finalBdgxID + "&bsrType=" + finalBsrType;
                } else {
                    tempAddress = "/yhzx-web/api/xyxx/temp/save?DZSWJ_TGC=" + tgcOutLoginBean.getDzswj_tgc() + "&sfzjhm=" + finalSfzh;
                }

                // The queried agreement's xyUuid and xyDm become the body of the save request. A
                // JSONException is only logged.
                JSONObject param = new JSONObject();
                try {
                    param.put("xyUuid", xyqdBean.xyUuid);
                    param.put("xyDm", xyqdBean.xyDm);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Agreeing ends the flow through onComplete.
                agreementUtil.handleAgreement(context, tempAddress, param, xyqdBean, false, new AgreeCallBack() {
                    @Override
                    public void onAgree(XyqdBean xyqdBean) {
                        xyqdCallback.onComplete();
                    }

                    @Override
                    public void onDisagree(XyqdBean xyqdBean) {

                    }
                });
            }
        });


    }

    @Override
    public Boolean isInterceptSelectedRole(Context context, StandardRoleBean standardRoleBean) {
        // Always returns false, so role selection is never intercepted here.
        return false;
    }

    @Override
    public void requestLogin(String loginType, LoginRequestBean loginRequestBean, IStandardLoginCallback iStandardLoginCallback) {
        this.loginType = loginType;
        this.loginRequestBean = loginRequestBean;
        this.loginCallback = iStandardLoginCallback;
        // Stored before iRsaPublicKeySuccess encrypts the bean, so the response bean later carries
        // the plain value.
        loginNsrsbh = loginRequestBean.getNsrsbh();
        type = TYPE_LOGIN;
        getTgcOutLogin();
    }

    @Override
    public void loginPageOtherRouter(String loginType, String type, String parm, Context context) {
        //跳转其他页面
        this.loginType = loginType;

        //loginType=personal 个人 enterprise企业
        if (TextUtils.equals(loginType, "enterprise")) {
            //type=register 注册 forgetPwd 忘记密码
            if (TextUtils.equals(type, "register")) {
                // Both login types open the same register and find-password pages with a null
                // title. Any other loginType or type opens nothing.
                openWeb(context, null, ConstantValue.EnvironmUrl.getBaseUrl() + "/app-web/www/index.html#/App/register");

            } else if (TextUtils.equals(type, "forgetPwd")) {
                openWeb(context, null, ConstantValue.EnvironmUrl.getBaseUrl() + "/app-web/www/index.html#/App/findPwd");

            }
        } else if (TextUtils.equals(loginType, "personal")) {
            if (TextUtils.equals(type, "register")) {
                openWeb(context, null, ConstantValue.EnvironmUrl.getBaseUrl() + "/app-web/www/index.html#/App/register");
            } else if (TextUtils.equals(type, "forgetPwd")) {
                openWeb(context, null, ConstantValue.EnvironmUrl.getBaseUrl() + "/app-web/www/index.html#/App/findPwd");
            }
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }


    private void openWeb(Context context, String title, String url) {

        GStandardRouterUtil.INSTANCE.openRouter(context, title, url, false);

    }


    @Override
    public void iLoginRoleListSuccess(ArrayList<StandardRoleBean> loginRoleList) {
        if (roleListCallback != null) {
            // The cached ticket is handed over before the list so the caller has it when handling
            // the roles.
            roleListCallback.tgcCallBack(tgcOutLoginBean.getDzswj_tgc());
            roleListCallback.requestLoginRoleListSuccess(loginRoleList);
        }
    }

    @Override
    public void iLoginRoleListFailure(String msg) {
        if (roleListCallback != null) {
            roleListCallback.showToast(msg);
            roleListCallback.requestLoginRoleListFailure();
        }

    }

    @Override
    public void iSmsCodeSuccess() {

        if (loginCodeCallback != null) {
            // The caller receives the ticket the code was requested with, presumably for the login
            // that follows.
            loginCodeCallback.tgcCallBack(tgcOutLoginBean.getDzswj_tgc());
            loginCodeCallback.requestLoginSmsCodeSuccess();
        }

    }

    @Override
    public void iImageCodeSuccess(String imageUrl) {

        if (loginCodeCallback != null) {
            loginCodeCallback.tgcCallBack(tgcOutLoginBean.getDzswj_tgc());
            loginCodeCallback.requestLoginImageCodeSuccess(imageUrl);
        }
    }

    @Override
    public void iLoginCodeFailure(String msg) {
        if (loginCodeCallback != null) {
            loginCodeCallback.showToast(msg);
            loginCodeCallback.requestLoginCodeFailure();
        }

    }

    @Override
    public void iLoginSuccess(SSLoginParserBean sslogin) {


        // Only the top level and ssoLoginInfo are null-checked; userInfo and nsrInfo are read as
        // present.
        if (sslogin != null && sslogin.ssoLoginInfo != null) {
            loginUsername = sslogin.ssoLoginInfo.userInfo.getIdentityCardNo();


            if (TextUtils.equals(loginType, "enterprise")) {//企业
                String account;
                // The push account is getShxyDm() when it is non-null, otherwise getNsrsbhGs().
                if (sslogin.ssoLoginInfo.nsrInfo.getShxyDm() == null) {
                    account = sslogin.ssoLoginInfo.nsrInfo.getNsrsbhGs();
                } else {
                    account = sslogin.ssoLoginInfo.nsrInfo.getShxyDm();
                }
                NetMethods.pushBindAccount(context, account);
                // Reads the cached ticket, so it must run before tgcOutLoginBean is cleared below.
                // Only enterprise logins request push tags.
                mModel.iRequestPushTag(tgcOutLoginBean.dzswj_tgc);//获取tag

            } else if (TextUtils.equals(loginType, "personal")) {//个人
                NetMethods.pushBindAccount(context, loginUsername);
            }

            // Runs after loginUsername is set above, since it copies that field into the saved
            // user.
            saveLoginSuccessData(sslogin);

            Log.i("组件登录", "iLoginSuccess");


            // Combines the identity number from the response, the plain taxpayer number saved in
            // requestLogin, and the response's own ticket. The last four arguments are null.
            LoginResponseBean responseBean = new LoginResponseBean(loginUsername, loginNsrsbh, sslogin.dzswj_tgc, sslogin.ssoLoginInfo.userType, null, null, null, null);

            if (loginCallback != null) {
                loginCallback.requestLoginSuccess(responseBean);
            }

            // Clearing the ticket makes the next request of any kind fetch a fresh one.
            tgcOutLoginBean=null;

        } else {
            // Incomplete login data is reported through the login callback whatever type is.
            iLoginFailure("数据有误");
        }


    }

    @Override
    public void iLoginFailure(String msg) {
        if (loginCallback != null) {
            loginCallback.showToast(msg);
            loginCallback.requestLoginFailure();
        }
    }

    @Override
    public void iOutLoginTgcSuccess(TgcOutLoginBean tgcOutLoginBean) {
        // A null ticket is reported as a ticket failure with an empty message, routed by type.
        if (tgcOutLoginBean == null) {
            iOutLoginTgcFailure("");
            return;
        }
        this.tgcOutLoginBean = tgcOutLoginBean;
        // A new key is fetched after every new ticket.
        getRsaPublicKey();
    }

    @Override
    public void iOutLoginTgcFailure(String msg) {
        // Routes by the pending kind. SMS and image codes share iLoginCodeFailure.
        if (type == TYPE_LOGIN) {
            iLoginFailure(msg);
        } else if (type == TYPE_ROLE_LIST) {
            iLoginRoleListFailure(msg);
        } else if (type == TYPE_CODE_SMS) {
            iLoginCodeFailure(msg);
        } else if (type == TYPE_CODE_IMAGE) {
            iLoginCodeFailure(msg);
        }
    }

    @Override
    public void iPushTagSuccess(Object object) {
        // Parses the result's string form with fastjson.
        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(object.toString());
        String nsrzg = jsonObject.getString("nsrzg");
        JSONArray jsonArray = jsonObject.getJSONArray("swjgLabel");


        // The HashSet drops duplicates. For example, nsrzg "X" with swjgLabel ["X","Y"] gives two
        // tags, X and Y.
        Set<String> list = new HashSet<>();
        list.add(nsrzg);
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(jsonArray.get(i).toString());
        }

        Log.i("GETUI_LOG", "tags=" + JSON.toJSONString(list));

        setPushTags(list);
    }

    @Override
    public void iPushTagFailure(String msg) {

        Log.i("iPushTagFailure", msg);
    }

    private void setPushTags(Set<String> tags) {

        // Passes the current time in milliseconds as a string along with the tag set.
        SMGPushManager.INSTANCE.setTags(context, String.valueOf(System.currentTimeMillis()), tags);
    }

    private void getTgcOutLogin() {
        // A cached ticket skips straight to the key request.
        if (tgcOutLoginBean == null) {
            mModel.iRequestOutLoginTgc();
        } else {
            getRsaPublicKey();
        }
    }

    private void getRsaPublicKey() {
        Log.i("组件登录", "getRsaPublicKey");
        // Null listener: the reply is handled in iRsaPublicKeySuccess or iRsaPublicKeyFailure.
        mModel.iRequestRsaPublicKey(null);
    }

    @Override
    public void iRsaPublicKeySuccess(RsaPublicKeyBean rsaPublicKeyBean) {

        // Checked in order: a null key gives a key failure, a null ticket gives a ticket failure.
        // Both are routed by type to the same callbacks.
        if (rsaPublicKeyBean == null) {
            iRsaPublicKeyFailure("");
            return;
        }

        if (tgcOutLoginBean == null) {
            iOutLoginTgcFailure("");
            return;
        }

        // Cached here so onXyqdEvent can reuse it without another fetch.
        this.rsaPublicKeyBean = rsaPublicKeyBean;

        String rsaKay = rsaPublicKeyBean.pk;
        String preLoginId = tgcOutLoginBean.dzswj_tgc;

        // A missing key or ticket is reported as a failure to the pending request.
        if (rsaKay == null || TextUtils.isEmpty(preLoginId)) {
            iRsaPublicKeyFailure("");
            return;
        }


        try {

            // Fields are replaced in place, so the beans hold ciphertext afterwards. The locals
            // named loginNsrsbh and loginUsername shadow the fields, which keep their values.
            if (type == TYPE_LOGIN) {
                // A null bean returns without any callback.
                if (loginRequestBean == null) return;

                // The taxpayer number is encrypted only when non-empty; username and password are
                // always encrypted.
                if (!TextUtils.isEmpty(loginRequestBean.getNsrsbh())) {
                    String loginNsrsbh = loginRequestBean.getNsrsbh();
                    loginRequestBean.setNsrsbh(RSASecurityUtils.encryptByPublicKey(loginNsrsbh, rsaKay));
                }

                String loginUsername = loginRequestBean.getUsername();
                loginRequestBean.setUsername(RSASecurityUtils.encryptByPublicKey(loginUsername, rsaKay));

                String loginPwd = loginRequestBean.getPassword();
                loginRequestBean.setPassword(RSASecurityUtils.encryptByPublicKey(loginPwd, rsaKay));

                // 图形验证码登录时指定对应的登录方案
                if (codeType != null && codeType.equals("image")) {
                    if (TextUtils.equals(loginType, "personal")) {
                        loginRequestBean.setSolutionId("appCentralPersonCaptchaLogin");
                    } else if (TextUtils.equals(loginType, "enterprise")) {
                        loginRequestBean.setSolutionId("appCentralCompanyCaptchaLogin");
                    }
                }

                mModel.iRequestLogin(loginRequestBean, preLoginId);

            } else if (type == TYPE_ROLE_LIST) {
                if (roleListRequestBean == null) return;

                // Unlike login and SMS, the role list encrypts the taxpayer number even when it is
                // empty.
                String loginNsrsbh = roleListRequestBean.getNsrsbh();
                roleListRequestBean.setNsrsbh(RSASecurityUtils.encryptByPublicKey(loginNsrsbh, rsaKay));
                mModel.iRequestLoginRoleList(roleListRequestBean, preLoginId);

            } else if (type == TYPE_CODE_SMS) {
                if (smsCodeRequestBean == null) return;

                if (!TextUtils.isEmpty(smsCodeRequestBean.getNsrsbh())) {
                    String loginNsrsbh = smsCodeRequestBean.getNsrsbh();
                    smsCodeRequestBean.setNsrsbh(RSASecurityUtils.encryptByPublicKey(loginNsrsbh, rsaKay));
                }

                String loginUsername = smsCodeRequestBean.getUsername();
                smsCodeRequestBean.setUsername(RSASecurityUtils.encryptByPublicKey(loginUsername, rsaKay));

                String loginPwd = smsCodeRequestBean.getPassword();
                smsCodeRequestBean.setPassword(RSASecurityUtils.encryptByPublicKey(loginPwd, rsaKay));

                // The SMS request also passes loginType to the model.
                mModel.iRequestSmsCode(smsCodeRequestBean, preLoginId, loginType);

            } else if (type == TYPE_CODE_IMAGE) {
                // No model request is made: the captcha URL is built from the base URL, the ticket
                // and the current time, then reported straight to the code callback.
                String loginUrl = ConstantValue.EnvironmUrl.getBaseUrl() + "/login-web/captcha.jpg?SSO_LOGIN_TGC=" + preLoginId + "&timestamp=" + System.currentTimeMillis();
                iImageCodeSuccess(loginUrl);
            }
        } catch (Exception e) {
            // Any exception from encryption or a model call is reported as a key failure with an
            // empty message.
            e.printStackTrace();
            iRsaPublicKeyFailure("");
        }
    }

    @Override
    public void iRsaPublicKeyFailure(String msg) {
        if (type == TYPE_LOGIN) {
            iLoginFailure(msg);
        } else if (type == TYPE_ROLE_LIST) {
            iLoginRoleListFailure(msg);
        } else if (type == TYPE_CODE_SMS) {
            iLoginCodeFailure(msg);
        } else if (type == TYPE_CODE_IMAGE) {
            iLoginCodeFailure(msg);
        }
    }

    /**
     * Saves the user with the identity number as username and the ticket as token, then the
     * current company and the company list from the response.
     */
    private void saveLoginSuccessData(SSLoginParserBean response) {
        if (response != null) {
            UserCommonBean bean = new UserCommonBean(response.ssoLoginInfo.userType);
            bean.username = loginUsername;
            bean.userBean = response.ssoLoginInfo.userInfo;
            bean.token = response.dzswj_tgc;

            //登录成功保存用户信息
            UserManager.getInstance().setLogin(bean);

            //保存当前企业全局变量
            UserManager.getInstance().setCurrentCompany(response.ssoLoginInfo.nsrInfo);
            UserManager.getInstance().setCompanyList(response.ssoLoginInfo.nsrInfoList);
        }
    }

}
