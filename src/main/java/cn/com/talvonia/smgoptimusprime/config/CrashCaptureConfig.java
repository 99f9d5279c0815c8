/*
 * Persists whether crash capture is on under the key crash_capture_open through SharedPrefsUtil;
 * it reads as off until first set.
 */
package cn.com.talvonia.smgoptimusprime.config;

import cn.com.talvonia.smgoptimusprime.util.SharedPrefsUtil;

public class CrashCaptureConfig {
    public static boolean isCrashCaptureOpen(){
        return SharedPrefsUtil.getBoolean("crash_capture_open",false);
    }

    public static void setCrashCaptureOpen(boolean isOpen){
        SharedPrefsUtil.putBoolean("crash_capture_open",isOpen);
    }
}
