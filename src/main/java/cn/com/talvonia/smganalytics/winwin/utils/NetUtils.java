/*
 * Gives analytics short labels for the connection and the SIM operator. getNetworkStateStr checks
 * availability and Wi-Fi through NetUtil first, and only for a mobile connection maps the radio
 * subtype to a generation. getOperatorName asks the telephony service for the SIM operator name.
 */
package cn.com.talvonia.smganalytics.winwin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.app.baseframework.util.NetUtil;

/**
 * 统计上报用的网络状态与运营商
 */
public class NetUtils {

    /**
     * 当前网络类型：wifi、2G、3G、4G、5G，其他连接为unknown，无连接为none
     */
    public static String getNetworkStateStr(Context context) {
        // The tests run in order: none, then wifi, then the mobile subtype, and the first match
        // returns.
        if (!NetUtil.isNetworkAvailable(context)) {
            return "none";
        }
        if (NetUtil.isWifi(context)) {
            return "wifi";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A missing active network, or one that is not mobile such as ethernet, gives unknown
        // here.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }
        // Subtypes are grouped by generation: e.g. HSPA gives 3G, LTE and IWLAN give 4G, and NR
        // gives 5G; an unlisted one, such as NETWORK_TYPE_UNKNOWN, falls to default.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "unknown";
        }
    }

    /**
     * SIM卡运营商名称，无SIM卡或读不到时返回""
     */
    public static String getOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // TextUtils.isEmpty covers both null and "", so the method never returns null.
        if (manager == null || TextUtils.isEmpty(manager.getSimOperatorName())) {
            return "";
        }
        return manager.getSimOperatorName();
    }
}
