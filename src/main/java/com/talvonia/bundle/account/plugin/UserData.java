/*
 * Persists login state as strings in EncryptPreference: the login and user beans, login type,
 * bound and selected companies, login time, a first-login flag, the app version and the last login
 * names. Beans are turned into JSON through JsonUtil before writing and parsed back with a class
 * the caller supplies. Global entries use fixed keys, while per-user entries build their key with
 * getSafeKey from a prefix plus the encrypted user key, so a reader must pass the same userKey the
 * writer used. Caught failures are printed and end in null, false or no write, not in a thrown
 * exception.
 */
package com.talvonia.bundle.account.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.crypt.AESCrypt;
import com.talvonia.bundle.account.bean.AccountBean;
import com.talvonia.bundle.account.bean.CompanyBean;
import com.talvonia.bundle.account.bean.define.ICompany;
import com.talvonia.bundle.account.bean.define.ILogin;
import com.talvonia.bundle.account.bean.define.IUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserData<T extends CompanyBean, E extends AccountBean> {

    /**
     * These values name the stored entries, so changing one leaves data saved under the old name
     * unreachable. BIND_COMPANY, SELECT_COMPANY, LOGIN_TIME and FIRST_USE are prefixes joined to a
     * user id by getSafeKey; the others are used as they stand.
     */
    private static final String ACCOUNT_INFO_KEEPER = "NEW_ACCTOUNT_INFO_KEEPER";
    private static final String USER_INFO_KEEPER = "NEW_USER_INFO_KEEPER_";
    private static final String BIND_COMPANY_INFOS_KEEPER = "BIND_COMPANY_INFOS_KEEPER_";
    private static final String SELECT_COMPANY_INFO_KEEPER = "SELECT_COMPANY_INFO_KEEPER_";
    private static final String LOGIN_TIME_KEEPER = "LOGIN_TIME_KEPPER_";
    private static final String FIRST_USE_USER = "FIRST_USE_USER_";
    private static final String ACCOUNT_INFO_LAST_USER_MOBILE = "ACCOUNT_INFO_LAST_USER_MOBILE";
    // 登录用户类型
    private static final String USER_LOGIN_TYPE = "USER_LOGIN_TYPE";
    private static final String TOKEN_INFO_KEEPER = "TOKEN_INFO_KEEPER";
    // 额外信息
    private static final String EXTRA_INFO = "EXTRA_INFO";

    private static final String VERSION_NAME = "VERSION_NAME";

    // 最近一次个人登录用户名
    private static final String LATEST_PERSON_LOGIN_NAME = "LATEST_PERSON_LOGIN_NAME";

    // 最近一次企业登录用户名
    private static final String LATEST_COMPANY_LOGIN_NAME = "LATEST_COMPANY_LOGIN_NAME";


    public void saveAccount(ILogin bean) {
        if (bean != null) {
            String jsonString = JsonUtil.getJsonStringByGson(bean);
            EncryptPreference.putEncryptString(ACCOUNT_INFO_KEEPER, jsonString);
        } else {
            // A null bean stores an empty string rather than removing the entry, so getAccount
            // later reads that text instead of taking its null branch.
            EncryptPreference.putEncryptString(ACCOUNT_INFO_KEEPER, "");
        }
    }

    /**
     * 设置当前保存到本地的登录类型
     *
     * @param loginType 登录类型
     */
    public void setUserLoginType(String loginType) {
        if (loginType != null) {
            EncryptPreference.putEncryptString(USER_LOGIN_TYPE, loginType);
        } else {
            EncryptPreference.putEncryptString(USER_LOGIN_TYPE, "");
        }
    }

    /**
     * 得到最后一次登录的类型
     *
     * @return 登录类型
     */
    public String getUserLoginType() {
        // Null means nothing readable is stored; a null given to setUserLoginType was saved as an
        // empty string, not as null.
        String type = EncryptPreference.getEncryptString(USER_LOGIN_TYPE);
        return type;
    }

    /**
     * clazz must be a concrete ILogin type for the cast to pass; a parse or cast exception returns
     * null, as does a missing entry.
     */
    public ILogin getAccount(Class clazz) {
        String jsonString = EncryptPreference.getEncryptString(ACCOUNT_INFO_KEEPER);

        if (jsonString != null) {
            try {
                ILogin bean = (ILogin) JsonUtil.getClazzByGson(jsonString, clazz);
                return bean;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public String getLastUserMobile() {
        return EncryptPreference.getEncryptString(ACCOUNT_INFO_LAST_USER_MOBILE);
    }

    public void setUser(IUser bean) {
        if (bean != null) {
            String jsonString = JsonUtil.getJsonStringByGson(bean);
            EncryptPreference.putEncryptString(USER_INFO_KEEPER, jsonString);
        } else {
            EncryptPreference.putEncryptString(USER_INFO_KEEPER, "");
        }
    }

    /**
     * Same read path as getAccount; USER_INFO_KEEPER is a single global entry even though its
     * value ends in an underscore.
     */
    public IUser getUser(Class clazz) {
        String jsonString = EncryptPreference.getEncryptString(USER_INFO_KEEPER);
        if (jsonString != null) {
            try {
                IUser bean = (IUser) JsonUtil.getClazzByGson(jsonString, clazz);
                return bean;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * The cast to List is unchecked, so clazz has to yield a list from the JSON; element types are
     * not verified here.
     */
    public List<CompanyBean> getCompanyList(String userKey, Class clazz) {
        List<CompanyBean> companyList = null;
        try {
            String key = getSafeKey(BIND_COMPANY_INFOS_KEEPER, userKey);
            String companysJson = EncryptPreference.getEncryptString(key);
            if (companysJson != null) {
                try {
                    companyList = (List<CompanyBean>) JsonUtil.getClazzByGson(
                            companysJson, clazz);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (Exception e) {
            // A parse error returns null at once; an error while building the key lands here and
            // also ends in null, since companyList is still unset.
            e.printStackTrace();
        }
        return companyList;
    }


    /**
     * Returns the input list as given, whether or not the write succeeded.
     */
    public List<T> setCompanyList(List<T> companyList, String userKey) {
        try {

            String key = getSafeKey(BIND_COMPANY_INFOS_KEEPER, userKey);

            if (companyList != null) {
                EncryptPreference.putEncryptString(key,
                        JsonUtil.getJsonStringByGson(companyList));
            } else {
                EncryptPreference.putEncryptString(key, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return companyList;
    }

    /**
     * Reads what setSelectedCompany stored for the same userKey; a missing entry, a key error or a
     * parse error each give null.
     */
    public ICompany getSelectedCompany(String userKey, Class clazz) {
        ICompany bean = null;
        try {
            String key = getSafeKey(SELECT_COMPANY_INFO_KEEPER, userKey);
            String json = EncryptPreference.getEncryptString(key);
            if (json != null) {
                try {
                    bean = (ICompany) JsonUtil.getClazzByGson(json, clazz);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * Returns the bean only when a non-null bean was written; a null bean clears the entry to an
     * empty string and returns null, as does any exception.
     */
    public ICompany setSelectedCompany(ICompany bean, String userKey) {
        try {
            String key = getSafeKey(SELECT_COMPANY_INFO_KEEPER, userKey);
            if (bean != null) {
                EncryptPreference.putEncryptString(key,
                        JsonUtil.getJsonStringByGson(bean));
                return bean;
            } else {
                EncryptPreference.putEncryptString(key, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setLoginTime(String userKey) {
        try {
            String key = getSafeKey(LOGIN_TIME_KEEPER, userKey);
            // The time is kept as text in this pattern, in the device's default time zone;
            // getLoginTime returns that text unparsed.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            EncryptPreference.putEncryptString(key, sdf.format(new Date()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getLoginTime(String userKey) {
        try {
            String key = getSafeKey(LOGIN_TIME_KEEPER, userKey);
            return EncryptPreference.getEncryptString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true only while the entry is blank: the marker written then makes every later call
     * for the same key return false. An exception also returns false.
     */
    public boolean isFirstLogin(String userKey) {
        try {
            String key = getSafeKey(FIRST_USE_USER, userKey);
            String value = EncryptPreference.getEncryptString(key);
            if (StringUtil.isBlank(value)) {
                EncryptPreference.putEncryptString(key, "Been Enter");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The current versionName is stored on both branches, so after one call that returns true, the
     * next call with the same version returns false. If the package lookup throws, the result is
     * false and nothing is stored.
     */
    public boolean isNewVersion(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = null;
            info = manager.getPackageInfo(context.getPackageName(), 0);

            String nowVersion = info.versionName;

            String lastVersion = getVersionName();
            if (!StringUtil.equals(nowVersion, lastVersion)) {
                setVersionName(nowVersion);
                return true;
            } else {
                setVersionName(nowVersion);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    private String getVersionName() {
        return EncryptPreference.getEncryptString(VERSION_NAME);
    }

    private void setVersionName(String versionName) {
        EncryptPreference.putEncryptString(VERSION_NAME, versionName);
    }


    /**
     * 设置最近一次个人登录用户名
     *
     * @param personLoginName
     */
    public void setPersonLoginName(String personLoginName) {
        // The name goes to encryption as given; unlike the bean setters, there is no null-to-empty
        // replacement.
        EncryptPreference.putEncryptString(LATEST_PERSON_LOGIN_NAME, personLoginName);
    }


    public String getPersonLoginName() {
        return EncryptPreference.getEncryptString(LATEST_PERSON_LOGIN_NAME);
    }

    /**
     * 设置最近一次企业用户登录名
     *
     * @param personLoginName
     */
    public void setCompanyLoginName(String personLoginName) {
        EncryptPreference.putEncryptString(LATEST_COMPANY_LOGIN_NAME, personLoginName);
    }

    public String getCompanyLoginName() {
        return EncryptPreference.getEncryptString(LATEST_COMPANY_LOGIN_NAME);
    }

    /**
     * Same key literal as EncryptPreference.EncryptKey, used here only to encrypt user ids inside
     * storage keys.
     */
    private static final String EncryptKey = "YOUR_AES_KEY_16B";

    /**
     * Example: an empty or null userId gives the bare prefix, so every such call shares
     * SELECT_COMPANY_INFO_KEEPER_; userId u1 gives the prefix followed by the ciphertext of u1.
     * Lookups find earlier writes only if encrypt gives the same output for the same input.
     */
    private String getSafeKey(String safeKey, String userId) throws Exception {
        String safeId = TextUtils.isEmpty(userId) ? safeKey : safeKey + AESCrypt
                .getInstance().encrypt(EncryptKey, userId);
        return safeId;
    }
}
