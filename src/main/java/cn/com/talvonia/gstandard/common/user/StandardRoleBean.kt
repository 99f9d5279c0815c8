/*
 * Serializable role record read by RoleUtil. Only constructor properties take part in equals,
 * hashCode, toString and copy; the four body properties are left out of them.
 */
package cn.com.talvonia.gstandard.common.user

import java.io.Serializable

//典型可使用角色
data class StandardRoleBean(
    var bdgxId: String,
    var bsrType: String,
    var xm: String,
    var sfzjhm: String,
    var mobile: String,
    var showInfo: String,
    val isPersonRegister: String,
    var smrzFlag: String?,
    var smrzType: String?
) : Serializable {
    var relationType: String? = null
    var encryptSfzjhm: String? = null
    var nsrsbh: String? = null
    var shxydm: String? = null
}
