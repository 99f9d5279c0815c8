/*
 * Drives a company login that starts from face login: the user types an nsrsbh, a role list is
 * fetched for it and shown in a picker, and the chosen role is submitted. A FaceLoginProvider
 * taken from the path router does both network steps. The nsrsbh field losing focus triggers the
 * role fetch. Picking a role fills the role row, which can enable the login button. A successful
 * provider login hands the response to GStandardLoginUtil, after which the screen posts
 * LogInOutEvent and finishes. roleList, lastInputNsrsbh and selectedRoleBean carry state between
 * these steps, so a role must be picked before login runs.
 */
package cn.com.talvonia.gstandard.activity.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.activity.login.router.FaceLoginProvider
import cn.com.talvonia.gstandard.activity.login.router.LoginCallBack
import cn.com.talvonia.gstandard.activity.login.router.RoleListCallBack
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue
import cn.com.talvonia.gstandard.common.event.LogInOutEvent
import cn.com.talvonia.gstandard.common.user.RoleUtil
import cn.com.talvonia.gstandard.common.user.StandardRoleBean
import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil
import cn.com.talvonia.gstandard.common.view.mediator.MeditorView
import cn.com.talvonia.gstandard.common.view.pickerview.OptionsPickerView
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean

import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.SoftInputUtil
import com.app.baseframework.view.toast.ToastTools
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect
import com.cn.talvonia.taxtemplatebase.common.title.TitleManager
import com.cn.talvonia.taxtemplatebase.common.title.TitleType
import com.cn.talvonia.taxtemplatebase.smgrouter.pathrouter.SMGPathRouterBox
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

import org.simple.eventbus.EventBus

/**
 * Function: 刷脸-> 企业登录
 */
class FaceCompanyLoginActivity:AppBaseActivity(),OptionsPickerView.OnOptionsSelectListener {

    private lateinit var ll_root_view:View
    private lateinit var rl_login_role:View
    private lateinit var tv_login_role:TextView
    private lateinit var btn_login_enter:Button

    private lateinit var et_login_nsrsbh:EditText

    private lateinit var faceLoginProvider: FaceLoginProvider

    /**
     * The nsrsbh that roleList was fetched for. It is set only when a fetch succeeds, so
     * refocusing with the same value reuses the cached list.
     */
    private var lastInputNsrsbh:String? = null
    var roleList: ArrayList<StandardRoleBean>? = null

