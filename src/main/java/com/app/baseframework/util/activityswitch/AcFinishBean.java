/*
 * Builder that records how to close the current Activity, with an optional result and animation,
 * and applies it when doAction runs.
 */
package com.app.baseframework.util.activityswitch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

public class AcFinishBean implements ISwitchAction {

    /**
     * Sentinel meaning no result code was set, so Integer.MIN_VALUE itself can never be delivered
     * as a result.
     */
    private final static int MIN_INT = Integer.MIN_VALUE;

    private Context parentContext;
    private int resultCode = MIN_INT;
    private Intent resultIntent;
    private IAcAnimSwitch anim;

    private AcFinishBean() {
    }

    private AcFinishBean(Context parentContext) {
        this.parentContext = parentContext;
    }

    /**
     * 获取实例对象
     */
    public static AcFinishBean obtain() {
        return new AcFinishBean();
    }

    public static AcFinishBean obtain(Context context) {
        return new AcFinishBean(context);
    }


    /**
     * 添加上下文
     * @param context
     */
    public AcFinishBean addContext(Context context) {
        this.parentContext = context;
        return AcFinishBean.this;
    }

    /**
     * 添加结果码
     * @param resultCode
     */
    public AcFinishBean addResultCode(int resultCode) {
        this.resultCode = resultCode;
        return AcFinishBean.this;
    }

    /**
     * 添加resultIntent
     * @param resultIntent
     */
    public AcFinishBean addResultIntent(Intent resultIntent) {
        this.resultIntent = resultIntent;
        return AcFinishBean.this;
    }

    /**
     * 处理动画效果
     * @param anim
     */
    public AcFinishBean addAnim(@Nullable IAcAnimSwitch anim) {
        this.anim = anim;
        return AcFinishBean.this;
    }



    @Override
    public void doAction() {
        // Does nothing unless the stored context is an Activity, for example when only an
        // Application context was added.
        if(parentContext == null || !(parentContext instanceof Activity)) {
            return;
        }
        // The result is set before finish so it goes out with the closing Activity; when no code
        // was added, setResult is skipped and resultIntent is ignored.
        if(resultCode != MIN_INT) {
            ((Activity) parentContext).setResult(resultCode,resultIntent);
        }
        ((Activity) parentContext).finish();

        // The animation runs after finish with the same context.
        if(anim != null) {
            anim.doAnim(parentContext);
        }

    }
}
