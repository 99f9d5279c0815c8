/*
 * Application base that keeps a static handle to itself and a static list of activities, forwards
 * each framework lifecycle callback to AppLifeCycleManager, and sets up Toaster at start.
 * Activities are tracked only through explicit onAddActivity and onDropActivity calls;
 * onExitApplication and finishMultActivity finish activities taken from that list.
 */
package com.app.baseframework.base;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.view.Gravity;

import com.app.baseframework.lifecycle.AppLifeCycleManager;
import com.app.baseframework.util.DensityUtil;
import com.hjq.toast.Toaster;

import java.util.ArrayList;

public class BaseApplication extends Application {
    /**
     * 全局实例
     */
    public static BaseApplication app;
    /**
     * Activity列表
     */
    protected static ArrayList<Activity> mActivityList = null;

    public BaseApplication() {
        // The list is static but created in the constructor, so each construction replaces it; the
        // null checks in onAddActivity and onDropActivity cover calls made before any instance
        // exists.
        mActivityList = new ArrayList<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the dispatch so code run from dispatchOnCreate can already reach the instance
        // through app.
        app = this;

        AppLifeCycleManager.dispatchOnCreate(this);
        Toaster.init(this);
        // Toasts sit at the bottom, raised by 50 dp converted to pixels.
        Toaster.setGravity(Gravity.BOTTOM, 0, DensityUtil.dp2px(50f));
    }

    /**
     * 子类可覆写这个方法执行延迟初始化函数
     */
    protected void lazyInit() {
        // Subclasses that override this should call super so the lazy-init event still reaches
        // AppLifeCycleManager.
        AppLifeCycleManager.dispatchLazyInit(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppLifeCycleManager.dispatchOnTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLifeCycleManager.dispatchOnConfigurationChanged(newConfig);
    }

    /**
     * 当系统内存不足时调用
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLifeCycleManager.dispatchOnLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppLifeCycleManager.dispatchOnTerminate();
    }

    /**
     * 添加本地Activity缓存的集合
     *
     * @param activity
     */
    public static void onAddActivity(Activity activity) {
        if (activity != null && mActivityList != null) {
            mActivityList.add(activity);
        }
    }

    /**
     * 删除本地Activity缓存的集合
     *
     * @param activity
     */
    public static void onDropActivity(Activity activity) {
        if (activity != null && mActivityList != null) {
            // Removes the first matching entry; an activity that was never added is ignored.
            mActivityList.remove(activity);
        }
    }

    /**
     * 获取本地Activity缓存的集合
     *
     * @return
     */
    public static ArrayList<Activity> getActivityList() {
        // Returns the live list rather than a copy, so changes made by callers change the tracking
        // itself.
        return mActivityList;
    }

    /**
     * 退出整个程序时调用
     */
    public static void onExitApplication() {
        // Each activity is finished, but the list is left unchanged; entries are removed only when
        // onDropActivity is called.
        for (Activity activity : mActivityList) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭多级Activity，保留最外一层
     */
    public static void finishMultActivity(int actCount) {
        if (actCount <= 0) {
            return;
        }
        // Works from the end of the list and stops once a single activity remains. For example,
        // with 4 tracked activities and actCount 5, three are dropped and finished, and the first
        // one is kept.
        for (int i = 0; i < actCount; i++) {
            if (mActivityList.size() != 1) {
                Activity activity = mActivityList.get(mActivityList.size() - 1);
                onDropActivity(activity);
                activity.finish();

            } else {
                break;
            }
        }
    }
}
