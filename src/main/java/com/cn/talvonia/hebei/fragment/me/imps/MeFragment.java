/*
 * Shows the account screen and switches between a logged-in and a logged-out layout each time it
 * resumes or NotifyUnLogin receives a LogoutEvent. The controller is built in the constructor, so
 * a logout runs from this fragment to CtrlMeFragment, then to ModelMeFragment, then to NetMethods.
 * Taps on the menu rows open the about page, the account details or login screen, or a TaxWebView
 * page. Each web address is built from the environment base URL, with the session token as the
 * DZSWJ_TGC query parameter and a hash route at the end. Logging out asks for confirmation first,
 * and only the positive button sends the request, clears login state, shows a toast and posts
 * LogoutEvent.
 */
package com.cn.talvonia.hebei.fragment.me.imps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.manager.ImageCacheManager;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.AnimSwitch;
import com.app.baseframework.util.activityswitch.DefaultAnimSwitch;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.hebei.R;
import com.cn.talvonia.hebei.activity.about.imps.AboutActivity;
import com.cn.talvonia.hebei.activity.accountinfo.persondetail.imps.PersonDetailActivity;
import com.cn.talvonia.hebei.activity.main.MainActivity;
import com.cn.talvonia.hebei.activity.system.newlogin.imps.LoginNewActivity;
import com.cn.talvonia.hebei.common.constant.ConstantValue;
import com.cn.talvonia.hebei.common.event.LogoutEvent;
import com.cn.talvonia.hebei.common.user.bean.UserCommonBean;
import cn.com.talvonia.gstandard.common.view.MenuItemView;
import com.cn.talvonia.hebei.fragment.me.define.ICtrlMeFragment;
import com.cn.talvonia.hebei.fragment.me.define.IViewMeFragment;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseFragment;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我 界面
 *
 */
public class MeFragment extends AppBaseFragment implements IViewMeFragment {
    public static String KEY_IS_DRAWER = "key_is_drawer";
    @ViewFinder(R.id.iv_me_potrait)
    private ImageView iv_me_potrait;
    @ViewFinder(value = R.id.div_me_changepassword, value2 = true)
    private ViewGroup div_me_changepassword;
    /**
     * Company row; a tap opens the company web page, passing the session token.
     */
    @ViewFinder(value = R.id.div_me_mycompany, value2 = true)
    private MenuItemView div_me_mycompany;
    @ViewFinder(R.id.tv_me_name)
    private TextView tv_me_name;
    @ViewFinder(value = R.id.div_me_account, value2 = true)
    private ViewGroup div_me_account;
    /**
     * Holds the rows that exist only for a logged-in user; initLoginView shows this area and
     * initUnLoginView hides it.
     */
    @ViewFinder(value = R.id.div_me_login_func_area, value2 = true)
    private ViewGroup div_me_login_func_area;
    @ViewFinder(value = R.id.div_me_about, value2 = true)
    private ViewGroup div_me_about;
    /**
     * Logout row; it is hidden while logged out, and a tap opens the confirmation dialog.
     */
    @ViewFinder(value = R.id.div_me_quitlogin, value2 = true)
    private ViewGroup div_me_quitlogin;
    @ViewFinder(value = R.id.div_me_feedback, value2 = true)
    private ViewGroup div_me_feedback;

    /**
     * Controller for this view; it owns the model and is created once for each fragment instance.
     */
    private ICtrlMeFragment mCtrl;

    public MeFragment() {
        // Built in the constructor rather than with the view, so it survives view recreation and
        // is ready before any click reaches logout.
        mCtrl = new CtrlMeFragment(this);  //控制者
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Hands the fragment_me layout id to the base class's four-argument onCreateView.
        return super.onCreateView(inflater, container, savedInstanceState,
                R.layout.fragment_me);
    }

    @Override
    public void betweenCreateView(View rootView) {
        super.betweenCreateView(rootView);
        onShowCenterTitle(R.string.title_me);
    }

