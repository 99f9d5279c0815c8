/*
 * A process-wide singleton holding one WebDoorCallback supplied by the host app. Setting a
 * callback again replaces the old one, and getWebDoorCallback returns null until one is set.
 */
package cn.com.talvonia.smgoptimusprime.kit.webdoor;

import android.content.Context;

/**
 * 任意门：持有由应用提供的网址打开方式
 */
public class WebDoorManager {

    private static final WebDoorManager INSTANCE = new WebDoorManager();

    private WebDoorCallback mWebDoorCallback;

    public static WebDoorManager getInstance() {
        return INSTANCE;
    }

    public void setWebDoorCallback(WebDoorCallback callback) {
        mWebDoorCallback = callback;
    }

    public WebDoorCallback getWebDoorCallback() {
        return mWebDoorCallback;
    }

    public interface WebDoorCallback {
        void overrideUrlLoading(Context context, String url);
    }
}
