/*
 * Runs the personal-account login screen: it reads the code mode and optional bottom-link config
 * from its arguments, binds the views, fills in the last saved username, and sets up validators
 * that enable the login and SMS buttons. Button clicks go to the presenter, which requests SMS or
 * image codes and submits the login. The presenter then calls back through the view interface to
 * start or stop the countdown, show the captcha image or open dialogs. Arguments must be read
 * before initViews, because that setup uses loginCodeType and personalLoginViewConfig. The image
 * captcha is fetched at most once per view lifecycle, and only after the page is built and
 * visible.
 */
package cn.com.talvonia.gstandard.fragment.login.imps.person

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.common.base.GStandardBaseFragment
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue
import cn.com.talvonia.gstandard.common.dialog.GstandardAlertDialog
import cn.com.talvonia.gstandard.common.user.StandardRoleBean
import cn.com.talvonia.gstandard.common.utils.CheckSecurityKeyBoardUtil
import cn.com.talvonia.gstandard.common.utils.DialogUtil
import cn.com.talvonia.gstandard.common.utils.SecurityKeyBoardUtil
import cn.com.talvonia.gstandard.common.view.mediator.MeditorCountDown
import cn.com.talvonia.gstandard.common.view.mediator.MeditorView
import cn.com.talvonia.gstandard.common.xyqd.GstandardAgreementUtil2
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRequestBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRoleListRequestBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginSmsCodeRequestBean
import cn.com.talvonia.gstandard.fragment.login.bean.PersonalLoginViewConfig
import cn.com.talvonia.gstandard.fragment.login.define.IPresenterStandardLogin
import cn.com.talvonia.gstandard.fragment.login.define.IViewStandardLogin
import cn.com.talvonia.gstandard.fragment.login.imps.PresenterStandardLoginImps
import cn.com.talvonia.smganalytics.SMGAnalyticsManager

import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.StringUtil
import com.bumptech.glide.Glide
import com.talvonia.bundle.account.plugin.EncryptPreference

/**
 * <p>功能：登录页（个人）</p>
 */
