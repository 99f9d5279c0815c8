package com.app.baseframework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 图片的加载、压缩、转换与保存
 */
public class BitmapUtil {

    /**
     * 读取path（文件路径，或content://、file://的Uri）对应的图片，失败返回null
     */
    public static Bitmap getBitmap(Context context, String path) {
        return decode(context, path, null);
    }

    /**
     * 读取图片并缩小到不超过maxWidth x maxHeight（保持宽高比，不放大），宽或高传0及以下时该方向不限制；失败返回null
     */
    public static Bitmap getBitmap(Context context, String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no bitmap is returned and only outWidth and outHeight are
        // filled; they stay at or below 0 when the image cannot be read, which the next check
        // turns into null.
        decode(context, path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        // E.g. a 4000x3000 image in a 1000x1000 box: the width ratio is 0.25 and the height ratio
        // 0.333, so scale is 0.25.
        float scale = getScale(bounds.outWidth, bounds.outHeight, maxWidth, maxHeight);
        // 先按2的幂采样减少内存，再精确缩放
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        // Doubles the sample size while one more halving still stays at or above the target on
        // both sides; for 4000x3000 at 0.25 the target is 1000x750, so it stops at 4, since 8
        // would give 500x375.
        while (bounds.outWidth / (sampleSize * 2) >= bounds.outWidth * scale
                && bounds.outHeight / (sampleSize * 2) >= bounds.outHeight * scale) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(context, path, options);
        // A scale of 1 means no limit was exceeded, so the sample size stayed 1 and the full
        // decode is returned as is.
        if (bitmap == null || scale >= 1f) {
            return bitmap;
        }
        // Math.max keeps at least one pixel, e.g. a 5000x2 strip at scale 0.1 would otherwise
        // round its height to 0.
        int width = Math.max(1, Math.round(bounds.outWidth * scale));
        int height = Math.max(1, Math.round(bounds.outHeight * scale));
        // The power-of-two sample can already hit the exact size, as 4000x3000 at sample 4 does,
        // which avoids an extra copy.
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap may return the same bitmap, so only a distinct source is recycled to
        // free its pixels early.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * 读取path的图片并压缩到不超过maxSizeKB（KB），见{@link #compressFactory(Bitmap, int)}
     */
    public static Bitmap compressFactory(String path, int maxSizeKB) {
        if (StringUtil.isBlank(path)) {
            return null;
        }
        return compressFactory(BitmapFactory.decodeFile(path), maxSizeKB);
    }

    /**
     * 按JPEG质量从100起每次降10压缩，直到数据不超过maxSizeKB（KB）或质量降到10，返回压缩后的图片；bitmap为null时返回null
     */
    public static Bitmap compressFactory(Bitmap bitmap, int maxSizeKB) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // E.g. maxSizeKB 200 allows 204800 bytes; quality steps down 100, 90 and so on and stops
        // at 10 even if the data is still larger.
        while (out.size() > maxSizeKB * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // The result is a new bitmap decoded from the JPEG bytes, so it carries the compression
        // loss and has no alpha.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 图片转JPEG（质量100）字节
     */
    public static byte[] convertBitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * 字节转图片，为空或无法解码时返回null
     */
    public static Bitmap convertBytes2Bitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 把图片以PNG保存为dirPath下的fileName（目录不存在时创建），返回是否成功
     */
    public static boolean saveImageToLocal(Bitmap bitmap, String fileName, String dirPath) {
        File file = FileUtil.getFile(dirPath, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument is ignored here.
            boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    // Close failures are swallowed so they cannot replace the compress result
                    // already being returned.
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Returns the largest factor of at most 1 that fits both limits; a side within its limit, or a
     * limit of 0 or less, leaves the factor unchanged, so images are never enlarged.
     */
    private static float getScale(int width, int height, int maxWidth, int maxHeight) {
        float scale = 1f;
        if (maxWidth > 0 && width > maxWidth) {
            scale = Math.min(scale, (float) maxWidth / width);
        }
        if (maxHeight > 0 && height > maxHeight) {
            scale = Math.min(scale, (float) maxHeight / height);
        }
        return scale;
    }

    private static Bitmap decode(Context context, String path, BitmapFactory.Options options) {
        if (StringUtil.isBlank(path)) {
            return null;
        }
        if (path.startsWith("content://") || path.startsWith("file://")) {
            InputStream in = null;
            try {
                in = context.getContentResolver().openInputStream(Uri.parse(path));
                // options may be null, which gives a full-size decode.
                return BitmapFactory.decodeStream(in, null, options);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // decodeFile returns null rather than throwing for a missing or undecodable file.
        return BitmapFactory.decodeFile(path, options);
    }
}
