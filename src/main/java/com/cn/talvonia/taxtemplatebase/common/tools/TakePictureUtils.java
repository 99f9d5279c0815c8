/*
 * Turns the result Intent of a photo pick into a file path. It first reads the media store's data
 * column through the application content resolver, and when there is no cursor it strips the file
 * scheme from the URI instead.
 */
package com.cn.talvonia.taxtemplatebase.common.tools;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.baseframework.base.BaseApplication;

/**
 * desc  : 拍照上传帮助类
 */

public class TakePictureUtils {
    public static String choosePhotoResult(Intent data) {
        if (data != null) {
            try {
                data.getStringArrayListExtra("value");
                Uri imageUri = data.getData();
                // A null intent, a missing URI or any exception thrown along the way all end in
                // the null return at the bottom.
                if (imageUri == null) {
                    return null;
                }
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                Cursor cursor = BaseApplication.app.getContentResolver().query(imageUri, filePathColumns, null, null, null);
                if (cursor != null) {
                    try {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumns[0]);
                        return cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }
                } else {
                    String strPath = imageUri.toString();
                    if (strPath.startsWith("file://")) {
                        String filePattern = "file://";
                        int index = strPath.indexOf(filePattern);
                        return strPath.substring(index + filePattern.length());
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }
}
