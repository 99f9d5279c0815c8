/*
 * Finds the name of the process this code runs in: directly on Android 9 and later, and otherwise
 * by matching this pid against the running app processes.
 */
package cn.com.talvonia.gstandard.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * ProcessUtil
 * 描述：进程相关工具
 */
public class ProcessUtil {

    /**
     * 获取当前进程名,获取不到时返回 null
     * @param context
     * @return
     */
    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The process list can be null; when nothing matches this pid, the method falls through to
        // null.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
