/*
 * Wraps an SSLoginInfoParserBean plus two strings, and its getters read nested fields behind null
 * guards. Most getters return "" when ssoLoginInfo, or the userInfo or nsrInfo they need, is null.
 * A present object whose field is null still yields null. getToken has no guard and returns
 * dzswj_tgc as stored.
 */
package com.cn.talvonia.hebei.common.net.parser.bean;

/**
 * <sso登录返回的模型>
 */
public class SSLoginParserBean {

    public String dzswj_tgc;
    public SSLoginInfoParserBean ssoLoginInfo;
    public String loginstate;

    public String getUserType() {
        return ssoLoginInfo != null?ssoLoginInfo.userType:"";
    }

    public String getShxyDm() {
        if (ssoLoginInfo != null && ssoLoginInfo.nsrInfo != null) {
            // Falls back only on null: for example, a getShxyDm() of "" is returned as "", and
            // getNsrsbhGs() is not tried.
            if (ssoLoginInfo.nsrInfo.getShxyDm() == null) {
               return ssoLoginInfo.nsrInfo.getNsrsbhGs();
            } else {
                return ssoLoginInfo.nsrInfo.getShxyDm();
            }
        } else {
            return "";
        }
    }

    public String getId() {
        return (ssoLoginInfo!=null&&ssoLoginInfo.userInfo!=null)?ssoLoginInfo.userInfo.id:"";
    }


    public String getName() {
        return (ssoLoginInfo != null && ssoLoginInfo.userInfo != null) ? ssoLoginInfo.userInfo.fullName : "";
    }

    public String getIdentityCardNo() {
        return (ssoLoginInfo != null && ssoLoginInfo.userInfo != null) ? ssoLoginInfo.userInfo.identityCardNo : "";
    }

    public String getUsername() {
        return (ssoLoginInfo != null && ssoLoginInfo.userInfo != null) ? ssoLoginInfo.userInfo.loginName : "";
    }

    public String getToken() {
        return dzswj_tgc;
    }

    public String getLoginType() {
        return (ssoLoginInfo!=null)?ssoLoginInfo.loginType:"";
    }

    public String getMobile() {
        if (ssoLoginInfo != null && ssoLoginInfo.userInfo != null) {
            return ssoLoginInfo.userInfo.mobile;
        } else {
            return "";
        }
    }
}
