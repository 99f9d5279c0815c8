/*
 * Loads network images into ImageView instances through two cache levels: an in-memory LruCache
 * keyed by URL, then files in an imagecache folder under the app cache directory, each named by
 * its URL's MD5 hex. loadImageUrl works on the view, so it belongs on the main thread. It tags the
 * view with the URL and, on a memory miss, shows the default image and hands loadBitmap to the
 * ThreadPoolManager pool. loadBitmap reads the disk file, or downloads it first, and the decoded
 * bitmap is put in memory and posted back to the main thread. The view tag is the only link
 * between a request and its view, so a later call for the same view stops earlier results from
 * showing.
 */
package com.app.baseframework.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * <p>
 * <b>Note:</b>:<br>
 * <pre>
 *  * ImageCacheManager：网络图片加载，带内存缓存（LruCache）和磁盘缓存（应用cache目录下的imagecache）
 *  * 加载期间和失败时显示默认图片；同一个ImageView加载了新的url后，旧url的结果不再显示
 * </pre>
 * </p>
 */
public class ImageCacheManager {

    private static final int TIMEOUT = 15 * 1000;

    private final LruCache<String, Bitmap> mMemoryCache;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private static class ImageCacheManagerHolder {
        public static final ImageCacheManager mInstance = new ImageCacheManager();
    }

    private ImageCacheManager() {
        // 最多使用可用内存的1/8，按图片字节数计算
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        // Capacity is counted in bytes: sizeOf returns each bitmap's byte count and maxSize is an
        // eighth of the heap limit, e.g. a 256 MB limit allows 32 MB of bitmaps, with the least
        // recently used entries evicted when a put goes over.
        mMemoryCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static ImageCacheManager getInstance() {
        return ImageCacheManagerHolder.mInstance;
    }

    /**
     * 把url的图片显示到imageView上
     *
     * @param defaultResId 加载期间、url为空或加载失败时显示的图片
     */
    public void loadImageUrl(final ImageView imageView, final String url, final int defaultResId) {
        // The tag is set before any early return, so even a blank or already cached URL replaces
        // it and keeps an earlier pending load off this view.
        imageView.setTag(url);
        if (StringUtil.isBlank(url)) {
            imageView.setImageResource(defaultResId);
            return;
        }
        Bitmap cached = mMemoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Shown while loading, and it stays on failure because the posted runnable only sets a
        // non-null bitmap.
        imageView.setImageResource(defaultResId);
        ThreadPoolManager.getInstance().handlerRunnable(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(url);
                if (bitmap != null) {
                    // Called from a pool thread; LruCache synchronizes its own access.
                    mMemoryCache.put(url, bitmap);
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been given another URL while this one loaded, e.g. a
                        // list row now tagged b must not show a's image, so the result is applied
                        // only while the tag still equals this URL.
                        if (bitmap != null && url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }, false);
    }

    /** 先读磁盘缓存，没有时下载并写入磁盘缓存 */
    private Bitmap loadBitmap(String url) {
        // The name depends only on the URL, so the same URL maps to the same file across launches.
        File file = new File(getCacheDir(), md5(url));
        // An existing file is reused with no freshness check; only a missing file triggers a
        // download, and a failed download yields null.
        if (!file.exists() && !download(url, file)) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // A file that does not decode is deleted so the next request downloads it again instead of
        // failing on it every time.
        if (bitmap == null) {
            // 不是图片的内容不保留
            file.delete();
        }
        return bitmap;
    }

    private boolean download(String url, File file) {
        HttpURLConnection connection = null;
        // Bytes go to a .tmp sibling and are renamed into place only after the full copy, so
        // loadBitmap never finds a half-written file under the final name.
        File temp = new File(file.getAbsolutePath() + ".tmp");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Any status other than 200 counts as failure, before a temp file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            // The rename result becomes the download result.
            return temp.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            // Removes any partial temp file after a connection or copy error.
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private File getCacheDir() {
        // Created again when missing, e.g. after the system clears the cache directory.
        File dir = new File(BaseApplication.app.getCacheDir(), "imagecache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each digest byte becomes two lowercase hex digits, 32 characters in all; a
                // negative byte prints as its unsigned value, e.g. -1 gives ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // If the digest or UTF-8 encoding is unavailable, the decimal hashCode is used, which
            // can be the same for different URLs.
            return String.valueOf(str.hashCode());
        }
    }
}
