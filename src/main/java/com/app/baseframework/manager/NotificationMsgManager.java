/*
 * Builds and posts status-bar notifications through the system NotificationManager, keeping the
 * manager, builder, built notification and optional RemoteViews as fields shared between calls.
 * notificationByMessage builds a notification with a tap intent and posts it at once.
 * notificationByLayout only builds one, optionally with a custom progress layout, and leaves
 * posting to showNotification. Every post uses id 1, so a new post replaces the previous one.
 */
package com.app.baseframework.manager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.RemoteViews;

import com.app.baseframework.R;
import com.app.baseframework.base.BaseApplication;

public class NotificationMsgManager {
    /**
     * 通知栏管理器
     */
    private NotificationManager mNotificationManager;
    /**
     * 通知栏
     */
    private Notification mNotification;
    /**
     * 通知栏
     */
    private Notification.Builder nBuilder;
    /**
     * 通知栏中的布局文件
     */
    private RemoteViews contentView;

    /**
     * 通过消息的方式进行通知
     */
    public void notificationByMessage(int icon, String notificationTitle,
                                      String notificationContent, String notificationTicket,
                                      Class<?> cls) {

        initNotificationManager();
        // Passes the content as the title and the ticket as the content; the setters below
        // overwrite both, so the ticket ends up only as ticker text.
        initNotification(icon, notificationContent, notificationTicket);

        PendingIntent newIntent = getNewIntent(cls);

        nBuilder.setContentTitle(notificationTitle);
        nBuilder.setContentText(notificationContent);
        nBuilder.setContentIntent(newIntent);
        buildNotification();

        showNotification();
    }

    /**
     * 通过布局文件的方式进行通知
     */
    public void notificationByLayout(int icon, boolean flag, String notificationTitle,
                                     String notificationContent) {
        initNotificationManager();
        // Here the title and content map directly, and the content also serves as ticker text.
        initNotification(icon, notificationTitle, notificationContent);

        if (flag) {
            initRemoteViews(icon, notificationContent);
        }
        // Builds without posting; showNotification must be called afterwards to display it.
        buildNotification();
    }

    private void initNotification(int icon, String notificationTitle,
                                  String notificationContent) {
        nBuilder = new Notification.Builder(BaseApplication.app);
        nBuilder.setTicker(notificationContent);
        nBuilder.setContentTitle(notificationTitle);
        nBuilder.setContentText(notificationContent);

        // Zero means no icon was given, so the library's ic_launcher drawable is used.
        if (icon == 0) {
            icon = R.drawable.ic_launcher;
        }
        nBuilder.setSmallIcon(icon);
    }

    private void initRemoteViews(int icon, CharSequence charSequence) {

        contentView = new RemoteViews(BaseApplication.app.getPackageName(), R.layout.notify_progressbar);
        contentView.setTextViewText(R.id.textView1, charSequence);

        if (icon == 0) {
            icon = R.drawable.ic_launcher;
        }
        contentView.setImageViewResource(R.id.iv_notify_icon, icon);
        // The custom layout takes the place of the builder's standard content view.
        nBuilder.setContent(contentView);

    }

    private void buildNotification() {
        mNotification = nBuilder.build();
    }

    private void initNotificationManager() {
        mNotificationManager = (NotificationManager) BaseApplication.app
                .getSystemService(Activity.NOTIFICATION_SERVICE);
    }

    /**
     * 通知出现时点击所跳转的对象
     *
     * @param cls
     * @return
     */
    private PendingIntent getNewIntent(Class<?> cls) {
        Intent notificationIntent = new Intent(BaseApplication.app, cls);
        return PendingIntent.getActivity(BaseApplication.app, 0,
                notificationIntent, 0);
    }

    /**
     * 更新通知的状态
     */
    public void setProgressBar(int id, int max, int progress) {
        // Has an effect only after notificationByLayout ran with flag true; before that,
        // contentView is null and the call is ignored.
        if (contentView != null) {
            contentView.setProgressBar(id, max, progress, false);
        }
    }

    /**
     * 显示通知
     */
    public void showNotification() {
        if (mNotificationManager != null && mNotification != null) {
            mNotificationManager.notify(1, mNotification);
        }
    }

    /**
     * 取消/删除通知
     */
    public void closeNotification() {
        if (mNotificationManager != null) {
            // Cancels every notification this app has posted, not only id 1.
            mNotificationManager.cancelAll();
        }
    }
}
