/*
 * Handles the JS "HBNativeOpenWebView" request by opening HbTaxWebActivity for a URL taken from
 * the nested data object. The URL is URL-decoded, a non-empty title is passed along, and the page
 * is tagged with a business source value. The current page is closed unless closeFront is false.
 */
package com.cn.talvonia.hebei.common.js;

import android.content.Context;
import android.os.Bundle;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.hebei.common.constant.ConstantValue;
import com.cn.talvonia.hebei.common.webview.HbTaxWebActivity;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 河北JS接口，在webview中打开新的webview
 */

public class JSNativeOpenWebView extends AbsJSInterceptor {
    /**
     * These fields outlive a call; when a key is absent or parsing fails, the value from an
     * earlier request on this instance is reused.
     */
    String url;
    String title;
    String backType;
    boolean closeFront=true; //是否关闭当前页面
    @Override
    public String doAction(Context context, String callbackId, String protocol, String data, SmgNativeToXCallback callback) {
        parserSourceData(data);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        if(!StringUtil.isEmpty(title)){
            bundle.putString("title", title);
        }
        bundle.putString("key_source", "value_source_biz");

        SwitchController.switchActivity(AcSwitchBean.obtain(context)
                .addActivity(HbTaxWebActivity.class)
                .addBundle(bundle)
                .setCloseFront(closeFront)
                .addRequestCode(ConstantValue.ACTIVITY_REQUEST_CODE_JSOPENURL));
        return "unsent";
    }

    @Override
    protected String returnType() {
        return "HBNativeOpenWebView";
    }

    //    解析参数
    private void parserSourceData(String data){
        try {
            JSONObject jsonDatas = new JSONObject(data);
            // Parameters sit under a "data" object rather than at the top level; if it is missing,
            // getJSONObject throws and no field is updated.
            JSONObject jsonObject = jsonDatas.getJSONObject("data");
            if(jsonObject.has("url")){   //要打开的地址
                url = jsonObject.getString("url");
                // Decoding as UTF-8 turns escapes back into characters, e.g. "a%20b%2Fc" becomes
                // "a b/c", and "+" becomes a space.
                url = URLDecoder.decode(url,"UTF-8");
            }

            if(jsonObject.has("title")){   //新页面的标题
                title = jsonObject.getString("title");
            }

            if(jsonObject.has("backType")){
                backType = jsonObject.getString("backType");
            }

            if(jsonObject.has("closeFront")){
                closeFront = jsonObject.getBoolean("closeFront");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
