/*
 * Wraps the logged-in account for the account framework. The constructor fixes the user type, and
 * username, token and userBean are assigned as fields afterwards, as KXUtil.saveLoginSuccessData
 * does. Identity, mobile and staff getters read through userBean and return null while it is
 * unset.
 */
package com.cn.talvonia.hebei.common.user.bean;

import com.talvonia.bundle.account.bean.AccountBean;

public class UserCommonBean extends AccountBean {

    public String username;// 用户账号
    public String token;// 用户token
    public String LoginType;// 登录类型  存在用户类型账号 SMG_MOBILE_LOGIN_TYPE_NORMAL,  企业账号 SMG_MOBILE_LOGIN_TYPE_CORPORATE
    public UserBean userBean;
    public String role;
    public String mobile;

    public String swryQxjb;
    public String swrySwjgDm;
    public String swrybz;

    public UserBean getUserBean() {
        return userBean;
    }

    /**
     * This reads the nested UserBean, not this class's own mobile field. The same holds for the
     * three swry getters below.
     */
    public String getMobile() {
        return userBean != null ? userBean.getMobile() : null;
    }

    public String getSwrybz() {
        return userBean != null ? userBean.getSwrybz() : null;
    }

    public String getSwryQxjb() {
        return userBean != null ? userBean.getQxjb() : null;
    }

    public String getSwrySwjgDm() {
        return userBean != null ? userBean.getSwjgDm() : null;
    }

    /**
     * The argument becomes role, which getUserType returns unchanged.
     */
    public UserCommonBean(String userType){
        this.role = userType;
    }

    @Override
    public String getUserType() {
        return role;
    }

    @Override
    public String getId() {
        return userBean != null ? userBean.getId() : null;
    }

    @Override
    public String getName() {
        return userBean != null ? userBean.getName() : null;
    }

    @Override
    public String getUsername() {
        return username;
    }

    /**
     * 获取用户的token
     *
     * @return 字符串
     */
    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getLoginType() {
        return LoginType;
    }

    /**
     * Returns the nested bean's address field, which by its own comment holds an account-type
     * code. It is not the role returned by getUserType.
     */
    public String getUsertype() {
        return userBean != null ? userBean.getAddress() : null;
    }
}
