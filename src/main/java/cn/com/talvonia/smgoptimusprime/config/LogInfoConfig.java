/*
 * Persists the log-info switch under the key log_info_open through SharedPrefsUtil; it reads as
 * off until first set.
 */
package cn.com.talvonia.smgoptimusprime.config;

import cn.com.talvonia.smgoptimusprime.util.SharedPrefsUtil;

public class LogInfoConfig {


    public static boolean isLogInfoOpen() {
        return SharedPrefsUtil.getBoolean("log_info_open", false);
    }


    public static void setLogInfoOpen(boolean isOpen) {
        SharedPrefsUtil.putBoolean("log_info_open", isOpen);
    }

}
