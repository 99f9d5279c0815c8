/*
 * Builds and posts one status-bar notification that can carry a progress bar. setNotification must
 * run first, because it creates the builder; sendNotification and setProgressBar do nothing until
 * then. The NotificationManager is fetched on first use and reused. The timestamp is taken once in
 * the constructor, so every repost shows the same time.
 */
package cn.com.talvonia.update.plugin;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationUtils {

    private Context mContext;
    private NotificationManager manager;
    /**
     * Passed to setWhen on every rebuild, so progress updates do not move the notification's
     * displayed time.
     */
    private long when;

    private NotificationCompat.Builder builder;

    public NotificationUtils(Context context) {
        when = System.currentTimeMillis();
        mContext = context;
    }

    /**
     * Looks up the system service on first use and caches it in manager for every later call.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    public void setNotification(String title, String content, int icon) {
        // 在Android8.0上，如果在创建builder时不传Channel和ChannelName, 会导致无法显示通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the id given to the builder below. Creating a channel
            // whose id already exists does not add a second one.
            NotificationChannel notificationChannel = new NotificationChannel("update", "update", NotificationManager.IMPORTANCE_HIGH);
            getManager().createNotificationChannel(notificationChannel);

            builder = new NotificationCompat.Builder(mContext, "update");
        }
        else {
            builder = new NotificationCompat.Builder(mContext);
        }
        // setOnlyAlertOnce stops each progress repost from sounding or vibrating again.
        builder.setOnlyAlertOnce(true).setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setWhen(when)
                .setAutoCancel(true);//点击后自动取消该通知
    }

    //通知栏显示
    public void sendNotification() {
        if (builder != null) {
            // The id is fixed at 1, so each call replaces the previous notification instead of
            // adding another.
            getManager().notify(1, builder.build());
        }
    }

    //设置进度条
    public void setProgressBar(int max, int progress) {
        if (builder != null) {
            builder.setProgress(max, progress, false);
        }
    }
    //关闭通知栏
    public void closeNotification() {
        // cancelAll removes every notification this app has posted, not only id 1.
        getManager().cancelAll();
    }
}
