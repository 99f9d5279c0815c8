/*
 * Two independent helpers: one decodes a picture from a uri at a reduced power-of-two resolution,
 * and the other re-encodes a bitmap as JPEG at falling quality and returns the bytes as a stream.
 */
package cn.com.talvonia.gstandard.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * TakePictureUtils
 * 描述：拍照上传帮助类,按尺寸读取图片及压缩图片
 */
public class TakePictureUtils {

    /**
     * 按目标宽高取样读取 uri 对应的图片, 读取的图片不小于目标宽高的一半
     * @param context
     * @param uri 图片地址（content:// 或 file://）
     * @param width 目标宽度
     * @param height 目标高度
     * @return 图片
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the header into outWidth and outHeight and uses up the stream,
        // so the uri is opened again for the real decode.
        options.inJustDecodeBounds = true;
        InputStream input = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(input, null, options);
        } finally {
            input.close();
        }
        int sampleSize = 1;
        // The sample size doubles while half the next size still meets both targets, e.g.
        // 4000x3000 for 1000x1000: 1 becomes 2, then 3000/4=750 fails, so the bitmap is 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        input = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(input, null, options);
        } finally {
            input.close();
        }
    }

    /**
     * 以 jpeg 格式压缩图片, 逐步降低质量直到不超过 maxKb 或质量降到 10
     * @param bitmap 图片
     * @param maxKb 最大大小（KB）
     * @return 压缩后的数据流
     */
    public static InputStream compressToInputStream(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Integer division truncates the size to whole KB; quality goes 100, 90 and on down to 10,
        // at most nine re-encodes, and at 10 the result is returned even if it is still too large.
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return new ByteArrayInputStream(out.toByteArray());
    }
}
