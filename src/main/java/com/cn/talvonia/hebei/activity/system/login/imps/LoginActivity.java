/*
 * Shows the login form for the "/account/login" route and passes user input to the controller
 * built in the constructor. The two text fields are registered with a MeditorView, whose enable
 * callback turns the login button on or off and swaps its text style. A login click sends the raw
 * field text to the controller, and the forgotten-password and register links open TaxWebView on
 * pages under the environment base URL. The controller also receives the launch intent and
 * activity results, and can call iRegistedButNoLogin to fill the fields and log in at once.
 */
package com.cn.talvonia.hebei.activity.system.login.imps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.AnimSwitch;
import com.app.baseframework.util.activityswitch.DefaultAnimSwitch;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.system.login.define.ICtrlLogin;
import com.cn.talvonia.hebei.activity.system.login.define.IViewLogin;
import com.cn.talvonia.hebei.common.constant.ConstantValue;
import cn.com.talvonia.gstandard.common.view.mediator.MeditorView;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebView;

@ActivityFinder(R.layout.activity_login)
@Route(path = "/account/login")
public class LoginActivity extends AppBaseActivity implements IViewLogin, MeditorView.OnCheckViewListener{

	// 标题栏关闭按钮
	private static final String CLOSE = "CLOSE";

	@ViewFinder(R.id.et_login_user)
	private EditText et_login_user;

	@ViewFinder(R.id.et_login_password)
	private EditText et_login_password;

	@ViewFinder(value = R.id.btn_login_enter, value2 = true)
	private Button btn_login_enter;

	@ViewFinder(value = R.id.tv_login_forgetpassword, value2 = true)
	private TextView tv_login_forgetpassword;

	@ViewFinder(value = R.id.tv_login_register, value2 = true)
	private TextView tv_login_register;

	private ICtrlLogin mCtrl = null;

	/**
	 * The controller is built at construction, so it already exists when onCreate and any later
	 * callback use it.
	 */
	public LoginActivity() {
		mCtrl = new CtrlLoginImps(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		initView();
		initMeditor();
		// Intent extras are parsed last, after the title, the last saved login name and the field
		// checks are in place.
		mCtrl.parserExtra(getIntent());
    }

	private void initView() {
		onShowCenterTitle(R.string.title_login);
		onShowTitleButton(R.drawable.ic_close, TitleDirect.LEFT, TitleType.IMG, CLOSE);
		setDefaultCloseAction(AcFinishBean.obtain()
				.addAnim(new DefaultAnimSwitch(AnimSwitch.TOBOTTOM)));
		// 显示登录用户名
		et_login_user.setText(UserManager.getInstance().getLatestUserLoginName());
	}

	private void initMeditor() {
		MeditorView mMeditor = MeditorView.obtain();
		mMeditor.addView(et_login_user);
		mMeditor.addView(et_login_password);
		mMeditor.setOnCheckViewListener(this);
		mMeditor.setOnEnableListener(new MeditorView.onEnableListener() {
			@Override
			public void onEnable(boolean onable) {
				btn_login_enter.setEnabled(onable);
				// The style comes from the same flag as the enabled state, so an enabled button
				// always gets the standard style and a disabled one the disabled style.
				int resId = onable ? R.style.login_button_style_standard : R.style.login_button_disenable_style_standard;
				btn_login_enter.setTextAppearance(LoginActivity.this, resId);
			}
		});
		// 检测方法
		mMeditor.setOnCheckViewListener(new MeditorView.OnCheckViewListener() {
			@Override
			public boolean onCheckView(View v) {
				if (v.getId() == R.id.et_login_user) {
					// A user name passes only at exactly 18 characters and a password only at 8 or
					// more; a 17-character name or a 7-character password fails, as does any other
					// view.
					if (et_login_user.getText().toString().length() == 18) {
						return true;
					}
				} else if (v.getId() == R.id.et_login_password) {
					if (et_login_password.getText().length() >= 8) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public void onMenuClick(String menu) {
		super.onMenuClick(menu);
		// CLOSE matches the tag given to the left title button in initView.
		if (menu.equals(CLOSE)) {
			finishActivity(AcFinishBean.obtain()
					.addAnim(new DefaultAnimSwitch(AnimSwitch.TOBOTTOM)));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_login_enter:
				// 登录
				mCtrl.requestLogin(et_login_user.getText().toString(), et_login_password.getText().toString());
				break;
			case R.id.tv_login_forgetpassword:
				// 忘记密码
				Bundle forgetBundle = new Bundle();
				// The typed user name goes into the query string ahead of the #/App/findPwd
				// fragment, so the web page receives it as username.
				String forgotPasswordUrl = ConstantValue.EnvironmUrl.getBaseUrl() + "/app-web/www/index.html?username=" + et_login_user.getText().toString() + "#/App/findPwd";
				forgetBundle.putString("url", forgotPasswordUrl);
				openActivity(AcSwitchBean.obtain()
						.addActivity(TaxWebView.class)
						.addBundle(forgetBundle));
				break;
			case R.id.tv_login_register:
				// 注册
				Bundle registerBundle = new Bundle();
				String registerUrl = ConstantValue.EnvironmUrl.getBaseUrl() + "/app-web/www/index.html#/App/register";
				registerBundle.putString("url", registerUrl);
				openActivity(AcSwitchBean.obtain()
						.addActivity(TaxWebView.class)
						.addBundle(registerBundle));
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the controller, together with this activity, after the base
		// class has handled it.
		mCtrl.iStartParserResult(this, requestCode, resultCode, data);
	}

	@Override
	public boolean onCheckView(View v) {
		int viewId = v.getId();
		switch (viewId) {
			case R.id.et_login_password:
			case R.id.et_login_user:
				// A non-empty field returns true; an empty one falls through to the default case
				// and returns false, as does any other view.
				if (!((EditText)v).getText().toString().equals("")) {
					return true;
				}
			default:
				return false;
		}
	}

	@Override
	public void iRegistedButNoLogin(String loginName, String password) {
		// 直接登陆
		et_login_user.setText(loginName);
		et_login_password.setText(password);
		// Both fields are filled even when a value is blank, but the login request goes out only
		// when both values are non-blank.
		if (StringUtil.isNotBlank(loginName) && StringUtil.isNotBlank(password)){
			mCtrl.requestLogin(loginName, password);
		}
	}
}
