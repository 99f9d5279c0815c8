package com.app.baseframework.view.toast;

import com.hjq.toast.ToastParams;
import com.hjq.toast.Toaster;

public final class ToastTools {

    private ToastTools() {

    }

    /**
     * Toast显示信息
     *
     * @param resId 字符串资源id
     */
    public static void showToast(int resId){
        Toaster.show(resId);
    }


    /**
     * 显示吐司
     *
     * @param content       显示内容
     */
    public static void showToast(String content) {
        Toaster.show(content);
    }

    /**
     * 显示吐司
     *
     * @param content       显示内容
     * @param duration      显示时长
     */
    public static void showToast(String content, int duration) {
        ToastParams params = new ToastParams();
        params.text = content;
        params.duration = duration;
        Toaster.show(params);
    }

    /**
     * 显示吐司
     *
     * @param resId 字符串资源id
     */
    public static void showLazzToast(int resId){
        Toaster.show(resId);
    }

    /**
     * 显示吐司
     *
     * @param content       显示内容
     */
    public static void showLazzToast(String content) {
        Toaster.show(content);
    }


    /**
     * 设置Toast位置
     *
     * @param gravity Toast对齐方式
     * @param xOffset Toast横向偏移
     * @param yOffset Toast纵向偏移
     */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        Toaster.setGravity(gravity, xOffset, yOffset);
    }
}
