/*
 * Shuts the app down in three steps: it notifies the base application, kills every running process
 * that shares this app's uid, then calls System.exit. Any exception along the way is swallowed, so
 * a failed exit returns silently.
 */
package cn.com.talvonia.gstandard.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.app.baseframework.base.BaseApplication;

import java.util.LinkedList;
import java.util.List;

public class AppExitUtil {

    /**
     * 结束当前应用的所有进程并退出
     * @param context
     */
    public static void exit(Context context) {
        try {
            BaseApplication.onExitApplication();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
            //当前应用程序的uid和进程id
            int myUID = android.os.Process.myUid();
            int myPid = android.os.Process.myPid();
            //储存结束进程id,其他进程在前,当前进程放在最后
            LinkedList<Integer> pidss = new LinkedList<>();
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mList) {
                // Processes under another uid are left alone.
                if (runningAppProcessInfo.uid != myUID) {
                    continue;
                }
                if (myPid == runningAppProcessInfo.pid) {
                    // The calling process goes last because killing it ends the thread running
                    // this loop; killed first, it would leave the other processes running.
                    pidss.addLast(runningAppProcessInfo.pid);
                    continue;
                }
                pidss.addFirst(runningAppProcessInfo.pid);
            }
            //结束进程
            for (Integer ids : pidss) {
                android.os.Process.killProcess(ids);
            }
            System.exit(0);
        } catch (Exception ignored) {

        }
    }
}
