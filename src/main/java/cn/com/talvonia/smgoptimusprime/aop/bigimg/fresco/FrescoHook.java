/*
 * proxy wraps the given Fresco postprocessor, together with the image's source URI, in a
 * DokitFrescoPostprocessor and returns that wrapper in its place.
 */
package cn.com.talvonia.smgoptimusprime.aop.bigimg.fresco;

import android.net.Uri;

import com.facebook.imagepipeline.request.Postprocessor;

/**
 * 描述 对fresco图片加载框架的后处理器进行增强，来实现大图检测
 */
public class FrescoHook {
    public static Postprocessor proxy(Uri sourceUri, Postprocessor postprocessor){
        return new DokitFrescoPostprocessor(sourceUri,postprocessor);
    }
}
