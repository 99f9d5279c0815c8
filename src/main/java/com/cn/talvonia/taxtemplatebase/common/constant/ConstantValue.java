package com.cn.talvonia.taxtemplatebase.common.constant;

import android.os.Environment;

/**
 * desc  : 模板公共常量
 */
public class ConstantValue {
    //下载的apk保存目录
    public static final String APK_PATH_TALVONIA = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ETax/";
    //压缩图片保存目录
    public static final String PIC_PATH_TALVONIA = APK_PATH_TALVONIA + "pic/";
}
