/*
 * Runs one permission request as its own screen. start packs the permissions, the tip flags, the
 * tip info and the request type into an intent, and onCreate reads them back. If a before-request
 * callback is configured and wanted, it runs first; otherwise the runtime request goes out at
 * once. Denials go to an apply-reason callback or straight to a denied result, and proceed can
 * send the user to settings, after which onResume checks again. Results are reported through
 * Sender and then the screen finishes, and the back key is swallowed.
 */
package com.talvonia.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import kotlin.properties.Delegates

class PermissionActivity : AppCompatActivity(), PermissionHandle {
    /**
     * Set when the user is sent to a settings screen, so the next onResume checks again instead of
     * doing nothing.
     */
    private var isProceed = false
    /**
     * True while the before-request callback is showing; proceed and cancel read it to tell the
     * before step from the reason step.
     */
    private var requestBeforeAction = false
    private lateinit var permissions: Array<String>
    //1：运行时权限，2：安装未知应用权限
    private var requestType: Int by Delegates.notNull()
    private var tipInfo: TipInfo? = null
    private var tipInfoBefore: TipInfo? = null
    private var isShowTip = true
    private var isShowTipBefore = true

    companion object {
        private const val PERMISSIONS = "permissions"
        private const val REQUEST_TYPE = "request_type"
        private const val IS_SHOW_TIP = "is_show_tip"
        private const val IS_SHOW_TIP_BEFORE = "is_show_tip_before"
        private const val TIP_INFO = "tip_info"
        private const val TIP_INFO_BEFORE = "tip_info_before"
        private const val REQUEST_PERMISSION_CODE = 200
        private const val INSTALL_REQUEST_CODE = 100

        /**
         * The extra keys written here must match the ones onCreate reads back.
         */
        internal fun start(
            context: Context,
            permissions: Array<String>,
            isShowTip: Boolean,
            tipInfo: TipInfo?,
            isShowTipBefore: Boolean,
            tipInfoBefore: TipInfo?,
            requestType: Int
        ) {
            val intent = Intent(context, PermissionActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the
            // application, start this screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(TIP_INFO, tipInfo)
            intent.putExtra(TIP_INFO_BEFORE, tipInfoBefore)
            intent.putExtra(PERMISSIONS, permissions)
            intent.putExtra(IS_SHOW_TIP_BEFORE, isShowTipBefore)
            intent.putExtra(IS_SHOW_TIP, isShowTip)
            intent.putExtra(REQUEST_TYPE, requestType)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null assertion means that starting the screen without the permissions extra
        // crashes here.
        permissions = intent.getStringArrayExtra(PERMISSIONS)!!
        tipInfo = intent.getSerializableExtra(TIP_INFO) as? TipInfo
        isShowTip = intent.getBooleanExtra(IS_SHOW_TIP, true)
        isShowTipBefore = intent.getBooleanExtra(IS_SHOW_TIP_BEFORE, true)
        // A missing type falls back to 1, the runtime branch.
        requestType = intent.getIntExtra(REQUEST_TYPE, 1)
        tipInfoBefore = intent.getSerializableExtra(TIP_INFO_BEFORE) as? TipInfo

        when {
            // Both the flag and a configured callback are needed; if either is missing, the
            // request goes straight to the system dialog.
            isShowTipBefore && SmgPermission.permissionConfig?.requestBeforeCallBack != null -> {
                //先拦截
                requestBeforeAction = true
                // The activity passes itself as the handle, so the callback answers by calling
                // proceed or cancel.
                SmgPermission.permissionConfig?.requestBeforeCallBack!!
                    .onCallBack(this, tipInfoBefore, permissions, this)
            }
            else -> requestInternalPermissions(permissions)
        }
    }


    //安装应用权限申请之后返回结果
    private fun handleInstallPermissionHintAfter() {
        // Before API 26 there is no per-app install permission to check, so the request counts as
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val installAllowed = packageManager.canRequestPackageInstalls()
            when {
                installAllowed -> permissionsGranted()
                else -> requestInternalPermissions(permissions)
            }
        } else {
            permissionsGranted()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isProceed) {
            isProceed = false
            // Type 1 checks the runtime permissions again and type 2 checks the install
            // permission; any other value does nothing.
            when (requestType) {
                1 -> handleRunTimePermissionHintAfter()
                2 -> handleInstallPermissionHintAfter()
            }
        }
    }

    //权限申请时（有些权限申请时不会走申请回调）
    private fun handleRunTimePermissionHintAfter() {
        when {
            SmgPermission.hasPermission(this, *permissions) -> permissionsGranted()
            else -> {
                // Narrows the field to the permissions still missing, so a later denial or cancel
                // reports only those.
                permissions = SmgPermission.getUnGrantedPermissions(this, *permissions)
                requestInternalPermissions(permissions)
            }
        }
    }


    private fun requestInternalPermissions(permissions: Array<String>) {
        // The result arrives in onRequestPermissionsResult under code 200.
        requestPermissions(permissions, REQUEST_PERMISSION_CODE)
    }

    private fun permissionsGranted() {
        Sender.sendGranted(this)
        finish()
    }

    private fun permissionsDenied(permissions: Array<String>) {
        Sender.sendDenied(this, permissions)
        finish()
    }

    //运行时权限申请结果回调，此回调是某些权限是不走的（比如读取存储直接给权限）
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Success needs the matching request code, grantResults passing isGranted, and a fresh
        // check of the returned permissions.
        if (REQUEST_PERMISSION_CODE == requestCode &&
            SmgPermission.isGranted(grantResults) &&
            SmgPermission.hasPermission(this, *permissions)
        ) {
            //返回权限成功，且应用所需权限已被用户开启
            permissionsGranted()
        } else {
            //1、第一次申请某个权限：被用户拒绝时，返回非权限成功，此时：应用所需权限未被用户开启
            //2、第一次申请某个权限：被用户允许时，返回权限成功，此时：应用所需权限被用户开启
            //3、不再提示取且拒绝时，代表此权限申请被用户关闭，需要到应用设置里面去手打开
            //4、不再提示取且允许时，需要返回权限成功，且应用所需权限已被用户开启
            val rejectPermissions = SmgPermission.getUnGrantedPermissions(this, *permissions)
            //处理拒绝权限
            handleRejectPermission(rejectPermissions)
        }
    }

