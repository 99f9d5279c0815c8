package cn.com.talvonia.gstandard.activity.login;

import android.content.Context;

import cn.com.talvonia.gstandard.common.user.StandardRoleBean;
import cn.com.talvonia.gstandard.common.xyqd.AgreeCallBack;
import cn.com.talvonia.gstandard.common.xyqd.GstandardAgreementUtil2;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/** The app's login back end as the login page reaches it (hebei's is CtrlLoginNewImps), on a local server. */
@Route(path = "/gslogintest/loginRequest")
public class LoginTestRouter implements IStandardLoginRouter {

    static String baseUrl;

    private final OkHttpClient client = new OkHttpClient();
    private String tgc = "";

    private JSONObject call(String path, String body) {
        try {
            Request.Builder request = new Request.Builder().url(baseUrl + path);
            if (body != null) {
                request.post(RequestBody.create(body, MediaType.get("application/json")));
            }
            return new JSONObject(client.newCall(request.build()).execute().body().string());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void requestLoginCode(String loginType, String codeType, LoginSmsCodeRequestBean bean, IStandardLoginCodeCallback callback) {
        if ("image".equals(codeType)) {
            callback.requestLoginImageCodeSuccess(baseUrl + "/captcha.jpg");
            return;
        }
        JSONObject result = call("/sms", new Gson().toJson(bean));
        tgc = result.optString("tgc");
        callback.tgcCallBack(tgc);
        if (result.optBoolean("success")) {
            callback.requestLoginSmsCodeSuccess();
        } else {
            callback.showToast(result.optString("message"));
            callback.requestLoginCodeFailure();
        }
    }

    @Override
    public void requestLoginRoleList(String loginType, LoginRoleListRequestBean bean, IStandardLoginRoleListCallback callback) {
        JSONObject result = call("/roles?nsrsbh=" + bean.getNsrsbh(), null);
        tgc = result.optString("tgc");
        callback.tgcCallBack(tgc);
        ArrayList<StandardRoleBean> roles = new Gson().fromJson(result.optJSONArray("value").toString(),
                new TypeToken<ArrayList<StandardRoleBean>>() { }.getType());
        callback.requestLoginRoleListSuccess(roles);
    }

    @Override
    public void onXyqdEvent(Context context, GstandardAgreementUtil2 util, String loginType, LoginRequestBean bean, IStandardXyqdCallback callback) {
        util.setUiCallBack(new UiCallBack() {
            @Override
            public void onAgreementLoading(boolean showLoading) {
                callback.showLoading(showLoading);
            }

            @Override
            public void onAgreementFailure(int actionType, String code, String msg) {
                callback.showDialog(msg);
            }
        });
        util.queryAgreement("/yhzx-web/api/xyxx/list?DZSWJ_TGC=" + tgc + "&type=" + loginType, "02", xyqdBean -> {
            JSONObject body = new JSONObject();
            try {
                body.put("xyUuid", xyqdBean == null ? null : xyqdBean.xyUuid);
            } catch (Exception ignored) {
            }
            util.handleAgreement(context, "/yhzx-web/api/xyxx/temp/save?DZSWJ_TGC=" + tgc, body, xyqdBean, false, new AgreeCallBack() {
                @Override
                public void onAgree(cn.com.talvonia.gstandard.common.net.parser.bean.XyqdBean agreed) {
                    callback.onComplete();
                }

                @Override
                public void onDisagree(cn.com.talvonia.gstandard.common.net.parser.bean.XyqdBean refused) {
                }
            });
        });
    }

    @Override
    public Boolean isInterceptSelectedRole(Context context, StandardRoleBean selectedRole) {
        return false;
    }

    @Override
    public void requestLogin(String loginType, LoginRequestBean bean, IStandardLoginCallback callback) {
        JSONObject result = call("/login", new Gson().toJson(bean));
        if (result.optBoolean("success")) {
            JSONObject value = result.optJSONObject("value");
            callback.requestLoginSuccess(new LoginResponseBean(bean.getUsername(), bean.getNsrsbh(),
                    value.optString("tgc"), value.optString("userType"), null, null, null, null));
        } else {
            callback.showDialog(result.optString("message"));
            callback.requestLoginFailure();
        }
    }

    @Override
    public void loginPageOtherRouter(String loginType, String routerType, String title, Context context) {
    }
}