    /**
     * Set only in onOptionsSelect once a role passes the certification check; login() dereferences
     * it with !!.
     */
    private var selectedRoleBean: StandardRoleBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_company_login)
        // The router returns the service untyped, so it is cast here; the same instance is
        // released in onDestroy.
        faceLoginProvider = SMGPathRouterBox.getInstance().getService(GStandardConstantValue.Router.FACE_LOGIN_PROVIDER) as FaceLoginProvider
        initView()
    }

    private fun initView() {
        rl_login_role = findViewById(R.id.rl_login_role)
        tv_login_role = findViewById(R.id.tv_login_role)
        btn_login_enter = findViewById(R.id.btn_login_enter)
        et_login_nsrsbh = findViewById(R.id.et_login_nsrsbh)
        ll_root_view = findViewById(R.id.ll_root_view)

        //标题
        mTitleManager = TitleManager.obtain(findViewById(R.id.view_container_title),this)
        onShowCenterTitle("企业登录")
        onShowTitleButton(R.drawable.ic_back_standard, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");


        MeditorView.obtain().apply {
            addView(et_login_nsrsbh)
            addView(tv_login_role)
            setOnMeditorListener({ view ->
                if (view.id == R.id.et_login_nsrsbh) {
                    val nsrsbh = (view as EditText).text.toString()
                    // When the nsrsbh changes after a role was shown, the role row is hidden and
                    // its text cleared. The empty text makes the role view's check below fail,
                    // which disables login until a role is picked again.
                    if(rl_login_role.visibility == View.VISIBLE && !TextUtils.isEmpty(lastInputNsrsbh)
                            && !TextUtils.equals(lastInputNsrsbh,nsrsbh)){
                        rl_login_role.visibility = View.GONE
                        tv_login_role.text = ""
                    }
                    // Validity rule for the nsrsbh field: more than 14 characters, so 15
                    // characters pass and 14 do not.
                    nsrsbh.length>14

                } else {
                    // The role view counts as filled as soon as onOptionsSelect has written any
                    // text into it.
                    !TextUtils.isEmpty((view as TextView).text)
                }
            },{ ok ->
                btn_login_enter.setTag(R.id.enable,ok)
                // The ok flag is stored as a tag because the button stays clickable. The click
                // listeners read this tag to decide between logging in and just dropping focus.
                btn_login_enter.setBackgroundResource(if(ok)R.drawable.shape_arc_blue_standard else R.drawable.shape_button_disable_standard)
            })
        }

        tv_login_role.setOnClickListener {
            // Taking focus from the nsrsbh field fires its focus listener, which loads or reuses
            // the role list and opens the picker.
            if(et_login_nsrsbh.hasFocus()){
                et_login_nsrsbh.clearFocus()
            }
        }
        ll_root_view.setOnClickListener {
            // Tapping the background while login is disabled acts like leaving the field, so the
            // role picker can be reached without the keyboard's own action.
            val enable = btn_login_enter.getTag(R.id.enable) as Boolean
            if(!enable){
                if(et_login_nsrsbh.hasFocus()){
                    et_login_nsrsbh.clearFocus()
                }

            }
        }
        btn_login_enter.setOnClickListener {
            val enable = btn_login_enter.getTag(R.id.enable) as Boolean
            if (enable) {
                login()
            } else {
                if(et_login_nsrsbh.hasFocus()){
                    et_login_nsrsbh.clearFocus()
                }
            }
        }


        et_login_nsrsbh.setOnFocusChangeListener { v, hasFocus ->
                    val nsrsbh = et_login_nsrsbh.text.toString()

                    // Fetching happens only when focus is lost and the value is long enough to
                    // pass the same check used for enabling login.
                    if(!hasFocus && nsrsbh.length>14){
                        SoftInputUtil.hideSoftInput(v)

                        // A non-empty cached nsrsbh that matches the current text skips the
                        // network call and reopens the picker with the stored list.
                        if(!TextUtils.isEmpty(lastInputNsrsbh) && TextUtils.equals(lastInputNsrsbh,nsrsbh)){
                            showRoleList(roleList)
                            return@setOnFocusChangeListener
                        }

                        faceLoginProvider.getRoleList(this, nsrsbh, object : RoleListCallBack {
                            override fun onSuccess(roleList: ArrayList<StandardRoleBean>) {
                                // The list and the nsrsbh are cached together, so both always
                                // describe the same fetch.
                                this@FaceCompanyLoginActivity.roleList = roleList
                                this@FaceCompanyLoginActivity.lastInputNsrsbh = nsrsbh
                                showRoleList(roleList)
                            }

                            override fun showLoading(isShow: Boolean) {
                                iShowLoading(isShow)
                            }

                            override fun showToast(message: String?) {
                                iShowToast(message)
                            }

                            override fun showDialog(message: String?) {
                                // Empty or null messages produce no dialog.
                                if (!TextUtils.isEmpty(message))
                                    TalvoniaAlertDialog(this@FaceCompanyLoginActivity).setContent(message).show()
                            }

                            override fun showDialog(title: String, message: String, confirmText: String, confirm: (() -> Unit)?,
                                                    cancelText: String?, cancel: (() -> Unit)?) {
                            }
                        })
                    }
                }
    }

    fun showRoleList(roleList: ArrayList<StandardRoleBean>?) {
        roleList?.let {
            // The display strings keep the order of roleList, so the picker index selected later
            // points at the matching role bean.
            val displayList = ArrayList(it.map { role -> RoleUtil.getRoleAndMobile(role) })
            OptionsPickerView<String>(this).run{
                setPicker(displayList,16)
                setCyclic(false)
                setCancelable(true)
                setOnoptionsSelectListener(this@FaceCompanyLoginActivity)
                // The picker opens with the first role highlighted.
                setSelectOptions(0)
                show()
            }
        }
    }


    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int): Boolean {
        // With no cached roles, the picker is answered with true and nothing is selected.
        if(roleList==null || roleList!!.isEmpty()){
            return true
        }
        // options1 is the picker index, which lines up with roleList through the order-preserving
        // map in showRoleList.
        val roleBean = roleList!![options1]
        //需要实名，并且没实名
        if(RoleUtil.isNeedCert(roleBean) && !RoleUtil.isCerted(roleBean)){
            ToastTools.showToast(R.string.role_uncert_tip)
            return false

        }
        // Showing the row and setting its text makes the role view pass its check, which is what
        // lets the login button turn enabled.
        rl_login_role.visibility = View.VISIBLE
        tv_login_role.setText(RoleUtil.getNameAndRole(roleBean))
        selectedRoleBean = roleBean
        return true
    }


    override fun onDestroy() {
        super.onDestroy()
        faceLoginProvider.onDestroy()
    }

    private fun login() {
        // Reached only when the button tag is true, which requires role text set by
        // onOptionsSelect together with selectedRoleBean.
        faceLoginProvider.loginCompany(this,selectedRoleBean!!, object : LoginCallBack {
            override fun showLoading(isShow: Boolean) {
                iShowLoading(isShow)
            }

            override fun showToast(message: String?) {
                iShowToast(message)
            }

            override fun showDialog(message: String?) {
                if (!TextUtils.isEmpty(message))
                    TalvoniaAlertDialog(this@FaceCompanyLoginActivity).setContent(message).show()
            }

            override fun showDialog(title: String, message: String, confirmText: String, confirm: (() -> Unit)?,
                                    cancelText: String?, cancel: (() -> Unit)?) {
            }

            // The provider's login response is passed on for the second, app-wide login step.
            override fun requestLoginSuccess(loginResponse: LoginResponseBean) {
                loginSuccess(loginResponse)
            }

            override fun requestLoginFailure() {

            }
        })
    }

    fun loginSuccess(responseBean: LoginResponseBean){
        // The loading indicator stays up across the follow-up request and is hidden in both of its
        // outcomes.
        iShowLoading(true)
        GStandardLoginUtil.loginSuccess(this,responseBean,object: INetResultListener {
            override fun iResultStart(tag: String) {

            }

            override fun iResultSuccess(response: NetResponse<*>?, tag: String) {
                iShowLoading(false)
                // Success and failure of the follow-up are handled the same way: post a logged-in
                // event, set result code 36885 and close.
                EventBus.getDefault().post(LogInOutEvent(true))
                setResult(36885)
                finish()
            }
            override fun iResultFailure(ex: NetException, tag: String) {
                iShowLoading(false)
                EventBus.getDefault().post(LogInOutEvent(true))
                setResult(36885)
                finish()
            }
        })
    }




    companion object {

        //用于外部 跳到这个界面的跳转
        @JvmStatic
        fun start(context: Context): Unit {
            // The intent carries no extras; all state is built up inside the screen.
            val intent = Intent(context, FaceCompanyLoginActivity::class.java)
            context.startActivity(intent)
        }
    }

}
