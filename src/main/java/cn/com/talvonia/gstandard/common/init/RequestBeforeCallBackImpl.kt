/*
 * Shown before a permission request. It reuses showPermissionTip with a "this feature needs these
 * permissions" message and an "OK" button. showPermissionTip builds a non-cancelable confirm
 * dialog whose buttons map to handle.proceed and handle.cancel. Any text supplied in tipInfo
 * replaces the matching default.
 */
package cn.com.talvonia.gstandard.common.init

import android.content.Context

import cn.com.talvonia.gstandard.common.dialog.GstandardAlertDialog
import cn.com.talvonia.gstandard.common.utils.PermissionUtil

import com.talvonia.permission.PermissionHandle
import com.talvonia.permission.TipInfo
import com.talvonia.permission.callback.RequestBeforeCallBack

/**
 * 权限申请前弹框：确定 → 发起申请，取消 → 结束本次申请
 */
class RequestBeforeCallBackImpl : RequestBeforeCallBack {

    override fun onCallBack(context: Context, tipInfo: TipInfo?, permissions: Array<String>, handle: PermissionHandle) {
        showPermissionTip(context, tipInfo, "为了正常使用该功能，需要获取以下权限：", permissions, "确定", handle)
    }
}

/**
 * 权限提示框，内容为空时按权限名称拼接（PermissionUtil）
 */
internal fun showPermissionTip(
    context: Context, tipInfo: TipInfo?, defaultContent: String, permissions: Array<String>,
    defaultEnsure: String, handle: PermissionHandle
) {
    // The elvis operator binds looser than +, so a supplied tip content is used as is. Otherwise
    // the default text is followed by the permission names. For example, two permissions that map
    // to the same name appear once, and permissions with an empty name are dropped.
    val content = tipInfo?.content ?: defaultContent +
        permissions.map { PermissionUtil.getPermissionName(it) }.filter { it.isNotEmpty() }.distinct().joinToString("、")
    val dialog = GstandardAlertDialog(context, GstandardAlertDialog.CONFIRM)
        .setTitle(tipInfo?.title ?: "权限申请")
        .setContent(content)
        .setConfirmText(tipInfo?.ensure ?: defaultEnsure)
        .setCancelText(tipInfo?.cancel ?: "取消")
        .setOnTalvoniaDialogClickListener(object : GstandardAlertDialog.OnTalvoniaDialogClick {
            // Confirming continues the permission request through the handle.
            override fun onClickPositive() = handle.proceed()

            override fun onClickNegative() = handle.cancel()
        })
    // 只能通过按钮关闭，保证 proceed/cancel 其一被调用
    dialog.setCancelable(false)
    // The dialog cannot be dismissed by back or outside taps, so one of the two buttons always
    // ends it.
    dialog.show()
}
