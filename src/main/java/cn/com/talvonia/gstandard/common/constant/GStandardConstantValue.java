/*
 * Holds app-wide constants: storage paths, home-page data ids, intent and preference keys,
 * activity request codes, router paths and permission names. The nested EnvironmUrl and
 * ConfigPlatform classes compute addresses and ids when called, reading GStandardManager's config
 * and falling back to literal defaults when that config or a field is absent. In non-release
 * builds where ChangeEnvConfigManager has a current environment type, the base addresses come from
 * that environment item instead of the config. Some ConfigPlatform static fields are mutable and
 * are overwritten as a side effect of getSmgAppId and getSmgContextUrl, so their value depends on
 * whether those methods ran first.
 */
package cn.com.talvonia.gstandard.common.constant;

import android.Manifest;
import android.os.Environment;
import android.text.TextUtils;

import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.smgoptimusprime.kit.changeenv.ChangeEnvConfigManager;

public class GStandardConstantValue {

    /**
     * Resolved once when the class loads. The trailing slash lets a file name such as APK_NAME be
     * appended directly. This is a subfolder of APK_PATH_TALVONIA.
     */
    public static final String APK_LOCAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/ETax/apk/";

    public static final String APK_NAME = "Tax.apk";

    /**
     * 下面这几个常量是首页的数据
     */
    public static final String DATAID_HOME = "HomePage_Common";
    public static final String DATAID_TAX = "Tab_Tax";
    public static final String DATAID_SERVICE = "Tab_Service";
    public static final String DATAID_ME = "Mine";
    public static final String DATAID_SEARCH = "50";//搜索

    public static final String DATAID_ELDER_MODE = "Elder_Mode"; //长辈模式
    public static final String DATAID_ELDER_MODE_MORE = "Elder_Mode_More"; //长辈模式更多

    public static final String KEY_PRIVACY_POLICY = "key_privacy_policy";
    /**
     * Evaluated once at class load, like APK_LOCAL_PATH; it is the parent folder of that path and
     * also ends with a slash.
     */
    public static final String APK_PATH_TALVONIA = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ETax/";

    public static final String KEY_LOGIN_DATA = "login_data_new";
    public static final int KEY_NSRSBH_MIN_LENGTH = 15;// 纳税人识别号(社会信用代码)的最小长度 15位
    public static final String loginChannel = "app";//登录接口设置参数。作为中台统一标识

    /**
     * Hex request and result codes for startActivityForResult; the three request codes differ from
     * each other and from the result code, so callers can tell which launch a result belongs to.
     */
    public static final int ACTIVITY_REQUEST_CODE_DEFAULT = 0x9100;
    public static final int ACTIVITY_REQUEST_CODE_FIRST = 0x9002;
    public static final int ACTIVITY_REQUEST_CODE_SECOND = 0x9003;
    public static final int ACTIVITY_RESULT_CODE_DEFAULT = 0x9199;

    public final static String USER_AGENT = "talvoniaAPP/";

    public static final String KEY_SMG_ENCODE = "CHANGE_ME_16CHAR";

    public static final String KEY_PHOTO_SELECTED = "photoSelected";
    public static final String KEY_PHOTO_BEAN_LIST = "photoBeanList";
    public static final String KEY_PHOTO_IS_DELETE = "photoIsDetele";

    //动态首页九宫格参数 START
    public static final String KEY_SECOND_DYNAMIC_LAYOUTTYPE = "secondGridLayoutType";
    public static final String KEY_SECOND_DYNAMIC_NUMBER_IN_ROW = "secondGridNumberInRow";
    public static final String KEY_SECOND_DYNAMIC_SECOND_DATA = "secondGridSecondData";
    public static final String KEY_SECOND_DYNAMIC_TITLE = "secondGridTitle";


    public static final String loginSolutionIdPerson = "appCentralPersonLogin";// appCentralPersonLogin
    public static final String loginSolutionIdCompany = "appCentralCompanyLogin";// appCentralCompanyLogin

    public static final String KEY_SCANNING_URL = "KEY_SCANNING_URL";
    public static final String KEY_SCANNING_CODE = "KEY_SCANNING_CODE";

    /**
     * 选择界面
     */
    public static final String KEY_SELECT_ROLE_LIST = "KEY_SELECT_ROLE_LIST";

    public static final String KEY_SELECT_ROLE_FORCE = "KEY_SELECT_ROLE_FORCE";

    public static final String KEY_SELECTED_ROLE = "KEY_SELECTED_ROLE";

