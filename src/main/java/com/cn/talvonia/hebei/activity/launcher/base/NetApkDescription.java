/*
 * Fetches version information from versionUrl and keeps the app message attached to the newest
 * version in the local AppMsgDb. After construction, the caller invokes the
 * NetApkDescription(boolean) method to send an asynchronous GET. The response arrives in
 * iResultSuccess, which reads the first array element and replaces the stored message when its
 * version and message code are not already stored. Each database helper opens its own AppMsgDb,
 * does one operation and closes it. Errors go to the update listener when one is set.
 */
package com.cn.talvonia.hebei.activity.launcher.base;

import android.content.Context;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.cn.talvonia.hebei.common.bean.AppMsgBean;
import com.cn.talvonia.hebei.common.db.AppMsgDb;
import com.cn.talvonia.taxtemplatebase.common.updateapk.define.IUpdateApkVersionListener;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用market网络获取模块
 */
public class NetApkDescription implements INetResultListener {
    private String tag = "checkVersion";

    private IUpdateApkVersionListener iUpdateApkVersionListener;
    private String versionUrl;
    private String apkUrl;
    private String path;
    private String apkName;
    private boolean isNotifyMode = true;
    boolean isClickedToCheck;

    AppMsgDb db;
    private Context context;

    public NetApkDescription(Context context, String path, String apkName, String apkUrl, String versionUrl, boolean isNotifyMode) {
        this.context = context;
        this.path = path;
        this.apkName = apkName;
        this.apkUrl = apkUrl;
        this.versionUrl = versionUrl;
        this.isNotifyMode = isNotifyMode;
    }


    /**
     * Declared with a void return, so this is an ordinary method, not a constructor; it records
     * the isClickedToCheck flag and starts the request tagged "checkVersion" with a timeout of
     * 10000.
     */
    public void NetApkDescription(boolean isClickedToCheck) {
        this.isClickedToCheck = isClickedToCheck;
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Get);
        request.setBaseUrl(versionUrl);
        request.setClazz(null);
        request.setTag(tag);
        request.setTimeout(10000);
        request.setINetResultListener(this);
        // 发起异步请求
        request.doRequestAsyn();
    }

    @Override
    public void iResultSuccess(NetResponse response, String tag) {
        try {
            // The result must be a JSON array string; a non-string result, malformed JSON or a
            // non-numeric verCode lands in the catch below. An empty array changes nothing.
            JSONArray jsonArray = new JSONArray((String) response.getResult());
            int newCode;
            if (jsonArray.length() > 0) {
                JSONObject object = jsonArray.getJSONObject(0);
                // 获取版本号 verCode
                newCode = Integer.parseInt(object.getString("verCode"));
                Logger.json(object.toString());
                // If the newest version carries no appMsg, any stored message is cleared.
                if (!object.has("appMsg")) {
                    delMsg();
                    return;
                }
                JSONObject jsonMsg = object.getJSONObject("appMsg");
                String url = null, only = null, msgCode = null;
                if (jsonMsg.has("url")) {
                    url = jsonMsg.getString("url");
                }
                if (jsonMsg.has("only")) {
                    only = jsonMsg.getString("only");
                }
                if (jsonMsg.has("msgCode")) {
                    msgCode = jsonMsg.getString("msgCode");
                }
                // The old message is deleted and the new one saved only when the lookup by version
                // and message code finds nothing; a match leaves the store untouched.
                AppMsgBean appMsgBean = selMsg(newCode + "", msgCode, null, null);
                if (appMsgBean == null) {
                    // 将上一条数据删除
                    delMsg();
                    // 将新数据存入
                    addMsg(newCode + "", url, only, msgCode);
                }
            }


        } catch (Exception e) {
            if (iUpdateApkVersionListener != null)
                iUpdateApkVersionListener.iCheckFailure(e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void iResultFailure(NetException ex, String tag) {
        if (iUpdateApkVersionListener != null)
            iUpdateApkVersionListener.iCheckFailure(ex.getMsgInfo());
    }

    @Override
    public void iResultStart(String tag) {

    }

    /**
     * 保存版本号及对应的消息信息
     */
    private void addMsg(String verCode, String url, String only, String msgCode) {
        // Each helper call replaces the db field, so it refers only to the most recent connection.
        db = new AppMsgDb(this.context);
        db.open();
        db.addAppMsg(verCode, url, only, msgCode);
        db.close();
        Logger.i("保存APP MSG信息");

    }

    public AppMsgBean selMsg(String verCode, String msgCode, String only, String yxbz) {
        db = new AppMsgDb(this.context);
        db.open();
        AppMsgBean appMsgBean = db.selectAppMsg(verCode, msgCode, only, yxbz);
        db.close();
        return appMsgBean;
    }

    private void delMsg() {
        db = new AppMsgDb(this.context);
        db.open();
        db.deleteAppMsg();
        db.close();
    }

    public void updMsg() {
        db = new AppMsgDb(this.context);
        db.open();
        db.updateAppMsg();
        db.close();
    }

}
