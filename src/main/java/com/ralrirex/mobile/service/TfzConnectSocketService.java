/*
 * Bound service that holds a socket connection while clients stay bound. Binding starts a
 * ConnectSocketTask on a new thread and reads the forced adult verification flag, and unbinding
 * cancels the timeout task and closes the client. finishConnection dismisses any tips dialog,
 * drops the connection and queues ConnectionClosedTask on the UI thread, while postMainThreadTask
 * queues ShowNonAgeTipTask. The client, dialog, flag, handler and timing fields are
 * package-private for these tasks. bindConnect and unbindConnect wrap binding around one static
 * flag.
 */
package com.ralrirex.mobile.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.CommonTipsFragmentDialog;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TfzConnectSocketService extends Service {
    /**
     * Shared by every caller rather than kept per connection. After two binds, the first
     * unbindConnect clears it and the second does nothing.
     */
    private static boolean bound;
    TfzWebSocketClient client;
    CommonTipsFragmentDialog tipsDialog;
    boolean forceAdultVerify;
    private String tag = "ConnectSocketService";
    /**
     * 控制检查socket
     */
    Handler handler = new Handler();
    //定义一个回调接口来让调用者在适当的时候拿到链接对象
    private LocalBinder binder = new LocalBinder(this);
    long elapsedMillis;
    Date connectDate;


    /**
     * Removed from the handler on unbind and in finishConnection.
     */
    Runnable timeoutTask = new HeartbeatTask(this);

    @TargetApi(Build.VERSION_CODES.O)
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.e(this.getClass().getSimpleName() + "  onBind " + intent.getDataString());
        // The system calls onBind for the first client and reuses the returned binder for later
        // ones. Because onUnbind returns super's false, binding again after all clients leave
        // calls onBind again and starts another connect thread.
        boolean startForeground = intent.getBooleanExtra("startForeground", false);
        if (startForeground) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(tag, "main_service", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(this).setChannelId(tag);
            Notification notification = builder.getNotification();
            // An ID of 0 is not allowed, so an app ID of 0 becomes 1. The notification is removed
            // straight after.
            startForeground(TfzSDK.getInstance().getAppID() == 0 ? 1 : TfzSDK.getInstance().getAppID(), notification);
            stopForeground(true);
        }
        startConnectThread();
        // True only for the stored string "1". A missing key reads "0" and gives false.
        forceAdultVerify = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("force_adult_verify", "0").equals("1");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.e(this.getClass().getSimpleName() + "  onUnbind " + intent.getDataString());
        handler.removeCallbacks(timeoutTask);
        closeClient();
        return super.onUnbind(intent);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        // Only logs and does not call super, so unbindService called on this service's own context
        // does not unbind anything.
        LogUtil.e(this.getClass().getSimpleName() + "  unbindService " + conn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(this.getClass().getSimpleName() + "  onDestroy ");
    }


    final void startConnectThread() {
        try {
            new Thread(new ConnectSocketTask(this)).start();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    final void closeClient() {
        try {
            if (client != null) {
                client.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared even when close throws, so later code never sees the old client.
            client = null;
        }
    }

    // 关闭提示弹窗和连接，再回到UI线程处理
    final void finishConnection() {
        try {
            // The dialog may never have been created or may already be hidden.
            // dismissAllowingStateLoss avoids the exception that dismiss throws after the host's
            // state is saved.
            if (tipsDialog != null && tipsDialog.getDialog() != null && tipsDialog.getDialog().isShowing()) {
                tipsDialog.dismissAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        handler.removeCallbacks(timeoutTask);
        closeClient();
        TfzSDK.getInstance().getContext().runOnUiThread(new ConnectionClosedTask(this));
    }

    final void postMainThreadTask() {
        TfzSDK.getInstance().runOnMainThread(new ShowNonAgeTipTask(this));
    }

    //判断APP在不在前台
    public static boolean isAppInBackground(Context context) {
        // Only a process named exactly like the package counts, so a process named with a ":push"
        // suffix is ignored. FOREGROUND or VISIBLE importance gives false. Any other importance, a
        // null process list or an exception gives true.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                boolean back = true;
                for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
                    if (appProcess.processName.equals(context.getPackageName())) {
                        if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                            back = false;
                        }

                    }

                }
                return back;
            }
        } catch (Exception e) {

        }

        return true;
    }


    public static void bindConnect(Context mContext, ServiceConnection conn) {
        try {
            Intent intent = new Intent(mContext, TfzConnectSocketService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra("startForeground", true);
            }
            bound = mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            LogUtil.i("bindService bindService " + bound);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public static void unbindConnect(Context context, ServiceConnection conn) {
        try {
            if (bound) {
                context.unbindService(conn);
                bound = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
