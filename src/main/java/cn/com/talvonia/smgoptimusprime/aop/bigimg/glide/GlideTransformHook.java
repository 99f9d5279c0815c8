/*
 * transform returns a DokitGlideTransform built from the request options and the original
 * transformation, both passed untyped as Object, for use in place of the original.
 */
package cn.com.talvonia.smgoptimusprime.aop.bigimg.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

/**
 * 描述 对Glide图片加载框架的后处理器进行增强，来实现大图检测
 */
public class GlideTransformHook {

    public static Transformation<Bitmap> transform(Object baseRequestOptions, Object transformation){
        return  new DokitGlideTransform(baseRequestOptions,transformation);
    }
}
