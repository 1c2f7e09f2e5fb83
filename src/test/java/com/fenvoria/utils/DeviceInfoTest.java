/*
 * Checks that DeviceInfo keeps the Android ID when the phone-state permission is refused, and that
 * it also reports that ID as the device serial.
 */
package com.fenvoria.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void androidIdIsKeptWithoutThePhoneStatePermission() {
        Application app = RuntimeEnvironment.getApplication();
        // a device answers Settings.System reads of android_id from Settings.Secure; Robolectric does not
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The phone-state permission is denied, so every read that needs it is closed.
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        DeviceInfo.getInstance().initDeviceInfo(app);

        assertEquals("a1b2c3", DeviceInfo.getInstance().getAndroidId());
        // With that permission denied, the device serial takes the Android ID's value.
        assertEquals("a1b2c3", DeviceInfo.getInstance().getDeviceSn());
    }
}
