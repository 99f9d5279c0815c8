/*
 * Registers, at application start-up, the JavaScript bridge handlers and click hooks that web
 * pages and dynamic layouts call into. initJSmanage first fills JSIManager with its interceptors.
 * onCreate then routes the plain web-view bridge to JSIManager and the X5 bridge to X5JSIManager,
 * each wrapping the web util in a native-to-JS callback. X5 router calls are resolved instead
 * through SMGRouterBox, which tries a chain of router paths until one yields an interceptor.
 * Dynamic-layout clicks are gated on a stored layout list before being handed to
 * DynamicBeforeClickManager.
 */
package com.cn.talvonia.taxtemplatebase.common.base;

import android.content.Context;
import android.view.View;

import cn.com.talvonia.dynamiclayout.DynamicEvent;
import cn.com.talvonia.dynamiclayout.IDynamicClickListener;
import cn.com.talvonia.dynamiclayout.IDynamicNativeMappingListener;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.smganalytics.js.JSINativeAnalytics;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.web.IHandleRequestTypeListener;
import com.app.baseframework.web.WebEvent;
import com.app.baseframework.web.WebUtil;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.js.SmgNativeToJsCallback;
import com.app.baseframework.web.js.SmgX5NativeToJsCallback;
import com.app.baseframework.web.js.X5JSIManager;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.x5web.IHandleX5RequestTypeListener;
import com.app.baseframework.web.x5web.IHandleX5RouterTypeListener;
import com.app.baseframework.web.x5web.X5WebEvent;
import com.app.baseframework.web.x5web.X5WebUtil;
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicBeforeClickManager;
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox;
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
import com.cn.talvonia.taxtemplatebase.webview.js.impl.JSINativeNotification;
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

import java.util.List;

