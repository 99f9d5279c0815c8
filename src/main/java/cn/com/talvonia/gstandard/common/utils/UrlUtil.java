/*
 * Static helpers that add or remove URL query parameters using android.net.Uri; an empty URL or an
 * empty parameter map comes back unchanged.
 */
package cn.com.talvonia.gstandard.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlUtil {
    /**
     * 将tgc追加到指定url末尾
     * @param url
     * @param tgc
     * @return
     */
    public static String appendTgc(String url, String tgc) {
        String tgcKey = "DZSWJ_TGC";
        Map<String, String> parameter = new HashMap<>();
        parameter.put(tgcKey, tgc);
        return appendParameter(url, parameter);
    }

    public static String appendParameter(String url, Map<String, String> parameter) {
        if (TextUtils.isEmpty(url)) return url;
        if (parameter == null || parameter.isEmpty()) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder uriBuilder = uri.buildUpon();

        Set<String> keySet = parameter.keySet();
        // HashMap iteration gives no fixed order, and appendQueryParameter adds to the existing
        // query, so a key already present gets a second value.
        for (String key : keySet) {
            String value = parameter.get(key);
            uriBuilder.appendQueryParameter(key, value);
        }
        return uriBuilder.build().toString();
    }

    /**
     * 移除url中的键值对 参数
     * @param key 键值
     * @param url 对应的url
     * @return
     */
    public static String removeUrlQueryByKey(String key, String url) {
        if (TextUtils.isEmpty(url)) return url;
        // A quick substring test; a key found elsewhere in the URL still goes through the rebuild.
        if (!url.contains(key)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        Map<String, String> parameter = new HashMap<>();
        for (String queryKey : queryParameterNames) {
            if (!TextUtils.equals(key, queryKey)) {
                String value = uri.getQueryParameter(queryKey);
                // Empty values are dropped, and getQueryParameter keeps only the first value of a
                // repeated name.
                if (!TextUtils.isEmpty(value)) {
                    parameter.put(queryKey, value);
                }
            }
        }

        Uri.Builder builder = uri.buildUpon();
        // The query is cleared before the kept pairs are added back.
        builder.clearQuery();

        Set<String> keySet = parameter.keySet();
        for (String s : keySet) {
            builder.appendQueryParameter(s, parameter.get(s));
        }
        return builder.build().toString();
    }
}