class StandardPersonLoginFragment : GStandardBaseFragment(), IViewStandardLogin,
    MeditorView.OnCheckViewListener {
    companion object {
        /**
         * Stores both values in the arguments Bundle under the keys that onViewCreated reads back;
         * putSerializable means the config travels as a Serializable.
         */
        fun newInstance(
            loginCodeType: String,
            personalLoginViewConfig: PersonalLoginViewConfig
        ): StandardPersonLoginFragment {
            val fragment = StandardPersonLoginFragment()
            val args = Bundle()
            args.putString("loginCodeType", loginCodeType)
            args.putSerializable("personalLoginViewConfig", personalLoginViewConfig)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created only when the security keyboard SDK is in use; while it stays null, onPause and
     * onDestroyView skip the SDK calls.
     */
    private var onFocusChange: SecurityKeyBoardUtil.WindowFocusChange? = null

    //fragment对应的类型：personal-个人  enterprise-企业
    private var currentType = "personal"
    /**
     * Drives the SMS button countdown; rebuilt in initEditText and released in onDestroy rather
     * than onDestroyView.
     */
    private var meditorCountDown: MeditorCountDown? = null
    private lateinit var agreementUtil2: GstandardAgreementUtil2

    //图片验证码
    private lateinit var iv_captcha_img: ImageView
    private lateinit var fl_captcha_img: View
    /**
     * These three flags coordinate the captcha request between setUserVisibleHint and
     * onPageInited; onDestroyView resets the init flags so a recreated view fetches again.
     */
    var isImageCodeInited = false
    var isVisibleToUser = false
    var isPageInited = false

    /**
     * Built on first access, so the activity passed in is the one attached at that moment, not at
     * fragment construction.
     */
    private val mPresenter: IPresenterStandardLogin by lazy {
            PresenterStandardLoginImps(this, activity)
    }

    // login code type string  image sms smsAndImage
    private var loginCodeType = "sms"
    /**
     * 动态ui
     */
    private lateinit var view_login_code_sms: View
    private lateinit var view_login_code_img: View
    private lateinit var btn_login_enter: View
    private lateinit var btn_smsconfirm_sms: Button
    private lateinit var iv_login_password_secret: CheckBox
    private lateinit var ll_person_login_bottom_view_container: LinearLayout
    private lateinit var et_smsconfirm_sms: EditText
    private lateinit var et_smsconfirm_img: EditText
    private lateinit var et_login_user: EditText
    private lateinit var et_login_password: EditText
    /**
     * Stays null when the argument is missing or of another type, in which case the bottom link
     * container keeps its layout contents.
     */
    private var personalLoginViewConfig: PersonalLoginViewConfig? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_login_person_standard)
    }

    override fun betweenCreateView(rootView: View) {
        super.betweenCreateView(rootView)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iv_login_password_secret = view.findViewById(R.id.iv_login_password_secret)
        fl_captcha_img = view.findViewById(R.id.fl_captcha_img)
        btn_smsconfirm_sms = view.findViewById(R.id.btn_smsconfirm_sms)
        btn_login_enter = view.findViewById(R.id.btn_login_enter)
        et_login_password = view.findViewById(R.id.et_login_password)
        view_login_code_sms = view.findViewById(R.id.view_login_code_sms)
        view_login_code_img = view.findViewById(R.id.view_login_code_img)
        ll_person_login_bottom_view_container =
            view.findViewById(R.id.ll_person_login_bottom_view_container)
        et_login_user = view.findViewById(R.id.et_login_user)
        et_smsconfirm_img = view.findViewById(R.id.et_smsconfirm_img)
        et_smsconfirm_sms = view.findViewById(R.id.et_smsconfirm_sms)
        iv_captcha_img = view.findViewById(R.id.iv_captcha_img)
        // A missing key keeps the default "sms", and a present key with a null value also falls
        // back to "sms".
        arguments?.let {
            if (it.containsKey("loginCodeType")) {
                loginCodeType =
                    it.getString("loginCodeType") ?: "sms"
            }
            if (it.containsKey("personalLoginViewConfig")) {
                personalLoginViewConfig =
                    it.getSerializable("personalLoginViewConfig") as? PersonalLoginViewConfig
            }
        }
        initViews()
    }

    //初始化控件和数据
    private fun initViews() {
        // Created before any login attempt, because every login path hands it to the presenter.
        agreementUtil2 = GstandardAgreementUtil2(this)
        // Prefill needs the bound views, and initEditText and initLoginCodeType read
        // loginCodeType, so the arguments must already be parsed.
        setlastlogininfo()
        initPersonViewConfig()
        initEditText()
        iv_login_password_secret.setOnClickListener(this)
        fl_captcha_img.setOnClickListener(this)
        btn_smsconfirm_sms.setOnClickListener(this)
        btn_login_enter.setOnClickListener(this)
        initLoginCodeType()
        // Called last so a captcha request only happens once listeners and views are ready.
        onPageInited()
        //安全软键盘
        if (CheckSecurityKeyBoardUtil.useSecurityKeyBoardSDK()) {
            // Wraps the password field so the pause and destroy hooks can forward lifecycle events
            // to the keyboard SDK.
            onFocusChange = SecurityKeyBoardUtil.WindowFocusChange(et_login_password)
        }
    }

    override fun onPause() {
        super.onPause()
        onFocusChange?.let {
            SecurityKeyBoardUtil.onPause(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing both flags means a new view will request a fresh captcha when it is next built
        // and visible.
        isPageInited = false
        isImageCodeInited = false
        onFocusChange?.let {
            SecurityKeyBoardUtil.onDestroy(it)
        }
    }

    /**
     * This hint may arrive before or after the view is built, and whichever of this method and
     * onPageInited runs second triggers the request. Example: the hint is true before creation, so
     * isPageInited is false and nothing happens; onPageInited then sees isVisibleToUser true and
     * fetches.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        if ((loginCodeType == "image" || loginCodeType == "smsAndImage")
            && !isImageCodeInited && isVisibleToUser && isPageInited
        ) {
            // The flag is set before the request so a repeated hint cannot start a second fetch.
            isImageCodeInited = true
            initImageCode()
        }
    }

    /**
     * 解决先获取图片验证码还是获取fragment可见的问题
     */
    fun onPageInited() {
        // Marks the page ready first, so the shared condition below depends only on visibility,
        // mode and the once-only flag.
        isPageInited = true
        if ((loginCodeType == "image" || loginCodeType == "smsAndImage")
            && !isImageCodeInited && isVisibleToUser && isPageInited
        ) {
            isImageCodeInited = true
            initImageCode()
        }
    }

    fun initImageCode() {
        // Sends no request bean; the image URL comes back through getImageCaptchCodeSuccess.
        mPresenter.requestLoginCode("personal", "image", null)
    }


    //控制两种获取手机验证码的布局显示
    private fun initLoginCodeType(){
        // An unrecognized mode leaves both code rows at their layout visibility.
        when (loginCodeType) {
            "sms" -> {
                view_login_code_sms.visibility = View.VISIBLE
                view_login_code_img.visibility = View.GONE
            }
            "image" -> {
                view_login_code_sms.visibility = View.GONE
                view_login_code_img.visibility = View.VISIBLE
            }
            "smsAndImage" -> {
                view_login_code_sms.visibility = View.VISIBLE
                view_login_code_img.visibility = View.VISIBLE
            }
        }
    }

    //初始化个人底部文案
    private fun initPersonViewConfig() {
        // Without a config the container is left untouched.
        val config = personalLoginViewConfig ?: return
        // Clearing first keeps repeated calls from duplicating the links.
        ll_person_login_bottom_view_container.removeAllViews()
        config.mapper.forEachIndexed { index, viewRouterTypeMapping ->
            val textView = TextView(activity)
            textView.text = viewRouterTypeMapping.text
            // The router type is kept in the tag and read back as a String in the click handler.
            textView.tag = viewRouterTypeMapping.routerType
            textView.setOnClickListener {
                val type = it.tag as String
                // Register and forgetPwd record an analytics event and pass a localized title; any
                // other type passes an empty title and the activity as context.
                if (type == "register") {
                    SMGAnalyticsManager.onEvent(this.requireContext(), "gstandard_click_login_openRegister")
                    mPresenter.loginPageOtherRouter(
                        "personal",
                        type,
                        this.getString(R.string.register_personal_standard),
                         textView.context
                    )
                } else if (type == "forgetPwd") {
                    SMGAnalyticsManager.onEvent(this.requireContext(), "gstandard_click_login_openForgetPwd")
                    mPresenter.loginPageOtherRouter(
                        "personal",
                        type,
                        this.getString(R.string.forget_pwd_personal_standard),
                        textView.context
                    )
                } else {
                    mPresenter.loginPageOtherRouter("personal", type, "", activity)
                }
            }
            ll_person_login_bottom_view_container.addView(textView)
            //添加分割线
            if (index != config.mapper.size - 1){
                val view = View(activity)
                val layoutParams = LinearLayout.LayoutParams(
                    1, DensityUtil.dp2px(20f),
                )
                layoutParams.leftMargin = DensityUtil.dp2px(10f)
                layoutParams.rightMargin = DensityUtil.dp2px(10f)
                view.layoutParams = layoutParams
                view.setBackgroundColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.title_gray_content
                    )
                )
                ll_person_login_bottom_view_container.addView(
                    view
                )
            }
        }

    }

    //手机号赋值
    private fun setlastlogininfo() {
        // currentType is always "personal" in this class, so this branch always runs.
        if (currentType == "personal") {
            // If the stored JSON parses, only the username is restored and the password is
            // cleared. An empty value clears both fields, and a parse that returns null leaves the
            // fields as they are.
            val loginTextString = EncryptPreference.getEncryptString(GStandardConstantValue.KEY_LOGIN_DATA)
            if (StringUtil.isNotEmpty(loginTextString)) {
                val loginTextBean: LoginResponseBean? = JsonUtil.getClazzByGson(loginTextString, LoginResponseBean::class.java)
                if (loginTextBean != null) {
                    et_login_user.setText(loginTextBean.username)
                    et_login_password.setText("")
                }
            } else {
                et_login_user.setText("")
                et_login_password.setText("")
            }
        }
    }


    /**
     * Builds two validators that share onCheckView: one gates the login button and one gates the
     * SMS button.
     */
    private fun initEditText(){
        //控制登录按钮是否可用
        val meditorView = MeditorView.obtain()
        meditorView.addView(et_login_user)
        meditorView.addView(et_login_password)
        meditorView.setOnCheckViewListener(this)
        meditorView.setOnEnableListener { boolean -> btn_login_enter.isEnabled = boolean }
        //倒计时给控件的初始化
        meditorCountDown?.finishCountDown()
        meditorCountDown = null
        meditorCountDown = MeditorCountDown.obtain()
        meditorCountDown?.run {
            addView(et_login_user)
            addView(et_login_password)
            setOnCheckViewListener(this@StandardPersonLoginFragment)
            // Binds the SMS button to a 60-unit countdown.
            setCountDownView(btn_smsconfirm_sms, 60)
            setOnEnableListener { boolean -> btn_smsconfirm_sms.isEnabled = boolean }
            // The code fields are added to meditorView, the login validator, not to the countdown.
            // This means the SMS button depends only on the username and password, while login
            // also needs the codes the mode requires.
            when (loginCodeType) {
                "sms" -> {
                    meditorView.addView(et_smsconfirm_sms)
                }
                "image" -> {
                    meditorView.addView(et_smsconfirm_img)
                }
                "smsAndImage" -> {
                    meditorView.addView(et_smsconfirm_img)
                    meditorView.addView(et_smsconfirm_sms)
                }
            }
        }
    }

    /**
     * Passes a field only when its text is non-empty. A code field also requires the current mode
     * to use that code, so a filled image field fails in "sms" mode. Any other view id returns
     * false.
     */
    override fun onCheckView(v: View): Boolean {
        when (v.id) {
            R.id.et_login_user, R.id.et_login_phone, R.id.et_login_password -> {
                if ((v as EditText).text.toString() != "") {
                    return true
                }
            }
            R.id.et_smsconfirm_sms -> {
                if ((v as EditText).text.toString() != ""
                    && (loginCodeType == "sms" || loginCodeType == "smsAndImage")
                ) {
                    return true
                }
            }
            R.id.et_smsconfirm_img -> {
                if ((v as EditText).text.toString() != ""
                    && (loginCodeType == "image" || loginCodeType == "smsAndImage")
                ) {
                    return true
                }
            }
        }
        return false
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.iv_login_password_secret -> {
                // isChecked already reflects the new state here: unchecked masks the password, and
                // checked shows it as plain text.
                if (!iv_login_password_secret.isChecked) {
                    et_login_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                } else {
                    et_login_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }
                //切换后将EditText光标置于末尾
                et_login_password.setSelection(et_login_password.text.toString().length)
            }
            R.id.btn_login_enter -> {
                // An unknown mode makes the login button do nothing.
                when (loginCodeType) {
                    "sms" -> loginBySms()
                    "image" -> loginByImage()
                    "smsAndImage" -> loginBySmsAndImage()
                }
            }
            R.id.btn_smsconfirm_sms -> {
                // 获取短信验证码
                val smsCodeRequestBean = LoginSmsCodeRequestBean(
                    et_login_user.text.toString(), et_login_password.text.toString(), false,
                    null, null, null, null, null, null
                )
                mPresenter.requestLoginCode("personal", "sms", smsCodeRequestBean)
            }
            R.id.fl_captcha_img -> {
                mPresenter.requestLoginCode("personal", "image", null)
            }
        }
    }

    /**
     * 呼叫短信和图片验证码登录方法
     */
    private fun loginBySmsAndImage() {
        // Positional arguments: the third and fourth slots carry the SMS and image codes. Each
        // login variant sends null for any code its mode does not use.
        val loginRequestBean = LoginRequestBean(
            null,
            et_login_user.text.toString(),
            et_login_password.text.toString(),
            et_smsconfirm_sms.text.toString(),
            et_smsconfirm_img.text.toString(),
            GStandardConstantValue.loginChannel,
            GStandardConstantValue.loginSolutionIdPerson,
            null, null, null, null, null
        )
        // The login is not sent from here; the presenter receives it together with the agreement
        // helper.
        mPresenter.onXyqdEvent(context, agreementUtil2, "personal", loginRequestBean)
    }

    /**
     * 呼叫图片登录方法
     */
    private fun loginByImage(){
        val loginRequestBean = LoginRequestBean(
            null,
            et_login_user.text.toString(),
            et_login_password.text.toString(),
            null,
            et_smsconfirm_img.text.toString(),
            GStandardConstantValue.loginChannel,
            GStandardConstantValue.loginSolutionIdPerson,
            null, null, null, null, null
        )
        mPresenter.onXyqdEvent(context, agreementUtil2, "personal", loginRequestBean)
    }

    /**
     * 呼叫短信登录方法
     */
    private fun loginBySms(){
        val loginRequestBean = LoginRequestBean(
            null,
            et_login_user.text.toString(),
            et_login_password.text.toString(),
            et_smsconfirm_sms.text.toString(),
            null,
            GStandardConstantValue.loginChannel,
            GStandardConstantValue.loginSolutionIdPerson,
            null, null, null, null, null
        )
        mPresenter.onXyqdEvent(context, agreementUtil2, "personal", loginRequestBean)
    }

    /**
     * The role list result is ignored on this screen.
     */
    override fun requestLoginRoleListSuccess(
        loginRoleListRequestBean: LoginRoleListRequestBean,
        roleList: ArrayList<StandardRoleBean>
    ) {
    }

    /**
     * Ignored while the fragment is not visible, so a background page's SMS button is not started
     * or stopped.
     */
    override fun iShowCountDown(isShow: Boolean) {
        if (!isVisible)
            return

        if (isShow){
            meditorCountDown?.startCountDown()
        }else{
            meditorCountDown?.finishCountDown()
        }
    }

    /**
     * The image is not loaded when the fragment is not visible; it is loaded again the next time
     * the captcha is requested.
     */
    override fun getImageCaptchCodeSuccess(imageUrl: String) {
        if (!isVisible)
            return
        Glide.with(this).load(imageUrl).into(iv_captcha_img)
    }

    /**
     * The countdown outlives onDestroyView and is only released here.
     */
    override fun onDestroy() {
        super.onDestroy()
        meditorCountDown?.onDestroyed()
    }

    override fun loginSuccessActivityResult() {
        // Hands the activity-result handling back to the presenter.
        mPresenter.loginSuccessActivityResult()
    }

    override fun showDialog(
        title: String,
        message: String,
        confirmText: String,
        confirm: (() -> Unit)?,
        cancelText: String?,
        cancel: (() -> Unit)?
    ) {
        // A null or empty cancelText gives a single-button TIP dialog, and any other value gives a
        // CONFIRM dialog. Both callbacks are optional and are skipped when null.
        DialogUtil.showDialog(activity,
            if (TextUtils.isEmpty(cancelText)) {
                GstandardAlertDialog.TIP
            } else {
                GstandardAlertDialog.CONFIRM
            },
            title,
            message,
            confirmText,
            cancelText,
            object : GstandardAlertDialog.OnTalvoniaDialogClick {
                override fun onClickPositive() {
                    confirm?.invoke()
                }

                override fun onClickNegative() {
                    cancel?.invoke()
                }
            }
        )
    }

}