    /**
     * 二维码扫描统计字段
     */
    public static final String KEY_ANALYTICS_SCAN_EVENT_ID = "gstandard_use_scan";
    public static final String KEY_ANALYTICS_SCAN_KEY = "qrCodeType";

    /**
     * Integer values distinguishing upload sources: 0 for scan and 1 for JS.
     */
    public static class ActivityRequestValue {
        public static final int SCAN_UPLOAD = 0;
        public static final int JS_UPLOAD = 1;
    }

    public static class Router {
        public static final String XTQM_LOGIN = "smg://login/xtqm/login";
        public static final String XTQM_LOGIN_PROVIDER = "smg://login/app/xtqmLoginProvider";
        public static final String FACE_LOGIN_PROVIDER = "smg://login/app/faceLoginProvider";
    }

    public static class ActivityRequestKey {
        public static final String UPLOAD_TYPE = "KEY_UPLOAD_TYPE";
    }

    public static class ActivityResultCode {
        public static final int IMAGE_UPLOAD = 100;
    }

    /**
     * 最底层的环境地址
     */
    public static class EnvironmUrl {

        /**
         * 获取基础路径
         */
        public static String getBaseUrl() {
            String url = "";
            // Source choice: a release build, or a debug build with no environment type selected,
            // uses the config's environment base url, which stays "" if the config is null. Only a
            // non-release build with a selected type reads "BaseAddress" from the current
            // environment item.
            if (GStandardManager.getGStandardBuildBean().isRelease() || TextUtils.isEmpty(ChangeEnvConfigManager.INSTANCE.getCurrentEnvType())) {
                if (GStandardManager.INSTANCE.getConfig() != null) {
                    url = GStandardManager.INSTANCE.getConfig().getEnvironment().getBaseUrl();
                }
            } else {
                // The environment item's value is a map; the cast assumes "BaseAddress" holds a
                // String, and a missing key gives null rather than "".
                url = (String) ChangeEnvConfigManager.INSTANCE.getCurrentEnvItem().getValue().get("BaseAddress");
            }
            return url;
        }


        /**
         * 获取合并之后的基础环境路径
         */
        public static String getSmgBaseUrl() {
            String url = "";
            // Returns "" when the config's context url is empty. Otherwise it returns the
            // middle-platform base from getSmgSimpleBaseUrl with the context appended directly,
            // with no separator added; for example, a base B and a context "/zmpt-web/api" give
            // "B/zmpt-web/api".
            if (!TextUtils.isEmpty(GStandardManager.INSTANCE.getConfig().getConfigPlatform().getContextUrl())) {
                url = getSmgSimpleBaseUrl() + GStandardManager.INSTANCE.getConfig().getConfigPlatform().getContextUrl();
            }
            return url;
        }

        /**
         * 获取中台基础地址
         */
        public static String getSmgSimpleBaseUrl() {
            String url = "";
            // Same selection rule as getBaseUrl, except that the release path reads the config
            // platform's base url and the switched environment reads "ConfigPlatformAddress".
            if (GStandardManager.getGStandardBuildBean().isRelease() || TextUtils.isEmpty(ChangeEnvConfigManager.INSTANCE.getCurrentEnvType())) {
                if (GStandardManager.INSTANCE.getConfig() != null) {
                    url = GStandardManager.INSTANCE.getConfig().getConfigPlatform().getBaseUrl();
                }
            } else {
                url = (String) ChangeEnvConfigManager.INSTANCE.getCurrentEnvItem().getValue().get("ConfigPlatformAddress");
            }
            return url;
        }


        /**
         * 获取合并基础静地址
         */
        public static String getSmgContextUrl() {
            // Overwrites the shared ConfigPlatform.CONFIG_CONTEXT_URL when the config has a
            // non-empty context url. Otherwise the last stored value is returned, which starts as
            // "/zmpt-web/api".
            if (GStandardManager.INSTANCE.getConfig() != null && !TextUtils.isEmpty(GStandardManager.INSTANCE.getConfig().getConfigPlatform().getContextUrl())) {
                ConfigPlatform.CONFIG_CONTEXT_URL = GStandardManager.INSTANCE.getConfig().getConfigPlatform().getContextUrl();
            }
            return ConfigPlatform.CONFIG_CONTEXT_URL;
        }


