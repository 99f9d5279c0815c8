/*
 * Runs a personal login screen. The user types an identity value, and a face-login provider
 * fetched from a path router carries out the login. onCreate looks up the provider before initView
 * wires the title, the input validation and the login button. The button's callback forwards the
 * provider's toast, loading and dialog requests to the activity. A successful provider login hands
 * its response to loginSuccess, which completes the login through GStandardLoginUtil and then
 * closes the screen.
 */
package cn.com.talvonia.gstandard.activity.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText

import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.activity.login.router.FaceLoginBean
import cn.com.talvonia.gstandard.activity.login.router.FaceLoginProvider
import cn.com.talvonia.gstandard.activity.login.router.LoginCallBack
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue
import cn.com.talvonia.gstandard.common.event.LogInOutEvent
import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil
import cn.com.talvonia.gstandard.common.view.mediator.MeditorView
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean

import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect
import com.cn.talvonia.taxtemplatebase.common.title.TitleManager
import com.cn.talvonia.taxtemplatebase.common.title.TitleType
import com.cn.talvonia.taxtemplatebase.smgrouter.pathrouter.SMGPathRouterBox
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

import org.simple.eventbus.EventBus

class FacePersonalLoginActivity : AppBaseActivity(), MeditorView.OnCheckViewListener {
    private lateinit var btn_login_enter: Button
    private lateinit var et_identity: EditText
    private lateinit var faceLoginProvider: FaceLoginProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_login);
        // The cast throws if the registered service is not a FaceLoginProvider. It must run before
        // initView because the click handler and onDestroy both read this lateinit field.
        faceLoginProvider = SMGPathRouterBox.getInstance().getService(GStandardConstantValue.Router.FACE_LOGIN_PROVIDER) as FaceLoginProvider
        initView()
    }

    private fun initView() {
        et_identity = findViewById(R.id.et_identity);
        btn_login_enter = findViewById(R.id.btn_login_enter);

        mTitleManager = TitleManager.obtain(findViewById(R.id.view_container_title), this);
        onShowCenterTitle("个人登录");
        onShowTitleButton(R.drawable.ic_back_standard, TitleDirect.LEFT,
                TitleType.IMG, "MENU_CLOSE");
        // The mediator validates the identity field through onCheckView and reports an overall
        // state. The enable listener turns that state into the login button's enabled flag.
        val meditorView = MeditorView.obtain();
        meditorView.addView(et_identity);
        meditorView.setOnCheckViewListener(this);
        meditorView.setOnEnableListener { enable -> btn_login_enter.isEnabled = (enable) }
        btn_login_enter.setOnClickListener {
            val bean = FaceLoginBean();
            // The identity text is sent exactly as typed, with no trimming.
            bean.identity = et_identity.text.toString()
            faceLoginProvider.loginPersonal(this@FacePersonalLoginActivity, bean, object : LoginCallBack {
                override fun requestLoginSuccess(loginResponse: LoginResponseBean) {
                    loginSuccess(loginResponse)
                }

                override fun showDialog(title: String, message: String, confirmText: String, confirm: (() -> Unit)?, cancelText: String?, cancel: (() -> Unit)?) {
                }

                override fun showToast(msg: String?) {
                    iShowToast(msg)
                }

                override fun showDialog(msg: String?) {
                    // Null or empty messages are dropped, so no blank alert dialog is shown.
                    if(!TextUtils.isEmpty(msg)){
                        TalvoniaAlertDialog(this@FacePersonalLoginActivity)
                                .setContent(msg).show()
                    }
                }

                override fun showLoading(show: Boolean) {
                    iShowLoading(show)
                }

                override fun requestLoginFailure() {
                }

            });
        }
    }

    /**
     * The loading indicator is shown again while the server-side login completion runs.
     */
    fun loginSuccess(responseBean: LoginResponseBean) {
        iShowLoading(true)
        GStandardLoginUtil.loginSuccess(this, responseBean, object : INetResultListener {

            override fun iResultStart(tag: String) {
            }

            override fun iResultSuccess(response: NetResponse<*>?, tag: String) {
                // Hides the indicator, posts LogInOutEvent(true) on the default EventBus, sets
                // result code 36885 and finishes.
                iShowLoading(false)
                EventBus.getDefault().post(LogInOutEvent(true));
                this@FacePersonalLoginActivity.setResult(36885);
                this@FacePersonalLoginActivity.finish();
            }

            override fun iResultFailure(ex: NetException, tag: String) {
                // The failure branch takes the same steps as success, so listeners and any caller
                // waiting for a result see the same event and code either way.
                iShowLoading(false)
                EventBus.getDefault().post(LogInOutEvent(true));
                this@FacePersonalLoginActivity.setResult(36885);
                this@FacePersonalLoginActivity.finish();
            }
        })
    }

    companion object {
        /**
         * JvmStatic exposes start as a static method, so Java code can call it without going
         * through Companion.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, FacePersonalLoginActivity::class.java);
            context.startActivity(intent);
        }

    }

    /**
     * Returning false marks a view as invalid. A view with id et_login_nsrsbh needs more than 14
     * characters, so 15 passes and 14 fails. Any other view, such as et_identity, only needs
     * non-empty text. Every view is cast to EditText.
     */
    override fun onCheckView(view: View): Boolean {
        var result = true;
        when (view.id) {
            R.id.et_login_nsrsbh -> {
                if ((view as EditText).text.length <= 14) {
                    result = false;
                }
            }
            else -> {
                if (TextUtils.isEmpty((view as EditText).text)) {
                    result = false;
                }
            }
        }
        return result;
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the provider release its own resources after the base class has finished its
        // teardown.
        faceLoginProvider.onDestroy();
    }
}
