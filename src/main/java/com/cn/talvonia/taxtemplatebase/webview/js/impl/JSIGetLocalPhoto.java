/*
 * Lets the web page pick a picture from the gallery and get it back Base64-encoded, in two steps
 * tied together by instance fields. getLocalPhoto saves the context, callback id, action name and
 * compression options, opens the picker and returns "unsent". For a successful pick,
 * onActivityResult then compresses the image in the background and sends its path and Base64 text
 * through callBackLargeData. Only one pending request is remembered, since a new call overwrites
 * the fields.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.app.baseframework.bean.NameValuePair;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.photo.PhotoUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.talvonia.image.compress.CompressCallBack;
import com.talvonia.image.compress.Compressor;
import com.talvonia.image.compress.RequestBuilder;
import com.talvonia.image.compress.model.Base64Wrap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * description:选择本地图片并以base64形式返回
 */

public class JSIGetLocalPhoto extends AbsJSInterceptor {
    // png
    public static final int PNG = 2;
    // jpg
    public static final int JPG = 1;
    // jpeg
    public static final int JPEG = 3;
    String callbackId;
    String  type;
    private Context context;
    /**
     * These are pixel bounds for the compressed image; later requests that omit width or height
     * keep the previous value rather than 100.
     */
    private int maxWidth = 100, maxHeight = 100;
    /**
     * maxSize is in KB, so the default 2048 becomes a cap of 2,097,152 bytes below. For format,
     * only PNG changes the output; JPG, JPEG and other numbers all yield JPEG.
     */
    private long maxSize = 2048;
    // 默认jpeg
    private int format = JPEG;

    @Override
    public String doAction(Context mContext, String callBackId, String execute, String data,
                           SmgNativeToXCallback smgNativeToXBridge) {
        return getLocalPhoto(mContext, callBackId, execute, data);
    }

    /**
     * 选择本地图库相片
     *
     * @param mContext
     * @param callbackId
     * @param execute
     * @param source
     * @return
     */
    private String getLocalPhoto(Context mContext, String callbackId, String execute,
                                 String source) {
        context = mContext;
        this.callbackId = callbackId;
        this.type = execute;
        parserSourceData(source);
        // mContext must be an Activity for this cast; the picked image only arrives later through
        // onActivityResult.
        PhotoUtil.openPhoto((Activity) mContext);
        return "unsent";
    }

    @Override
    protected String returnType() {
        return "choosephoto";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data,
                                 final SmgNativeToXCallback callback) {
        super.onActivityResult(requestCode, resultCode, data, callback);
        // 1：图库请求码
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            // The path is resolved with the callback's context, while the compressor uses the
            // context saved by getLocalPhoto.
            final String urlPath = PhotoUtil.getResultForPath((Activity) callback.getContext(),
                    requestCode, resultCode, data);

            RequestBuilder<byte[]> requestBuilder = Compressor.with(context)
                    .load(urlPath)
                    .inPreferredConfig(Bitmap.Config.RGB_565)
                    .maxWidth(maxWidth)
                    .maxHeight(maxHeight);
            requestBuilder.maxByteSize(maxSize*1024);
            switch (format) {
                case PNG:

                    requestBuilder.format(Bitmap.CompressFormat.PNG);
                    break;
                default:
                    // 默认jpeg
                    requestBuilder.format(Bitmap.CompressFormat.JPEG);
                    break;
            }

            // The work is queued and this call returns at once; callbackId and type are read from
            // the fields only when a callback runs.
            requestBuilder.asBase64()
                    .enqueue(new CompressCallBack<Base64Wrap>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(Base64Wrap result) {
                            //success
                            List<NameValuePair> mList = new ArrayList<NameValuePair>();
                            mList.add(new NameValuePair("localUrl", urlPath));
                            mList.add(new NameValuePair("data", result.getBase64Str()));
                            String str = JsonUtil.getJsonStringByList(mList);
                            callback.callBackLargeData(callbackId, type, str);
                        }

                        @Override
                        public void onError(Throwable e) {
                            List<NameValuePair> mList = new ArrayList<NameValuePair>();
                            // On error the same two keys are sent with "data" empty, so the page
                            // still learns which file was chosen.
                            mList.add(new NameValuePair("localUrl", urlPath));
                            mList.add(new NameValuePair("data", ""));
                            String str = JsonUtil.getJsonStringByList(mList);
                            callback.callBackLargeData(callbackId, type, str);
                        }

                    });

        }
    }

    private void parserSourceData(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            // Recognized keys are width, height, maxSize and format; absent keys keep their
            // current values, and a parse error is only logged, leaving earlier settings in place.
            if (jsonObject.has("width")) {
                maxWidth = jsonObject.getInt("width");
            }
            if (jsonObject.has("height")) {
                maxHeight = jsonObject.getInt("height");
            }
            if (jsonObject.has("maxSize")) {
                maxSize = jsonObject.getLong("maxSize");
            }
            if (jsonObject.has("format")) {
                format = jsonObject.getInt("format");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
