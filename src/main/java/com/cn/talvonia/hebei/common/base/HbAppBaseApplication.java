/*
 * Sets up the app's JavaScript bridge at application start. onCreate lets the base application
 * initialise first, then registers the native handlers that web pages may call. It then points
 * both the standard WebEvent and the X5 web event at their managers, so each page call, given as
 * function name, method and params, is answered by that manager's doAction. Last it installs a
 * dynamic-layout click listener. Because all of this runs in Application.onCreate, the handlers
 * are in place before any activity opens a page.
 */
package com.cn.talvonia.hebei.common.base;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.DynamicEvent;
import cn.com.talvonia.dynamiclayout.IDynamicNativeMappingListener;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.smganalytics.js.JSINativeAnalytics;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.web.IHandleRequestTypeListener;
import com.app.baseframework.web.WebEvent;
import com.app.baseframework.web.WebUtil;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.js.SmgNativeToJsCallback;
import com.app.baseframework.web.js.SmgX5NativeToJsCallback;
import com.app.baseframework.web.js.X5JSIManager;
import com.app.baseframework.web.x5web.IHandleX5RequestTypeListener;
import com.app.baseframework.web.x5web.X5WebEvent;
import com.app.baseframework.web.x5web.X5WebUtil;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSICallPhone;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSICamera;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSICheckAppExist;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSICloseView;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSICompressPhoto;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIContact;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIGetLocalCamera;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIGetLocalPhoto;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIGetStatusBarHeight;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIGetUserData;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIInstallApplication;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINativeClearData;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINativeGetAppVersion;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINativeGetData;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINativeRouter;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINativeSaveData;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINavBar;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINetRequest;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIOpenLocalApp;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIOpenOutWeb;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIOpenView;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIPhoto;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSISaveImageToGallery;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIScanCode;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIShowImage;
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSIWebBrowser;

public class HbAppBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // Called first so the base application's own setup is complete before the bridge is
        // configured.
        super.onCreate();

        // Handlers are registered before the request listeners are installed, so no listener can
        // route a call to an empty manager.
        initJSmanage();

        // Serves calls from standard WebView pages; the returned string is whatever
        // JSIManager.doAction gives back for that call.
        WebEvent.getInstance().setHandleRequestTypeListener(new IHandleRequestTypeListener() {
            @Override
            public String handleRequestType(Context context, String funName, String methodName,
                                            String params, WebUtil webUtil) {
                // A null function name becomes an empty string, so doAction never receives null
                // there. A new callback wrapping the calling page's webUtil is built for each
                // call.
                return JSIManager.getInstance().doAction(context, funName == null ? ""
                        : funName, methodName, params, new SmgNativeToJsCallback(webUtil));
            }
        });

        // Same routing for pages hosted in the X5 engine, through X5JSIManager and an X5 callback;
        // initJSmanage adds its handlers to JSIManager only.
        X5WebEvent.getInstance().setHandleRequestTypeListener(new IHandleX5RequestTypeListener() {
            @Override
            public String handleRequestType(Context context, String funName, String methodName,
                                            String params, X5WebUtil webUtil) {
                return X5JSIManager.getInstance().doAction(context, funName == null ? ""
                        : funName, methodName, params, new SmgX5NativeToJsCallback(webUtil));
            }
        });

        /* 智能布局中的 点击事件 可在此扩展自己的点击事件 */
        try {
            // The try keeps a failure while installing the dynamic-layout listener from aborting
            // onCreate; such a failure is only logged.
            DynamicEvent.getInstance().setDynamicMappingListener(new IDynamicNativeMappingListener() {
                @Override
                public boolean startActivity(Context context,
                                             DynamicLayoutContentBean dynamicLayoutContentBean) {
                    // Returns false for every click item, whatever the context or bean.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化所有js接口
     */
    private void initJSmanage() {
        // Each handler is created once here and handed to the JSIManager singleton that every
        // standard web page call goes through.
        JSIManager.getInstance().addInterceptor(new JSICheckAppExist());
        JSIManager.getInstance().addInterceptor(new JSIGetUserData());
        JSIManager.getInstance().addInterceptor(new JSIInstallApplication());
        JSIManager.getInstance().addInterceptor(new JSIOpenLocalApp());
        JSIManager.getInstance().addInterceptor(new JSIOpenOutWeb());
        JSIManager.getInstance().addInterceptor(new JSIGetLocalCamera());
        JSIManager.getInstance().addInterceptor(new JSIGetLocalPhoto());
        JSIManager.getInstance().addInterceptor(new JSINetRequest());
        JSIManager.getInstance().addInterceptor(new JSIShowImage());
        JSIManager.getInstance().addInterceptor(new JSICompressPhoto());

        try {
            // Scan-code support may be absent at runtime. A missing class surfaces as
            // NoClassDefFoundError, an Error rather than an Exception, so it needs its own catch.
            // Either failure is only logged, and the remaining registrations still run.
            JSIManager.getInstance().addInterceptor(new JSIScanCode());
        } catch (Exception e){
            e.printStackTrace();
        } catch (NoClassDefFoundError e){
            e.printStackTrace();
        }

        JSIManager.getInstance().addInterceptor(new JSICallPhone());
        JSIManager.getInstance().addInterceptor(new JSICamera());
        JSIManager.getInstance().addInterceptor(new JSICloseView());
        JSIManager.getInstance().addInterceptor(new JSIContact());
        JSIManager.getInstance().addInterceptor(new JSINavBar());
        JSIManager.getInstance().addInterceptor(new JSIOpenView());
        JSIManager.getInstance().addInterceptor(new JSIPhoto());
        JSIManager.getInstance().addInterceptor(new JSIWebBrowser());
        JSIManager.getInstance().addInterceptor(new JSINativeGetAppVersion());
        JSIManager.getInstance().addInterceptor(new JSINativeSaveData());
        JSIManager.getInstance().addInterceptor(new JSINativeGetData());
        JSIManager.getInstance().addInterceptor(new JSINativeClearData());


        // 模块接口，类可能不存在
        try {
            // Same guard as for scan code: if the analytics class cannot be loaded, only this
            // handler is skipped.
            JSIManager.getInstance().addInterceptor(new JSINativeAnalytics());
        } catch (Exception e){
            e.printStackTrace();
        } catch (NoClassDefFoundError e){
            e.printStackTrace();
        }

        // Reached whether or not the optional handlers above loaded.
        JSIManager.getInstance().addInterceptor(new JSINativeRouter());
        JSIManager.getInstance().addInterceptor(new JSISaveImageToGallery());

        JSIManager.getInstance().addInterceptor(new JSIGetStatusBarHeight());
    }
}
