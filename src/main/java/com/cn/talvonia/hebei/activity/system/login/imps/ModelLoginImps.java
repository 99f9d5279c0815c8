/*
 * Wraps the three login network requests and routes their results back to the controller. Each
 * request is sent with a tag ("login", "RSA" or "scanLogin") and with this object as its listener.
 * onNetSuccess and onNetFailure dispatch on that tag and cast the result to the matching bean
 * type. Empty results and rejected scan logins both become loginFailure calls.
 */
package com.cn.talvonia.hebei.activity.system.login.imps;

import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.activity.system.login.define.ICtrlLogin;
import com.cn.talvonia.hebei.activity.system.login.define.IModelLogin;
import com.cn.talvonia.hebei.common.base.AppMvpBaseModel;
import com.cn.talvonia.hebei.common.net.NetMethods;
import com.cn.talvonia.hebei.common.net.parser.bean.RsaPublicKeyBean;
import com.cn.talvonia.hebei.common.net.parser.bean.SSLoginParserBean;
import com.cn.talvonia.hebei.common.net.parser.bean.ScanLoginParserBean;

public class ModelLoginImps extends AppMvpBaseModel implements IModelLogin {

    private ICtrlLogin mCtrl;

    public ModelLoginImps(final ICtrlLogin ctrl) {
        this.mCtrl = ctrl;
    }

    @Override
    public void onLogin(String loginName, final String password) {
        NetMethods.mobileLogin("login", loginName, password, this);
    }

    @Override
    public void onScanLogin(String json) {
        NetMethods.scanLogin("scanLogin", json,this);
    }

    @Override
    public void onGetRSA() {
        NetMethods.getRsaPublicKey("RSA", this);
    }

    @Override
    protected void onNetSuccess(String TAG, Object result) {
        // The tag strings must match those passed by the request methods above; an unknown tag is
        // ignored without any callback.
        if (TAG.equals("login")) {
            SSLoginParserBean accountBean = (SSLoginParserBean) result;
            if (accountBean != null) {
                mCtrl.loginSuccess(accountBean);
            } else {
                // This passes a null message on to loginFailure.
                mCtrl.loginFailure(null);
            }
        } else if (TAG.equals("RSA")) {
            RsaPublicKeyBean rsaBean = (RsaPublicKeyBean) result;
            if (rsaBean != null) {
                mCtrl.getRSASuccess(rsaBean.pk);
            } else {
                mCtrl.loginFailure("登录失败");
            }
        } else if (TAG.equals("scanLogin")) {
            ScanLoginParserBean bean = (ScanLoginParserBean) result;
            if (bean != null) {
                // A scan response that parses can still be rejected; its server message is then
                // shown as the failure.
                if (bean.success) {
                    mCtrl.scanLoginSuccess(bean.message);
                } else {
                    mCtrl.loginFailure(bean.message);
                }
            } else {
                mCtrl.loginFailure("登录云厢失败，请稍候再试");
            }
        }
    }

    @Override
    protected void onNetFailure(String TAG, final NetException ex) {
        // Code A9000 takes precedence over the tag-specific handling and gives a generic failure
        // message, whichever of the three requests failed.
        if (ex.getMsgCode() != null && ex.getMsgCode().equals("A9000")) {
            mCtrl.loginFailure("登录失败");
            return;
        }
        // Each of the three known tags shows the server's message info. An unknown tag makes no
        // callback, so the loading state is left as it was.
        if (TAG.equals("login")) {
            mCtrl.loginFailure(ex.getMsgInfo());
        } else if (TAG.equals("RSA")) {
            mCtrl.loginFailure(ex.getMsgInfo());
        } else if (TAG.equals("scanLogin")) {
            mCtrl.loginFailure(ex.getMsgInfo());
        }
    }
}
