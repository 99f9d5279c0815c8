/*
 * Collects the string tags that label each kind of network request, plus one integer constant. The
 * class has only static final fields, so it holds no state and does nothing on its own. Each tag
 * value in the class is distinct, so one value picks out one request. Callers should match on the
 * value, since several values differ from their field names in case or word order.
 */
package com.cn.talvonia.hebei.common.net;

public class  NetMethodsTag {
	/**
	 * Evaluates to 1000 * 2 = 2000; the unit depends on the code that reads it.
	 */
	public final static int LONG_TIME = 1000 * 2;

	//获取获取appKey和publicKey
	public final static String RSA_TAG = "RSA";
	//登录
	public final static String LOGIN = "login";
	//退出登录
	public final static String LOGOUT = "LOGOUT";
	//置换角色列表
	public final static String ROLE_LIST = "ROLE_LIST";
	//切换企业
	public final static String CHANGE_NSR = "CHANGE_NSR";
	//切换自然人
	public final static String CHANGE_PRSON = "CHANGE_PRSON";
	//获取验证码(公司)
	public final static String SMS_CODE_COMPANY = "SMS_CODE_COMPANY";
	//获取验证码(个人)
	public final static String SMS_CODE_PERSON = "SMS_CODE_PERSON";
	//非即时办税人员申请实名认证
	public final static String ZMRZ_SMBS = "SMBS_ZMRZ";
	//非即时自然人申请实名认证
	public final static String ZMRZ_SMZC = "SMZC_ZMRZ";
	//轻易贷人员申请实名认证
	public final static String ZLDK_ZMRZ = "ZLDK_ZMRZ";

	//根据证件打开申请
	public final static String YQ_SMRZXX = "YQ_SMRZXX";
	//遥控loginWin接口获取key
	public final static String TGC_OUTLOGIN = "TGC_OUTLOGIN";
	//获取实名办税向导
	public final static String TAX_GUIDER = "TAX_GUIDER";
	//任务领取通知
	public final static String DZSDQRS = "DZSDQRS";
	//获取新版广告页
	public final static String GET_LAUNCHER_PAGE = "getLauncherPage";
	public final static  String TAX_MODULAR = "TAX_MODULAR";
	//获取最新消息
	public final static String GET_MESSAGE = "getMessage";
	public final static String GET_LATEST_INFO = "getLatestInfo";

	//广告语标识
	public final static String BANNER_TAG = "bannerTag";
	//获取短信验证码
	public final static String SMS_VERIFICATE_CODE = "smsVerificateCode";
	//校验短信验证
	public final static String CHECK_VERIFICATE_CODE = "checkVerificateCode";
	//忘记密码
	public final static String FIND_PWD = "findPWD";
	//修改密码
	public final static String CHANGE_PWD = "changePWD";
	//获取版本更新信息
	public final static String GET_APP_VERSION = "getAppVersion";

	public final static String GET_COMPANY_INFO = "getCompanyInfo";
	/**
	 * The value ends in a capital S ("getBindCompanyS"), unlike the field name, so copy it
	 * exactly.
	 */
	public final static String GET_BIND_COMPANYS = "getBindCompanyS";
	public final static String BIND_COMPANY = "bindCompany";
	public final static String UNBIND_COMPANY = "unbindCompany";
	public final static String SWITCH_COMPANY = "switchCompany";

	public final static String ONLINE_PARAMS = "onlineParams";//获取在线参数

	public final static String SSO_LOGIN_INFO = "SSO_LOGIN_INFO";//第三方SSO登陆
	/**
	 * The field name has no underscores, but the value is "SCAN_OPEN_URL".
	 */
	public final static String SCANOPENURL = "SCAN_OPEN_URL";//第三方APP登陆
	public final static String SMYWREQUEST= "getSmYwRequest";//风险提醒传递企业基本信息
	public final static String SMYWFEEDBACKREQUEST= "getSmYwFeedbackRequest";//获取风险提醒接口地址

	public final static String REGISTER_ACCOUNT = "registerAccount";//注册账号(专属)

	public final static String SUBMIT_PHOTO = "submitPhoto";//确权申请
	//获取推送标签
	public final static String PUSHTAG = "pushTag";
	/**
	 * Uses camelCase like the get-style tags above, while many tags near the top of the class are
	 * upper case.
	 */
	public final static String LOGINCODETYPE = "loginCodeType";//登录失败次数
	public final static String SCAN_LOGIN = "scanLogin";//扫码登录
}
