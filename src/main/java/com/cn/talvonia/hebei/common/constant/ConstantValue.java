/*
 * Gathers the app's shared constants: activity request and result codes, Intent extra keys,
 * environment names and addresses, update settings, title button IDs, and the data and banner IDs
 * used to look up home page content. Only the int or string value travels in an Intent or result,
 * so sender and receiver must use the same constant. The only logic is EnvironmUrl.getBaseUrl,
 * which asks ChangeEnvConfigManager for the server address on every call. APK_LOCAL_PATH is
 * resolved from external storage once, when the class first loads.
 */
package com.cn.talvonia.hebei.common.constant;

import android.os.Environment;

import cn.com.talvonia.smgoptimusprime.kit.changeenv.ChangeEnvConfigManager;

/**
 * Request codes run from 0x9001 to 0x9006 and result codes from 0xa001 to 0xa008. These two blocks
 * don't overlap each other or Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so onActivityResult
 * can tell every value apart. A new code has to take an unused value to keep that true.
 */
public class ConstantValue {

    //界面之间跳转的请求码
    public final static int ACTIVITY_REQUEST_CODE_DEFAULT = 0x9001;
    //汇聚的首次进入的请求码
    public final static int ACTIVITY_REQUEST_CODE_FIRST = 0x9002;
    //homeactivity 重启请求码
    public final static int ACTIVITY_REQUEST_CODE_SECOND = 0x9003;
    //homeactivity token失效请求码（从MainIndex或FirstActivity过来的要传）
    public final static int ACTIVITY_REQUEST_CODE_TOKEN_EXPIRE = 0x9004;
    //LauncherActivity启动跳转请求码
    public final static int ACTIVITY_REQUEST_CODE_LAUNCHER = 0x9005;
    //JS打开url的跳转请求码
    public final static int ACTIVITY_REQUEST_CODE_JSOPENURL = 0x9006;

    //选择电子档案实体类传参码
    public final static String KEY_ELECTRONIC_DETAILS = "electronicDetails";
    //选择电子档案的ID
    public final static String KEY_ELECTRONIC_ID = "electronicId";
    //选择电子档案的位置
    public final static String KEY_ELECTRONIC_POSITION = "electronicPosition";
    //需要绑定的税号实体类传参码
    public final static String KEY_COMPANY_BEAN = "companyBean";
    //当前默认的税号
    public final static String KEY_SELECTED_COMPANY = "selectedCompany";
    //电子档案分类的传参码
    public final static String KEY_CLASSIFIED_DETAILS = "classifiedDetails";
    //证件分类页面返回的父页面码
    public final static String KEY_CLASSIFIED_PARENT = "classifiedParent";
    //照片的唯一识别码
    public final static String KEY_PHOTO_BEAN = "photoBean";
    //是否删除照片
    public final static String KEY_PHOTO_IS_DELETE = "photoIsDetele";
    //是否需要选择照片
    public final static String KEY_PHOTO_SELECTED = "photoSelected";
    //最多需要选多少张照片
    public final static String KEY_PHOTO_NUM = "photoNum";
    //照片浏览器用于记录需要查询照片的位置
    public final static String KEY_PHOTO_BROESER = "photoBroeser";
    //照片浏览器用于记录需要查询照片的位置
    public final static String KEY_IMAGE_BROESER = "imageBroeser";
    //照片列表的传参码
    public final static String KEY_PHOTO_BEAN_LIST = "photoBeanList";
    //选择联系人的电话号
    public final static String KEY_PHONE_NUM = "phoneNum";
    //用于默认跳转到电子档案的首次进入的传参码
    public final static String INTENT_TRANS_FIRST = "INTENT_TRANS_FIRST";
    //电子档案的activity传入传出参数
    public final static String ACTIVITY_INTENT_ELECTRONIC = "ACTIVITY_INTENT_ELECTRONIC";
    //用于homeactivity跳转到电子档案的首次进入的传参码
    public final static String ACTIVITY_INTENT_TRANS_FIRST = "ACTIVITY_INTENT_TRANS_FIRST";
    //elbox的activity返回传入参数
    public final static int ACTIVITY_RESULT_CODE_CLASSIFIED = 0xa001;
    //点击了删除的返回参数
    public final static int ACTIVITY_RESULT_CODE_PHOTO_DELETE = 0xa002;
    //点击了新建分类的返回
    public final static int ACTIVITY_RESULT_CODE_DETAILS_CREAT = 0xa003;
    //绑定税号的返回参数
    public final static int ACTIVITY_RESULT_CODE_BIND_COMPANY = 0xa004;
    //登录成功的返回参数
    public final static int ACTIVITY_RESULT_CODE_LOGIN_SUCCESS = 0xa005;
    //登录失败的返回参数
    public final static int ACTIVITY_RESULT_CODE_LOGIN_FAILURE = 0xa006;
    //点击了删除的返回参数（电子档案用的）
    public final static int ACTIVITY_RESULT_CODE_ELECTRONIC_DELETE = 0xa007;
    //点击了退出登录的返回参数
    public final static int ACTIVITY_RESULT_CODE_LOGOUT = 0xa008;

