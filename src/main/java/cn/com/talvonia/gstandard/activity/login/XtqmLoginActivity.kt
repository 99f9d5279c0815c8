/*
 * Runs a login screen where the user types a phone number, fetches the certificates tied to it,
 * picks one to fill the taxpayer ID, then enters a PIN and logs in. Taps on the ID field go to the
 * provider's certificate query, whose result is cached and shown in a picker whose selection fills
 * the ID and name fields. The fields lastPhone, certInfoList and isResetUi are shared by the phone
 * watcher, the ID click handler and the picker callback. The login button is enabled only while
 * MeditorView's checks pass for the ID, phone and PIN views, and a finished login returns result
 * 0x9015 and closes the screen.
 */
package cn.com.talvonia.gstandard.activity.login

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.activity.login.router.CertListCallBack
import cn.com.talvonia.gstandard.activity.login.router.LoginCallBack
import cn.com.talvonia.gstandard.activity.login.router.XtqmLoginBean
import cn.com.talvonia.gstandard.activity.login.router.XtqmLoginProvider
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue
import cn.com.talvonia.gstandard.common.event.LogInOutEvent
import cn.com.talvonia.gstandard.common.net.parser.bean.CertInfoBean
import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil
import cn.com.talvonia.gstandard.common.view.mediator.MeditorView
import cn.com.talvonia.gstandard.common.view.pickerview.OptionsPickerView
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean

import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.PattenUtil
import com.app.baseframework.view.toast.ToastTools
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect
import com.cn.talvonia.taxtemplatebase.common.title.TitleManager
import com.cn.talvonia.taxtemplatebase.common.title.TitleType
import com.cn.talvonia.taxtemplatebase.smgrouter.pathrouter.SMGPathRouterBox
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog
import com.alibaba.android.arouter.facade.annotation.Route

import org.simple.eventbus.EventBus

/**
 * Acts as its own MeditorView check listener, which drives the login button's enabled state, and
 * as the certificate picker's selection listener.
 */
