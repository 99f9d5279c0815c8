/*
 * Carries one permission request and runs it. If the checker accepts the permissions, it reports
 * granted at once. Otherwise it registers a Receiver, starts PermissionActivity, and maps the
 * broadcast outcome onto the granted and denied callbacks. The complete callback lets the executor
 * move on.
 */
package com.talvonia.permission

import android.content.Context

import com.talvonia.permission.callback.DeniedCallBack
import com.talvonia.permission.callback.GrantedCallBack
import com.talvonia.permission.request.CheckerCallBack

class Task(
    private val context: Context,
    private val tipInfo: TipInfo?,
    private val tipInfoBefore: TipInfo?,
    private val permissions: Array<String>,
    private val isShowTip: Boolean,
    private val isShowTipBefore: Boolean,
    private val grantedCallBack: GrantedCallBack?,
    private val deniedCallBack: DeniedCallBack?,
    private val requestType: Int,
    private val autoScheduleNext: Boolean,
    private val checkerCallBack: CheckerCallBack
) {


    fun execute(complete: () -> Unit) {
        if (checkerCallBack.checker(permissions)) {
            grantedCallBack?.granted()
            if (autoScheduleNext) {
                complete()
            }
        } else {
            // Registered before the activity starts, so no outcome broadcast is missed.
            Receiver(context, { grantedCallBack?.granted() }, {
                deniedCallBack?.denied(it)
            }, { isAuto ->
                if (isAuto || autoScheduleNext) {
                    complete()
                }
            }).register()
            PermissionActivity.start(
                context,
                permissions,
                isShowTip,
                tipInfo,
                isShowTipBefore,
                tipInfoBefore,
                requestType
            )
        }
    }
}
