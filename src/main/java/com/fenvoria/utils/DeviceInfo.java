/*
 * Gathers hardware, display, telephony and memory details into one lazily created shared instance
 * that other classes read through getters. initBaseData fills the fields that need no permission
 * (model, OS level, screen size and density). initDeviceInfo stores the Context in a static field
 * and fills the telephony, Wi-Fi, CPU and memory fields, but only while the static permission flag
 * is true. A device id is hashed once from build and telephony values and cached in shared
 * preferences, so later runs reuse it. Until the init methods run, fields keep their empty-string,
 * zero or false defaults.
 */
package com.fenvoria.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.fenvoria.exception.CrashUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class DeviceInfo {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static DeviceInfo instance = null;
    /**
     * Set by initDeviceInfo; probeWifiMac reads it, so that probe depends on initDeviceInfo having
     * stored a Context first.
     */
    private static Context context = null;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    private boolean isRoot = false;
    private String deviceId = "";
    private String model = "";
    private String osName = "";
    private String osVersion = "";
    private int screenWidth = 0;
    private int screenHeight = 0;
    private float dpi = 0;
    private String osLanguage = "";
    private String countryCode = "";
    private String imei = "";
    private String imsi = "";
    /**
     * Public and not set in this class; getDeviceSn falls back to it when imei is empty.
     */
    public String oaid = "";
    private String simSn = "";
    private String mobileNo = "";
    private String wifiMac = "";
    private String cpuType = "";
    private String totalMem = "";
    private String availMem = "";
    private String androidId = "";
    /**
     * When false, initDeviceInfo only loads the cached device id, and probeDeviceId leaves out the
     * device id and subscriber id.
     */
    public static boolean permission = true; // 是否允许读取设备信息

    private boolean isMobile = false;


    /**
     * 初始化需要权限的设备信息
     *
     * @param mContext Context
     */
    public void initDeviceInfo(Context mContext) {
        // Stored before any probe runs, because the static probeWifiMac reads this field rather
        // than taking a parameter.
        DeviceInfo.context = mContext;
        // The device id is cached under "device_id" in this private preferences file, so the hash
        // is computed only when no value has been saved yet.
        SharedPreferences sp = mContext.getSharedPreferences("com_ky", Context.MODE_PRIVATE);
        deviceId = sp.getString("device_id", "");
        if (permission) {
            TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = probeDeviceId(this.context);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("device_id", deviceId);
                editor.apply();
            }
            // An exception here ends the block silently; fields assigned before the failure keep
            // their new values and later ones keep their defaults.
            try {

                androidId = Settings.System.getString(this.context.getContentResolver(),
                                                      Settings.Secure.ANDROID_ID);
                imei = tm.getDeviceId();
                imsi = tm.getSubscriberId();
                simSn = tm.getSimSerialNumber();

            } catch (Exception ignored) {

            }
            // A separate try, so a telephony failure above does not stop the language, Wi-Fi, CPU
            // and memory probes.
            try {
                osLanguage = Locale.getDefault().getLanguage();
                countryCode = tm.getSimCountryIso();
                wifiMac = probeWifiMac();
                cpuType = probeCpuType();
                totalMem = probeTotalMem();
                availMem = probeAvailMem(this.context);
                // True only when the SIM reports the ready state.
                isMobile = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
                mobileNo = tm.getLine1Number();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 初始化不需要权限的设备信息
     */
    public void initBaseData(Context mContext) {
        // Always reset to false; no root check is made.
        isRoot = false;
        model = Build.MODEL;
        osName = "Android";
        // The API level as text, for example "30", not a release name.
        osVersion = String.valueOf(Build.VERSION.SDK_INT);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Stored as dpi, but this is the logical density scale factor, 1.0 at 160 dpi, so typical
        // values are 2.0 or 3.0.
        dpi = displayMetrics.density;

    }

    /**
     * Reads only the first line of /proc/meminfo, formatted like "MemTotal: 3809432 kB"; the text
     * between the colon and the first 'k' trims to 3809432, and integer division by 1024 gives
     * 3720, returned as "3720" megabytes.
     */
    private static String probeTotalMem() {
        String firstLine = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 8);

            firstLine = reader.readLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String totalKb = firstLine.substring(firstLine.indexOf(':') + 1, firstLine.indexOf('k')).trim();

        int mem = Integer.parseInt(totalKb);
        // Integer division drops the remainder, so the result is rounded down to whole megabytes.
        mem = mem / 1024;

        return String.valueOf(mem);
    }

    /**
     * Takes only the first line of /proc/cpuinfo, splits it on runs of whitespace and joins the
     * tokens from index 2 on with single spaces; "Processor : AArch64 Processor rev 4" splits into
     * Processor, :, AArch64, Processor, rev, 4 and gives "AArch64 Processor rev 4".
     */
    private static String probeCpuType() {
        String cpuType = "";
        String cpuInfo[] = null;
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader reader = new BufferedReader(fr, 8192);
            String line;
            // The break stops after the first line; later lines are never read.
            while ((line = reader.readLine()) != null) {
                cpuInfo = line.split("\\s+");
                break;
            }
            for (int i = 2; i < cpuInfo.length; i++) {
                cpuType += cpuInfo[i];
                if (i < cpuInfo.length - 1) {
                    cpuType += " ";
                }
            }
            reader.close();
        } catch (IOException ignored) {

        }
        return cpuType;
    }

    /**
     * Asks the application-level WifiManager for the current connection's MAC address; returns ""
     * when the manager is absent, the address is empty, or an exception is thrown.
     */
    private static String probeWifiMac() {
        String wifiMac = "";
        try {
            //用getSystemService时用的是this.getApplicationContext()
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                wifiMac = TextUtils.isEmpty(info.getMacAddress()) ? "" : info.getMacAddress();
            }
        } catch (Exception ex) {
            CrashUtils.printThrowableInfo(ex);
            wifiMac = "";
        }
        return wifiMac;
    }

    /**
     * Available memory in whole megabytes, e.g. 1610612736 bytes / 1048576 = 1536; any exception
     * yields "0".
     */
    private static String probeAvailMem(Context mContext) {
        ActivityManager am;
        long mem = 0;
        try {
            am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            mem = mi.availMem / (1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
            mem = 0;
        }
        return String.valueOf(mem);
    }

    /**
     * Concatenates build constants with five telephony and system values, each replaced by the
     * text "null" when empty or unavailable, and returns the MD5 digest as 32 uppercase hex
     * characters; returns null if no MD5 implementation exists.
     */
    private static String probeDeviceId(Context mContext) {
        MessageDigest msgDigest;
        try {
            msgDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder deviceDataBuilder = new StringBuilder();
        String part = Build.BOARD + Build.BRAND + Build.CPU_ABI;
        deviceDataBuilder.append(part);
        part = Build.DEVICE + Build.DISPLAY + Build.ID + Build.MANUFACTURER;
        deviceDataBuilder.append(part);
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        String subscriberId = null;
        String simSerialNumber = null;
        try {
            simSerialNumber = telephonyManager.getSimSerialNumber();
        } catch (Exception e) {

        }

        try {
            // Read only while permission is true; otherwise both contribute "null" to the hash
            // input.
            if (permission) {
                deviceId = telephonyManager.getDeviceId();
                subscriberId = telephonyManager.getSubscriberId();
            }
        } catch (Exception e) {

        }
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        String serialNumber = null;
        try {
            // Reads ro.serialno through the hidden SystemProperties.get by reflection; "unknown"
            // is returned when the property is unset, and a reflection failure leaves serialNumber
            // null.
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            serialNumber = (String) (get.invoke(c, "ro.serialno",
                                                "unknown"));
        } catch (Exception ignored) {

        }
        // The order of these values is part of the hash input, so reordering changes the id for
        // every device that has no cached value yet.
        part = (TextUtils.isEmpty(deviceId) ? "null" : deviceId) +
                (TextUtils.isEmpty(simSerialNumber) ? "null" : simSerialNumber) +
                (TextUtils.isEmpty(subscriberId) ? "null" : subscriberId) +
                (TextUtils.isEmpty(androidId) ? "null" : androidId) +
                (TextUtils.isEmpty(serialNumber) ? "null" : serialNumber);
        deviceDataBuilder.append(part);
        msgDigest.update(deviceDataBuilder.toString().getBytes(), 0, deviceDataBuilder.toString().length());
        byte[] bytes = msgDigest.digest();
        StringBuilder mdStr = new StringBuilder();
        for (byte aByte : bytes) {
            int tmp = aByte & 0xFF;
            // Bytes 0x00 to 0x0F get a leading zero so each byte is exactly two hex digits; 0x0A
            // becomes "0a", then "0A" after toUpperCase.
            if (tmp <= 0xF) {
                mdStr.append("0");
            }
            mdStr.append(Integer.toHexString(tmp));
        }
        return mdStr.toString().toUpperCase(Locale.ENGLISH);
    }


    /**
     * Falls back from imei to oaid to androidId, treating null and empty alike, and returns
     * "nopermission" when all three are empty; with no imei and oaid "abc" it returns "abc".
     */
    public String getDeviceSn() {
        String deviceSn = "";
        deviceSn = getImei();
        if (deviceSn == null || deviceSn.length() == 0) {
            deviceSn = oaid;
        }
        if (deviceSn == null || deviceSn.length() == 0) {
            deviceSn = androidId;
        }
        if (deviceSn == null || deviceSn.length() == 0) {
            deviceSn = "nopermission";
        }
        return deviceSn;
    }

    public String getAndroidId() {
        return androidId;
    }

    public final String getImei() {
        return imei;
    }

    private String getMobileNo() {
        return mobileNo;
    }


    public final boolean getIsMobile() {
        return isMobile;
    }

    private String getSimSn() {
        return simSn;
    }

    public final String getImsi() {
        return imsi;
    }

    public final String getWifiMac() {
        return wifiMac;
    }

    public final String getCpuType() {
        return cpuType;
    }

    public final String getTotalMem() {
        return totalMem;
    }

    public final String getAvailMem() {
        return availMem;
    }

    private void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    /**
     * Empty until initDeviceInfo has loaded or computed the id.
     */
    public final String getDeviceId() {
        return deviceId;
    }

    public final String getModel() {
        return model;
    }

    public final String getOsName() {
        return osName;
    }

    public final String getOsVersion() {
        return osVersion;
    }

    public final int getScreenWidth() {
        return screenWidth;
    }

    public final int getScreenHeight() {
        return screenHeight;
    }

    public final float getDpi() {
        return dpi;
    }

    public final String getOsLanguage() {
        return osLanguage;
    }

    public final String getCountryCode() {
        return countryCode;
    }

    public final boolean getIsRoot() {
        return isRoot;
    }

    private void setDpi(float dpi) {
        this.dpi = dpi;
    }

    private void setCpuType(String cpuType) {
        this.cpuType = cpuType;
    }

    private void setAvailMem(String availMem) {
        this.availMem = availMem;
    }

    private void setTotalMem(String totalMem) {
        this.totalMem = totalMem;
    }

    private void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    private void setIsMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }

    private void setSimSn(String simSn) {
        this.simSn = simSn;
    }

    private void setImsi(String imsi) {
        this.imsi = imsi;
    }

    private void setImei(String imei) {
        this.imei = imei;
    }

    private void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    private void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    private void setOsLanguage(String osLanguage) {
        this.osLanguage = osLanguage;
    }

    private void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    private void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    private void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    private void setOsName(String osName) {
        this.osName = osName;
    }

    private void setModel(String model) {
        this.model = model;
    }

    private void setIsRoot(boolean isRoot) {
        this.isRoot = isRoot;
    }
}
