/*
 * Application that, after FenvoRiaApplication's own onCreate, starts QbSdk's X5 environment set-up
 * with a callback that only logs, and then calls closeAndroidPDialog. That method uses reflection
 * on platform internals, in two independent try blocks, to mark ActivityThread's hidden-API
 * warning as already shown.
 */
package com.calvifen.h5game;

import android.util.Log;

import com.calvifen.tools.Logger;
import com.fenvoria.FenvoRiaApplication;
import com.tencent.smtt.sdk.QbSdk;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class H5Application extends FenvoRiaApplication {

    private static final String TAG = "H5Application";

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        // super runs first, so FenvoRiaApplication's set-up is done before QbSdk starts.
        super.onCreate();

        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Log.d(TAG, "onViewInitFinished, flag = " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
            }

        };

        // The application context is passed so QbSdk does not hold this object through a
        // shorter-lived context.
        QbSdk.initX5Environment(this.getApplicationContext(), callback);
        closeAndroidPDialog();
    }

    /*
     * 限制反射后可以关闭该弹窗
     * */
    private static void closeAndroidPDialog() {
        try {
            // First block: only makes a non-public constructor accessible; any exception is
            // logged, and the second block still runs.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            Logger.e( e.getMessage());
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver and returns
            // the process's ActivityThread.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Sets the flag on that instance to true, so the platform treats its hidden-API
            // warning as already displayed.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            Logger.e( e.getMessage());
            e.printStackTrace();
        }
    }
}
