/*
 * An Android fragment for enterprise login. It collects an et_login_nsrsbh value, a user, a
 * password and, depending on loginCodeType, an SMS code, an image captcha or both. It turns these
 * into a LoginRequestBean and hands it to an IPresenterStandardLogin. The presenter answers
 * through the IViewStandardLogin methods with role lists, captcha image URLs and countdown state,
 * and each answer is dropped while the fragment is hidden. Leaving the et_login_nsrsbh field with
 * more than 14 characters requests roles; a picked role fills the role and user fields and is tied
 * to that value, so editing the value hides the role row again. Arguments from newInstance are
 * read in onViewCreated before initViews, because the layout, the field checks and the captcha
 * loading all branch on them.
 */
package cn.com.talvonia.gstandard.fragment.login.imps.company

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.activity.login.LoginStandardActivity
import cn.com.talvonia.gstandard.activity.role.imps.SelectRoleActivity
import cn.com.talvonia.gstandard.common.base.GStandardBaseFragment
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue
import cn.com.talvonia.gstandard.common.dialog.GstandardAlertDialog
import cn.com.talvonia.gstandard.common.user.RoleUtil
import cn.com.talvonia.gstandard.common.user.StandardRoleBean
import cn.com.talvonia.gstandard.common.utils.CheckSecurityKeyBoardUtil
import cn.com.talvonia.gstandard.common.utils.DialogUtil
import cn.com.talvonia.gstandard.common.utils.SecurityKeyBoardUtil
import cn.com.talvonia.gstandard.common.view.mediator.MeditorCountDown
import cn.com.talvonia.gstandard.common.view.mediator.MeditorView
import cn.com.talvonia.gstandard.common.view.pickerview.OptionsPickerView
import cn.com.talvonia.gstandard.common.xyqd.GstandardAgreementUtil2
import cn.com.talvonia.gstandard.fragment.login.bean.CompanyLoginViewConfig
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRequestBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRoleListRequestBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginSmsCodeRequestBean
import cn.com.talvonia.gstandard.fragment.login.define.IPresenterStandardLogin
import cn.com.talvonia.gstandard.fragment.login.define.IViewStandardLogin
import cn.com.talvonia.gstandard.fragment.login.imps.PresenterStandardLoginImps
import cn.com.talvonia.smganalytics.SMGAnalyticsManager

import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.StringUtil
import com.app.baseframework.view.toast.ToastTools
import com.bumptech.glide.Glide
import com.talvonia.bundle.account.plugin.EncryptPreference

/**
 * Implements MeditorView.OnCheckViewListener so that MeditorView and MeditorCountDown can ask it
 * whether each registered field counts as filled. Implements
 * OptionsPickerView.OnOptionsSelectListener to receive the role chosen in the in-page picker.
 */