@Route(path = "/xtqm/login")
class XtqmLoginActivity : AppBaseActivity(), MeditorView.OnCheckViewListener,
    OptionsPickerView.OnOptionsSelectListener {

    private lateinit var iv_login_password_secret: CheckBox
    private lateinit var btn_login_enter: Button
    private var selectedCertInfo: CertInfoBean? = null
    /**
     * Holds the last non-empty certificate list returned for lastPhone; picker row positions index
     * into it directly.
     */
    private var certInfoList: ArrayList<CertInfoBean>? = null
    private lateinit var tv_login_nsrsbh: TextView
    private lateinit var et_phone: EditText
    private lateinit var et_login_pin: EditText

    /**
     * Phone number whose certificates are in certInfoList; stays empty until a query returns at
     * least one certificate, which is how the watcher and click handler tell whether a cached list
     * exists.
     */
    private var lastPhone: String = ""
    /**
     * Set once the phone edit has cleared the chosen certificate, so later keystrokes skip the
     * reset; cleared again when a certificate is picked.
     */
    private var isResetUi: Boolean = false

    // 提供者
    private lateinit var xtqmLoginProvider: XtqmLoginProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xtqm_login)

        // The cast throws if the router returns a service of another type, and every query and
        // login below goes through this provider.
        xtqmLoginProvider = SMGPathRouterBox.getInstance().getService(GStandardConstantValue.Router.XTQM_LOGIN_PROVIDER) as XtqmLoginProvider
        initView()
    }

    private lateinit var rl_nsr_name_container: View //纳税人名称
    private lateinit var tv_nsr_name: TextView //纳税人名称
    private fun initView() {
        tv_login_nsrsbh = findViewById(R.id.tv_login_nsrsbh)
        et_phone = findViewById(R.id.et_phone)
        et_login_pin = findViewById(R.id.et_login_pin)
        btn_login_enter = findViewById(R.id.btn_login_enter)
        iv_login_password_secret = findViewById(R.id.iv_login_password_secret)
        tv_nsr_name = findViewById(R.id.tv_nsr_name)
        rl_nsr_name_container = findViewById(R.id.rl_nsr_name_container)

        mTitleManager = TitleManager.obtain(
            findViewById(R.id.view_container_title),
            this
        )

        onShowCenterTitle(getString(R.string.xtqm_login))

        onShowTitleButton(
            R.drawable.ic_back_standard,
            TitleDirect.LEFT,
            TitleType.IMG,
            "MENU_CLOSE"
        )

        // Each registered view is validated through onCheckView, and the enable listener mirrors
        // the combined result onto the login button, so login stays disabled until all three views
        // pass.
        MeditorView.obtain().let {
            it.addView(tv_login_nsrsbh) // 纳税人识别号
            it.addView(et_phone) // 预留 手机号
            it.addView(et_login_pin) // pin码

            it.setOnCheckViewListener(this)
            it.setOnEnableListener { isEnable ->
                btn_login_enter.isEnabled = isEnable
            }
        }

        // Unchecked masks the PIN and checked shows it in plain text; the selection call then puts
        // the cursor back at the end after the input type changes.
        iv_login_password_secret!!.setOnClickListener {
            if (!iv_login_password_secret!!.isChecked) {
                et_login_pin!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                et_login_pin!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
            et_login_pin!!.setSelection(et_login_pin!!.text.toString().length)
        }

        /**
         * 添加手机号输入框监听
         */
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Example: after certificates were loaded for 13800000000, deleting one digit makes
            // the text differ from lastPhone, so the ID, name and name row are cleared once;
            // before any successful query lastPhone is empty and nothing is cleared.
            override fun afterTextChanged(s: Editable) {
                val currentPhone = s.toString()
                if (!isResetUi && !TextUtils.isEmpty(lastPhone) && !TextUtils.equals(currentPhone, lastPhone)){
                    tv_nsr_name.text = ""
                    tv_login_nsrsbh.text = ""
                    rl_nsr_name_container.visibility = View.GONE
                    isResetUi = true
                }
            }
        })

        tv_login_nsrsbh.setOnClickListener {
            val currentPhone = et_phone.text.toString()

            // A phone equal to lastPhone reuses the cached list without a new request, even if the
            // number was edited away and typed back.
            if (!TextUtils.isEmpty(lastPhone) && TextUtils.equals(lastPhone, currentPhone)){
                showCertList(certInfoList)
                return@setOnClickListener
            }

            // Empty input is rejected before the format check so the user gets the more specific
            // message.
            if (TextUtils.isEmpty(currentPhone)){
                ToastTools.showToast("请输入手机号码。")
                return@setOnClickListener
            }

            if (!PattenUtil.isMobile(currentPhone)){
                ToastTools.showToast("手机号码格式不正确，请重新输入。")
                return@setOnClickListener
            }

            queryCertListByPhone(currentPhone)
        }

        btn_login_enter.setOnClickListener {
            // The ID is read from the text view, so it holds whatever the last picker selection
            // wrote, or an empty string after the phone edit reset.
            val loginBean = XtqmLoginBean().apply {
                nsrsbh = tv_login_nsrsbh.text.toString()
                sjhm = et_phone.text.toString()
                pin = et_login_pin.text.toString()
            }

            // The provider runs the request and reports through these callbacks; only a successful
            // response continues into loginSuccess, while failure and the six-argument dialog do
            // nothing on this screen.
            xtqmLoginProvider.login(this, loginBean, object : LoginCallBack {
                override fun showLoading(isShow: Boolean) {
                    iShowLoading(isShow)
                }

                override fun showToast(message: String?) {
                    iShowToast(message)
                }

                override fun showDialog(message: String?) {
                    // Empty or null messages are dropped rather than shown as a blank dialog.
                    if (!TextUtils.isEmpty(message)) {
                        TalvoniaAlertDialog(this@XtqmLoginActivity)
                            .setContent(message)
                            .show()
                    }
                }

                override fun showDialog(
                    title: String,
                    message: String,
                    confirmText: String,
                    confirm: (() -> Unit)?,
                    cancelText: String?,
                    cancel: (() -> Unit)?
                ) {}

                override fun requestLoginSuccess(loginResponse: LoginResponseBean) {
                    loginSuccess(loginResponse)
                }

                override fun requestLoginFailure() {}
            })
        }
    }

    /**
     * Builds one label per certificate in list order as name followed by the value of bsrxm in
     * parentheses, so row N in the picker is certInfoList[N]; a null list yields an empty picker.
     */
    private fun showCertList(certInfoList: ArrayList<CertInfoBean>?) {
        val pvValues = ArrayList<String>()
        certInfoList?.let {
            val mappedList = it.map { certInfoBean ->
                "${certInfoBean.nsrmc}(${certInfoBean.bsrxm})"
            }
            pvValues.addAll(mappedList)
        }

        val pv = OptionsPickerView<String>(this)
        pv.setPicker(pvValues, 16)
        pv.setCyclic(false)
        pv.setCancelable(true)
        pv.setOnoptionsSelectListener(this)
        // The first row is preselected each time the picker opens.
        pv.setSelectOptions(0)
        pv.show()
    }

    /**
     * 根据手机号查询证书数据列表
     */
    private fun queryCertListByPhone(currentPhone: String) {
        xtqmLoginProvider.queryCertListByPhone(currentPhone, object : CertListCallBack {
            override fun onSuccess(certInfoList: ArrayList<CertInfoBean>?) {
                // A null or empty result shows a dialog and leaves the cache and lastPhone
                // unchanged, so the next tap queries again; this showDialog call resolves to the
                // callback object's own override below.
                if (certInfoList.isNullOrEmpty()){
                    showDialog("未查询到证书，请确认手机号码是否正确。")
                    return
                }

                // The list is cached before lastPhone is updated and both are set before the
                // picker opens, so a later tap with the same phone skips the network.
                this@XtqmLoginActivity.certInfoList = certInfoList
                lastPhone = currentPhone  // 确保更新lastPhone

                showCertList(certInfoList)
            }

            override fun showLoading(isShow: Boolean) {
                iShowLoading(isShow)
            }

            override fun showToast(message: String?) {
                iShowToast(message)
            }

            override fun showDialog(message: String?) {
                if (!TextUtils.isEmpty(message)) {
                    TalvoniaAlertDialog(this@XtqmLoginActivity)
                        .setContent(message)
                        .show()
                }

            }

            override fun showDialog(
                title: String,
                message: String,
                confirmText: String,
                confirm: (() -> Unit)?,
                cancelText: String?,
                cancel: (() -> Unit)?
            ) {

            }

        })
    }

    /**
     * Both the success and failure paths post the same logged-in event, set result 0x9015 and
     * finish, so the calling screen sees the same outcome whichever way the follow-up work in
     * GStandardLoginUtil ends.
     */
    fun loginSuccess(responseBean: LoginResponseBean){
        iShowLoading(true)
        GStandardLoginUtil.loginSuccess(
            this,
            responseBean,
            object : INetResultListener{
                override fun iResultStart(tag: String) {

                }

                override fun iResultSuccess(response: NetResponse<*>?, tag: String) {
                    iShowLoading(false)
                    EventBus.getDefault().post(LogInOutEvent(true))
                    this@XtqmLoginActivity.setResult(0x9015)
                    this@XtqmLoginActivity.finish()
                }

                override fun iResultFailure(ex: NetException, tag: String) {
                    iShowLoading(false)
                    EventBus.getDefault().post(LogInOutEvent(true))
                    this@XtqmLoginActivity.setResult(0x9015)
                    this@XtqmLoginActivity.finish()
                }
            }
        )
    }

    /**
     * Example: the phone view passes only when PattenUtil.isMobile accepts its text, the ID view
     * when it is non-empty, and any other registered view, here the PIN, is cast to EditText and
     * passes when non-empty.
     */
    override fun onCheckView(v: View): Boolean {
        return when (v.id) {
            R.id.tv_login_nsrsbh -> !TextUtils.isEmpty((v as TextView).text)
            R.id.et_phone -> PattenUtil.isMobile((v as EditText).text.toString())
            else -> !TextUtils.isEmpty((v as EditText).text.toString())
        }
    }


    /**
     * options1 is the chosen row, so picking the second row reads certInfoList[1]; resetting
     * isResetUi first lets the next phone edit clear this selection again.
     */
    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int): Boolean {
        isResetUi = false

        val selectedCert = certInfoList?.get(options1)
        selectedCert?.let {
            tv_login_nsrsbh.text = it.nsrsbh
            rl_nsr_name_container.visibility = View.VISIBLE
            tv_nsr_name.text = it.nsrmc
            selectedCertInfo = it
        }

        return true
    }
}