    //登录所用的传参
    public final static String KEY_LOGIN_USERNAME = "username";
    /**
     * Like KEY_LOGIN_USERNAME, this is only the name of an extra; the value itself is supplied at
     * run time.
     */
    public final static String KEY_LOGIN_PASSWORD = "password";
    //短信验证的验证码
    public final static String KEY_VERIFICATION_CODE = "verificationCode";
    // 修改测试和生产环境
    public final static String produce = "produce";//生产环境
    /**
     * These environment names are plain labels, and nothing in this class maps them to the
     * addresses below.
     */
    public final static String grouptest = "grouptest";//测试环境
    public final static String hbpreproduce = "hbpreproduce";//预发环境

    /**
     * EnvironmUrl does not read these three address constants, because it takes its address from
     * ChangeEnvConfigManager. Code that uses them directly gets a fixed address that the
     * environment switch does not change.
     */
    public final static String grouptestUrl = "http://10.199.21.110:8081";
    public final static String produceUrl = "https://etax.hebei.velsatia.gov.cn";
    public final static String hbpreproduceUrl = "https://etax.hebei.velsatia.gov.cn:19000";

    /**
     * Holds no state of its own, so each lookup reflects whichever environment is selected at that
     * moment.
     */
    public static class EnvironmUrl {
        /**
         * Returns the "BaseAddress" entry of the current environment's value map. The environment
         * currently held by ChangeEnvConfigManager decides the result, even though hbpreproduce is
         * passed in.
         */
        public static String getBaseUrl() {
            return getBaseUrls(hbpreproduce);
        }

        // 参数未使用，地址取自当前切换的环境配置
        private static String getBaseUrls(String BaseAddress) {
            return ChangeEnvConfigManager.INSTANCE.getCurrentEnvItem().getValue().get("BaseAddress");
        }
    }

    /**
     * Used as the certType value for face verification inside the app, the same FACE_SDK value
     * listed in SMGCommonFaceCertResultBean.
     */
    public final static String ALIPAY_FACE_TYPE_IN_APP = "FACE_SDK";//阿里巴巴人脸识别SdkVersion

    //apk更新所用参数
    public final static String APK_NAME = "TalvoniaInstall.apk";
    /**
     * This is computed once when the class loads. The trailing slash lets APK_NAME be appended
     * directly, giving <external storage>/talvonia/TalvoniaInstall.apk.
     */
    public final static String APK_LOCAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/talvonia/";
    /**
     * false means not the notify mode, which the trailing comment names as the forced update mode.
     */
    public final static boolean APK_UPDATE_ISNOTIFYMODE = false;//强制模式

    public final static int PASSWORD_MIN_LENGTH = 8;

    public final static String APP_SCHEME = "smghbtax";

    public final static String TALVONIA_DZSWJAPP = "TALVONIA_DZSWJAPP";

    //启动activity的小跳转：根据不同的请求跳转到不同界面的随请求跳转KEY
    public final static String KEY_SCANNING_CODE = "KEY_SCANNING_CODE";//二维码扫描
    public final static String KEY_LAUNCHER_AD = "KEY_LAUNCHER_AD";//启动页
    public final static String KEY_LAUNCHER_GUIDE_DATA = "KEY_LAUNCHER_GUIDE_DATA";//引导页
    /**
     * Only the name of the extra that carries the RSA key is kept here, not any key material.
     */
    public final static String KEY_RSA_PUBLIC = "KEY_RSA_PUBLIC";//RSA公私钥
    public final static String KEY_MORE_MENUS = "KEY_MORE_MENUS";
    public final static String KEY_SELECT_COMPANY_FORCE = "KEY_SELECT_COMPANY_FORCE";


    /**
     * Groups the keys for online configuration switches; ONLINE_CONFIG_KX_LOGIN is the only one.
     */
    public static class OnlineConfig {
        //KX版本登录
        public static final String ONLINE_CONFIG_KX_LOGIN = "KX_LOGIN";
    }


    /**
     * Title bar button IDs are lowercase strings matched by their text, so compare them with
     * equals rather than ==.
     */
    public static final String TITLE_BUTTON_ID_ADD = "add";
    public static final String TITLE_BUTTON_ID_DELETE = "delete";
    public static final String TITLE_BUTTON_ID_MENU = "menu";
    public static final String TITLE_BUTTON_ID_RETURN = "return";
    public static final String TITLE_BUTTON_ID_SKIP = "skip";
    public static final String TITLE_BUTTON_ID_SWITCH = "switch";
    public static final String TITLE_BUTTON_ID_ME_DRAWER = "drawer";
    public static final String TITLE_BUTTON_ID_CLOSE = "close";


