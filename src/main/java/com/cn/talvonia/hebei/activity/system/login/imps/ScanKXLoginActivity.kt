/*
 * Confirms a scanned-code login: start packs a KXToken and a QR code id into the Intent, onCreate
 * reads them back and closes at once if either is missing, and the confirm button hands both to
 * CredibleAuthSDK.useQrCodeLogin. The loading indicator is shown for the SDK call; a nonzero
 * result code shows an error dialog and leaves the screen open, while code 0 shows a toast and
 * finishes. The title's left text button and the cancel text both close the screen via
 * finishActivity.
 */
package com.cn.talvonia.hebei.activity.system.login.imps

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.com.talvonia.gstandard.common.utils.DialogUtil
import cn.gov.velsatia.gt4.bundle.tpass.depend.core.CredibleAuthSDK
import cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity.UseQrCodeLoginParam

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.util.activityswitch.AcFinishBean
import com.app.baseframework.view.toast.ToastTools
import com.cn.talvonia.hebei.R
import com.cn.talvonia.hebei.common.net.bean.KXToken
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect
import com.cn.talvonia.taxtemplatebase.common.title.TitleType

/**
 * Function：扫码登录确认
 */
@ActivityFinder(R.layout.activity_scanlogin)
class ScanKXLoginActivity : AppBaseActivity() {

    /**
     * Set only after the extras pass the check in onCreate; the click listeners that read these
     * fields are registered in initView, which never runs when that check fails.
     */
    private lateinit var kxToken: KXToken
    private lateinit var qrCodeId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty id counts as missing too, so a blank id never reaches the SDK.
        if (intent.getSerializableExtra(KX_TOKEN) == null || TextUtils.isEmpty(intent.getStringExtra(QR_CODE_ID))) {
            finish()
            return
        }
        kxToken = intent.getSerializableExtra(KX_TOKEN) as KXToken
        // The elvis fallback only satisfies the nullable type; the check above already guarantees
        // a non-empty value.
        qrCodeId = intent.getStringExtra(QR_CODE_ID) ?: ""
        initView()
    }

    private fun initView() {
        onShowCenterTitle(R.string.title_scan_login)
        // CLOSE is the menu id that onMenuClick matches to close the screen.
        onShowTitleButton(R.string.tip_cancel, TitleDirect.LEFT, TitleType.TEXT, CLOSE)
        findViewById<View>(R.id.btn_scanlogin_sure).setOnClickListener(this)
        findViewById<View>(R.id.tv_scanlogin_cancel).setOnClickListener(this)
    }

    override fun onMenuClick(id: String) {
        super.onMenuClick(id)
        if (CLOSE == id) {
            finishActivity(AcFinishBean.obtain())
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_scanlogin_sure -> kxConsumeScanCode(kxToken, qrCodeId)
            R.id.tv_scanlogin_cancel -> finishActivity(AcFinishBean.obtain())
            else -> {}
        }
    }

    /**
     * 科信-扫码授权
     */
    private fun kxConsumeScanCode(token: KXToken, qrCodeId: String) {
        iShowLoading(true);
        val param = UseQrCodeLoginParam()
        param.appToken = token.appToken;
        param.qrcode_id = qrCodeId;
        param.access_token = token.accessToken;

        CredibleAuthSDK.getInstance().useQrCodeLogin(this, param) {
            iShowLoading(false);
            // The loading indicator is already hidden here, and on failure the screen stays open
            // so the user can press confirm again.
            if (0 != it.code) {
                val s = String.format("扫码登录失败，原因为：%s。", it.msg)
                DialogUtil.showError(this, s);
                return@useQrCodeLogin
            }
            scanLoginSuccess()
        }
    }

    /**
     * 科信-扫码登录成功
     */
    private fun scanLoginSuccess() {
        ToastTools.showToast("扫码登录成功")
        finish()
    }

    companion object {
        private const val KX_TOKEN = "kx_token"
        private const val QR_CODE_ID = "qr_code_id"
        private const val CLOSE = "CLOSE"

        @JvmStatic
        fun start(context: Context, kxToken: KXToken, qrCodeId: String) {
            val intent = Intent(context, ScanKXLoginActivity::class.java)
            intent.putExtra(KX_TOKEN, kxToken)
            intent.putExtra(QR_CODE_ID, qrCodeId)
            context.startActivity(intent)
        }
    }
}
