/*
 * Shrinks an image file named in the JSON request and saves it as a new file. parserSourceData
 * copies the path and limits into fields, doAction loads a bitmap bounded by width and height, and
 * compressAndGenImage lowers JPEG quality until the bytes fit the size limit, then writes them. On
 * success the new path is returned directly as JSON; a missing source file is reported through the
 * bridge callback instead.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.app.baseframework.bean.NameValuePair;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.crypt.Base64;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.common.constant.ConstantValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 图片压缩
 */
public class JSICompressPhoto extends AbsJSInterceptor {

    /**
     * These fields persist on the instance and are only overwritten by keys present in a request,
     * so a request that omits a key reuses the previous value, or 300; size is in KB.
     */
    private String picpath;
    private int maxWidth = 300, maxHeight = 300, size = 300;

    @Override
    public String doAction(Context mContext, String callBackId, String execute,
                           String data, SmgNativeToXCallback smgNativeToXBridge) {
        try {
            parserSourceData(data);
            // An existing file yields JSON with "path" and an empty "errmsg" as the return value;
            // a missing one sends "errmsg" through the callback and returns "unsent".
            if (FileUtil.isFileExist(picpath)) {
                Bitmap bitmap = BitmapUtil.getBitmap(mContext, picpath, maxWidth, maxHeight);
                String fileWriteName = "pic" + System.currentTimeMillis() + ".png";
                File outFile = FileUtil.getFile(ConstantValue.PIC_PATH_TALVONIA, fileWriteName);
                compressAndGenImage(bitmap, outFile.getAbsolutePath(), size);
                List<NameValuePair> mList = new ArrayList<NameValuePair>();
                mList.add(new NameValuePair("path", outFile.getAbsolutePath()));
                mList.add(new NameValuePair("errmsg", ""));
                return JsonUtil.getJsonStringByList(mList);
            } else {
                List<NameValuePair> mList = new ArrayList<NameValuePair>();
                mList.add(new NameValuePair("errmsg", "图片不存在"));
                mList.add(new NameValuePair("path", ""));
                smgNativeToXBridge.callback(callBackId, execute,
                        JsonUtil.getJsonStringByList(mList));
                return "unsent";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception from parsing, loading, compressing or writing ends here.
        return "error";
    }

    /**
     * 压缩图片
     * @param image
     * @param outPath
     * @param maxSize
     * @throws IOException
     */
    public void compressAndGenImage(Bitmap image, String outPath, int maxSize)
            throws IOException {

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Output is always JPEG. Quality steps down while the output exceeds maxSize KB: 100, 90,
        // ..., 20, 10, then 5, 4, 3, 2, 1. Size is compared in whole KB by integer division, so
        // with maxSize 300 an output of up to 308,223 bytes counts as fitting.
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, os);
        // Loop
        while (os.toByteArray().length / 1024 > maxSize) {
            // Clean up os
            os.reset();
            // interval 10
            if (options <= 10) {
                // It can't be less than 5
                if (options <= 5) {
                    // It can't be less than 1
                    if (options <= 1) {
                        // At quality 1 the loop compresses once more and stops, even if the result
                        // is still over maxSize.
                        image.compress(Bitmap.CompressFormat.JPEG, options, os);
                        break;
                    } else {
                        options--;
                    }
                } else {
                    // -5
                    options -= 5;
                }
            } else {
                // -10
                options -= 10;
            }
            image.compress(Bitmap.CompressFormat.JPEG, options, os);
        }
        // The bytes from the last pass are written as they are; finally closes the stream even if
        // write throws.
        FileOutputStream fos = new FileOutputStream(outPath);
        try {
            fos.write(os.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
    }

    @Override
    protected String returnType() {
        return "compressphoto";
    }

    private void parserSourceData(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            // A missing key keeps the old value; a value of the wrong type makes getInt throw, so
            // later keys are skipped while earlier ones stay changed.
            if (jsonObject.has("picpath")) {
                picpath = jsonObject.getString("picpath");
            }
            if (jsonObject.has("width")) {
                maxWidth = jsonObject.getInt("width");
            }
            if (jsonObject.has("height")) {
                maxHeight = jsonObject.getInt("height");
            }
            if (jsonObject.has("size")) {
                size = jsonObject.getInt("size");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析图片并以base64的形式返回
     * 
     * @param url 图片路径
     * @param maxWitdh
     * @param maxHeight
     * @return
     */
    private String parserBase64Data(Context mContext, String url, int maxWitdh, int maxHeight) {
        // Returns an empty string when no bitmap is obtained, otherwise the Base64 text of the
        // bitmap's bytes.
        Bitmap bitmap = BitmapUtil.getBitmap(mContext, url, maxWitdh, maxHeight);
        String result = "";
        if (bitmap != null) {
            result = Base64.encodeBytes(BitmapUtil.convertBitmap2Bytes(bitmap));
        }
        return result;
    }
}
