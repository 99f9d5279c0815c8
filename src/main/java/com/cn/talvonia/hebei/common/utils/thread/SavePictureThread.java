/*
 * Downloads an image from url and saves it to the gallery when run; url and context must be set
 * first. success stays false unless the stream decodes to a bitmap and saving reports true, and
 * any exception is printed and also leaves it false.
 */
package com.cn.talvonia.hebei.common.utils.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cn.talvonia.taxtemplatebase.common.tools.ImageSaveUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * 下载图片并保存到相册；运行结束后success表示是否保存成功
 */
public class SavePictureThread implements Runnable {
    public String url;
    public Context context;
    public boolean success = false;

    @Override
    public void run() {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            success = bitmap != null && ImageSaveUtils.Companion.saveImageToGallery(context, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
    }
}
