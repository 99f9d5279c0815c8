/*
 * Hosts the app's main screen: four tab fragments inside a drawer layout, plus a web-based message
 * box that can fade in over them. On creation it builds the tabs and requests runtime permissions.
 * It then posts FinishLauncherEvent so the guide screen closes, and opens in a web page any ad URL
 * passed from the launcher. Analytics sessions follow the resume and pause callbacks. Back closes
 * the drawer first, then needs two presses within two seconds to end the process, with
 * pressExitNum and mExitRunnable sharing the count through mHandler.
 */
package com.cn.talvonia.hebei.activity.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.PermissionsUtils;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.app.baseframework.web.WebNewActivity;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.launcher.base.NetApkDescription;
import com.cn.talvonia.hebei.activity.main.define.INavigationClickListener;
import com.cn.talvonia.hebei.common.bean.AppMsgBean;
import com.cn.talvonia.hebei.common.constant.ConstantValue;
import cn.com.talvonia.gstandard.common.event.FinishLauncherEvent;
import com.cn.talvonia.hebei.common.net.NetMethods;
import com.cn.talvonia.hebei.fragment.homefragment.imps.HomeFragment;
import com.cn.talvonia.hebei.fragment.me.imps.MeFragment;
import com.cn.talvonia.hebei.fragment.query.QueryFragment;
import com.cn.talvonia.hebei.fragment.service.ServiceFragment;
import com.cn.talvonia.taxtemplatebase.common.base.WrapperFragmentActivity;
import com.cn.talvonia.taxtemplatebase.common.statusbar.StatusBarUtil;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

@ActivityFinder(R.layout.activity_app_main)
public class MainActivity extends WrapperFragmentActivity implements View.OnClickListener {

	public static final String FRAGMENT_HOMEPAGE_CODE = "HOMEPAGE";
	public static final String FRAGMENT_HOMEPAGE_NAME = "首页";

	public static final String FRAGMENT_SEARCH_CODE = "SEARCH";
	public static final String FRAGMENT_SEARCH_NAME = "查询";

	public static final String FRAGMENT_SERVICE_CODE = "SERVICE";
	public static final String FRAGMENT_SERVICE_NAME = "服务";

	public static final String FRAGMENT_ME_CODE = "ME";
	public static final String FRAGMENT_ME_NAME = "我的";

	/**
	 * Back presses counted toward exit; mExitRunnable resets it to 0 two seconds after a first
	 * press.
	 */
	private int pressExitNum = 0;

	private Runnable mExitRunnable = new Runnable() {

		@Override
		public void run() {
			pressExitNum = 0;

		}
	};

	@ViewFinder(R.id.drawer_layout)
	private DrawerLayout drawer;

	@ViewFinder(R.id.linear_toggle_bar)
	private LinearLayout linear_toggle_bar;

	@ViewFinder(R.id.rl_app_msg)
	private RelativeLayout rl_app_msg;
	@ViewFinder(R.id.imgbtn_app_msg_closs)
	private  ImageButton imgbtn_app_msg_closs;

	@ViewFinder(R.id.wv_app_msg)
	private WebView wv_app_msg;

	private INavigationClickListener callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//设置透明状态栏
		StatusBarUtil.getInstance().setStatusBar(this,R.color.transparent,false);


		initViews();
		//结束引导页
		EventBus.getDefault().post(new FinishLauncherEvent());

		checkLauncherAd();

		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