    //点击drawer的时候激发此方法 决定是否将drawerlayout打开
    @Override
    public void onMenuClick(String menuTag) {
        super.onMenuClick(menuTag);
        // Only the "drawer" tag opens the drawer, and the cast requires the host activity to be a
        // MainActivity.
        if (menuTag.equals("drawer")) { //点击drawer的事件
            ((MainActivity) getActivity()).openDrawer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the layout on every resume, so a login or logout made on another screen shows
        // up on return.
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView() {
        // UserManager's login flag decides which of the two layouts is applied.
        if (UserManager.getInstance().isLoginStatus()) {
            initLoginView();   //登陆状态
        } else {
            initUnLoginView();  //未登陆状态
        }
    }


    /**
     * Logged-out layout: hides the logout row and the logged-in area and puts a login prompt where
     * the name goes.
     */
    private void initUnLoginView() {
        div_me_quitlogin.setVisibility(View.GONE);    //退出登录项
        tv_me_name.setText("立即登录");
        div_me_login_func_area.setVisibility(View.GONE);//只有登陆以后才显示
    }

    private void initLoginView() {
        // While logged in, the current user object is cast to UserCommonBean, whose name fills
        // tv_me_name.
        UserCommonBean userCommonBean = (UserCommonBean) UserManager.getInstance().getCurrentUser();
        ImageCacheManager imageCacheManager = ImageCacheManager.getInstance();
        imageCacheManager.loadImageUrl(iv_me_potrait, "", R.drawable.default_portrait);

        tv_me_name.setText(userCommonBean.getName());
        div_me_quitlogin.setVisibility(View.VISIBLE);
        div_me_login_func_area.setVisibility(View.VISIBLE);//只有登陆以后才显示
    }

    //由于在登录时 退出了登录，需要及时更新页面
    @Subscriber
    private void NotifyUnLogin(LogoutEvent event) {
        // Runs when a LogoutEvent arrives, including the one this fragment posts itself, so the
        // screen switches to the logged-out layout without waiting for onResume.
        initView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.div_me_about: {
                openActivity(AcSwitchBean.obtain().addActivity(AboutActivity.class));
            }
            break;
            case R.id.div_me_account: {
                // A logged-in user goes to their account details; anyone else gets the login
                // screen, which slides in from the bottom.
                if (UserManager.getInstance().isLoginStatus()) {
                    openActivity(AcSwitchBean.obtain().addActivity(PersonDetailActivity.class));
                } else {
                    openActivity(AcSwitchBean.obtain().addActivity(LoginNewActivity.class).addAnim(new DefaultAnimSwitch(AnimSwitch.FROMBOTTOM)));
                }
            }
            break;
            case R.id.div_me_changepassword: {
                Bundle bundle = new Bundle();
                // Change password is the only web entry that also sends the latest login name;
                // every web entry puts its address under the "url" key of the bundle given to
                // TaxWebView.
                String url = ConstantValue.EnvironmUrl.getBaseUrl() + "/app-web/www/index.html?DZSWJ_TGC="+UserManager.getInstance().getToken()+"&username="+UserManager.getInstance().getLatestUserLoginName()+"#/App/account/changePwd";
                bundle.putString("url", url);
                openActivity(AcSwitchBean.obtain().addActivity(TaxWebView.class).addBundle(bundle));
            }
            break;
            case R.id.div_me_feedback: { // 意见反馈
                Bundle bundle = new Bundle();
                // The feedback page receives only the token before its hash route.
                String url=ConstantValue.EnvironmUrl.getBaseUrl()+"/app-web/www/index.html?DZSWJ_TGC="+UserManager.getInstance().getToken()+"#/App/service/feedback";
                bundle.putString("url", url);
                openActivity(AcSwitchBean.obtain().addActivity(TaxWebView.class).addBundle(bundle));
            }
            break;
            case R.id.div_me_mycompany: { // 我的企业
                Bundle bundle = new Bundle();
                // The company page is built the same way, with only the token and its own hash
                // route.
                String url=ConstantValue.EnvironmUrl.getBaseUrl()+"/app-web/www/index.html?DZSWJ_TGC="+UserManager.getInstance().getToken()+"#/App/account/company";
                bundle.putString("url", url);
                openActivity(AcSwitchBean.obtain().addActivity(TaxWebView.class).addBundle(bundle));
            }
            break;
            case R.id.div_me_quitlogin: { //退出登录
                logout();
            }
            break;

        }
    }

    /**
     * Builds a confirm-type dialog; nothing happens unless the user taps the positive button, and
     * the negative button does nothing.
     */
    private void logout() {
        TalvoniaAlertDialog dialog = new TalvoniaAlertDialog(
                getActivity(), TalvoniaAlertDialog.CONFIRM);
        dialog.setContent("是否退出登录");
        //设置dialog的点击事件，需要实现OnTalvoniaDialogClick这个接口
        dialog.setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {

            //dialog向右点击事件
            @Override
            public void onClickPositive() {
                // The request goes out before setLogout because the controller reads the token
                // from UserManager at the moment it is called.
                mCtrl.requestLogout(); //退出登录
                UserManager.getInstance().setLogout();
                ToastTools.showToast("退出登录成功");
                // Posting LogoutEvent lets NotifyUnLogin, and any other subscriber, switch to the
                // logged-out state.
                EventBus.getDefault().post(new LogoutEvent());
            }

            //dialog向左点击
            @Override
            public void onClickNegative() {

            }

        }).show();
    }

}
