/*
 * Checks a version endpoint for a newer APK and, when one exists, asks the user whether to
 * download it. checkVersion records whether the user started the check and fires an async GET.
 * iResultSuccess parses the reply, and checkVersionResult then reports no update, reports a forced
 * update without a dialog, or shows a confirm dialog. Confirming starts a DownloadApk, and
 * outcomes are reported through the optional IUpdateApkVersionListener.
 */
package com.cn.talvonia.taxtemplatebase.common.updateapk;

import android.content.Context;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.common.updateapk.define.IUpdateApkVersionListener;
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc  : 下载apk更新版本
 */
public class UpdateApkVersion implements INetResultListener {
    //mode是否为通知提醒更新版本
    private boolean isNotifyMode = true;
    private String apkName;
    private String path;
    private String apkUrl;
    private String versionUrl;
    private Context context;
    private String tag = "checkVersion";
    private IUpdateApkVersionListener iUpdateApkVersionListener;
    /**
     * checkVersion sets this on each call, and iResultSuccess reads it to decide whether the
     * server's auto-check switch applies.
     */
    boolean isClickedToCheck;

    public UpdateApkVersion(Context context, String path, String apkName, String apkUrl, String versionUrl, boolean isNotifyMode) {
        this.context = context;
        this.path = path;
        this.apkName = apkName;
        this.apkUrl = apkUrl;
        this.versionUrl = versionUrl;
        this.isNotifyMode = isNotifyMode;
    }

    /**
     * desc  : 检查版本信息
     *
     * @param isClickedToCheck 是否为点击版本更新获取 true:点击获取更新版本 false:自动获取更新版本
     */
    public void checkVersion(boolean isClickedToCheck) {
        // The flag is stored before the request so the async response can tell which kind of check
        // it answers.
        this.isClickedToCheck = isClickedToCheck;
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Get);
        request.setBaseUrl(versionUrl);
        request.setClazz(null);
        request.setTag(tag);
        request.setTimeout(10000);
        request.setINetResultListener(this);
        request.doRequestAsyn();
    }

    /**
     * desc  : 设置版本监听事件
     */
    public void setICheckVersionListener(IUpdateApkVersionListener iUpdateApkVersionListener) {
        this.iUpdateApkVersionListener = iUpdateApkVersionListener;
    }


    @Override
    public void iResultSuccess(NetResponse response, String tag) {
        try {
            // The reply must be a JSON array string, and only its first object is read. An empty
            // array ends here without calling the listener.
            JSONArray jarray = new JSONArray((String) response.getResult());
            if (jarray.length() > 0) {
                JSONObject jsonObject = jarray.getJSONObject(0);
                // verCode arrives as a string and is parsed to an int. A non-numeric value, like a
                // missing verCode, verName or isForce, lands in the catch and reports failure.
                int newVersionCode = Integer.parseInt(jsonObject.getString("verCode"));
                String newVersionName = jsonObject.getString("verName");
                String isForceStr = jsonObject.getString("isForce");
                // isAutoCheck and description are optional and stay null when they are absent.
                String isAutoCheckStr = null, description = null;
                if (jsonObject.has("isAutoCheck")) {
                    isAutoCheckStr = jsonObject.getString("isAutoCheck");

                }
                if (jsonObject.has("description")) {
                    description = jsonObject.getString("description");
                }
                // Only an automatic check is muted, and only when the server sends an isAutoCheck
                // other than "1". For example, an automatic check with "0" reports no new version,
                // while an automatic check with no key, or a clicked check, goes on to compare
                // versions.
                if (!isClickedToCheck && isAutoCheckStr != null && !StringUtil.equals(isAutoCheckStr, "1")) {
                    //自动检查已关闭时不提示
                    iUpdateApkVersionListener.iNoNewVersion();
                } else {
                    checkVersionResult(newVersionCode, newVersionName, isForceStr, description);
                }
            }

        } catch (Exception e) {
            // The listener is optional, and without it failures are dropped.
            if (iUpdateApkVersionListener != null) {
                iUpdateApkVersionListener.iCheckFailure(e.getMessage());
            }
        }
    }

    @Override
    public void iResultFailure(NetException ex, String tag) {
        if (iUpdateApkVersionListener != null) {
            iUpdateApkVersionListener.iCheckFailure(ex.getMsgInfo());
        }
    }

    @Override
    public void iResultStart(String tag) {
        //开始请求
    }

    /**
     * desc  : 更新版本详细信息
     *
     * @param newVersionCode 版本号
     * @param newVersionName 版本名
     * @param isForceStr     是否强制更新 0：不是 1：是
     * @param description    更新说明
     */
    private void checkVersionResult(int newVersionCode, final String newVersionName, final String isForceStr, final String description) {

        // The comparison is strict: a server code of 12 over an installed 11 counts as new, and
        // equal codes count as no update.
        if (newVersionCode > ApkUtil.getVersionCode()) {
            if (iUpdateApkVersionListener != null) {
                iUpdateApkVersionListener.iHasNewVersion();
            }

            // A forced update only signals iHasNewVersion and returns, leaving any further action
            // to the listener.
            if (StringUtil.equals(isForceStr, "1")) {//强制更新不弹框
                return;
            }
            // The dialog is set not cancelable, so the user must pick a button. An empty
            // description falls back to a prompt naming the new version.
            TalvoniaAlertDialog dialog = new TalvoniaAlertDialog(context, TalvoniaAlertDialog.CONFIRM)
                    .setTitle("更新")
                    .setCancelble(false)
                    .setContent(StringUtil.isEmpty(description) ? "是否升级到最新版V" + newVersionName + " ？" : description)
                    .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                        @Override
                        public void onClickPositive() {
                            // Icon 0 is passed and isNotifyMode fills DownloadApk's
                            // downloadTipsMode, so notify mode shows progress in the notification
                            // and otherwise in a dialog.
                            DownloadApk downApk = new DownloadApk(context, apkUrl, path, apkName, 0, isNotifyMode);
                            downApk.startDownloadApk();
                            if (iUpdateApkVersionListener != null) {
                                iUpdateApkVersionListener.iConfirmUpdate();
                            }
                        }

                        @Override
                        public void onClickNegative() {
                            if (iUpdateApkVersionListener != null) {
                                iUpdateApkVersionListener.iCancleUpdate();
                            }
                        }
                    });
            dialog.show();
        } else {
            if (iUpdateApkVersionListener != null) {
                iUpdateApkVersionListener.iNoNewVersion();
            }
        }
    }
}