    private fun handleRejectPermission(rejectPermissions: Array<String>) {
        when {
            // With tips enabled and a reason callback configured, the user sees a reason prompt
            // instead of an immediate denial.
            isShowTip && SmgPermission.permissionConfig?.applyReasonCallBack != null -> {
                //权限申请理由
                SmgPermission.permissionConfig?.applyReasonCallBack!!
                    .onCallBack(this, tipInfo, rejectPermissions, this)
            }
            else -> permissionsDenied(rejectPermissions)
        }
    }

    /**
     * From the before step this issues the real request; from the reason step it opens settings
     * and flags onResume to check again.
     */
    override fun proceed() {
        when {
            requestBeforeAction -> {
                //权限请求前拦截
                requestBeforeAction = false
                requestInternalPermissions(permissions)
            }
            else -> {
                //权限申请理由
                isProceed = true
                toSetting()
            }
        }

    }

    private fun toSetting() {
        when (requestType) {
            1 -> SmgPermission.toSetting(this)
            // Type 2 opens the unknown-sources screen and expects its answer in onActivityResult
            // under code 100.
            2 -> SmgPermission.toUnKnownAppSources(this, INSTALL_REQUEST_CODE)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK on code 100 with type 2 grants here; other outcomes rely on the onResume
        // check armed by isProceed.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                INSTALL_REQUEST_CODE ->
                    if (requestType == 2) permissionsGranted()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes back presses, so back cannot close the screen without a result
        // being sent.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true
        return super.onKeyDown(keyCode, event)
    }

    /**
     * At the before step, cancel sends complete and requests nothing; at the reason step, the
     * current permissions field is reported as denied.
     */
    override fun cancel() {
        when {
            requestBeforeAction -> {
                Sender.sendComplete(this)
                finish()
            }
            else -> {
                permissionsDenied(permissions)
            }
        }
    }
}
