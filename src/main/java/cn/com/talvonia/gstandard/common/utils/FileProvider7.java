/*
 * Returns a uri for a file that another app can open, choosing how to build it by API level.
 */
package cn.com.talvonia.gstandard.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * FileProvider7
 * 描述：Android 7.0 及以上通过 FileProvider（authority 为 包名.fileProvider）获取文件 uri，以下直接使用 file uri
 */
public class FileProvider7 {

    public static Uri getUriForFile(Context context, File file) {
        // From API 24 a FileProvider with this authority must be declared with paths that cover
        // the file, or getUriForFile throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }
}