        /**
         * 获取动态首页配置动态配置接口
         */
        public static String getMethodUrlDynamicNineGrid() {
            // The literal path is used only when the config is null; once a config exists, its
            // method url is returned as is, even if that value is empty.
            String url = "/api/v1/dynamic/layout/get";
            if (GStandardManager.INSTANCE.getConfig() != null) {
                url = GStandardManager.INSTANCE.getConfig().getConfigPlatform().getMethodUrl().getDynamicNineGridMethodUrl();
            }
            return url;
        }

        /**
         * 获取Banner接口
         */
        public static String getMethodUrlBanner() {
            String url = "/api/v1/advertis/version/list";
            if (GStandardManager.INSTANCE.getConfig() != null) {
                url = GStandardManager.INSTANCE.getConfig().getConfigPlatform().getMethodUrl().getBannerMethodUrl();
            }
            return url;
        }

        /**
         * 获取在线参数接口
         */
        public static String getMethodUrlOnlineParams() {
            String url = "/api/v1/config/version/list";
            if (GStandardManager.INSTANCE.getConfig() != null) {
                url = GStandardManager.INSTANCE.getConfig().getConfigPlatform().getMethodUrl().getOnlineParamsMethodUrl();
            }
            return url;
        }

        /**
         * 获取版本更新
         */
        public static String getMethodUrlVersionUpdate() {
            // Unlike the three getters above, this getter and the notice url have no literal
            // fallback and return "" when the config is null.
            String url = "";
            if (GStandardManager.INSTANCE.getConfig() != null) {
                url = GStandardManager.INSTANCE.getConfig().getConfigPlatform().getMethodUrl().getVersionUpdateMethodUrl();
            }
            return url;
        }


        /**
         * 获取通知接口
         */
        public static String getMethodUrlNotice() {
            String url = "";
            if (GStandardManager.INSTANCE.getConfig() != null) {
                url = GStandardManager.INSTANCE.getConfig().getConfigPlatform().getMethodUrl().getNoticeMethodUrl();
            }
            return url;
        }
    }

    /**
     * 配置中台参数
     */
    public static final class ConfigPlatform {
        /**
         * 在线参数应用ID
         */
        public static String CONFIG_PLATFORM_APP_ID = "QYYDD";

        /**
         * CONTEXT 地址
         */
        public static String CONFIG_CONTEXT_URL = "/zmpt-web/api";

        /**
         * 请求在线参数存储key
         */
        public static String CONFIG_ONLINEPARAMS_KEY = "CONFIG_ONLINEPARAMS_KEY";

        /**
         * 获取smgAppId
         */
        public static String getSmgAppId() {
            // Falls back to "QYYDD" unless the config, its platform and a non-empty appid are all
            // present. Only a configured appid is also stored in CONFIG_PLATFORM_APP_ID, so that
            // field keeps its last written value otherwise.
            String appLid = "QYYDD";
            if (GStandardManager.INSTANCE.getConfig() != null && GStandardManager.INSTANCE.getConfig().getConfigPlatform() != null
                    && !TextUtils.isEmpty(GStandardManager.INSTANCE.getConfig().getConfigPlatform().getAppid())) {
                appLid = GStandardManager.INSTANCE.getConfig().getConfigPlatform().getAppid();
                CONFIG_PLATFORM_APP_ID = appLid;
            }

            return appLid;
        }

        /**
         * 获取动态替换的key
         */
        public static String getSmgServerAddressKey() {
            // Placeholder token that prefixes the default urls in OnlineConfig. The config's
            // dynamic server address key replaces "#serveraddress#" only when every link in the
            // chain is non-null and the key is non-empty.
            String addressKey = "#serveraddress#";
            if (GStandardManager.INSTANCE.getConfig() != null && GStandardManager.INSTANCE.getConfig().getConfigPlatform() != null
                    && GStandardManager.INSTANCE.getConfig().getConfigPlatform().getDynamicServerAddress() != null
                    && !TextUtils.isEmpty(GStandardManager.INSTANCE.getConfig().getConfigPlatform().getDynamicServerAddress().getKey())) {
                addressKey = GStandardManager.INSTANCE.getConfig().getConfigPlatform().getDynamicServerAddress().getKey();
            }
            return addressKey;
        }


        /**
         * 在线参数获取的key
         */
        public static class OnlineConfig {
            /**
             * Static initialisation runs once, on first use of OnlineConfig. The *_DEFAULT urls
             * below then capture getSmgServerAddressKey() at that moment: if the config is not
             * loaded yet, they keep "#serveraddress#" as their prefix for the life of the process.
             */
            public static final String ONLINE_CONFIG_USERINFO_PERSONAL = "UserInfo_Personal";
            public static final String ONLINE_CONFIG_USERINFO_ENTERPRISE = "UserInfo_Enterprise";
            public static final String ONLINE_CONFIG_PRIVATE_POLICY = "Privacy_Policy";
            public static  final String ONLINE_CONFIG_USER_AGREEMENT = "User_Agreement";