class StandardCompanyLoginFragment : GStandardBaseFragment(), IViewStandardLogin,
    MeditorView.OnCheckViewListener, OptionsPickerView.OnOptionsSelectListener {
    /**
     * Created first in initViews because every login path passes it to the presenter's
     * onXyqdEvent.
     */
    private lateinit var agreementUtil2: GstandardAgreementUtil2

    private lateinit var btn_login_enter: Button
    private lateinit var btn_smsconfirm_sms: Button

    /**
     * Set only from arguments; while it is null, the password hint and the bottom link row stay as
     * the layout defines them.
     */
    private var companyLoginViewConfig: CompanyLoginViewConfig? = null

    /**
     * Never reassigned in this class, so the enterprise branch in setlastlogininfo is the one that
     * runs.
     */
    private var currentType = "enterprise"

    /**
     * The role chosen through selectedRole. Its bsrType and bdgxId go into every login and
     * SMS-code request, and both are null until a role is chosen.
     */
    private var currentSelectedRole: StandardRoleBean? = null

    private lateinit var et_login_nsrsbh: EditText
    private lateinit var et_login_password: EditText
    private lateinit var et_login_role: EditText
    private lateinit var et_login_user: EditText
    private lateinit var et_smsconfirm_img: EditText
    private lateinit var et_smsconfirm_sms: EditText
    private lateinit var fl_captcha_img: View
    /**
     * True while et_login_user holds text copied from the chosen role's showInfo rather than typed
     * text. It is sent with every request, and it is cleared together with that text when the user
     * focuses or taps the field.
     */
    private var isAutoInputed = false
    /**
     * isImageCodeInited, isPageInited and isVisibleToUser together make the first image captcha
     * load happen once. It runs only after the view is built and the fragment is visible,
     * whichever comes last. onDestroyView resets the first two so that a rebuilt view loads again.
     */
    var isImageCodeInited = false
    var isPageInited = false
    /**
     * Whether the role row is currently shown, so showHideRoleAnim only animates on a real change
     * of state.
     */
    private var isRoleShowed = false
    var isVisibleToUser = false
    private lateinit var iv_captcha_img: ImageView
    private lateinit var iv_login_password_secret: CheckBox
    private lateinit var ll_login_bottom_view_container: LinearLayout
    /**
     * The request behind the last role list; selectedRole reads its nsrsbh to tie the chosen role
     * to that value.
     */
    private var loginRoleListRequestBean: LoginRoleListRequestBean? = null
    /**
     * Replaced on each initEditText call, started and stopped by iShowCountDown, and released in
     * onDestroy.
     */
    private var meditorCountDown: MeditorCountDown? = null

    /**
     * Built on first access with this fragment and the current activity, so it must not be touched
     * before the fragment is attached.
     */
    private val mPresenter: IPresenterStandardLogin by lazy { PresenterStandardLoginImps(this, activity) }

    /**
     * Expected to be "sms", "image" or "smsAndImage". Any other value leaves the code rows as the
     * layout sets them and matches no login branch in onClick.
     */
    private var loginCodeType = "sms"
    var onFocusChange: SecurityKeyBoardUtil.WindowFocusChange? = null
    private var pickerView: OptionsPickerView<String>? = null

    private var roleList: ArrayList<StandardRoleBean>? = null

    /**
     * "half" shows the in-page picker and "full" opens SelectRoleActivity; any other value falls
     * back to the picker.
     */
    private var rolePageType = "half"
    private lateinit var view_login_code_img: View
    private lateinit var view_login_code_sms: View
    private lateinit var view_login_mobile: View
    private lateinit var view_login_role: View
    /**
     * The nsrsbh value the current role was picked for. The text watcher compares the field
     * against it to hide or restore the role row, and the focus listener skips a new role request
     * when the two match.
     */
    private var currentNsrsbhSelectedRole = ""
    /**
     * Labels shown in the picker: at most MAX_PICKER_ROLE_NUM role labels, plus one "more" label
     * when the list is longer.
     */
    private var rolePickerDatas: MutableList<String> = ArrayList()
    private val MAX_PICKER_ROLE_NUM = 10

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_login_company_standard)
    }

    override fun betweenCreateView(rootView: View) {
        super.betweenCreateView(rootView)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Views are bound before anything else, since every init step touches them. Arguments are read
     * before initViews because the code rows, the field checks and the captcha load all branch on
     * loginCodeType.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        et_login_role = view.findViewById(R.id.et_login_role)
        iv_login_password_secret = view.findViewById(R.id.iv_login_password_secret)
        fl_captcha_img = view.findViewById(R.id.fl_captcha_img)
        btn_smsconfirm_sms = view.findViewById(R.id.btn_smsconfirm_sms)
        btn_login_enter = view.findViewById(R.id.btn_login_enter)
        et_login_password = view.findViewById(R.id.et_login_password)
        ll_login_bottom_view_container = view.findViewById(R.id.ll_login_bottom_view_container)
        view_login_code_sms = view.findViewById(R.id.view_login_code_sms)
        view_login_code_img = view.findViewById(R.id.view_login_code_img)
        et_login_user = view.findViewById(R.id.et_login_user)
        et_login_nsrsbh = view.findViewById(R.id.et_login_nsrsbh)
        et_smsconfirm_sms = view.findViewById(R.id.et_smsconfirm_sms)
        et_smsconfirm_img = view.findViewById(R.id.et_smsconfirm_img)
        view_login_role = view.findViewById(R.id.view_login_role)
        view_login_mobile = view.findViewById(R.id.view_login_mobile)
        iv_captcha_img = view.findViewById(R.id.iv_captcha_img)
        arguments?.let {
            if (it.containsKey("loginCodeType")) {
                // A missing key keeps the field default, and a present but null string falls back
                // to the same default.
                loginCodeType = it.getString("loginCodeType") ?: "sms"
            }
            if (it.containsKey("rolePageType")) {
                rolePageType = it.getString("rolePageType") ?: "half"
            }
            if (it.containsKey("companyLoginViewConfig")) {
                // as? yields null for a value of another type, so a mismatched config is skipped
                // rather than throwing.
                companyLoginViewConfig = it.getSerializable("companyLoginViewConfig") as? CompanyLoginViewConfig
            }
        }
        initViews()
    }

    /**
     * Runs in a fixed order. onPageInited comes last, so isPageInited is set only once views,
     * listeners and code rows are ready.
     */
    private fun initViews() {
        agreementUtil2 = GstandardAgreementUtil2(this)
        initCompanyViewConfig()
        setlastlogininfo()
        initEditText()
        initEditTextCustomListener()
        // These click listeners all route to onClick below, which first calls the base class
        // onClick.
        et_login_role.setOnClickListener(this)
        iv_login_password_secret.setOnClickListener(this)
        fl_captcha_img.setOnClickListener(this)
        btn_smsconfirm_sms.setOnClickListener(this)
        btn_login_enter.setOnClickListener(this)
        initLoginCodeType()
        onPageInited()
        // The security keyboard hook exists only when the SDK is in use, which is why onPause and
        // onDestroyView check it for null.
        if (CheckSecurityKeyBoardUtil.useSecurityKeyBoardSDK()) {
            onFocusChange = SecurityKeyBoardUtil.WindowFocusChange(et_login_password)
        }
    }

    /**
     * Builds one clickable TextView per mapper entry and stores its routerType in the view tag, so
     * the shared click handler can read it back. "register" and "forgetPwd" log an analytics event
     * and pass a localized title; any other type passes an empty title.
     */
    private fun initCompanyViewConfig() {
        companyLoginViewConfig?.let {
            if (!TextUtils.isEmpty(it.pwdHint)) {
                et_login_password.hint = it.pwdHint
            }
            // Clears the container so that building again does not duplicate entries.
            ll_login_bottom_view_container.removeAllViews()
            for ((index, mapper) in it.mapper.iterator().withIndex()) {
                val textView = TextView(activity)
                textView.text = mapper.text
                textView.tag = mapper.routerType
                textView.setOnClickListener { v ->
                    val routerType = v.tag as String
                    if (routerType == "register") {
                        SMGAnalyticsManager.onEvent(requireActivity(),
                            "gstandard_click_login_openRegister")
                        mPresenter.loginPageOtherRouter("enterprise", routerType,
                            getString(R.string.register_enterprise_standard), activity)
                    } else if (routerType == "forgetPwd") {
                        SMGAnalyticsManager.onEvent(requireActivity(),
                            "gstandard_click_login_openForgetPwd")
                        mPresenter.loginPageOtherRouter("enterprise", routerType,
                            getString(R.string.forget_pwd_enterprise_standard), activity)
                    } else {
                        mPresenter.loginPageOtherRouter("enterprise", routerType, "", activity)
                    }
                }
                this.ll_login_bottom_view_container.addView(textView)
                // Divider between entries, not after the last one
                if (index != it.mapper.size - 1) {
                    // With three entries the container ends up with five children: text, divider,
                    // text, divider, text. Each divider is 1px wide and 20dp tall, with 10dp on
                    // each side.
                    val view = View(activity)
                    val layoutParams = LinearLayout.LayoutParams(1, DensityUtil.dp2px(20.0f))
                    layoutParams.leftMargin = DensityUtil.dp2px(10.0f)
                    layoutParams.rightMargin = DensityUtil.dp2px(10.0f)
                    view.layoutParams = layoutParams
                    view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.title_gray_content))
                    this.ll_login_bottom_view_container.addView(view)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting these lets a rebuilt view request a fresh image captcha once it is visible
        // again.
        isPageInited = false
        isImageCodeInited = false
        onFocusChange?.let {
            SecurityKeyBoardUtil.onDestroy(it)
        }
    }

    override fun onPause() {
        super.onPause()
        onFocusChange?.let {
            SecurityKeyBoardUtil.onPause(it)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        // Whichever of this callback and onPageInited arrives second, with the other condition
        // already met, triggers the single image captcha load. Setting isImageCodeInited first
        // stops the other path from loading it again.
        if (((loginCodeType == "image") || (loginCodeType == "smsAndImage")) && !isImageCodeInited && isVisibleToUser && isPageInited) {
            isImageCodeInited = true
            initImageCode()
        }
    }

    fun onPageInited() {
        isPageInited = true
        if (((loginCodeType == "image") || (loginCodeType == "smsAndImage")) && !isImageCodeInited && isVisibleToUser && isPageInited) {
            isImageCodeInited = true
            initImageCode()
        }
    }

    /**
     * Uses the same presenter call as tapping fl_captcha_img; the image URL comes back through
     * getImageCaptchCodeSuccess.
     */
    fun initImageCode() {
        mPresenter.requestLoginCode("enterprise", "image", null)
    }

    /**
     * Shows the SMS row, the image row or both. With "smsAndImage" both codes are also sent on
     * login.
     */
    private fun initLoginCodeType() {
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

    @SuppressLint("SetTextI18n")
    private fun setlastlogininfo() {
        if (currentType == "enterprise") {
            // The saved login data is stored as JSON in EncryptPreference and parsed into a
            // LoginResponseBean. Only its nsrsbh is restored, and the password field is emptied
            // either way.
            val loginTextString = EncryptPreference.getEncryptString(GStandardConstantValue.KEY_LOGIN_DATA)
            val isNotEmpty = StringUtil.isNotEmpty(loginTextString)
            if (isNotEmpty) {
                val loginTextBean: LoginResponseBean? = JsonUtil.getClazzByGson(
                    loginTextString,
                    LoginResponseBean::class.java
                )
                if (loginTextBean != null) {
                    et_login_password.setText("")
                    if (!TextUtils.isEmpty(loginTextBean.nsrsbh)) {
                        et_login_nsrsbh.setText(loginTextBean.nsrsbh)
                        // Placing focus here means that leaving this field later fires the focus
                        // listener that requests the role list.
                        et_login_nsrsbh.requestFocus()
                    }
                }
            } else {
                // With no saved data, all three fields start empty.
                et_login_password.setText("")
                et_login_user.setText("")
                et_login_nsrsbh.setText("")
            }
        }
    }

    /**
     * Two separate watchers share the same base fields. meditorView drives btn_login_enter and
     * also watches the code fields for the current loginCodeType. meditorCountDown drives
     * btn_smsconfirm_sms and its countdown from only the nsrsbh, user and password fields. Both
     * ask onCheckView whether each field counts as filled.
     */
    private fun initEditText() {
        val meditorView: MeditorView = MeditorView.obtain()
        meditorView.addView(et_login_nsrsbh)
        meditorView.addView(et_login_user)
        meditorView.addView(et_login_password)
        meditorView.setOnCheckViewListener(this)
        meditorView.setOnEnableListener {
            btn_login_enter.isEnabled = it
        }

        // Any countdown from an earlier call is finished before its MeditorCountDown is replaced.
        meditorCountDown?.finishCountDown()
        meditorCountDown = null
        val countDown: MeditorCountDown? = MeditorCountDown.obtain()
        meditorCountDown = countDown
        countDown?.let { downView ->
            downView.addView(et_login_nsrsbh)
            downView.addView(et_login_user)
            downView.addView(et_login_password)
            downView.setOnCheckViewListener(this)
            downView.setCountDownView(btn_smsconfirm_sms, 60)
            downView.setOnEnableListener {
                btn_smsconfirm_sms.isEnabled = it
            }
            // Code fields are added to meditorView, not to the countdown, so the SMS code button
            // does not wait for a code to be typed.
            when (loginCodeType) {
                "sms" -> meditorView.addView(et_smsconfirm_sms)
                "image" -> meditorView.addView(et_smsconfirm_img)
                "smsAndImage" -> {
                    meditorView.addView(et_smsconfirm_img)
                    meditorView.addView(et_smsconfirm_sms)
                }
            }
        }
    }

    private fun initEditTextCustomListener() {
        // Leaving the tax number field with a full number requests its role list
        et_login_nsrsbh.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // Casts the host to LoginStandardActivity, so this fragment must live inside one.
                // Nothing is requested while isCheckTabDoing is set or while the fragment is
                // hidden.
                if (!(activity as LoginStandardActivity).isCheckTabDoing &&
                    isVisible()) {
                    // Requires at least 15 characters and a value different from the one the
                    // current role was picked for. For example, an 18-character value unchanged
                    // since the last pick sends nothing.
                    if ((v as EditText).text.length > 14 && !TextUtils.equals(currentNsrsbhSelectedRole, v.text.toString())) {
                        mPresenter.requestLoginRoleList(
                            "enterprise",
                            LoginRoleListRequestBean(v.text.toString())
                        )
                        closeKeyBord(et_login_user, requireActivity())
                        closeKeyBord(et_login_password, requireActivity())
                        closeKeyBord(et_smsconfirm_sms, requireActivity())
                    }
                }
            }
        }
        et_login_nsrsbh.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit away from the value the role was picked for hides the role row. Typing
                // that value back restores the row, re-fills the role and user fields from
                // currentSelectedRole and marks the user text as auto-filled. An empty
                // currentNsrsbhSelectedRole never restores anything.
                if (!TextUtils.equals(currentNsrsbhSelectedRole, s.toString())) {
                    showHideRole(false)
                } else if (!TextUtils.isEmpty(currentNsrsbhSelectedRole)) {
                    isAutoInputed = true
                    showHideRole(true)
                }
            }
        })
        // Focusing or tapping et_login_user clears auto-filled text so the user can type their own
        // value; text the user typed is left alone.
        et_login_user.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                clearAutoInputedMobile()
            }
        }
        et_login_user.setOnClickListener {
            clearAutoInputedMobile()
        }
    }

    private fun clearAutoInputedMobile() {
        if (isAutoInputed) {
            et_login_user.setText("")
            isAutoInputed = false
        }
    }

    /**
     * Returns true when a field counts as filled. The nsrsbh needs more than 14 characters, the
     * user, phone and password fields need any text, and each code field counts only when
     * loginCodeType uses it. Every other case returns false.
     */
    override fun onCheckView(v: View): Boolean {
        when (v.id) {
            R.id.et_login_nsrsbh -> if ((v as EditText).text.length > 14) {
                return true
            }
            R.id.et_login_phone, R.id.et_login_user, R.id.et_login_password -> if ((v as EditText).text.toString() != "") {
                return true
            }
            R.id.et_smsconfirm_sms -> if ((v as EditText).text.toString() != "" && ((loginCodeType == "sms") || (loginCodeType == "smsAndImage"))) {
                return true
            }
            R.id.et_smsconfirm_img -> if ((v as EditText).text.toString() != "" && ((loginCodeType == "image") || (loginCodeType == "smsAndImage"))) {
                return true
            }
        }
        return false
    }

    /**
     * Asks for the soft keyboard with showSoftInput, then toggles it with SHOW_FORCED, and focuses
     * the field last.
     */
    fun openKeyBord(mEditText: EditText, mContext: Context) {
        val imm: InputMethodManager =
            mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEditText, InputMethodManager.RESULT_SHOWN)
        imm.toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            InputMethodManager.HIDE_IMPLICIT_ONLY
        )
        mEditText.requestFocus()
    }

    /**
     * Hides the keyboard of the window that holds mEditText, so passing any field of that window
     * has the same effect.
     */
    fun closeKeyBord(mEditText: EditText, mContext: Context) {
        val imm: InputMethodManager =
            mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }

    @SuppressLint("SetTextI18n")
    private fun showHideRole(isShow: Boolean) {
        if (isShow) {
            currentSelectedRole?.let {
                et_login_role.setText(RoleUtil.getNameAndRole(it))
                et_login_user.setText(it.showInfo)
            }
        }
        showHideRoleAnim(isShow)
    }

    private fun showHideRoleAnim(isShow: Boolean) {
        if (isShow && isRoleShowed) {
            return
        }
        if (!isShow && !isRoleShowed) {
            return
        }
        isRoleShowed = isShow
        // The height includes a 10dp gap. For example, a measured height of 120px with dp2px(10f)
        // giving 30 yields 150px. measuredHeight is 0 if the role view has not been measured yet.
        val viewHeight: Int = view_login_role.measuredHeight + DensityUtil.dp2px(10.0f)
        showHideAnim(isShow, viewHeight, view_login_role, view_login_mobile)
    }

    /**
     * Over 400ms, moves view2's top margin from 0 to viewHeight when showing, or back to 0 when
     * hiding, while fading view1 in or out in step. When showing with viewHeight 150, the margin
     * is 75 and the alpha is 0.5 at the midpoint.
     */
    private fun showHideAnim(isShow: Boolean, viewHeight: Int, view1: View, view2: View) {
        val roleAnimator: ValueAnimator
        if (isShow) {
            roleAnimator = ValueAnimator.ofInt(0, viewHeight)
        } else {
            roleAnimator = ValueAnimator.ofInt(viewHeight, 0)
        }
        roleAnimator.duration = 400
        roleAnimator.addUpdateListener { valueAnimator ->
            val marginLayoutParams: ViewGroup.MarginLayoutParams =
                view2.layoutParams as ViewGroup.MarginLayoutParams
            // animatedValue is a boxed Int from ofInt, converted here through its string form.
            marginLayoutParams.topMargin = valueAnimator.animatedValue.toString().toInt()
            view2.layoutParams = marginLayoutParams
            if (isShow) {
                view1.alpha = valueAnimator.animatedFraction
            } else {
                view1.alpha = 1 - valueAnimator.animatedFraction
            }
        }
        roleAnimator.start()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Does nothing until a role list has arrived.
            R.id.et_login_role -> roleList?.let {
                showRoleSelectPage(it)
            }
            R.id.iv_login_password_secret -> {
                // Unchecked gives masked input and checked shows the password. The cursor is then
                // moved to the end of the text.
                if (!iv_login_password_secret.isChecked) {
                    et_login_password.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                } else {
                    et_login_password.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                }
                et_login_password.setSelection(et_login_password.text.toString().length)
            }
            R.id.btn_login_enter ->
                when (loginCodeType) {
                    "sms" -> loginBySms()
                    "image" -> loginByImage()
                    "smsAndImage" -> loginBySmsAndImage()
                }
            R.id.btn_smsconfirm_sms -> {
                // Sends the current nsrsbh, user, password, role fields and isAutoInputed. Two
                // fixed nulls and a false are passed positionally, so the argument order must
                // match LoginSmsCodeRequestBean.
                val smsCodeRequestBean = LoginSmsCodeRequestBean(
                    et_login_user.text.toString(),
                    et_login_password.text.toString(),
                    false,
                    et_login_nsrsbh.text.toString(),
                    currentSelectedRole?.bsrType,
                    currentSelectedRole?.bdgxId,
                    isAutoInputed,
                    null,
                    null
                )
                mPresenter.requestLoginCode("enterprise", "sms", smsCodeRequestBean)
            }
            R.id.fl_captcha_img -> mPresenter.requestLoginCode("enterprise", "image", null)
        }
    }

    /**
     * The three login builders differ only in which code they fill: both codes here, only the
     * image code in loginByImage, only the SMS code in loginBySms, with null for any unused code.
     * The request goes to onXyqdEvent together with agreementUtil2 rather than straight to a login
     * call.
     */
    private fun loginBySmsAndImage() {
        val loginRequestBean = LoginRequestBean(
            et_login_nsrsbh.text.toString(),
            et_login_user.text.toString(),
            et_login_password.text.toString(),
            et_smsconfirm_sms.text.toString(),
            et_smsconfirm_img.text.toString(),
            GStandardConstantValue.loginChannel,
            GStandardConstantValue.loginSolutionIdCompany,
            isAutoInputed,
            null,
            null,
            currentSelectedRole?.bsrType,
            currentSelectedRole?.bdgxId
        )
        mPresenter.onXyqdEvent(context, agreementUtil2,"enterprise", loginRequestBean)
    }

    private fun loginByImage() {
        val loginRequestBean = LoginRequestBean(
            et_login_nsrsbh.text.toString(),
            et_login_user.text.toString(),
            et_login_password.text.toString(),
            null,
            et_smsconfirm_img.text.toString(),
            GStandardConstantValue.loginChannel,
            GStandardConstantValue.loginSolutionIdCompany,
            isAutoInputed,
            null,
            null,
            currentSelectedRole?.bsrType,
            currentSelectedRole?.bdgxId
        )
        mPresenter.onXyqdEvent(context, agreementUtil2, "enterprise", loginRequestBean)
    }

    private fun loginBySms() {
        val loginRequestBean = LoginRequestBean(
            et_login_nsrsbh.text.toString(),
            et_login_user.text.toString(),
            et_login_password.text.toString(),
            et_smsconfirm_sms.text.toString(),
            null,
            GStandardConstantValue.loginChannel,
            GStandardConstantValue.loginSolutionIdCompany,
            isAutoInputed,
            null,
            null,
            currentSelectedRole?.bsrType,
            currentSelectedRole?.bdgxId
        )
        mPresenter.onXyqdEvent(context, agreementUtil2, "enterprise", loginRequestBean)
    }

    override fun requestLoginRoleListSuccess(
        loginRoleListRequestBean: LoginRoleListRequestBean,
        roleList: ArrayList<StandardRoleBean>
    ) {
        // Dropped while the fragment is hidden. Otherwise the list and its request are kept so
        // that a later tap on et_login_role and selectedRole can reuse them, and the chooser opens
        // at once.
        if (!isVisible()) {
            return
        }
        this.roleList = roleList
        this.loginRoleListRequestBean = loginRoleListRequestBean
        showRoleSelectPage(roleList)
    }

    private fun showRoleSelectPage(roleList: ArrayList<StandardRoleBean>) {
        // Chooses between the in-page picker and SelectRoleActivity according to rolePageType.
        when (rolePageType) {
            "half" -> showRolePicker(roleList)
            "full" -> openSelectRoleActivity()
            else -> showRolePicker(roleList)
        }
    }

    /**
     * Returns false, changing nothing, when the presenter intercepts the role. Otherwise it ties
     * the role to the last requested nsrsbh, marks the user text as auto-filled and shows the role
     * row with its values.
     */
    fun selectedRole(selectedRole: StandardRoleBean): Boolean {
        if (mPresenter.isInterceptSelectedRole(context, selectedRole)) {
            return false
        }
        loginRoleListRequestBean?.also {
            currentNsrsbhSelectedRole = it.nsrsbh
        }
        currentSelectedRole = selectedRole
        isAutoInputed = true
        showHideRole(true)
        return true
    }

    override fun iShowCountDown(isShow: Boolean) {
        // Presenter callback that starts or stops the SMS button countdown; it is ignored while
        // the fragment is hidden.
        if (!isVisible()) {
            return
        }
        if (isShow) {
            meditorCountDown?.startCountDown()
        } else {
            meditorCountDown?.finishCountDown()
        }
    }

    override fun getImageCaptchCodeSuccess(imageUrl: String) {
        if (!isVisible()) {
            return
        }
        // Glide.with(this) ties the image load to this fragment's lifecycle.
        Glide.with(this).load(imageUrl).into(iv_captcha_img)
    }

    /**
     * Rebuilds the label list and a new picker every time. With 12 roles the picker lists roles 0
     * to 9 and then the "more" label as entry 10. With exactly 10 roles there is no "more" entry.
     */
    private fun showRolePicker(roleList: ArrayList<StandardRoleBean>) {
        rolePickerDatas.clear()
        for (index in roleList.indices.withIndex()) {
            // index.index equals the role index here, so only the first MAX_PICKER_ROLE_NUM roles
            // get a label.
            if (index.index < MAX_PICKER_ROLE_NUM) {
                rolePickerDatas.add(RoleUtil.getRoleAndMobile(roleList[index.index]))
            }
        }
        if (roleList.size > MAX_PICKER_ROLE_NUM) {
            rolePickerDatas.add(resources.getString(R.string.pickerview_more_standard))
        }
        pickerView = OptionsPickerView(activity)
        // The cast holds because rolePickerDatas is created as an ArrayList.
        pickerView!!.setPicker(rolePickerDatas as ArrayList<String>, 16)
        pickerView!!.setCyclic(false)
        pickerView!!.setCancelable(true)
        pickerView!!.setOnoptionsSelectListener(this)
        pickerView!!.setSelectOptions(0)
        pickerView!!.show()
    }

    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int): Boolean {
        roleList?.also { roleList ->
            if ((options1 == rolePickerDatas.size - 1) && (roleList.size > MAX_PICKER_ROLE_NUM)) {
                openSelectRoleActivity()
            } else {
                // A role that needs a certificate but lacks one shows a toast and returns false
                // without being selected.
                if (RoleUtil.isNeedCert(roleList[options1])) {
                    if (!RoleUtil.isCerted(roleList[options1])) {
                        ToastTools.showToast(R.string.role_uncert_tip)
                        return false
                    }
                }

                // The result of selectedRole is passed back to the picker, so an intercepted role
                // also yields false.
                return selectedRole(roleList[options1])
            }
        }
        // Returns true when the "more" entry was picked or when no role list is held.
        return true
    }

    private fun openSelectRoleActivity() {
        roleList?.also {
            val intent = Intent(activity, SelectRoleActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(GStandardConstantValue.KEY_SELECT_ROLE_LIST, it)
            intent.putExtras(bundle)
            (activity as Activity).startActivityForResult(
                intent,
                37120
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the countdown helper when the fragment itself is destroyed, not just its view.
        meditorCountDown?.onDestroyed()
    }

    override fun loginSuccessActivityResult() {
        // Forwarded to the presenter unchanged.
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
        // A null or empty cancelText selects the TIP style and anything else selects CONFIRM.
        // Either callback may be null, in which case it is skipped.
        DialogUtil.showDialog(activity,
            if (TextUtils.isEmpty(cancelText)) GstandardAlertDialog.TIP else GstandardAlertDialog.CONFIRM,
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

            })
    }

    companion object {
        /**
         * Puts the three values under the keys that onViewCreated reads, so the keys in both
         * places must stay the same.
         */
        fun newInstance(loginCodeType: String, rolePageType: String, companyLoginViewConfig: CompanyLoginViewConfig): StandardCompanyLoginFragment {
            val fragment = StandardCompanyLoginFragment()
            val args = Bundle()
            args.putString("loginCodeType", loginCodeType)
            args.putString("rolePageType", rolePageType)
            args.putSerializable("companyLoginViewConfig", companyLoginViewConfig)
            fragment.arguments = args
            return fragment
        }
    }
}
