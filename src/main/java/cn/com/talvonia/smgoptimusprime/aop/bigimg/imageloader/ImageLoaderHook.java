/*
 * proxy returns a DokitImageLoadingListener wrapping the given Universal Image Loader listener,
 * for use in place of the original listener.
 */
package cn.com.talvonia.smgoptimusprime.aop.bigimg.imageloader;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 描述 对ImageLoader图片加载框架的加载监听进行增强，来实现大图检测
 */
public class ImageLoaderHook {
    public static ImageLoadingListener proxy(ImageLoadingListener imageLoadingListener){
        return new DokitImageLoadingListener(imageLoadingListener);
    }
}