            public static  final String ONLINE_CONFIG_TAB_TAX = "Tab_Tax";
            public static  final String ONLINE_CONFIG_TAB_SERVICE = "Tab_Service";

            //有可能服务器还没给，这里使用默认的
            public static final String ONLINE_CONFIG_USERINFO_PERSONAL_DEFAULT = ConfigPlatform.getSmgServerAddressKey() + "/yhzx-web/yhzxapp/index.html#/personInfo";
            public static final String ONLINE_CONFIG_USERINFO_ENTERPRISE_DEFAULT = ConfigPlatform.getSmgServerAddressKey() + "/yhzx-web/yhzxapp/index.html#/companyInfo";

            public static final String ONLINE_CONFIG_TAB_TAX_DEFAULT = ConfigPlatform.getSmgServerAddressKey() + "/zmpt-web/zmptApp/index.html?type=1#/menu";
            public static final String ONLINE_CONFIG_TAB_SERVICE_DEFAULT = ConfigPlatform.getSmgServerAddressKey() + "/zmpt-web/zmptApp/index.html?type=2#/menu";
        }


        /**
         * Banner获取的key
         */
        public static class Banner {
            /**
             * Data id for the home-page banner, separate from the home-page data id DATAID_HOME.
             */
            public static final String BANNER_HOME = "HomePage_Banner";
        }


        /**
         * 动态配置中台返回参数
         */
        public static class Dynamic {

            /**
             * 是否需要携带cookie值
             */
            public static final String NEED_COOKIE = "need_cookie";

            /**
             * 登录类型标识
             */
            public static final String DYNAMIC_TAG_TYPE_LOGIN_TYPE = "loginType";
            /**
             * 企业idTag
             */
            public static final String DYNAMIC_TAG_TYPE_COMPANY_SHXYDM_TYPE = "shxydm";
            /**
             * 企业swjgDmTag
             */
            public static final String DYNAMIC_TAG_TYPE_COMPANY_SWJGDM_TYPE = "swjgDm";
            /**
             * 企业zzsnsr
             */
            public static final String DYNAMIC_TAG_TYPE_COMPANY_ZZSNSRLX_TYPE = "zzsnsrlx";
            /**
             * 个人身份证号
             */
            public static final String DYNAMIC_TAG_TYPE_PERSON_SFZJHM_TYPE = "sfzjhm";
            /**
             * 角色
             */
            public static final String DYNAMIC_TAG_TYPE_ROLE_TYPE = "roleType";

            /**
             * 登录类型标识
             */
            public static final String DYNAMIC_LOGIN_TYPE_TAG_ENTERPRISE = "enterprise";

            /**
             * 登录类型标识
             */
            public static final String DYNAMIC_LOGIN_TYPE_TAG_PERSONAL = "personal";

            /**
             * 登录类型标识
             */
            public static final String DYNAMIC_LOGIN_TYPE_TAG_UNLOGIN = "unlogin";

            /**
             * 登录类型标识
             */
            public static final String DYNAMIC_LOGIN_TYPE_TAG_THIRD_SOCIAL_SECURITY = "thirdSocialSecurity";

            /**
             * 登录类型标识
             */
            public static final String DYNAMIC_LOGIN_TYPE_TAG_THIRD_TRAFFIC = "thirdTraffic";

            /**
             * 未实名个人登录类型标识
             */
            public static final String DYNAMIC_LOGIN_TYPE_TAG_PERSONAL_UNREALNAME = "uncertifyPerson";
        }


    }

    /**
     * 统一管理应用所申请的权限
     */
    public static class UsedPermissions {
        /**
         * Manifest permission strings used in one place; INSTALL_APK and SETTINGS are
         * special-access permissions on Android, which the user grants from a system settings
         * screen rather than from the runtime permission dialog.
         */
        public static final String CAMERA = Manifest.permission.CAMERA;
        public static final String SDCARD = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        public static final String INSTALL_APK = Manifest.permission.REQUEST_INSTALL_PACKAGES;
        public static final String SETTINGS = Manifest.permission.WRITE_SETTINGS;
        public static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
        public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    }

}
