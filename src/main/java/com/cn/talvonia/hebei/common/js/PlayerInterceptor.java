/*
 * Handles the JS "videoplayer" request by reading a video name and URL from the data and opening
 * VideoTextureActivity with them as VIDEO_NAME and VIDEO_URL; it returns null.
 */
package com.cn.talvonia.hebei.common.js;

import android.content.Context;
import android.os.Bundle;

import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.hebei.activity.player.imps.VideoTextureActivity;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

/**
 * 视频播放器播放网络视频
 *
 */
public class PlayerInterceptor extends AbsJSInterceptor {
    /**
     * vname starts empty and is not reset per request, so a request without videoname reuses the
     * previous name.
     */
    private String vname = "";
    private String vurl;

    @Override
    public String doAction(Context context, String callbackId, String protocol, String data, SmgNativeToXCallback callback) {
        parserSourceData(data);
        Bundle bundle = new Bundle();
        bundle.putString("VIDEO_NAME",this.vname);
        bundle.putString("VIDEO_URL",this.vurl);
        SwitchController.switchActivity(AcSwitchBean.obtain(context)
                .addActivity(VideoTextureActivity.class)
                .addBundle(bundle));
        return null;
    }

    @Override
    protected String returnType() {
        return "videoplayer";
    }

    //    解析参数
    private void parserSourceData(String data){
        // vurl is cleared before parsing, so a request without videourl, or with unparsable data,
        // starts the player with a null URL rather than a stale one.
        vurl = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            Logger.json(jsonObject.toString());
            if(jsonObject.has("videoname")){   //视频名称
                vname = jsonObject.getString("videoname");
            }

            if(jsonObject.has("videourl")){   //视频地址
                vurl = jsonObject.getString("videourl");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
