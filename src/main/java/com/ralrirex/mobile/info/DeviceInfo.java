/*
 * Supplies device identifiers and attributes from a lazily created singleton. Most getters cache
 * their value in a field and treat an empty value as not yet loaded, so an empty result is looked
 * up again on the next call. OAID, VAID and AAID come only from SpHelperUtil storage under their
 * own keys, which this class reads but never writes. The IMEI comes from storage, else from the
 * OAID on Android 10+ or TelephonyManager below that, and is then saved. Network type and carrier
 * are fetched from NetUtils on every call.
 */
package com.ralrirex.mobile.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.NetUtils;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class DeviceInfo {
    private static DeviceInfo deviceInfo;
    private String deviceIsp;

    public static DeviceInfo getInstance() {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
        }
        return deviceInfo;
    }

    private String deviceImei, deviceModel, deviceNetwork, deviceOs, deviceOaid, deviceVaid, deviceAaid;
    private String phone;

    private Uri SMS_INBOX = Uri.parse("content://sms/");

    public DeviceInfo() {

    }

    public void init() {
    }

    /**
     * 获取设备IMEI标识
     */
    @SuppressLint("MissingPermission")
    public String getDeviceImei() {
        // Lookup order: the cached field, then the stored "imei" value, then the OAID from API 29
        // (where ordinary apps cannot read the hardware IMEI) or TelephonyManager.getDeviceId
        // below it.
        if (TextUtils.isEmpty(deviceImei)) {
            try {
                deviceImei = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("imei", "");
                if (TextUtils.isEmpty(deviceImei)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        deviceImei = getInstance().getDeviceOaid();
                    } else {
                        TelephonyManager telephonyManager = (TelephonyManager) TfzSDK.getInstance().getApplication().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                        deviceImei = telephonyManager.getDeviceId();
                    }
                }
                // A non-empty result is stored so later process starts skip the device query; a
                // null result becomes "".
                if (!TextUtils.isEmpty(deviceImei)) {
                    SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("imei", deviceImei);
                } else {
                    deviceImei = "";
                }
            } catch (Exception e) {
                deviceImei = "";
            }
        }
        return deviceImei;
    }

    public String getDeviceModel() {
        // Joined with the literal "/!/": manufacturer M and model X give "M/!/X".
        if (TextUtils.isEmpty(deviceModel)) deviceModel = Build.MANUFACTURER + "/!/" + Build.MODEL;
        return deviceModel;

    }

    public String getDeviceNetwork() {
        return NetUtils.getNetworkType();
    }

    public String getDeviceIsp() {
        return NetUtils.getCurrentCarrierType();
    }

    public String getDeviceOs() {
        if (TextUtils.isEmpty(deviceOs)) {
            deviceOs = Build.VERSION.RELEASE;
        }
        return deviceOs;
    }

    /**
     * Reads the "OAID" key. It returns "" until something stores a value and keeps reading again
     * while empty.
     */
    public String getDeviceOaid() {
        if (TextUtils.isEmpty(deviceOaid)) {
            deviceOaid = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("OAID", "");
        }
        return deviceOaid;
    }

    public String getDeviceVaid() {
        if (TextUtils.isEmpty(deviceVaid)) {
            deviceVaid = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("VAID", "");
        }
        return deviceVaid;
    }

    public String getDeviceAaid() {
        if (TextUtils.isEmpty(deviceAaid)) {
            deviceAaid = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("AAID", "");
        }
        return deviceAaid;
    }

    public String getPhone() {
        return phone;
    }
}
