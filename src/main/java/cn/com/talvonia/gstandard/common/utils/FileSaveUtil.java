/*
 * Returns an absolute directory path for a named folder. It uses the app-specific external files
 * directory when external storage is mounted, and the app cache directory otherwise.
 */
package cn.com.talvonia.gstandard.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * FileSaveUtil
 * 描述：类文件的保存地址
 */
public class FileSaveUtil {

    /**
     * 获取指定类型文件的存储路径,外部存储不可用时使用缓存目录
     * @param context
     * @param folder
     * @return
     */
    public static String getPath(Context context, String folder) {
        File fileGroup;
        if (isSdCard()) {
            fileGroup = context.getExternalFilesDir(folder);
            if (fileGroup == null) {
                // getExternalFilesDir can return null even when storage is mounted; the cache path
                // is then only built here, not created.
                fileGroup = new File(context.getCacheDir(), File.separator + folder);
            }
        } else {
            fileGroup = new File(context.getCacheDir(), File.separator + folder);
        }
        return fileGroup.getAbsolutePath();
    }

    private static boolean isSdCard(){
        String sd = Environment.getExternalStorageState();
        return sd.equals(Environment.MEDIA_MOUNTED) ;
    }

}