		// Session continuation interval passed to the analytics SDK as 1000 ms.
		MobclickAgent.setSessionContinueMillis(1000);
	}

	public void onResume() {
		super.onResume();
		// The onResume and onPause calls are paired so the analytics SDK can time each visible
		// session.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		initConfig();
		//请求权限列表
		requestPemission();
	}


	//打开侧边栏
	public void openDrawer() {
		drawer.openDrawer(GravityCompat.START);
	}

	/**
	 * android 6.0 动态申请权限
	 */

	private void requestContactPermission() {
		//判断权限
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)

		//申请权限
		{
			// Each of the four checks asks for its missing permission on its own, all with request
			// code 22, so several dialogs can be queued in one pass.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 22);

		}

		//判断权限
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)

		//申请权限
		{
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 22);

		}

		// 读取存储权限
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)

		//申请权限
		{
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 22);

		}
		// 读取电话状态权限
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)

		//申请权限
		{
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 22);

		}


	}

	/**
	 * 申请存储、相机和拨打电话的权限
	 */
	private void requestPemission() {
		// Below Android 6.0 (API 23) permissions are granted at install time, so there is nothing
		// to ask for at runtime.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}

		List<String> list = new ArrayList<String>();
		// 写文件的权限
		list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		list.add(Manifest.permission.CAMERA);
		list.add(Manifest.permission.CALL_PHONE);

		String[] str= list.toArray(new String[list.size()]);
		// The array of four permission names goes to PermissionsUtils in one call.
		PermissionsUtils.insertDummyContactWrapperMul(this,str);
	}

	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * 初始化布局配置
	 */
	private void initConfig() {
		// Tabs are added in display order. Each gets a code, a title, its fragment, the bar that
		// holds its button, and selected and unselected icons. The code passed to selectIndex
		// afterwards picks the visible tab.
		addFragment(FRAGMENT_HOMEPAGE_CODE, FRAGMENT_HOMEPAGE_NAME, new HomeFragment(), linear_toggle_bar,
				R.drawable.ic_tab_home_on, R.drawable.ic_tab_home_un);
		addFragment(FRAGMENT_SEARCH_CODE, FRAGMENT_SEARCH_NAME, new QueryFragment(), linear_toggle_bar,
				R.drawable.ic_tab_search_on, R.drawable.ic_tab_search_un);
		addFragment(FRAGMENT_SERVICE_CODE, FRAGMENT_SERVICE_NAME, new ServiceFragment(), linear_toggle_bar,
				R.drawable.ic_tab_service_on, R.drawable.ic_tab_service_un);
		addFragment(FRAGMENT_ME_CODE, FRAGMENT_ME_NAME, new MeFragment(), linear_toggle_bar,
				R.drawable.ic_tab_me_on, R.drawable.ic_tab_me_un);
		//显示Tab布局
		selectIndex(FRAGMENT_HOMEPAGE_CODE);

	}

	@Override
	public void selectIndex(String code) {
		// Only delegates to the base class; a tab is picked by the code given to addFragment.
		super.selectIndex(code);
	}

	//------------------------------------- Activity结果响应函数 -------------------------------------


	/**
	 * 启动页广告点击跳转
	 */

	private void checkLauncherAd() {
		Bundle extras = getIntent().getExtras();

		// No extras or an empty KEY_LAUNCHER_AD leaves the main screen as it is.
		if (extras == null) {
			return;
		}

		String url = extras.getString("KEY_LAUNCHER_AD");

		if (StringUtil.isEmpty(url)) {
			return;
		}

		// Opens the ad URL in WebNewActivity on top of this screen, titled with the details label.
		Bundle bd = new Bundle();
		Intent intent = new Intent();
		bd.putString("title", "详情");
		bd.putString("url",url);
		intent.putExtras(bd);
		intent.setClass(this, WebNewActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The base class handles the result first; ScanResultManager then gets the same request
		// and result codes.
		ScanResultManager.getInstance().onActivityResult(MainActivity.this, requestCode, resultCode, data);

	}

	//------------------------------------- 统一物理按键回调区域 -------------------------------------

	/**
	 * 点击两次返回键退出应用
	 */
	@Override
	public void onBackPressed() {
		//如果侧边栏处于打开状态，点击返回键，关闭侧边栏
		if(drawer.isDrawerOpen(GravityCompat.START)){
			// An open drawer consumes the press without counting toward exit.
			drawer.closeDrawer(GravityCompat.START);
		}else{
			pressExitNum++;
			// Example: a first press sets the count to 1, shows the hint and schedules a reset in
			// 2000 ms. A second press before then reaches 2 and exits, while a press after the
			// reset counts as a first press again.
			if (pressExitNum >= 2) {
				// The pending reset is cancelled before the process is killed.
				mHandler.removeCallbacks(mExitRunnable);
				finish();
				// The exit hook runs, then onKillProcess lets the analytics SDK save its data
				// before the process is killed.
				BaseApplication.onExitApplication();
				//结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
				MobclickAgent.onKillProcess(this);
				android.os.Process.killProcess(android.os.Process.myPid());
				//System.exit(0)和android.os.Process.killProcess(android.os.Process.myPid())效果类似
				System.exit(0);
			} else {
				mHandler.postDelayed(mExitRunnable, 2000);

				ToastTools.showLazzToast(getResources().getString(R.string.again_press_exit));
			}
		}
	}

	//------------------------------------- 消息盒子相关方法 -------------------------------------

	AppMsgBean appMsgBean;

	NetApkDescription nad;

	private void queryAppMsg() {
		// Builds the APK description helper from the local APK path, file name and the two server
		// URLs from NetMethods.
		nad=new NetApkDescription(this,
				ConstantValue.APK_LOCAL_PATH, "TalvoniaInstall.apk",
				NetMethods.APK_URL,NetMethods.APK_VERSION_URL,false);
		// A non-null message is shown in the message box; when its getOnly value is Y, updMsg is
		// called on the same helper afterwards.
		appMsgBean=	nad.selMsg(null,null,null,"Y");
		if(appMsgBean!=null){
			homeMsg(appMsgBean.getUrl());
			if(appMsgBean.getOnly().equals("Y")){
				nad.updMsg();
			}

		}

	}

	private void homeMsg(String url){
		// Tapping the close button only hides the box; the WebView keeps its loaded page.
		imgbtn_app_msg_closs.setOnClickListener(new onclic_wzdl());
		wv_app_msg.getSettings().setJavaScriptEnabled(true);
		wv_app_msg.loadUrl(url);
		wv_app_msg.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The box stays hidden until the page reports full progress. It is then shown
				// through a post on linear_toggle_bar, queued on that view's message queue, with a
				// 300 ms fade-in.
				if (newProgress >= 100) {
					//加载完成后显示消息盒子
					linear_toggle_bar.post(new Runnable() {
						@Override
						public void run() {
							rl_app_msg.setVisibility(View.VISIBLE);
							//透明度渐显动画
							AlphaAnimation alphaAnimation=new AlphaAnimation(0,1);
							alphaAnimation.setDuration(300);
							rl_app_msg.startAnimation(alphaAnimation);
						}
					});

				}
			}
		});
	}

	/**
	 * Click handler for the message box's close button.
	 */
	class onclic_wzdl	implements View.OnClickListener{
		public void onClick(View v) {
			rl_app_msg.setVisibility(View.GONE);
		}
	}


	//------------------------------------- 推送消息接收注册方法 -------------------------------------

	private void initMiPush() {



	}





}
