/*
 * Base activity that wires up the shared title bar, loading dialog, toasts, web-page launching and
 * analytics lifecycle calls, and relays one pending activity result to a router callback. onCreate
 * applies the status bar style, then creates a TitleManager over the view_container_title view.
 * Every title method delegates to that manager, so they only work after onCreate. Title buttons
 * carry a String tag, which onClick turns into an onMenuClick call; MENU_CLOSE there finishes the
 * activity. A callback stored with setSmgRouterArCallback is handed the next onActivityResult
 * along with its typeFrom label and then dropped.
 */
package com.cn.talvonia.taxtemplatebase.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.app.baseframework.base.mvp.imp.SYBaseActivity;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.view.dialog.ProgressDialog;
import com.app.baseframework.view.toast.ToastTools;
import com.app.baseframework.web.WebNewActivity;
import com.cn.talvonia.taxtemplatebase.R;
import com.cn.talvonia.taxtemplatebase.common.statusbar.StatusBarUtil;
import com.cn.talvonia.taxtemplatebase.common.title.ITitleSetting;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleManager;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.cn.talvonia.taxtemplatebase.smgrouter.callback.SmgRouterArCallback;
import com.cn.talvonia.taxtemplatebase.smgrouter.callback.SmgRouterArCallbackSet;
import com.umeng.analytics.MobclickAgent;

public class AppBaseActivity extends SYBaseActivity implements View.OnClickListener, ITitleSetting, SmgRouterArCallbackSet {
    //关闭当前activity
    protected static final String MENU_CLOSE = "MENU_CLOSE";
    /**
     * Preference key for an app-wide switch; onCreate reads it with a default of true.
     */
    protected static final String isBaseStatusBarOpen = "isBaseStatusBarOpen";

    protected  FragmentManager fm;
    /**
     * TitleManager 管理 title 栏的类
     */
    protected TitleManager mTitleManager = null;

    private ProgressDialog progressDialog = null;
    private SmgRouterArCallback smgRouterArCallback = null;
    private String typeFrom = "";

    public boolean isThisPageStatusBarOpen() {
        return isThisPageStatusBarOpen;
    }

    //这个页面是否开启状态栏 默认打开样式， 需要特殊的黑色样式的，改为false， 自己设置颜色
    private boolean isThisPageStatusBarOpen = true;


    /**
     * Has an effect only if called before this class's onCreate runs, since that is the only place
     * the flag is read.
     */
    public void setThisPageStatusBarOpen(boolean thisPageStatusBarOpen) {
        isThisPageStatusBarOpen = thisPageStatusBarOpen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base status bar is applied only when both the stored switch and this page's flag are
        // true, and it is applied before super.onCreate.
        if (PreferencesUtil.getBoolean(isBaseStatusBarOpen,true) && isThisPageStatusBarOpen()){
            StatusBarUtil.getInstance().setBaseStatusBar(this , R.color.colorPrimary , false);
        }
        super.onCreate(savedInstanceState);
        // findViewById runs after super.onCreate, so the title container must be in the view
        // hierarchy by then; mTitleManager stays null until this line.
        mTitleManager = TitleManager.obtain(findViewById(R.id.view_container_title), this);
        fm = getSupportFragmentManager();
    }

    @Override
    public void handleMsg(Message msg) {

    }

    protected void onDestroy() {
        // The dialog is created lazily in iShowLoading, so it may never exist; when it does, it is
        // dismissed and released here.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        // NoClassDefFoundError is caught separately because it is an Error, not an Exception. When
        // the MobclickAgent classes are absent at runtime, the call is skipped with a warning.
        try {
            MobclickAgent.onResume(this);
        } catch (NoClassDefFoundError e) {
            //没有找到友盟的类，说明不需要友盟
            Log.w("AppBaseActivity", "no umeng");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPause(this);
        } catch (NoClassDefFoundError e) {
            //没有找到友盟的类，说明不需要友盟
            Log.w("AppBaseActivity", "no umeng");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Views without a String tag are ignored.
        if (null != v.getTag() && v.getTag() instanceof String) {
            String menuTag = (String) v.getTag();
            onMenuClick(menuTag);
        }
    }

    @Override
    public void onShowTitleButton(int res, TitleDirect direct, TitleType type, String id) {
        mTitleManager.onAddMenu(res, direct, type, id);
    }

    @Override
    public void onShowCenterTitle(Object title) {
        mTitleManager.onSetTitle(title);
    }

    /**
     * 设置toolbar颜色
     *
     * @param res
     */
    @Override
    public void onSetTitleColor(int res) {
        mTitleManager.onSetBgColor(res);
    }

    @Override
    public void onMenuClick(String id) {
        // Only MENU_CLOSE is acted on at this level.
        if (id.equals(MENU_CLOSE)) {
            finishActivity(AcFinishBean.obtain());
        }
    }

    @Override
    public void onTitleButtonVisible(String id, boolean isVisible) {
        mTitleManager.setVisible(id, isVisible);
    }

    @Override
    public void openWebActivity(String url) {
        // Empty URLs are ignored instead of opening a web page.
        if (!StringUtil.isEmpty(url)) {
            openActivity(AcSwitchBean.obtain().addActivity(WebNewActivity.class).setIsWebPage(true).addSwitchUrl(url));
        }
    }

    @Override
    public void iShowToast(Object object) {
        // Null values, empty strings and types other than String and Integer show nothing; an
        // Integer goes to the Integer overload of showToast.
        if (object == null) {
            return;
        }
        if (object instanceof String) {
            if (StringUtil.isEmpty((String) object)) {
                return;
            } else {
                ToastTools.showToast(object.toString());
            }
        } else if (object instanceof Integer) {
            ToastTools.showToast((Integer) object);
        }
    }

    @Override
    public void iShowLoading(boolean isShow) {
        // One dialog instance is reused for every show and hide call until onDestroy releases it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (isShow) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The stored callback is one-shot: it is cleared together with its typeFrom label after
        // the first result, so a later result with no new registration reaches no callback.
        if (null != smgRouterArCallback) {
            smgRouterArCallback.onActivityResult(requestCode, resultCode, data, typeFrom);
            typeFrom = "";
            smgRouterArCallback = null;
        }
    }

    public SmgRouterArCallback getSmgRouterArCallback() {
        return smgRouterArCallback;
    }

    @Override
    public void setSmgRouterArCallback(String typeFrom, SmgRouterArCallback smgRouterArCallback) {
        this.typeFrom = typeFrom;
        this.smgRouterArCallback = smgRouterArCallback;
    }
}
