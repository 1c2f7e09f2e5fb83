/*
 * Process helpers built on ActivityManager's list of running processes. They find the current
 * process name, the main app process (its name equals the package name) and the plugin process
 * (package name plus ":gcsdk"), and can kill them. The exit helpers swallow every exception.
 * getPPid reads a parent pid through a reflected Process method.
 */
package com.fenvoria.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppUtils {

    /**
     * 0 means no matching process was found.
     */
    private final static int PID_INVALID = 0;
    private final static String SDK_PLUGIN_PROCESS_NAME_POSTFIX = ":gcsdk";

    public static void exitGameProcess(Context context) {
        try {
            // The pids are gathered before the activity is finished.
            List<Integer> pidList = getGameProcessId(context);
            // 结束当前activity
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            // 强制退出应用
            for (int pid : pidList) {
                // killProcess on this process's own pid ends it at once, so the System.exit call
                // below runs only if the process is still alive.
                if (pid != PID_INVALID)
                    Process.killProcess(pid);
            }
            System.exit(0);
        } catch (Exception e) {
        }
    }

    public static void exitSdkPluginProcess(Context context) {
        try {
            int pid = getSdkPluginProcessId(context);
            if (pid != PID_INVALID) {
                Process.killProcess(pid);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the process list is empty or no entry has this process's pid.
     */
    public static String getCurrentProcessName(Context context) {
        Iterator<RunningAppProcessInfo> iterator = getRunningAppProcessInfos(context);
        if (iterator != null) {
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
                if (appProcess.pid == Process.myPid()) {
                    return appProcess.processName;
                }
            }
        }

        return null;
    }

    private static List<Integer> getGameProcessId(Context context) {
        List<Integer> pidList = new ArrayList<Integer>();
        Iterator<RunningAppProcessInfo> iterator = getRunningAppProcessInfos(context);
        if (iterator != null) {
            String myPackageName = context.getPackageName();
            while (iterator.hasNext()) {
                RunningAppProcessInfo appProcess = iterator.next();
                // Only exact name matches count, so processes with a suffix such as ":gcsdk" are
                // not killed by exitGameProcess.
                if (appProcess.processName.equals(myPackageName)) {
                    pidList.add(appProcess.pid);
                }
            }
        }

        return pidList;
    }

    /**
     * Returns -1 when the method cannot be found or the call fails.
     */
    public static int getPPid(int pid) {
        Class<Process> processClass = Process.class;
        int parentPid = -1;
        try {
            // 通过反射调用隐藏方法获取父进程id
            Method method = processClass.getDeclaredMethod("getParentPid",
                    int.class);
            // The reflected method is static, so it is invoked with a null receiver.
            parentPid = (Integer) method.invoke(null, new Object[]{pid});
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return parentPid;
    }

    private static Iterator<RunningAppProcessInfo> getRunningAppProcessInfos(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
        // Returns null rather than an empty iterator, and every caller checks for null.
        if (runningAppProcessInfoList != null && !runningAppProcessInfoList.isEmpty()) {
            return runningAppProcessInfoList.iterator();
        }

        return null;
    }

    /**
     * Returns the pid of the first process named package + ":gcsdk", or 0 if none matches.
     */
    public static int getSdkPluginProcessId(Context context) {
        Iterator<RunningAppProcessInfo> iterator = getRunningAppProcessInfos(context);
        if (iterator != null) {
            String myPackageName = context.getPackageName();
            while (iterator.hasNext()) {
                RunningAppProcessInfo appProcess = iterator.next();
                if (appProcess.processName.equals(myPackageName
                        + SDK_PLUGIN_PROCESS_NAME_POSTFIX)) {
                    return appProcess.pid;
                }
            }
        }

        return PID_INVALID;
    }
}