public class AppBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // Interceptors are registered first, so JSIManager already holds them by the time the
        // listeners below can forward requests to it.
        initJSmanage();

        WebEvent.getInstance().setHandleRequestTypeListener(new IHandleRequestTypeListener() {
            // A null callbackId becomes an empty string before dispatch, so JSIManager never
            // receives a null id; its result goes back to the web layer unchanged.
            @Override
            public String handleRequestType(Context context, String callbackId, String type, String jsonStr, WebUtil webUtil) {
                //将webview回调交与JSIManager处理
                if (callbackId == null) {
                    callbackId = "";
                }
                return JSIManager.getInstance().doAction(context, callbackId, type, jsonStr, new SmgNativeToJsCallback(webUtil));
            }
        });

        X5WebEvent.getInstance().setHandleX5RouterTypeListener(new IHandleX5RouterTypeListener() {
            @Override
            public String handleRouterType(Context context, String callbackId, String router, String jsonStr, X5WebUtil webUtil) {
                // Two candidate paths are built from the router name: for router "scan",
                // serviceRouter is "/commonService/scan" and tax is "/service/scan".
                String serviceRouter = "/commonService/" + router;
                String tax = "/service/" + router;
                try {
                    // Lookup order is tax first, then serviceRouter, then a fixed interceptor
                    // path. The first lookup that returns an object decides, and that interceptor
                    // receives the original router name, not the prefixed path.
                    AbsJSInterceptor absJSInterceptor = (AbsJSInterceptor) SMGRouterBox.Companion.getInstance().onAction(context, SMGRouterBox.Companion.getSMGServiceRouter(), tax, SMGRouterBox.Companion.getNoRssult());
                    if (absJSInterceptor != null) {
                        SmgX5NativeToJsCallback smgX5NativeToJsCallback = new SmgX5NativeToJsCallback(webUtil);
                        return absJSInterceptor.doAction(context, callbackId, router, jsonStr, smgX5NativeToJsCallback);
                    } else {
                        AbsJSInterceptor taxabsJSInterceptor = (AbsJSInterceptor) SMGRouterBox.Companion.getInstance().onAction(context, SMGRouterBox.Companion.getSMGServiceRouter(), serviceRouter, SMGRouterBox.Companion.getNoRssult());
                        if (taxabsJSInterceptor != null) {
                            SmgX5NativeToJsCallback smgX5NativeToJsCallback = new SmgX5NativeToJsCallback(webUtil);
                            return taxabsJSInterceptor.doAction(context, callbackId, router, jsonStr, smgX5NativeToJsCallback);
                        } else {
                            AbsJSInterceptor flutterabsJSInterceptor = (AbsJSInterceptor) SMGRouterBox.Companion.getInstance().onAction(context, SMGRouterBox.Companion.getSMGServiceRouter(), "/flutterservice/routeInterceptor", SMGRouterBox.Companion.getNoRssult());
                            if (flutterabsJSInterceptor != null) {
                                SmgX5NativeToJsCallback smgX5NativeToJsCallback = new SmgX5NativeToJsCallback(webUtil);
                                return flutterabsJSInterceptor.doAction(context, callbackId, router, jsonStr, smgX5NativeToJsCallback);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failed lookup, or a result that is not an AbsJSInterceptor and so throws
                    // ClassCastException, lands here; the call then falls through to return null.
                    e.printStackTrace();
                }
                // null is also returned when none of the three paths yields an interceptor.
                return null;
            }
        });
        X5WebEvent.getInstance().setHandleRequestTypeListener(new IHandleX5RequestTypeListener() {
            // Same shape as the plain web-view listener, but it dispatches to X5JSIManager with an
            // X5 callback wrapper; initJSmanage registers interceptors only with JSIManager, not
            // with X5JSIManager.
            @Override
            public String handleRequestType(Context context, String callbackId, String type, String jsonStr, X5WebUtil webUtil) {
                //将webview回调交与X5JSIManager处理
                if (callbackId == null) {
                    callbackId = "";
                }
                return X5JSIManager.getInstance().doAction(context, callbackId, type, jsonStr, new SmgX5NativeToJsCallback(webUtil));
            }
        });

        // Wrapped in try so that a failure while installing the dynamic-layout hooks is printed
        // and does not stop onCreate.
        try {
            DynamicEvent.getInstance().setDynamicClickListener(new IDynamicClickListener() {
                @Override
                public boolean onClick(View view, DynamicLayoutContentBean contentBean) {
                    // The visit path is cleared on every click before any check, including clicks
                    // that then return false.
                    contentBean.setVisitPath("");
                    // A missing stored list, or a null result from parsing it, makes the click
                    // return false without reaching DynamicBeforeClickManager; the parsed list
                    // serves only as this presence check.
                    String jsonStr = PreferencesUtil.getString("dynamic_layout_list");
                    if (jsonStr == null) {
                        return false;
                    } else {
                        List<DynamicLayoutBean> dynamicLayoutBeans = (List) JsonUtil.getClazzByGson(jsonStr, DynamicLayoutBean.class);
                        if (dynamicLayoutBeans == null) {
                            return false;
                        }
                        DynamicBeforeClickManager.getInstance().onAction(view.getContext(), contentBean, true);
                        // true is returned only after the bean and the view's context have been
                        // handed on.
                        return true;
                    }
                }
            });
            DynamicEvent.getInstance().setDynamicMappingListener(new IDynamicNativeMappingListener() {
                @Override
                public boolean startActivity(Context context, DynamicLayoutContentBean contentBean) {

                    // No content is mapped to a native screen here; every call returns false.
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the JSIManager singleton with one new instance of each interceptor class; the plain
     * web-view listener in onCreate dispatches requests against this set.
     */
    private void initJSmanage() {
        //DATA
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
        //手机api
        JSIManager.getInstance().addInterceptor(new JSINativeNotification());
        // JSIScanCode is created inside a try that also catches NoClassDefFoundError. If its
        // classes are absent at runtime, only this interceptor is skipped and the rest still
        // register.
        try {
            JSIManager.getInstance().addInterceptor(new JSIScanCode());//不依赖类的保持
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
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
        //原生模块
        JSIManager.getInstance().addInterceptor(new JSINativeGetAppVersion());
        JSIManager.getInstance().addInterceptor(new JSINativeSaveData());
        JSIManager.getInstance().addInterceptor(new JSINativeGetData());
        JSIManager.getInstance().addInterceptor(new JSINativeClearData());
        // Same guard as for JSIScanCode, applied to the analytics bridge class from a separate
        // package.
        try {
            JSIManager.getInstance().addInterceptor(new JSINativeAnalytics());//不依赖类的保持
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
        // These last three come after the guarded entry, so a missing analytics class does not
        // keep them from being added.
        JSIManager.getInstance().addInterceptor(new JSINativeRouter());
        JSIManager.getInstance().addInterceptor(new JSISaveImageToGallery());
        JSIManager.getInstance().addInterceptor(new JSIGetStatusBarHeight());
    }
}
