/*
 * Builds display labels from a StandardRoleBean. A role type id is mapped to a string resource,
 * and the mobile number is cut to its tail. Name or role text is then combined with that tail and,
 * when smrzFlag is present, a real-name status suffix. isNeedCert decides whether the suffix
 * appears, and isCerted or smrzType decides its wording.
 */
package cn.com.talvonia.gstandard.common.user

import android.text.TextUtils
import cn.com.talvonia.gstandard.R
import com.app.baseframework.base.BaseApplication
import com.app.baseframework.util.StringUtil

object RoleUtil {
    //角色
    fun getRoleText(roleTypeId: String): String {
        // Any id not listed, such as "7", yields "", so getNameAndRole returns "name()" for it.
        return when (roleTypeId) {
            "1" -> {
                return BaseApplication.app.getString(R.string.role_type_taxer_standard)
            }
            "2" -> {
                return BaseApplication.app.getString(R.string.role_type_boss_standard)
            }
            "3" -> {
                return BaseApplication.app.getString(R.string.role_type_finance_standard)
            }
            "4" -> {
                return BaseApplication.app.getString(R.string.role_type_proxy_standard)
            }
            "5" -> {
                return BaseApplication.app.getString(R.string.role_type_person_standard)
            }
            "6" -> {
                return BaseApplication.app.getString(R.string.role_type_ticket_standard)
            }
            "14" -> {
                return BaseApplication.app.getString(R.string.role_type_open_ticket_standard)
            }
            else -> ""
        }
    }

    fun getMobileTail(mobile: String): String {
        // A null-free but empty mobile gives "", which leaves empty parentheses in the composed
        // labels.
        if (!TextUtils.isEmpty(mobile)) {
            return "手机尾号" + StringUtil.subRight(mobile, 4)
        }
        return ""
    }

    //姓名（角色）
    fun getNameAndRole(role: StandardRoleBean): String {
        return role.xm + "(" + getRoleText(role.bsrType) + ")"
    }

    //姓名（手机尾号-实名信息）
    fun getNameAndMobile(role: StandardRoleBean): String {
        // A null smrzFlag means no status suffix is added at all.
        if (!isNeedCert(role)) {
            return role.xm + "(" + getMobileTail(role.mobile) + ")"
        } else {
            // A non-empty smrzType is shown as the status text as it is; only when it is empty
            // does smrzFlag pick between certified and not.
            return role.xm + "(" + getMobileTail(role.mobile) + ")-" + if (TextUtils.isEmpty(role.smrzType)) {
                if (isCerted(role)) "已实名" else "未实名"
            } else {
                role.smrzType
            }
        }
    }

    //角色（手机尾号-实名信息）
    fun getRoleAndMobile(role: StandardRoleBean): String {
        if (!isNeedCert(role)) {
            return getRoleText(role.bsrType) + "(" + getMobileTail(role.mobile) + ")"
        } else {
            // This follows the same suffix rule as getNameAndMobile, with the role label in place
            // of the name.
            return getRoleText(role.bsrType) + "(" + getMobileTail(role.mobile) + ")-" + if (TextUtils.isEmpty(
                    role.smrzType
                )
            ) {
                if (isCerted(role)) "已实名" else "未实名"
            } else {
                role.smrzType
            }
        }
    }

    //是否需要实名
    fun isNeedCert(role: StandardRoleBean): Boolean {
        // Only null counts as "not needed", so an empty flag still adds a suffix.
        return role.smrzFlag != null
    }

    //是否已实名
    fun isCerted(role: StandardRoleBean): Boolean {
        // Every flag other than "N", including "", counts as certified.
        return !TextUtils.equals(role.smrzFlag, "N")
    }
}
