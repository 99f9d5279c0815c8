/*
 * Asset-backed resource registry for the X5 WebView engine, returning that engine's
 * WebResourceResponse type. JSPreLoadResManager.addInterceptor fills it alongside its own map, so
 * the two stay in step when registration goes through there. onAction resolves a URL to an
 * interceptor, and parserRes opens the bundled file. getAssetsFiles searches the asset tree and
 * stores the found path in lastPath.
 */
package com.cn.talvonia.taxtemplatebase.webview.preload;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.app.baseframework.util.StringUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * 本地js lib 预加载管理器
 */
public class X5JSPreLoadResManager {
    /**
     * Maps "name.suffix" to its interceptor. Adding a key that already exists overwrites the
     * entry.
     */
    private HashMap<String, AbsPLInterceptor> mPreLoadResMapping = new HashMap<>();

    private X5JSPreLoadResManager() {
    }

    /**
     * The instance is created once, on the first getInstance call.
     */
    private static class JSPreLoadResManagerHolder {
        private final static X5JSPreLoadResManager instance = new X5JSPreLoadResManager();
    }

    public static X5JSPreLoadResManager getInstance() {
        return X5JSPreLoadResManager.JSPreLoadResManagerHolder.instance;
    }

    public void addInterceptor(AbsPLInterceptor interceptor) {
        // Example: getFileName "lib/vue" with suffix "js" is stored under "vue.js".
        mPreLoadResMapping.put(getFilename(interceptor.getFileName()) + "." + interceptor.getSuffix(), interceptor);
    }

    public WebResourceResponse onAction(Context context, String url) {
        try {
            URL parsedUrl = new URL(url);
            String file = parsedUrl.getPath();
            // Lookup by the last path segment, ignoring any query string; null is returned on no
            // match or any error.
            AbsPLInterceptor interceptor = mPreLoadResMapping.get(getFilename(file));
            if (interceptor != null) {
                // The asset opened is the full getFileName plus suffix, e.g. "lib/vue.js", not the
                // lookup key.
                return parserRes(context, interceptor.getSuffix(), interceptor.getEncode(), interceptor.getMIMEType(), interceptor.getFileName());
            }
        } catch (MalformedURLException e1) {
        } catch (Exception e) {
        }
        return null;
    }

    private WebResourceResponse parserRes(Context context, String suffix, String encode, String mimeType, String fileName) {
        try {
            // IOException from a missing asset gives null, so X5 loads the URL itself.
            return new WebResourceResponse(mimeType, encode, context.getAssets().open(fileName + "." + suffix));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Holds the path from the last match of getAssetsFiles. It is never cleared between searches.
     */
    String lastPath = "";

    /**
     * Recurses depth first from parent/child, printing each visited name indented with one tab per
     * level. Every subfolder is searched, so a later match can overwrite lastPath.
     */
    public void getAssetsFiles(AssetManager am, String parent, String child, String istr, String targetName) {
        String[] files;
        String currentParent;
        //列出asset中的文件，然后循化去找这个文件的路径（这个路径有可能是asset下a,b,c,d的任意几个）
        if (!TextUtils.isEmpty(child)) {
            System.out.println(istr + child);
            istr += "\t";
        }
        try {
            if (TextUtils.isEmpty(parent)) {
                currentParent = child;
            } else {
                currentParent = parent + "/" + child;
            }
            files = am.list(currentParent);

        } catch (IOException e) {
            return;
        }
        for (String file : files) {
            if (file.equals(targetName)) {
                lastPath = currentParent + "/" + file;
                return;
            }
        }
        // Empty listings belong to plain files or empty folders and stop descent.
        if (files != null && files.length > 0) {//如果是一个文件夹
            for (String file : files) {
                getAssetsFiles(am, currentParent, file, istr, targetName);//递归调用
            }
        }
    }

    /**
     * 取出文件名
     *
     * @param url
     * @return
     */
    private String getFilename(String url) {
        // Keeps only the final "/" segment. Example: "/js/vue.js" gives "vue.js".
        String[] array;
        if (!StringUtil.isEmpty(url)) {
            array = url.split("/");
            return array[array.length - 1];
        } else {
            return "";
        }
    }
}