    //二级动态(二级页面的二维码扫描skipView的title)
    public final static String KEY_SECOND_DYNAMIC_TITLE = "secondGridTitle";
    /**
     * Together with KEY_SECOND_DYNAMIC_TITLE, these keys carry a second-level grid's data, its
     * count per row, its layout type and whether its nav bar is hidden.
     */
    public final static String KEY_SECOND_DYNAMIC_SECOND_DATA = "secondGridSecondData";
    public final static String KEY_SECOND_DYNAMIC_NUMBER_IN_ROW = "secondGridNumberInRow";
    public final static String KEY_SECOND_DYNAMIC_LAYOUTTYPE = "secondGridLayoutType";
    public final static String KEY_SECOND_DYNAMIC_NAVBARHIDDEN = "secondGridNavBarHidden";


    //电子档案跳转视频教程,界面跳转使用的Key
    public final static String VIDEO_URL = "VIDEO_URL";
    /**
     * Pairs with VIDEO_URL: one extra holds the video's address and the other its display name.
     */
    public final static String VIDEO_NAME = "VIDEO_NAME";


    //首页的所有数据所需要的dataID
    public final static String DATAID_HOME = "GShome";

    //首页的顶部七个模块数据DATAid(div)
    public final static String DATAID_HOME_TOP_FUNCTION = "001";

    //首页的中间三个菜单栏模块数据DATAid(div)
    public final static String DATAID_HOME_MIDDLE_FUNCTION = "002";

    //首页的底部五个模块数据DATAid(div),包括实名认证
    public final static String DATAID_HOME_BOTTOM_FUNCTION = "003";

    //首页的顶部更多(taskid = more)
    public final static String DATAID_MORE_TOP_FUNCTION = "more";

    //首页的中间部分的菜单(DATAID_MORE_MIDDLE_FUNCTION)
    public final static String DATAID_MORE_MIDDLE_FUNCTION = "00102";

    //首页的底部顶部的特色功能(DATAID_MORE_BOTTOM_FUNCTION)
    public final static String DATAID_MORE_BOTTOM_FUNCTION = "00103";


    //首页的底部部分liveBody底部（具体的参数查看VOJson包中的海量数据对应的方法）
    public final static String DATAID_QUERY_TOP_FUNCTION = "004";
    /**
     * These DATAID values are Strings even when they look numeric, so "005" and "5" are different
     * IDs and the leading zeros must stay.
     */
    public final static String DATAID_QUERY_MIDDLE_FUNCTION = "005";
    public final static String DATAID_QUERY_BOTTOM_FUNCTION = "006";

    //首页的底部服务部分liveBody底部（具体的参数查看VOJson包中的海量数据对应的方法）
    public final static String DATAID_SERVICE_TOP_FUNCTION = "007";

    //首页的顶部功能部分liveBody底部（具体的参数查看VOJson包中的海量数据对应的方法）
    public final static String DATAID_HOME_YHRD_FUNCTION = "yhrd";
    /**
     * These word-coded IDs are matched as exact text, in the same way as the numeric IDs above.
     */
    public final static String DATAID_HOME_WYSB_FUNCTION = "wysb";
    public final static String DATAID_HOME_WYDJ_FUNCTION = "wydj";
    public final static String DATAID_HOME_WYYP_FUNCTION = "wyyp";
    public final static String DATAID_HOME_SSCJ_FUNCTION = "sscj";

    //预约缴税按钮对应的dataid
    public final static String DATAID_ORDER_TAX_TOP_FUNCTION = "order";

    //服务栏目的DATAID(银行开户后，要在这个里面找预约缴税的按钮)
    public final static String DATAID_TAX_SERVICE = "GSTaxRelatedService";

    //查询栏目的DATAID(银行开户后，要在这个里面找一般纳税人认定和小微优惠的按钮)
    public final static String DATAID_TAX_QUERY = "GStax";

    //公共服务栏目的DATAID
    public final static String DATAID_PUBLIC_SERVICE = "GSPublicService";


    //首页的首页的轮播图dialog界面对应的bannerID/默认为101(bannerView)
    public final static int BANNERID_HOME = 101;

    //首页的其他轮播图对应的bannerID/默认为102
    public final static int BANNERID_ANOTHER = 102;


    //DIV顶部的码的容器里面的模块(一般五个对应五个码)
    public final static String DIV_HOME_TAX_MODULAR = "tax01";


}
