/*
 * Maps an Android permission string to a short Chinese display name. Several permissions share one
 * name, such as both location permissions, the two storage permissions, or the three
 * contacts-related ones.
 */
package cn.com.talvonia.gstandard.common.utils

import android.Manifest

object PermissionUtil {
    fun getPermissionName(permission: String): String {
        var permissionName = ""
        when (permission) {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> permissionName =
                    "定位"
            Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS -> permissionName =
                    "联系人"
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> permissionName =
                    "存储"
            Manifest.permission.READ_PHONE_STATE -> permissionName = "电话"
            Manifest.permission.CAMERA -> permissionName = "相机"
            Manifest.permission.WRITE_CONTACTS -> permissionName = "联系人"
            Manifest.permission.RECORD_AUDIO -> permissionName = "录音"
            Manifest.permission.CALL_PHONE -> permissionName = "拨打电话"
            "android.permission.REQUEST_INSTALL_PACKAGES" -> permissionName = "安装来自未知来源应用"

        }
        // Any permission not listed returns an empty string, so callers get no name rather than an
        // error.
        return permissionName
    }
}
