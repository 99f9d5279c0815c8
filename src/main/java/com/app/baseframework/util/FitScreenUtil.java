/*
 * Resizes an ImageView so a bitmap fills the screen width, with the height scaled by the same
 * ratio.
 */
package com.app.baseframework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * desc   : 屏幕适配相关
 */
public class FitScreenUtil {

    /**
     * 自己调整Bitmap的Image，使得宽为屏幕的宽度,
     * 同时height会成比例缩放
     */
    public static void selfFitImage(Context context, ImageView imageHolder, Bitmap bitmap) {
        imageFit(context, imageHolder, bitmap);
    }

    public static void selfFitImage(Context context, ImageView imageHolder,int id) {
        // The drawable must be a BitmapDrawable; any other drawable type throws ClassCastException
        // on this cast.
        BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(
                id);
        Bitmap bitmap=bd.getBitmap();
        imageFit(context, imageHolder, bitmap);
    }
    /**
     * 图片放大
     */
    private static void imageFit(Context context , ImageView imageHolder, Bitmap bitmap) {
        // Example: a 1080-pixel-wide display and a 540x300 bitmap give scale 2.0, so the view
        // height becomes 600.
        WindowManager window = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        //获得屏幕的宽度
        float scale = (float) window.getDefaultDisplay().getWidth() / (float) bitmap.getWidth();  // 宽度缩放比例
        //按比例计算得出图片应该显示高度
        int height = (int) (bitmap.getHeight() * scale);
        //调整尺寸
        ViewGroup.LayoutParams paramsFraming = imageHolder.getLayoutParams();
        // The view must already have layout parameters, or this assignment throws a
        // NullPointerException.
        paramsFraming.width = ViewGroup.LayoutParams.MATCH_PARENT;
        paramsFraming.height = height;
        imageHolder.setLayoutParams(paramsFraming);
    }
}
