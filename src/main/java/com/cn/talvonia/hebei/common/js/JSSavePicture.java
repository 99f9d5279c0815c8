/*
 * Handles the JS "savepicture" request. It runs SavePictureThread on a new thread for the URL in
 * the data and waits for it. It then returns {"saveSuccess": true or false}, built with fastjson.
 */
package com.cn.talvonia.hebei.common.js;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.hebei.common.utils.thread.SavePictureThread;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 将图片保存到本地
 */

public class JSSavePicture extends AbsJSInterceptor {
    /**
     * Kept from the last request; if a later request lacks url, the previous URL is saved again.
     */
    private String imgurl;

    @Override
    public String doAction(Context context, String callbackId, String protocol, String data, SmgNativeToXCallback callback) {
        parserSourceData(data);
        try {
            SavePictureThread savePictureThread = new SavePictureThread();
            savePictureThread.url = this.imgurl;
            savePictureThread.context = context;
            Thread thread = new Thread(savePictureThread);
            thread.start();
            Map<String, Object> map = new HashMap<String, Object>();
            boolean CPsuccess = false;
            try {
                // join blocks the calling thread until the save finishes, and reading the flag
                // after join sees the worker's final write.
                thread.join();
                CPsuccess = savePictureThread.success;
            } catch (InterruptedException e) {
                // An interrupted wait reports failure even though the save thread may still
                // complete.
                CPsuccess = false;
                e.printStackTrace();
            } finally {
                map.put("saveSuccess", CPsuccess);
                String jsSaveFile = JSON.toJSONString(map);
                return jsSaveFile;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected String returnType() {
        return "savepicture";
    }

    //    解析参数
    private void parserSourceData(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            if(jsonObject.has("url")){   //图片地址
                imgurl = jsonObject.getString("url");
                Logger.i(imgurl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
