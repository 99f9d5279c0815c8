package com.talvonia.imageloader;

import android.text.TextUtils;
import android.webkit.URLUtil;

public class ImageUrlUtil {
    //若是缺失协议的情况下，图片无法显示，需要进行补全
    public static String getUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!(URLUtil.isHttpUrl(url)||URLUtil.isHttpsUrl(url))) {
            url = TextUtils.concat("https://",url).toString();
        }
        return url;
    }
}
