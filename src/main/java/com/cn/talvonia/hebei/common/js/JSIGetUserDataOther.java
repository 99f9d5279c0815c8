/*
 * Answers the JS "getUserDataOther" request with an envelope of data and success. When logged in,
 * it serializes the person's login name, name and mobile, the current company's registration,
 * naming, role and legal representative fields, and the token to JSON. That JSON is DES-encrypted
 * with a fixed key and IV and placed in data. Otherwise, or on any exception, data is empty and
 * success is "false".
 */
package com.cn.talvonia.hebei.common.js;

import android.content.Context;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.hebei.common.net.security.EncryptUtils;
import com.cn.talvonia.hebei.common.user.bean.CompanyBean;
import com.cn.talvonia.hebei.common.user.bean.UserBean;
import com.cn.talvonia.hebei.common.user.bean.UserCommonBean;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 河北用户数据
 *
 */

public class JSIGetUserDataOther extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String protocol, String data, SmgNativeToXCallback callback) {
        Map<String, String> params = new HashMap<>();
        try{
            if(UserManager.getInstance().isLoginStatus()){
                // Both the current user and the current company are cast to their Hebei bean
                // types; a wrong type or no selected company throws, and the reply falls back to
                // success "false".
                UserCommonBean userCommonBean = (UserCommonBean) UserManager.getInstance().getCurrentUser();
                UserBean userBean = userCommonBean.getUserBean();
                //USER_ID 登录ID
                params.put("USERID", userBean.getLoginName());
                //XM 姓名
                params.put("XM", userBean.getName());
                //MOBILE 手机号
                params.put("MOBILE", userBean.getMobile());
                //当前纳税人
                CompanyBean companyBean = (CompanyBean) UserManager.getInstance().getCurrentCompany();
                //DJXH 登记序号
                params.put("DJXH", companyBean.getDjxh());
                //NSRMC 名称
                params.put("NSRMC", companyBean.getCompanyName());
                //NSRSBH 识别号
                params.put("NSRSBH", companyBean.getNsrsbhGs());
                //SHXYDM 社会信用代码
                params.put("SHXYDM", companyBean.getShxyDm());
                //RYLX 人员类型
                params.put("RYLX", companyBean.getRoleName());
                //ROLEID 角色编码
                params.put("ROLEID", companyBean.getRoleId());
                //FRXM 法人姓名
                params.put("FRXM", companyBean.getFddbrxm());
                //FRYDDH 法人电话
                params.put("FRYDDH", companyBean.getFddbrxmyddh());
                //FRUSERID 法人证件号码
                params.put("FRUSERID", companyBean.getFddbrxmzjhm());
                //TGC
                params.put("TGC", UserManager.getInstance().getToken());

                String jsonResult = JsonUtil.getJsonStringByGson(params);

                // EncryptUtils receives the plaintext JSON plus the key and IV strings as given;
                // the ciphertext is what the page receives.
                String resultData = new EncryptUtils().encryptDES(jsonResult, "PLACEHOLDER_DES_KEY", "PLACEHOLDER_DES_IV");

                Logger.i("JS获取用户信息","加密后："+resultData);
                // The map is rebuilt so the reply holds only the encrypted blob and the flag, not
                // the plaintext fields.
                params = new HashMap<>();
                params.put("data",resultData);
                params.put("success","true");
            }else{
                params.put("data","");
                params.put("success","false");
            }
        } catch (Exception e){
            // A fresh map discards any fields added before the failure.
            params = new HashMap<>();
            params.put("data","");
            params.put("success","false");
            e.printStackTrace();
        } finally {
            // Every path ends here, so the caller always gets a JSON envelope; success is the
            // string "true" or "false", not a boolean.
            return JsonUtil.getJsonStringByGson(params);
        }
    }

    @Override
    protected String returnType() {
        return "getUserDataOther";
    }
}
