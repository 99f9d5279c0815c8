/*
 * Model layer of the login flow. Each iRequest method starts a NetMethods call under a fixed
 * string tag, and onNetSuccess or onNetFailure later match that tag to the right presenter
 * callback. The presenter is given once in the constructor and receives every result. Login
 * responses are AES-decrypted and parsed into SSLoginParserBean before they reach the presenter.
 * On most tags, null success data is reported through the failure callback with an empty reason.
 */
package com.cn.talvonia.hebei.activity.system.newlogin.imps;

import android.text.TextUtils;
import android.util.Log;

import cn.com.talvonia.gstandard.fragment.login.bean.LoginRequestBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRoleListRequestBean;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginSmsCodeRequestBean;

import com.alibaba.fastjson.JSON;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.crypt.AESCrypt;
import com.cn.talvonia.hebei.activity.system.newlogin.define.IModelLogin;
import com.cn.talvonia.hebei.activity.system.newlogin.define.IPresenterLogin;
import com.cn.talvonia.hebei.common.base.AppMvpBaseModel;
import com.cn.talvonia.hebei.common.net.NetMethods;
import com.cn.talvonia.hebei.common.net.parser.bean.RsaPublicKeyBean;
import com.cn.talvonia.hebei.common.net.parser.bean.SSLoginParserBean;
import com.cn.talvonia.hebei.common.net.parser.bean.TgcOutLoginBean;

import java.util.ArrayList;

public class ModelLoginImps extends AppMvpBaseModel implements IModelLogin {
    /**
     * Target of every result callback below, so it must be non-null before any response arrives.
     */
    IPresenterLogin mPresenter;
    public ModelLoginImps(IPresenterLogin iPresenterLogin) {
        mPresenter = iPresenterLogin;
    }

    @Override
    public void iRequestRsaPublicKey(INetResultListener iNetResultListener) {
        // A non-null listener gets the RSA result directly, which bypasses onNetSuccess and the
        // presenter. Passing null routes the "RSA" tag back through this model.
        NetMethods.getRsaPublicKey("RSA", iNetResultListener==null?this : iNetResultListener);
    }

    @Override
    public void iRequestOutLoginTgc() {
        NetMethods.getOutLoginTgc("TGC_OUTLOGIN", this);
    }

    @Override
    public void iRequestLoginRoleList(LoginRoleListRequestBean loginRoleListRequestBean, String tgc) {
        NetMethods.requesetLoginRoleList(loginRoleListRequestBean, tgc, "ROLE_LIST", this);
    }

    @Override
    public void iRequestSmsCode(LoginSmsCodeRequestBean requestBean, String tgc, String method) {
        //获取短信验证码
        if (method.equals("enterprise")) {
            NetMethods.requesetLoginSmsCode(requestBean, tgc, "SMS_CODE_COMPANY", this);
        }
        // method must be non-null. Only "enterprise" and "personal" start a request, each under
        // its own tag; any other value sends nothing, so no callback follows.
        if (method.equals("personal")) {
            NetMethods.requesetLoginSmsCode(requestBean, tgc, "SMS_CODE_PERSON", this);
        }
    }

    @Override
    public void iRequestLogin(LoginRequestBean loginRequestBean, String tgc) {
        NetMethods.requesetLogin(loginRequestBean, tgc, "login", this);
    }

    @Override
    public void iRequestPushTag(String tgc) {
        NetMethods.requestPushTag("pushTag", tgc, this);
    }

    @Override
    protected void onNetSuccess(String bundleTag, Object data) {
        // Tags here must match those passed in the request methods, and a tag with no branch is
        // ignored. The SMS branch reports success whatever data holds.
        if (TextUtils.equals(bundleTag, "RSA")) {
            //获取RSA公钥
            if (data != null) {
                mPresenter.iRsaPublicKeySuccess((RsaPublicKeyBean) data);
            } else {
                mPresenter.iRsaPublicKeyFailure("");
            }
        } else if (TextUtils.equals(bundleTag, "ROLE_LIST")) {
            if (data != null) {
                // Raw cast: the role-list response must already be parsed into an ArrayList.
                mPresenter.iLoginRoleListSuccess((ArrayList) data);
            } else {
                mPresenter.iLoginRoleListFailure("");
            }
        } else if (TextUtils.equals(bundleTag, "SMS_CODE_COMPANY") || TextUtils.equals(bundleTag, "SMS_CODE_PERSON")) {
            //获取短信验证码
            mPresenter.iSmsCodeSuccess();
        } else if (TextUtils.equals(bundleTag, "login")) {
            //登录
            if (data != null) {
                // If decrypting throws, the stack trace is printed and dataStr stays null. That
                // null is still handed to JSON.parseObject and then to iLoginSuccess.
                String dataStr = null;
                try {
                    // The payload is decrypted from data.toString(), so data must be the encrypted
                    // response text.
                    dataStr = AESCrypt.getInstance().decrypt("AES_KEY_PLACEHOLDER", data.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPresenter.iLoginSuccess(JSON.parseObject(dataStr, SSLoginParserBean.class));
            } else {
                mPresenter.iLoginFailure("");
            }
        } else if (TextUtils.equals(bundleTag, "TGC_OUTLOGIN")) {
            //获取退出登录TGC
            if (data != null) {
                mPresenter.iOutLoginTgcSuccess((TgcOutLoginBean) data);
            } else {
                mPresenter.iOutLoginTgcFailure("");
            }
        } else if (TextUtils.equals(bundleTag, "pushTag")) {
            if (data!=null){
                // Passes the unparsed response object straight through.
                mPresenter.iPushTagSuccess(data);
            }else{
                mPresenter.iPushTagFailure("");
            }
        }
    }

    @Override
    protected void onNetFailure(String bundleTag, NetException netException) {
        // Every failing tag is logged first. Tags with a branch then forward
        // netException.getMsgInfo(); note that both SMS tags report through iLoginCodeFailure.
        Log.i("组件登录",bundleTag);
        //获取RSA公钥
        if (TextUtils.equals(bundleTag, "RSA")) {
            mPresenter.iRsaPublicKeyFailure(netException.getMsgInfo());
        } else if (TextUtils.equals(bundleTag, "ROLE_LIST")) {
            mPresenter.iLoginRoleListFailure(netException.getMsgInfo());
        } else if (TextUtils.equals(bundleTag, "SMS_CODE_COMPANY") || TextUtils.equals(bundleTag, "SMS_CODE_PERSON")) {
            //获取短信验证码
            mPresenter.iLoginCodeFailure(netException.getMsgInfo());
        } else if (TextUtils.equals(bundleTag, "login")) {
            //登录
            mPresenter.iLoginFailure(netException.getMsgInfo());
        } else if (TextUtils.equals(bundleTag, "TGC_OUTLOGIN")) {
            //退出登录获取TGC
            mPresenter.iOutLoginTgcFailure(netException.getMsgInfo());
        }
    }


}
