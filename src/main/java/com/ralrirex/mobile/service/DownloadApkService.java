/*
 * Runs an APK download in a service. start packs the URL into an intent and launches the service,
 * and onStartCommand runs a DownloadApkTask for that URL. On Android O and later the service is
 * started as a foreground service, so onStartCommand enters the foreground and leaves it straight
 * away. A second start while a download is running shows the running task's popup instead of
 * downloading again.
 */
package com.ralrirex.mobile.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.ui.update.DownloadApkTask;
import com.ralrirex.mobile.utils.LogUtil;

public class DownloadApkService extends Service {
    /**
     * Resolved once, when the class loads, and used as the notification channel ID.
     */
    private static final String appName = AppInfo.getInstance().getAppName(); //定义名称
    private DownloadApkTask apkTask;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            String downloadUrl = intent.getStringExtra("downloadUrl");
            boolean startForeground = intent.getBooleanExtra("startForeground", false);
            if (startForeground) {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel(appName, "main_service", NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel);
                Notification.Builder builder = new Notification.Builder(DownloadApkService.this).setChannelId(appName);
                Notification notification = builder.getNotification();
                // startForeground rejects an ID of 0, so an app ID of 0 becomes 1, while an app ID
                // of 1234 is used as is. This call meets the rule that a service started with
                // startForegroundService must enter the foreground. stopForeground(true) then
                // removes the notification at once.
                startForeground(TfzSDK.getInstance().getAppID() == 0 ? 1 : TfzSDK.getInstance().getAppID(), notification);
                stopForeground(true);
            }
            if (apkTask == null) {
                apkTask = new DownloadApkTask();
                apkTask.execute(downloadUrl);
            } else {
                if (apkTask.getStatus() == AsyncTask.Status.RUNNING) {
                    apkTask.showDownloadApkPop();
                } else {
                    // An AsyncTask can execute only once, so a finished task is replaced.
                    apkTask = new DownloadApkTask();
                    apkTask.execute(downloadUrl);
                }
                LogUtil.i("downloadApkTask not == null");
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed so the service does not crash. This includes a
            // null intent, which fails at getStringExtra.
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 启动服务
     *
     * @param context
     * @param downloadUrl
     * @param isForced
     */
    public static void start(Context context, String downloadUrl, boolean isForced) {
        Intent intent = new Intent(context, DownloadApkService.class);
        intent.putExtra("downloadUrl", downloadUrl);
        intent.putExtra("isForced", isForced);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra("startForeground", true);
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
