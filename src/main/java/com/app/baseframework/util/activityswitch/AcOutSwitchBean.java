/*
 * Builder for leaving the app. It collects a target package and optional class, or a list of
 * actions with data, plus extras, a request code, an animation and a fallback download URL.
 * doAction turns these into an Intent through getIntent. It starts that Intent for a result from
 * the fragment if one was set, otherwise from the context cast to Activity. Failures while
 * building or starting are caught and printed.
 */
package com.app.baseframework.util.activityswitch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :跳转其他应用工具
 */
public class AcOutSwitchBean implements ISwitchAction {
    private Context parentContext;
    private Fragment fragment;
    private String remotePackage;
    private String remoteClass;
    private List<String> remoteAction;
    private String actionData;
    private Bundle transBundle;
    private IAcAnimSwitch anim;
    private String downloadUrl;
    /**
     * -1 is passed to startActivityForResult as is; Android delivers no result for a negative
     * request code.
     */
    private int requestCode = -1;


    private AcOutSwitchBean() {
    }

    private AcOutSwitchBean(Context parentContext) {
        this.parentContext = parentContext;
    }

    /**
     * 获取实例对象
     */
    public static AcOutSwitchBean obtain() {
        return new AcOutSwitchBean();
    }

    public static AcOutSwitchBean obtain(Context context) {
        return new AcOutSwitchBean(context);
    }

    /**
     * 添加当前页面上下文（必传）
     * @param context
     */
    public AcOutSwitchBean addContext(Context context) {
        this.parentContext = context;
        return AcOutSwitchBean.this;
    }

    /**
     * 设置跳转应用包名
     * @param remotePackage
     */
    public AcOutSwitchBean addRemotePackage(@NonNull String remotePackage) {
        this.remotePackage = remotePackage;
        return AcOutSwitchBean.this;
    }

    /**
     * 设置跳转页面
     * @param remoteClass
     */
    public AcOutSwitchBean addRemoteClass(@Nullable String remoteClass) {
        this.remoteClass = remoteClass;
        return AcOutSwitchBean.this;
    }

    /**
     * 添加跳转Action
     */
    public AcOutSwitchBean addRemoteAction(@Nullable String remoteAction) {
        // Actions accumulate in call order, and a null action is stored as given.
        if(this.remoteAction == null) {
            this.remoteAction = new ArrayList<>();
        }
        this.remoteAction.add(remoteAction);
        return AcOutSwitchBean.this;
    }

    /**
     * 设置跳转Action对应的数据
     */
    public AcOutSwitchBean addActionData(@Nullable String actionData) {
        this.actionData = actionData;
        return AcOutSwitchBean.this;
    }

    /**
     * 添加跳转参数
     * @param bundle
     */
    public AcOutSwitchBean addBundle(@Nullable Bundle bundle) {
        this.transBundle = bundle;
        return AcOutSwitchBean.this;
    }

    /**
     * 处理跳转动画
     * @param anim
     */
    public AcOutSwitchBean addAnim(@Nullable IAcAnimSwitch anim) {
        this.anim = anim;
        return AcOutSwitchBean.this;
    }

    /**
     * 添加请求码
     * @param requestCode
     */
    public AcOutSwitchBean addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return AcOutSwitchBean.this;
    }

    /**
     * 添加应用下载URL
     * @param url
     */
    public AcOutSwitchBean addDownloadUrl(String url) {
        downloadUrl = url;
        return AcOutSwitchBean.this;
    }

    /**
     * fragment使用该方法
     * @param fragment
     */
    public AcOutSwitchBean setFragment(Fragment fragment) {
        if(fragment!=null) {
            this.fragment = fragment;
            // The context becomes the fragment's Activity, which is null while the fragment is not
            // attached, making doAction a no-op; a null fragment leaves both fields unchanged.
            parentContext = fragment.getActivity();
        }
        return AcOutSwitchBean.this;
    }

    private Intent getIntent() throws Exception{
        if(parentContext == null) {
            throw new Exception("Context can not be Null");
        }
        Intent intent = new Intent();
        // A package name takes priority over any added actions; actions are only read when no
        // package is set.
        if(!StringUtil.isEmpty(remotePackage)) {
            if(ApkUtil.checkApkExist(remotePackage)) {
                // Without a class name the package's launch intent is used; an explicit class
                // targets that component directly.
                if (StringUtil.isEmpty(remoteClass)) { //无远端页面
                    intent = parentContext.getPackageManager().getLaunchIntentForPackage(remotePackage);
                    if (intent == null) {
                        throw new Exception("No launch Intent for " + remotePackage);
                    }
                } else { //设置远端页面
                    intent.setClassName(remotePackage, remoteClass);
                }
            } else {
                // When the package is not installed, the method returns before extras are
                // attached: either a view intent for the download URL or, after a toast, an empty
                // Intent.
                if(StringUtil.isEmpty(downloadUrl)) {
                    ToastTools.showToast("对应程序未安装");
                } else {
                    return parserDownloadIntent(downloadUrl);
                }
                return intent;
            }

        } else if (remoteAction!=null && remoteAction.size()>0){
            for (String action : remoteAction) {
                intent.setAction(action);
            }
            // Data is set only on the actions path; with a package name, actionData is ignored.
            if(!StringUtil.isEmpty(actionData)) {
                intent.setData(Uri.parse(actionData));
            }
        }
        // 设置跳转参数
        if(transBundle != null) {
            // Extras are added on the installed-package and action paths, and also when neither a
            // package nor an action was given.
            intent.putExtras(transBundle);
        }
        return intent;
    }

    private Intent parserDownloadIntent(String downloadUrl) {
        Uri uri = Uri.parse(downloadUrl);
        // ACTION_VIEW on the URL lets the system choose an app that can open it.
        Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
        return downloadIntent;
    }

    @Override
    public void doAction() {
        if(parentContext != null) {
            try {
                // A set fragment takes precedence so the result returns to the fragment; otherwise
                // the context must be an Activity, and a failed cast is caught below.
                if(fragment != null ) {
                    fragment.startActivityForResult(getIntent(),requestCode);
                } else {
                    ((Activity) parentContext).startActivityForResult(getIntent(), requestCode);
                }
                // The animation runs only after a successful start, since an exception skips it.
                if(anim != null) {
                    anim.doAnim(parentContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
