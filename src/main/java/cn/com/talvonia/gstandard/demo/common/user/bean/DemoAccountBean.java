/*
 * Wraps a DemoSsoLoginInfo to answer the AccountBean queries for user type, id, names, token,
 * login type and companies. Every getter reads through ssoLoginInfo and its userInfo and falls
 * back when either is null, to null for some getters and to an empty string for others. The token
 * comes from the separate dzswj_tgc field, not from the login info.
 */
package cn.com.talvonia.gstandard.demo.common.user.bean;

import com.talvonia.bundle.account.bean.AccountBean;

import java.util.List;

public class DemoAccountBean  extends AccountBean{
    /**
     * The constructor creates this object, but userInfo, nsrInfo and nsrInfoList inside it start
     * null until another part of the program assigns them.
     */
    public DemoSsoLoginInfo ssoLoginInfo;

    public String loginstate;
    public String dzswj_tgc;

    public DemoAccountBean(String userType) {
        // The field has no initializer, so this check always passes and the constructor always
        // builds a fresh DemoSsoLoginInfo.
        if (ssoLoginInfo == null) {
            ssoLoginInfo = new DemoSsoLoginInfo();
        }
        ssoLoginInfo.userType = userType;
    }

    @Override
    public String getUserType() {
        return ssoLoginInfo != null ? ssoLoginInfo.userType : null;
    }

    @Override
    public String getId() {
        return ssoLoginInfo != null && ssoLoginInfo.userInfo != null ? ssoLoginInfo.userInfo.id : null;
    }

    @Override
    public String getName() {
        // Unlike getId, this falls back to an empty string, so callers can display it without a
        // null check.
        return ssoLoginInfo != null && ssoLoginInfo.userInfo != null ?ssoLoginInfo.userInfo.fullName : "";
    }

    public String getUserName() {
        return ssoLoginInfo != null && ssoLoginInfo.userInfo != null ?ssoLoginInfo.userInfo.userName : "";
    }

    public void setName(String userName) {
        // setName and setMobile do nothing until userInfo has been assigned; the constructor never
        // creates it.
        if(ssoLoginInfo != null && ssoLoginInfo.userInfo != null){
            ssoLoginInfo.userInfo.fullName = userName;
        }
    }

    public String getIdentityCardNo() {
        return ssoLoginInfo != null && ssoLoginInfo.userInfo != null ? ssoLoginInfo.userInfo.identityCardNo : "";
    }

    @Override
    public String getUsername() {
        return ssoLoginInfo != null && ssoLoginInfo.userInfo != null ? ssoLoginInfo.userInfo.loginName : null;
    }

    @Override
    public String getToken() {
        // Returns the raw field, so it is null until dzswj_tgc is set.
        return dzswj_tgc;
    }

    @Override
    public String getLoginType() {
        return ssoLoginInfo != null ? ssoLoginInfo.loginType : null;
    }

    public String getImageUrl() {
        return ssoLoginInfo != null && ssoLoginInfo.userInfo != null ?ssoLoginInfo.userInfo.imageUrl : null;
    }

    public String getMobile() {
        return ssoLoginInfo != null && ssoLoginInfo.userInfo != null ? ssoLoginInfo.userInfo.mobile : null;
    }

    public void setMobile(String mobile) {
        if (ssoLoginInfo != null && ssoLoginInfo.userInfo != null) {
            ssoLoginInfo.userInfo.mobile = mobile;
        }
    }

    public List<DemoCompanyBean> getCompanyList() {
        return ssoLoginInfo != null ? ssoLoginInfo.nsrInfoList : null;
    }

    public DemoCompanyBean getCurrentCompany() {

        return ssoLoginInfo != null ? ssoLoginInfo.nsrInfo : null;
    }

    /**
     * Clears both the current company and the list together, so getCurrentCompany and
     * getCompanyList then return null.
     */
    public void deletComanyInfo() {
        if (ssoLoginInfo != null) {
            ssoLoginInfo.nsrInfo = null;
            ssoLoginInfo.nsrInfoList = null;
        }
    }
}
