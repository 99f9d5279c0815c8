/*
 * Map of QR login fields. setAppSessionId adds the appSessionId key, or overwrites it if present.
 */
package com.cn.talvonia.hebei.activity.scansubmit.bean;

import java.util.HashMap;

/**
 * 扫码登录二维码内容（解密后的JSON）。二维码的各字段原样保留，确认登录时加上当前用户的会话（appSessionId）再发回服务器。
 */
public class ScanLoginBean extends HashMap<String, String> {

    public void setAppSessionId(String appSessionId) {
        put("appSessionId", appSessionId);
    }
}
