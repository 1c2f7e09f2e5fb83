/*
 * Service that, once started, runs a PayResultTask on a worker thread and keeps it under a
 * 10-second check loop. Its package-private client, elapsed, handler and checkTask are shared with
 * PayResultCheckTask, which reconnects and ends the loop. stopService closes the client and stops
 * the service, from the handler's thread.
 */
package com.ralrirex.mobile.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.info.AppInfo;

public class PayResultWebSocketService extends Service {
    private static final String appName = AppInfo.getInstance().getAppName(); //定义名称
    TfzWebSocketClient client;
    /**
     * Milliseconds counted by the check. A new start does not reset it; only the check resets it,
     * when it reaches its limit.
     */
    long elapsed;
    /**
     * Built with the service on the main thread, so the check and stopService's runnable run there
     * rather than on the worker threads.
     */
    Handler handler = new Handler();
    Runnable checkTask = new PayResultCheckTask(this);


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent starts nothing: no connection and no check.
        if (intent != null) {
            boolean startForeground = intent.getBooleanExtra("startForeground", false);
            if (startForeground) {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel(appName, "main_service", NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel);
                Notification.Builder builder = new Notification.Builder(this).setChannelId(appName);
                Notification notification = builder.getNotification();
                startForeground(TfzSDK.getInstance().getAppID() == 0 ? 1 : TfzSDK.getInstance().getAppID(), notification);
                stopForeground(true);
            }
            connect(false);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Each call starts a new thread. Removing before posting keeps at most one pending check, so
     * every connect pushes the next check 10 seconds out.
     */
    final void connect(boolean force) {
        try {
            new Thread(new PayResultTask(this, force)).start();
            handler.removeCallbacks(checkTask);
            handler.postDelayed(checkTask, 10 * 1000);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the socket once the order's notice has arrived, and stops the service. Done on the
     * main thread, after the socket's own thread has handled the notice and queued its ACK.
     */
    static void stopService(final PayResultWebSocketService service) {
        service.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (service.client != null) {
                        service.client.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    service.client = null;
                }
                service.stopSelf();
            }
        });
    }

    /**
     * On O and later the extra tells onStartCommand to enter the foreground, which
     * startForegroundService requires.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PayResultWebSocketService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra("startForeground", true);
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

}
