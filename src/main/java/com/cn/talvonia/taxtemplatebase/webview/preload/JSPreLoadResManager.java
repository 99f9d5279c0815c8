/*
 * Process-wide registry that answers standard WebView resource requests with files bundled in
 * assets. Interceptors are registered by bare file name plus suffix. Each registration is also
 * handed to X5JSPreLoadResManager, so both engines serve the same set. onAction maps a request's
 * last path segment to an interceptor, and parserRes opens the matching asset. getAssetsFiles is a
 * separate depth-first search of the asset tree that records a found path in lastPath.
 */
package com.cn.talvonia.taxtemplatebase.webview.preload;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.app.baseframework.util.StringUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * 本地js lib 预加载管理器
 */
public class JSPreLoadResManager {
    /**
     * Keys are bare "name.suffix" strings. Values give the full asset name, encoding and MIME
     * type.
     */
    private HashMap<String, AbsPLInterceptor> mPreLoadResMapping = new HashMap<>();

    private JSPreLoadResManager() {
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance exactly once.
     */
    private static class JSPreLoadResManagerHolder {
        private final static JSPreLoadResManager instance = new JSPreLoadResManager();
    }

    public static JSPreLoadResManager getInstance() {
        return JSPreLoadResManagerHolder.instance;
    }

    public void addInterceptor(AbsPLInterceptor interceptor) {
        // Example: getFileName "js/lib/jq" with suffix "js" gives the key "jq.js". Registering the
        // same key again replaces the earlier interceptor.
        mPreLoadResMapping.put(getFilename(interceptor.getFileName()) + "." + interceptor.getSuffix(), interceptor);
        X5JSPreLoadResManager.getInstance().addInterceptor(interceptor);
    }

    /**
     * Matching uses only the last segment of URL.getPath(), which drops the query, so
     * "/js/a.js?v=1" gives "a.js" and matches the "a.js" key. Returns null on no match, bad URL
     * or any error, leaving the load to the WebView.
     */
    public WebResourceResponse onAction(Context context, String url) {
        try {
            URL parsedUrl = new URL(url);
            String file = parsedUrl.getPath();
            AbsPLInterceptor interceptor = mPreLoadResMapping.get(getFilename(file));
            if (interceptor != null) {
                // The asset opened uses the full getFileName, so "js/lib/jq" opens "js/lib/jq.js",
                // while only "jq.js" was matched.
                return parserRes(context, interceptor.getSuffix(), interceptor.getEncode(), interceptor.getMIMEType(), interceptor.getFileName());
            }
        } catch (MalformedURLException e1) {
        } catch (Exception e) {
        }
        return null;
    }

    private WebResourceResponse parserRes(Context context, String suffix, String encode, String mimeType, String fileName) {
        try {
            // A missing asset yields null, so the request falls back to the network.
            return new WebResourceResponse(mimeType, encode, context.getAssets().open(fileName + "." + suffix));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Set only when getAssetsFiles finds a match. A search with no match leaves the previous
     * value.
     */
    String lastPath = "";

    /**
     * Call it with parent "" and child "" to start at the asset root. A match ends only the
     * current level, and sibling calls higher up keep searching, so the last match in traversal
     * order wins. Example: target "x.js" inside "a/b" sets lastPath to "a/b/x.js".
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
        // A plain file lists as empty, which ends the recursion on that branch.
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
        String[] array;
        // Returns the text after the last "/", so "a/b/c.js" gives "c.js". A null or empty input
        // gives "".
        if (!StringUtil.isEmpty(url)) {
            array = url.split("/");
            return array[array.length - 1];
        } else {
            return "";
        }
    }
}
