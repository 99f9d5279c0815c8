/*
 * Classifies the current user by comparing the logged-in account's userType code with the codes
 * below, and turns that code into a tag for filtering the dynamic list. Every check first asks
 * UserManager for the login status and returns false, or the tag "unlogin", when nobody is logged
 * in. When someone is logged in, currentUser is cast to AccountBean, so any other user object
 * there throws ClassCastException. The enterprise tag also needs a role ID, which is read from the
 * login response JSON kept in EncryptPreference.
 */
package cn.com.talvonia.gstandard.common.utils

import android.text.TextUtils

import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean

import com.app.baseframework.util.JsonUtil
import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.talvonia.bundle.account.bean.AccountBean
import com.talvonia.bundle.account.plugin.EncryptPreference

object GStandardUserTypeUtil {

    //用户类型编码
    val USER_TYPE_COMPANY = "01" //企业
    val USER_TYPE_PERSON_REALNAME= "02" //已实名个人
    val USER_TYPE_PERSON_UNREALNAME= "021" //未实名个人
    val USER_TYPE_THIRD_TRAFFIC = "041" //外部用户交管
    val USER_TYPE_THIRD_SOCIAL_SECURITY = "042" //外部用户社保

    /**
     * 是否是已实名个人
     */
    fun isPersonRealname(): Boolean {
        if(UserManager.getInstance().isLoginStatus){
            val accountBean = UserManager.getInstance().currentUser as AccountBean
            return accountBean.userType == USER_TYPE_PERSON_REALNAME
        }else{
            return false
        }
    }

    /**
     * 是否是未实名个人
     */
    fun isPersonUnRealname(): Boolean {
        if(UserManager.getInstance().isLoginStatus){
            val accountBean = UserManager.getInstance().currentUser as AccountBean
            return accountBean.userType == USER_TYPE_PERSON_UNREALNAME
        }else{
            return false
        }
    }

    fun isCompany(): Boolean {
        if(UserManager.getInstance().isLoginStatus){
            val accountBean = UserManager.getInstance().currentUser as AccountBean
            return accountBean.userType == USER_TYPE_COMPANY
        }else{
            return false
        }
    }
    /**
     * 根据用户信息获取动态列表满足条件的tag
     * 01 企业_角色ID
     * 02 个人（已实名）
     * 021 个人（未实名）
     * 041 第三方交管
     * 042 第三方社保
     * 其他 未登录
     */
    private fun getDynamicTag(userType:String?,roleId:String?): String {
        return when {
            // The role ID goes through a string template, so code "01" with roleId "7" gives
            // "enterprise_7", and a null roleId gives "enterprise_null".
            userType == USER_TYPE_COMPANY -> { "enterprise_$roleId" }
            userType == USER_TYPE_PERSON_REALNAME -> { "personal" }
            userType == USER_TYPE_PERSON_UNREALNAME -> { "uncertifyPerson" }
            userType == USER_TYPE_THIRD_TRAFFIC -> { "thirdTraffic" }
            userType == USER_TYPE_THIRD_SOCIAL_SECURITY -> { "thirdSocialSecurity" }
            else -> { "unlogin" }
        }
    }
    /**
     * 获取当前用户类型所对应的动态列表过滤tag
     */
    fun getCurrentDynamicTag(): String {
        return if(!UserManager.getInstance().isLoginStatus){
            "unlogin"
        }else{
            val accountBean = UserManager.getInstance().currentUser as AccountBean
            // Login data is read fresh on each call. When nothing is stored, the role ID stays
            // null, which only affects the enterprise tag.
            val loginResponseBeanStr = EncryptPreference.getEncryptString(GStandardConstantValue.KEY_LOGIN_DATA)
            val loginResponseBean = if(TextUtils.isEmpty(loginResponseBeanStr)){
                null
            }else{
                JsonUtil.getClazzByGson(loginResponseBeanStr, LoginResponseBean::class.java) as LoginResponseBean
            }
            getDynamicTag(accountBean.userType, loginResponseBean?.roleId)
        }
    }
}
