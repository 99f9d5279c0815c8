/*
 * Handles the JS "imagetobase64" request by reading a file path from the data and returning the
 * image as Base64, neither compressed nor scaled. When the file is missing, the error goes to the
 * web view through the host if the context implements IWebViewCallBack. Otherwise the error JSON
 * is returned directly.
 */
package com.cn.talvonia.hebei.common.js;

import android.content.Context;
import android.graphics.Bitmap;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.crypt.Base64;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.webview.tunnel.IWebViewCallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 根据路径获取图片数据
 * 不压缩图片、不按宽高缩放、直接转化为Base64
 */
public class JSImgBase64Data extends AbsJSInterceptor {

    /**
     * Held weakly so this interceptor does not keep the host context reachable; the reference may
     * be cleared before the error path reads it.
     */
    private WeakReference<IWebViewCallBack> callBackWeakReference;
    private String picpath;   //图片文件的路径
    private int maxWidth = 1000;   //宽
    private int maxHeight = 1000;  //高

    /**
     * @param callbackId :回调ID
     * @param data  请求携带的参数
     */
    @Override
    public String doAction(Context context, String callbackId, String protocol, String data, SmgNativeToXCallback callback) {
        parserSourceData(data);
        try {
            if (context instanceof IWebViewCallBack) {
                // Replaced only when the context is a callback host, so a non-host call leaves an
                // earlier host in place; the instanceof check below stops that stale host from
                // being used.
                callBackWeakReference = new WeakReference<>((IWebViewCallBack) context);
            }

            parserSourceData(data);

            if (!FileUtil.isFileExist(picpath)) {    //判断原图是否存在
                List<NameValuePair> list = new ArrayList<>();
                list.add(new NameValuePair("errmsg", "图片不存在"));
                list.add(new NameValuePair("data", ""));

                IWebViewCallBack webViewCallBack = callBackWeakReference == null ? null : callBackWeakReference.get();
                // Both checks are needed: a host context whose weak reference has already been
                // cleared falls back to returning the JSON.
                if (!(context instanceof IWebViewCallBack) || webViewCallBack == null) {
                    return JsonUtil.getJsonStringByList(list);
                }
                webViewCallBack.sendToWebView(callbackId, protocol, JsonUtil.getJsonStringByList(list));
                return "unsent";
            } else {    //原图存在，返回图片
                // getBitmap is called without size arguments, so the image is converted to bytes
                // at its decoded size.
                String base64data = parserBase64Data(BaseApplication.app, picpath);

                //组装返回的数据
                List<NameValuePair> list = new ArrayList<>();
                list.add(new NameValuePair("data", base64data));
                list.add(new NameValuePair("errmsg", ""));

                return JsonUtil.getJsonStringByList(list);
            }

        } catch (Exception e) {
            // Any exception yields the plain string "error", without a stack trace.
            return "error";
        }
    }

    //解析参数
    private void parserSourceData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("path")) {
                picpath = jsonObject.getString("path");
            }
            if (jsonObject.has("width")) {
                maxWidth = jsonObject.getInt("width");
            }
            if (jsonObject.has("height")) {
                maxHeight = jsonObject.getInt("height");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected String returnType() {
        return "imagetobase64";
    }

    /**
     * 根据URL值解析Base64数据
     * @param context 上下文信息
     * @param url 图片的本地存储地址
     */
    private String parserBase64Data(Context context,String url){
        Bitmap bitmap = BitmapUtil.getBitmap(context, url);
        if(bitmap != null){
            byte[] pics = BitmapUtil.convertBitmap2Bytes(bitmap);
            String baseResult = Base64.encodeBytes(pics);
            return baseResult;
        }
        return "";
    }
}
