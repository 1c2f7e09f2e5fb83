/*
 * Static hooks that repeat the application start-up without requiring a subclass.
 * attachBaseContext sets up AppConfig, registers FenvoRia's global receiver and starts
 * CrashCollector. onCreate notifies the channel adapter, starts QbSdk X5 set-up when isInitX5 is
 * true, and then runs the same two reflection steps as H5Application. Each step is in its own try,
 * so one failure does not skip the other.
 */
package com.calvifen.h5game;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.calvifen.tools.Logger;
import com.fenvoria.FenvoRia;
import com.fenvoria.exception.CrashCollector;
import com.fenvoria.utils.AppConfig;
import com.fenvoria.utils.ChannelAdapter;
import com.fenvoria.utils.CalviFenLog;
import com.tencent.smtt.sdk.QbSdk;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class H5ApplicationHelper {

    /**
     * Uses the same tag as H5Application, so both classes' QbSdk logs appear under one name.
     */
    private static final String TAG = "H5Application";

    /**
     * Public and static; it must be set to false before onCreate is called for X5 set-up to be
     * skipped.
     */
    public static boolean isInitX5 = true;

    public static void attachBaseContext(Context base) {
        CalviFenLog.d("FenvoRiaApplication", "attachBaseContext");
        // AppConfig is set up from the base context before the receiver and crash collector, which
        // are registered with the same context.
        AppConfig.getInstance().init(base);
        FenvoRia.getInstance().registerGlobalReceiver(base);
        CrashCollector.init(base);
    }

    public static void onCreate(Application app) {
        CalviFenLog.d("FenvoRiaApplication", "onCreate");

        // 通知渠道适配器应用已创建
        ChannelAdapter
                .getInstance()
                .adapterActivity()
                .onApplicationInit(app);

        if (isInitX5) {
            QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean isX5Core) {
                    Log.d(TAG, "onViewInitFinished, flag = " + isX5Core);
                }

                @Override
                public void onCoreInitFinished() {
                }

            };

            // Uses the application context, as H5Application does.
            QbSdk.initX5Environment(app.getApplicationContext(), callback);
        }

        /*
         * 限制反射后可以关闭该弹窗
         * */
        try {
            // Only makes the constructor accessible; failures are logged and do not stop the next
            // block.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // Static method invoked with a null receiver; it returns the current ActivityThread,
            // whose warning flag is then set to true.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
    }
}
