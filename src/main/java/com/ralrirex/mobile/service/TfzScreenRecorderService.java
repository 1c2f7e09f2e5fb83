/*
 * Foreground-started service that turns a screen capture grant into a MediaProjection. The caller
 * passes the result code as "code" and the returned intent as "data". onStartCommand asks
 * MediaProjectionManager for the projection and keeps it in a field.
 */
package com.ralrirex.mobile.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.info.AppInfo;

import java.util.Objects;

public class TfzScreenRecorderService extends Service {
    private static final String appName = AppInfo.getInstance().getAppName(); //定义名称
    private MediaProjectionManager projectionManager;
    private int resultCode;
    private Intent resultData;
    private MediaProjection mediaProjection;

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips all setup, leaving the projection null.
        if (intent != null) {
            boolean startForeground = intent.getBooleanExtra("startForeground", false);
            if (startForeground) {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel(appName, "main_service", NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel);
                Notification.Builder builder = new Notification.Builder(this).setChannelId(appName);
                Notification notification = builder.getNotification();
                // Zero is not a valid notification ID, so an app ID of 0 maps to 1.
                startForeground(TfzSDK.getInstance().getAppID() == 0 ? 1 : TfzSDK.getInstance().getAppID(), notification);
                stopForeground(true);
            }

            // A missing code reads -1, the same value as Activity.RESULT_OK.
            resultCode = intent.getIntExtra("code", -1);
            resultData = intent.getParcelableExtra("data");
            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            // requireNonNull throws when "data" is absent. Unlike DownloadApkService, nothing here
            // catches that exception.
            mediaProjection = projectionManager.getMediaProjection(resultCode, Objects.requireNonNull(resultData));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
