/*
 * Static access to app metadata through the Activity stored by Init: package name, version name
 * and code, and app label. It also reads manifest meta-data values and reports free space on
 * external and system storage. Each app-info getter calls InitInfo, which reloads all four cached
 * fields from PackageManager, then returns one of them. The lookups catch their own exceptions, so
 * without Init the getters return null or 0 and the meta-data readers return their defaults.
 */
package com.calvifen.tools;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class PlatformUtil {
    static String TAG = "FJWL ERROR";
    static Activity activity;
    /**
     * Cached values, refreshed on every getter call. They keep their old values when a reload step
     * throws.
     */
    static String _appPackageName;
    static String _appName;
    static String _versionName;
    static int _versionCode;

    /**
     * 包装Activity，不可为空
     *
     * @param activity activity实例
     */
    public static void Init(Activity activity) {
        PlatformUtil.activity = activity;
    }

    /**
     * 获取渠道配置中的AppName
     *
     * @return 渠道配置中的AppName
     */
    public static String GetAppName() {
        InitInfo();
        return _appName;
    }

    /**
     * 获取渠道配置中的VersionCode
     *
     * @return VersionCode
     */
    public static int GetAppVersionCode() {
        InitInfo();
        return _versionCode;
    }

    /**
     * 获取渠道配置中的VersionName
     *
     * @return 游戏渠道版本号
     */
    public static String GetAppVersionName() {
        InitInfo();
        return _versionName;
    }


    /**
     * 获取String类型渠道配置
     *
     * @param name key
     * @return String类型渠道配置
     */
    public static String GetMetaData(String name) {
        return GetMetaData(name, null);
    }

    /**
     * 获取String类型渠道配置
     *
     * @param name         参数key
     * @param defaultValue 默认值
     * @return String类型渠道配置
     */
    public static String GetMetaData(String name, String defaultValue) {
        try {
            // A missing meta-data bundle or key makes this chain throw, and the catch turns that
            // into defaultValue. A value that is present, of any type, comes back through
            // toString, so an integer 5 becomes "5".
            return activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.get(name)
                    .toString();
        } catch (Exception e) {
            Log.e(TAG, "error string:" + e.getMessage());
            return defaultValue;
        }
    }

    /**
     * 获取int类型渠道配置
     *
     * @param name key
     * @return int类型渠道配置
     */
    public static int GetMetaDataInt(String name) {
        // A missing or unreadable key gives 0.
        return GetMetaDataInt(name, 0);
    }

    /**
     * 获取int类型渠道配置
     *
     * @param name         参数key
     * @param defaultValue 默认值
     * @return int类型渠道配置
     */

    public static int GetMetaDataInt(String name, int defaultValue) {
        try {
            // A missing key gives defaultValue, as does a lookup that throws.
            return activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(name, defaultValue);
        } catch (Exception e) {
            Log.e(TAG, "error:" + e.getMessage());
            return defaultValue;
        }
    }

    /**
     * 获取AppPackageName
     *
     * @return AppPackageName
     */
    public static String GetPackageName() {
        InitInfo();
        return _appPackageName;
    }

    /**
     * PlatformUtil信息初始化
     */
    private static void InitInfo() {
        try {
            // The steps run in order, so a throw partway leaves the fields set before it updated
            // and the later fields at their previous values.
            _appPackageName = activity.getPackageName();
            PackageManager packageManager = activity.getPackageManager();
            _versionName = packageManager.getPackageInfo(_appPackageName, 0).versionName;
            _versionCode = packageManager.getPackageInfo(_appPackageName, 0).versionCode;
            PackageInfo info = packageManager.getPackageInfo(_appPackageName, 0);
            // When the label is a plain string rather than a resource, labelRes is 0, getString
            // throws and _appName keeps its previous value.
            _appName = activity.getResources().getString(info.applicationInfo.labelRes);
        } catch (Exception e) {
            Log.e(TAG, "PlatformUtil  Init Error" + e.getMessage());
        }
    }

    /**
     * 判断SDCard中是否有1G/大小的容量
     *
     * @return true-内存不足(小于1G) false-内存>=1G
     */
    public static boolean isFull() {
        // 1024 * 1024 * 1024 = 1,073,741,824 bytes, which still fits in an int. With no card
        // mounted, readSDCard gives 0, so this reports full.
        return (readSDCard() < 1024 * 1024 * 1024);
    }

    /**
     * SDCard中可用内存字节数
     *
     * @return 可用内存字节数
     */
    public static long readSDCard() {
        long remainSize = 0;
        String state = Environment.getExternalStorageState();
        //判断是否存在sd卡
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            //获取sd卡的目录
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();        //获取block的大小
            long blockCount = sf.getBlockCount();    //获取block的数量
            long availCount = sf.getAvailableBlocks();    //获取可使用的bloc数量
            Log.e(TAG, "block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:" + blockSize * blockCount / 1024 + "KB");
            Log.e(TAG, "可用的block数目：:" + availCount + ",剩余空间:" + availCount * blockSize / 1024 + "KB");
            // Free block count times block size gives bytes, computed in long: 262,144 free blocks
            // of 4,096 bytes is 1,073,741,824, exactly the isFull limit. The log lines divide by
            // 1024 to show KB.
            remainSize = blockSize * availCount;
        }

        return remainSize;
    }

    /**
     * 查看系统中空间
     */
    public static void readSystem() {
        // Logs the total and free space of the system partition only; nothing is returned.
        File root = Environment.getRootDirectory();
        StatFs sf = new StatFs(root.getPath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        long availCount = sf.getAvailableBlocks();
        Log.e(TAG, "block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:" + blockSize * blockCount / 1024 + "KB");
        Log.e(TAG, "可用的block数目：:" + availCount + ",可用大小:" + availCount * blockSize / 1024 + "KB");
    }

}
