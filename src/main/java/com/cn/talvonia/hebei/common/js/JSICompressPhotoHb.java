/*
 * Handles the JS "compressphotoHb" request. It reads a picture path and an optional width, height
 * and size from the JSON data, and loads the picture scaled to that box. It then re-encodes the
 * picture as JPEG at falling quality until it fits the size limit in kilobytes, and saves it under
 * a time-stamped name in the app picture folder. The reply carries the saved path and a Base64
 * copy of the saved image.
 */
package com.cn.talvonia.hebei.common.js;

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
 * 图片压缩处理类
 *   压缩图片大小。单位K
             {
             "picpath":xxx.jpg //待压缩文件路径
             "width":200 //可选参数
             "height":300 //可选参数
             "size":60  //可选参数，压缩后的最大大小
             }
 */
public class JSICompressPhotoHb extends AbsJSInterceptor{
    /**
     * These fields hold request parameters between parsing and use; parserSourceData only
     * overwrites keys present in the data, so an absent key keeps the default or a value from an
     * earlier call on the same instance.
     */
    private String picpath;   //待压缩文件的路径
    private int maxWidth = 300;   //压缩后的宽
    private int maxHeight = 300;  //压缩后的高
    private int size = 300;       //指定压缩后的最大内存量


    @Override
    public String doAction(Context context, String callbackId, String protocol, String data, SmgNativeToXCallback callback) {
        try {
            parserSourceData(data);

            if(!FileUtil.isFileExist(picpath)){    //判断原图是否存在
                List<NameValuePair> list = new ArrayList<>();
                list.add(new NameValuePair("errmsg","图片不存在"));
                list.add(new NameValuePair("path",""));

                // A missing source is answered through the callback, while the success path
                // returns its JSON directly.
                callback.callback(callbackId,protocol,JsonUtil.getJsonStringByList(list));
                return "unsent";
            }else{    //原图存在，进行优化
                Bitmap ettingBitmap = BitmapUtil.getBitmap(context, picpath, maxWidth, maxHeight);  //按指定的宽高加载

                // The millisecond timestamp in the name keeps successive outputs apart unless two
                // calls land in the same millisecond.
                String fileName = "pic" + System.currentTimeMillis() + ".png";
                //指定转换后的路径
                String positionPath = ConstantValue.PIC_PATH_TALVONIA;
                //转换后图片保存的路径
                File resultFile = FileUtil.getFile(positionPath,fileName);

                compressAndGenImage(ettingBitmap,resultFile.getAbsolutePath(),size);

                //解析压缩后的数据
                List<NameValuePair> list = new ArrayList<>();
                list.add(new NameValuePair("path",resultFile.getAbsolutePath()));
                // The saved file is read back and scaled to the same box before Base64 encoding,
                // so data reflects the compressed file rather than the original.
                list.add(new NameValuePair("data",parserBase64Data(context, resultFile.getAbsolutePath(), maxWidth, maxHeight)));
                list.add(new NameValuePair("errmsg",""));

                return JsonUtil.getJsonStringByList(list);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, including a failed decode or write, ends in the literal "error" string.
        return "error";
    }

    /**
     * 逐步降低JPEG质量，直到大小不超过maxSizeArtificial（单位K）或质量降到1，然后写入文件
     * maxSizeArtificial 指定压缩后的最大内存量
     **/
    public void compressAndGenImage(Bitmap imageResult,String opFilePath, int maxSizeArtificial) throws IOException {
        //图片压缩
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 100;
        //循环判断如果压缩后图片是否大于maxSizeArtificial,大于继续压缩
        imageResult.compress(Bitmap.CompressFormat.JPEG, quality, bos);

        // Integer division rounds down, so with a limit of 60 an output of 61,439 bytes counts as
        // 59K and stops the loop.
        while (bos.toByteArray().length / 1024 > maxSizeArtificial) {
            bos.reset();//重置baos即让下一次的写入覆盖之前的内容
            // 质量高于10时每次减少10，之后每次减少5，再之后每次减少1
            if (quality > 10) {
                quality -= 10;
            } else if (quality > 5) {
                quality -= 5;
            } else if (quality > 1) {
                quality -= 1;
            } else {
                // Quality runs 100, 90, … 10, 5, 4, 3, 2, 1; at 1 the image is compressed once
                // more and the loop exits even if still over the limit, so the limit is not
                // guaranteed.
                imageResult.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                break;
            }
            imageResult.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }

        /*保存到本地*/
        FileOutputStream fOut = new FileOutputStream(opFilePath);
        // The last attempt's bytes are written whether or not they met the limit; closing in
        // finally releases the stream even if the write fails.
        try {
            fOut.write(bos.toByteArray());
            fOut.flush();
        } finally {
            fOut.close();
        }
    }

    @Override
    protected String returnType() {
        return "compressphotoHb";
    }


    //解析要压缩的数据
    private void parserSourceData(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            if(jsonObject.has("picpath")){
                picpath = jsonObject.getString("picpath");
            }
            if(jsonObject.has("width")){
                maxWidth = jsonObject.getInt("width");
            }
            if(jsonObject.has("height")){
                maxHeight = jsonObject.getInt("height");
            }
            if(jsonObject.has("size")){
                size = jsonObject.getInt("size");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //解析Base64的数据
    private String parserBase64Data(Context context,String url,int maxWitdh,int maxHeight){
        Bitmap bitmap = BitmapUtil.getBitmap(context, url, maxWitdh, maxHeight);  //针对图片进行宽高缩放
        if(bitmap != null){
            byte[] pics = BitmapUtil.convertBitmap2Bytes(bitmap);
            String baseResult = Base64.encodeBytes(pics);

            return baseResult;
        }
        return "";
    }
}
