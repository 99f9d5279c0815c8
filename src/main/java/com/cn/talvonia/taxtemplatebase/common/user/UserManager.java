/*
 * Caches the logged-in account, the selected company and the company list in memory, backed by
 * UserData storage. A getter reads storage only when its cache is null and the matching bean class
 * is registered, so the two setDefault methods must run before the first read. Company data is
 * stored per account id from getUserKey, which is why login and logout also reset the company
 * caches.
 */
package com.cn.talvonia.taxtemplatebase.common.user;

import com.app.baseframework.util.StringUtil;
import com.talvonia.bundle.account.bean.AccountBean;
import com.talvonia.bundle.account.bean.CompanyBean;
import com.talvonia.bundle.account.plugin.UserData;

import java.util.List;

/**
 * desc  : 登录用户管理（当前账号、当前企业、企业列表、登录状态）。数据经UserData加密保存到本地，
 * 内存中没有时按setDefaultAccoutBean/setDefaultCompamyBean设置的实体类从本地读取，应用重启后依然有效
 */
public class UserManager {

    private static UserManager mInstance;

    private final UserData<CompanyBean, AccountBean> mUserData = new UserData<>();
    //本地数据解析成的账号、企业实体类
    private Class<? extends AccountBean> mAccountClazz;
    private Class<? extends CompanyBean> mCompanyClazz;

    private AccountBean mCurrentUser;
    private CompanyBean mCurrentCompany;
    private List<CompanyBean> mCompanyList;

    public static synchronized UserManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserManager();
        }
        return mInstance;
    }

    /**
     * 设置账号的实体类
     */
    public void setDefaultAccoutBean(Class<? extends AccountBean> clazz) {
        mAccountClazz = clazz;
    }

    /**
     * 设置企业的实体类
     */
    public void setDefaultCompamyBean(Class<? extends CompanyBean> clazz) {
        mCompanyClazz = clazz;
    }

    /**
     * 登录成功，保存账号；企业信息改为从该账号的本地数据读取
     */
    public synchronized void setLogin(AccountBean bean) {
        mUserData.saveAccount(bean);
        mUserData.setUserLoginType(bean.getLoginType());
        mUserData.setPersonLoginName(bean.getUsername());
        mCurrentUser = bean;
        // Clearing the company caches makes the next read reload them under the new account's id.
        mCurrentCompany = null;
        mCompanyList = null;
    }

    /**
     * 退出登录，清除账号、当前企业和企业列表
     */
    public synchronized void setLogout() {
        // Read before mCurrentUser is cleared, while getUserKey still returns the departing
        // account's id for the two deletes below.
        String userKey = getUserKey();
        mUserData.setSelectedCompany(null, userKey);
        mUserData.setCompanyList(null, userKey);
        mUserData.saveAccount(null);
        mCurrentUser = null;
        mCurrentCompany = null;
        mCompanyList = null;
    }

    public boolean isLoginStatus() {
        // Requires both a user and a non-blank token; a stored account with a blank token counts
        // as logged out.
        return getCurrentUser() != null && !StringUtil.isBlank(getToken());
    }

    public String getToken() {
        AccountBean user = getCurrentUser();
        return user == null ? null : user.getToken();
    }

    public synchronized AccountBean getCurrentUser() {
        // Without a registered account class, storage is never read and only a user set in memory
        // is returned.
        if (mCurrentUser == null && mAccountClazz != null) {
            mCurrentUser = (AccountBean) mUserData.getAccount(mAccountClazz);
        }
        return mCurrentUser;
    }

    public synchronized void setCurrentUser(AccountBean bean) {
        // Unlike setLogin, this keeps the company caches and the stored login type and name as
        // they are.
        mUserData.saveAccount(bean);
        mCurrentUser = bean;
    }

    /**
     * 当前登录账号信息
     */
    public AccountBean getAccountInfo() {
        return getCurrentUser();
    }

    public synchronized CompanyBean getCurrentCompany() {
        if (mCurrentCompany == null && mCompanyClazz != null) {
            mCurrentCompany = (CompanyBean) mUserData.getSelectedCompany(getUserKey(), mCompanyClazz);
        }
        return mCurrentCompany;
    }

    public synchronized void setCurrentCompany(CompanyBean bean) {
        mUserData.setSelectedCompany(bean, getUserKey());
        mCurrentCompany = bean;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends CompanyBean> List<T> getCompanyList() {
        if (mCompanyList == null && mCompanyClazz != null) {
            mCompanyList = mUserData.getCompanyList(getUserKey(), mCompanyClazz);
        }
        // Unchecked: the caller's T must match the objects storage built from mCompanyClazz, or a
        // ClassCastException appears when an element is used.
        return (List<T>) mCompanyList;
    }

    @SuppressWarnings("unchecked")
    public synchronized void setCompanyList(List<? extends CompanyBean> companyList) {
        mUserData.setCompanyList((List<CompanyBean>) companyList, getUserKey());
        mCompanyList = (List<CompanyBean>) companyList;
    }

    /**
     * 最近一次登录的用户名
     */
    public String getLatestUserLoginName() {
        // Read from storage; setLogin writes it and setLogout does not clear it.
        return mUserData.getPersonLoginName();
    }

    //企业数据按当前账号的id分别保存
    private String getUserKey() {
        AccountBean user = getCurrentUser();
        // Null when nobody is logged in, and company reads and writes then use a null key.
        return user == null ? null : user.getId();
    }
}
