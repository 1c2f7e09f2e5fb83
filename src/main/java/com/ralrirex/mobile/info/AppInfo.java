/*
 * Holds the host app's package facts (label, package name, version, target SDK) in a lazily
 * created process-wide singleton, filled once in the constructor from the SDK's Application. Each
 * getter reloads from the cached PackageInfo while its field is still empty or 0, so a failed
 * constructor leaves defaults rather than throwing. getPackList separately scans installed
 * packages for a fixed set of names and caches the matches as a JSON array string.
 */
package com.ralrirex.mobile.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.json.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class AppInfo {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile AppInfo appInfo;
    private String versionName = "";
    private int targetSdkVerion;
    /**
     * packList stays null until getPackList finds at least one listed package.
     */
    private String appName = "", packList;
    private String packageName = "";
    private long versionCode;
    private PackageInfo packageInfo;
    private PackageManager packageManager;

    /**
     * If a step throws, the later fields keep their defaults. For example, a failing
     * getApplicationName leaves packageInfo null and the version fields empty or 0.
     */
    public AppInfo() {
        try {
            Context context = TfzSDK.getInstance().getApplication();
            this.packageManager = context.getPackageManager();
            this.appName = getApplicationName(context);
            this.packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            this.versionCode = packageInfo.versionCode;
            this.versionName = packageInfo.versionName;
            this.packageName = packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static AppInfo getInstance() {
        if (appInfo == null) {
            synchronized (AppInfo.class) {
                if (appInfo == null) {
                    appInfo = new AppInfo();
                }
            }
        }
        return appInfo;
    }

    /**
     * 0 is treated as not loaded, so an app whose version code really is 0 reads it again on every
     * call.
     */
    public long getVersionCode() {
        if (versionCode == 0) {
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        }
        return versionCode;
    }

    public String getVersionName() {
        if (TextUtils.isEmpty(versionName)) {
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
        }
        return versionName;
    }

    public String getAppName() {
        if (TextUtils.isEmpty(appName)) {
            appName = getApplicationName(TfzSDK.getInstance().getApplication());
        }
        return appName;
    }

    public String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            if (packageInfo != null) {
                packageName = packageInfo.packageName;
            }
        }
        return packageName;
    }

    public int getTargetSdkVerion() {
        if (targetSdkVerion == 0) {
            if (packageInfo != null) {
                targetSdkVerion = packageInfo.applicationInfo.targetSdkVersion;
            }
        }
        return targetSdkVerion;
    }

    /**
     * Uses the label resource when there is one; otherwise it loads the label through
     * PackageManager, which covers labels given as literal strings.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.loadLabel(context.getPackageManager()).toString() : context.getString(stringId);
    }

    /**
     * Caches only a non-empty result. With no matches packList stays null, so every call scans
     * again and returns null.
     */
    public String getPackList() {
        try {
            if (TextUtils.isEmpty(packList)) {
                if (packageManager == null) {
                    packageManager = TfzSDK.getInstance().getApplication().getPackageManager();
                }
                List<String> packList = new ArrayList<>();
                int flag = 0;
                // From API 24 the flag also lists packages uninstalled with their data kept; on
                // earlier versions the flag is 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    flag = PackageManager.MATCH_UNINSTALLED_PACKAGES;
                }
                // On Android 11 and later this list is subject to package visibility filtering.
                List<PackageInfo> installedPackages = packageManager.getInstalledPackages(flag);
                for (PackageInfo info : installedPackages) {
                    String packageName = info.packageName;
                    if (packageName.equals("com.tencent.mm") ||
                            packageName.equals("com.eg.android.AlipayGphone") ||
                            packageName.equals("com.ss.android.ugc.aweme") ||
                            packageName.equals("com.sankuai.meituan") ||
                            packageName.equals("com.sankuai.meituan.takeoutnew") ||
                            packageName.equals("me.ele") ||
                            packageName.equals("com.taobao.taobao") ||
                            packageName.equals("com.tmall.wireless") ||
                            packageName.equals("com.jingdong.app.mall") ||
                            packageName.equals("com.xunmeng.pinduoduo")) {
                        packList.add(packageName);
                    }
                }
                // Two matches, for example, give a JSON array string holding those two names.
                if (packList.size() > 0) {
                    this.packList = GsonUtil.getInstance().toJson(packList);
                }
            }
        } catch (Throwable e) {
            // An error keeps whatever packList held before.
            e.printStackTrace();
        }
        return packList;
    }


}
