/*
 * Detects when the app's main process moves to the background and reports it through a static
 * callback. checkAppBackGround stores the callback, creates a handler and registers a memory-trim
 * listener. When the UI is hidden, a foreground check either cancels a pending message or posts
 * one after the delay. When that message fires, the handler repeats the check and calls the
 * callback only if the app is still not in the foreground. Exceptions from these checks are
 * printed and passed to the optional exception callback.
 */
package cn.com.talvonia.gstandard.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;

import com.app.baseframework.util.StringUtil;

import java.util.List;

public class CheckAppBackgroundUtil {

    /**
     * Message code shared by the posted delayed check and its cancellation.
     */
    private static final int CHECK_WHAT = 1;

    private static BackGroundCallBack sBackGroundCallBack;

    private static ExceptionHandleCallBack sExceptionHandleCallBack;

    private static MyHandler sHandler;

    /**
     * 处理 checkAppBackGround 方法所在类捕获的异常
     * @param callBack
     */
    public static void setExceptionHandleCallBack(ExceptionHandleCallBack callBack){
        sExceptionHandleCallBack = callBack;
    }

    /**
     * 判断是否是主进程
     * @param app
     * @return
     */
    private static boolean isMainProcess(Application app){
        try {
            String processName = ProcessUtil.getCurrentProcessName(app);
            String packageName = app.getPackageName();
            return packageName.equals(processName);
        }catch (Exception e){
            handleException(e);
            return false;
        }
    }

    /**
     * 检测app 是否进入后台,默认后台延时操作时间是2s
     * @param app
     */
    public static void checkAppBackGround(Application app, BackGroundCallBack backGroundCallBack){
        checkAppBackGround(app,  backGroundCallBack,2000);
    }
    /**
     * 检测app 是否进入后台
     */
    public static void checkAppBackGround(Application app, BackGroundCallBack backGroundCallBack,
                                          long postDelayTime){

        // Calls from other processes of the app register nothing and leave the stored callback
        // unchanged.
        if(!isMainProcess(app)){
            return;
        }

        // Each call replaces the static callback and handler and registers another listener.
        // Listeners from earlier calls then post to the newest handler, each with its own delay.
        sBackGroundCallBack = backGroundCallBack;
        // The no-argument Handler constructor binds to the calling thread's Looper, so this must
        // run on a thread that has one, normally the main thread.
        sHandler = new MyHandler(app);

        app.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {

                switch (level) {
                    case TRIM_MEMORY_UI_HIDDEN:
                        //界面不可见时,延时检测是否已进入后台
                        String fg_pkName = null;
                        try {
                            fg_pkName = getForegroundPackageName(app);
                            // If the app is still in the foreground, a check posted earlier is
                            // cancelled. Otherwise one is posted, after 2000 ms when the
                            // two-argument overload was used.
                            if(StringUtil.equals(fg_pkName,app.getPackageName())){

                                sHandler.removeMessages(CHECK_WHAT);

                            }else{

                                sHandler.sendEmptyMessageDelayed(CHECK_WHAT,postDelayTime);

                            }
                        }catch (Exception e){
                            handleException(e);
                        }

                        break;

                }

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onLowMemory() {

            }
        });

    }

    public static class MyHandler extends Handler{

        private Application  app;

        public MyHandler(Application app){
            this.app = app;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                String fg_pkName = getForegroundPackageName(app);
                // Checking again after the delay means the callback fires only if the app stayed
                // out of the foreground; e.g. if the user returns within 2000 ms, nothing is
                // reported.
                if(StringUtil.equals(fg_pkName,app.getPackageName()))
                    return;

                if(sBackGroundCallBack != null){
                    sBackGroundCallBack.callBack();
                }
            }catch (Exception e){
                handleException(e);
            }
        }
    }

    private static void handleException(Exception e){

        e.printStackTrace();

        if(sExceptionHandleCallBack != null){

            sExceptionHandleCallBack.callBack(e);

        }
    }


    private static String getForegroundPackageName(Application context){

        // Returns this app's package name only if a foreground process lists it, and the empty
        // string otherwise. Other packages are never returned.
        String currentApp = "";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : procList) {

            if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){

                for(String fg_pkName : appProcess.pkgList){

                    if(fg_pkName.equals(context.getPackageName())){
                        currentApp = fg_pkName;
                        // The break leaves only the inner package loop; scanning further processes
                        // cannot change the result.
                        break;
                    }

                }

            }

        }

        return currentApp;
    }
    

    public interface BackGroundCallBack{

        void callBack();

    }

    public interface ExceptionHandleCallBack{

        void callBack(Exception e);

    }

}
