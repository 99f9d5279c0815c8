/*
 * Builder for moving to another Activity in the same app, with optional extras, animation, request
 * code, web URL and closing of the current page. doAction builds an explicit Intent through
 * getIntent, which first lets parserBundle add the URL for web pages. It then starts that Intent
 * either plainly or for a result. Errors while building or starting are printed, and the closing
 * step in finally runs regardless.
 */
package com.app.baseframework.util.activityswitch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * desc   :App内部页面跳转Bean
 */

public class AcSwitchBean implements ISwitchAction {
    private Context parentContext;
    private Fragment fragment;
    private Class<?> switchActivity;
    private Bundle transBundle;
    private IAcAnimSwitch anim;
    private boolean isCloseBase = false; //是否关闭上一页面
    private boolean isWebPage = false; //是否跳转H5
    private String switchUrl;
    /**
     * -1 means start without expecting a result; any other value uses startActivityForResult.
     */
    private int requestCode = -1;


    private AcSwitchBean() {

    }

    private AcSwitchBean(Context parentContext) {
        this.parentContext = parentContext;
    }

    /**
     * 获取实例对象
     */
    public static AcSwitchBean obtain() {
        return new AcSwitchBean();
    }

    public static AcSwitchBean obtain(Context context) {
        return new AcSwitchBean(context);
    }

    /**
     * 添加当前页面上下文（必传）
     * @param context
     */
    public AcSwitchBean addContext(Context context) {
        this.parentContext = context;
        return AcSwitchBean.this;
    }

    /**
     * 添加真实需要跳转到的页面
     * @param switchActivity
     */
    public AcSwitchBean addActivity(Class<?> switchActivity) {
        this.switchActivity = switchActivity;
        return AcSwitchBean.this;
    }

    /**
     * 添加跳转参数
     * @param bundle
     */
    public AcSwitchBean addBundle(@Nullable Bundle bundle) {
        this.transBundle = bundle;
        return AcSwitchBean.this;
    }

    /**
     * 添加跳转动画
     * @param anim
     */
    public AcSwitchBean addAnim(@Nullable IAcAnimSwitch anim) {
        this.anim = anim;
        return AcSwitchBean.this;
    }

    /**
     * 是否关闭当前页
     * @param isClose
     */
    public AcSwitchBean setCloseFront(boolean isClose) {
        this.isCloseBase = isClose;
        return AcSwitchBean.this;
    }

    /**
     * 添加requestCode
     */
    public AcSwitchBean addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return AcSwitchBean.this;
    }

    /**
     * 添加web跳转
     */
    public AcSwitchBean addSwitchUrl(String url) {
        this.switchUrl = url;
        return AcSwitchBean.this;
    }

    /**
     * 设置当前为web页面
     * @param isWebPage
     * @return
     */
    public AcSwitchBean setIsWebPage(boolean isWebPage) {
        this.isWebPage = isWebPage;
        return AcSwitchBean.this;
    }

    /**
     * fragment使用该方法
     * @param fragment
     */
    public AcSwitchBean setFragment(Fragment fragment) {
        // A null fragment is ignored; otherwise the context becomes the fragment's Activity, which
        // is null while detached, making doAction a no-op.
        if(fragment!=null) {
            this.fragment = fragment;
            parentContext = fragment.getActivity();
        }
        return AcSwitchBean.this;
    }


    private Intent getIntent() throws Exception{
        // Both the context and the target class are required; doAction catches and prints this
        // exception.
        if(parentContext == null || switchActivity == null) {
            throw new Exception("Context and Activity can not be Null");
        }
        Intent intent = new Intent(parentContext,switchActivity);
        // Must run before putExtras so the URL is among the extras copied into the Intent.
        parserBundle();
        // 设置跳转参数
        if(transBundle != null) {
            intent.putExtras(transBundle);
        }
        return  intent;
    }

    private void parserBundle() {
        // For web pages the URL is stored under "url", creating a Bundle if none was added; a
        // caller-supplied Bundle is changed in place, and a null switchUrl is stored as null.
        if(isWebPage) {
            if(transBundle == null) {
                transBundle = new Bundle();
                transBundle.putString("url",switchUrl);
            } else {
                transBundle.putString("url",switchUrl);
            }
        }
    }

    @Override
    public void doAction() {
        if(parentContext != null) {
            try {
                // A plain start is used here; the result paths below need a fragment or an
                // Activity context.
                if(requestCode == -1) {
                    parentContext.startActivity(getIntent());
                } else {
                    if(fragment != null ) {
                        fragment.startActivityForResult(getIntent(),requestCode);
                    } else {
                        ((Activity) parentContext).startActivityForResult(getIntent(), requestCode);
                    }
                }
                if(anim != null) {
                    anim.doAnim(parentContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs in finally, so the current page is finished even when getIntent or the
                // start threw.
                if(isCloseBase) {
                    ((Activity) parentContext).finish();
                }
            }
        }

    }

}
