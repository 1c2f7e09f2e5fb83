/*
 * Guesses whether the app runs on an emulator using three checks in order and returns true at the
 * first hit. It checks the device model name, then the labels of installed packages, then the CPU
 * description read through a shell. The shell process starts only when the first two checks find
 * nothing.
 */
package com.ralrirex.mobile.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;

import java.util.Arrays;
import java.util.List;

public final class EmulatorDetector {

    private static final String[] BLOCKED_APP_LABELS = new String[]{"雷电核心服务", "逍遥市场", "逍遥向导", "逍遥下载"};

    private static final String[] EMULATOR_PACKAGES = {
            "com.android.flysilkworm"
    };

    public static boolean isEmulator() {
        if (Build.MODEL.contains("MuMu") || Build.MODEL.contains("virtual")) {
            return true;
        }
        int flags = 0;
        // On Android N and newer this flag also lists packages that were uninstalled but kept
        // their data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            flags = PackageManager.MATCH_UNINSTALLED_PACKAGES;
        }
        PackageManager pm = TfzSDK.getInstance().getApplication().getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(flags);
        for (PackageInfo packageInfo : packages) {
            String packageName = packageInfo.packageName;
            String packageLabel = packageInfo.applicationInfo.loadLabel(TfzSDK.getInstance().getApplication().getPackageManager()).toString();
            if (Arrays.asList(BLOCKED_APP_LABELS).contains(packageLabel)) {
                return true;
            }
        }
        // Reads /proc/cpuinfo through ShellExecutor. The output is null if the shell could not
        // start, and the isEmpty check treats that as no match.
        String cpuInfo = ShellExecutor.execShell(new String[]{"cat /proc/cpuinfo"}).output;
        LogUtil.e("isEmulatorFromCpu " + cpuInfo);
        if (!TextUtils.isEmpty(cpuInfo) && (cpuInfo.toLowerCase().contains("intel") || cpuInfo.toLowerCase().contains("amd")))
            return true;
        return false;
    }
}
