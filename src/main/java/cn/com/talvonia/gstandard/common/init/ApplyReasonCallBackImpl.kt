/*
 * Shown after a permission was denied. It opens the shared permission dialog with a "denied,
 * enable in settings" message and a "go to settings" button. Confirming calls handle.proceed and
 * cancelling calls handle.cancel.
 */
package cn.com.talvonia.gstandard.common.init

import android.content.Context

import com.talvonia.permission.PermissionHandle
import com.talvonia.permission.TipInfo
import com.talvonia.permission.callback.ApplyReasonCallBack

/**
 * 权限被拒绝后的申请理由弹框：去设置 → 打开设置页，取消 → 拒绝
 */
class ApplyReasonCallBackImpl : ApplyReasonCallBack {

    override fun onCallBack(context: Context, tipInfo: TipInfo?, permissions: Array<String>, handle: PermissionHandle) {
        showPermissionTip(context, tipInfo, "以下权限已被拒绝，请在设置中开启：", permissions, "去设置", handle)
    }
}
