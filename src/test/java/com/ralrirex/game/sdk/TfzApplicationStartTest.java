/*
 * Robolectric tests of the SDK's application start. A TfzApplication is attached to and created on
 * the test app. After that, the SDK singleton must hold the meta-data, the params and the
 * application, and a CrashHandler must be the default uncaught handler. A device activation
 * request must reach SdkServer, and a crash log saved beforehand must be uploaded and then
 * removed. RecordingPlugin is named only by class in meta-data and writes every proxy and ad call
 * it gets into the shared static events list, so each test clears that list before the calls it
 * checks.
 */
package com.ralrirex.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.crash.CrashHandler;
import com.ralrirex.mobile.crash.CrashLogUtil;
import com.ralrirex.server.SdkServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TfzApplicationStartTest extends SdkCoreTestSupport {
    /**
     * Static because the SDK is given only a class name and creates the plugin itself, so the test
     * has no instance to inspect; the list outlives each test, hence the clear() calls.
     */
    static final List<String> events = new ArrayList<>();

    /** An application proxy and ad plugin a game would name in its meta-data. */
    public static class RecordingPlugin implements TfzApplicationListener {
        @Override
        public void onProxyAttachBaseContext(Context context) {
            events.add("attach");
        }

        @Override
        public void onProxyCreate() {
            events.add("create");
        }

        @Override
        public void onProxyConfigurationChanged(Configuration config) {
            events.add("configuration");
        }

        /**
         * Unlike the three overrides above, these methods belong to no listener shown, yet the
         * second test expects the ad facades to reach them on the instance named in meta-data.
         */
        public void onPause() {
            events.add("ad onPause");
        }

        public void onPay(String orderId, float amount, boolean success, boolean firstPay) {
            // The amount is a float, so a call with 6f is recorded as "6.0".
            events.add("ad onPay " + orderId + " " + amount + " " + success);
        }

        public void loadRewardVideoAd(Activity activity, TfzRewardADLinstener listener) {
            events.add("reward " + (listener != null));
        }
    }

    /**
     * Gives the live meta-data bundle of Robolectric's package info, so a putString here changes
     * what the SDK reads; it must happen before startApp.
     */
    private Bundle metaData() throws Exception {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /**
     * Attach before create, as the framework does; the first test asserts the proxy sees them in
     * that order.
     */
    private TfzApplication startApp() {
        TfzApplication started = new TfzApplication();
        started.attachBaseContext(app);
        started.onCreate();
        return started;
    }

    @Test
    public void startLoadsSettingsRunsProxiesUploadsCrashLogsAndActivatesTheDevice() throws Exception {
        // a crash saved by an earlier run
        new CrashHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("earlier crash"));
        // The log must be readable before startApp, or the start would find nothing to upload.
        waitFor(() -> !CrashLogUtil.readAllCrashLogs().isEmpty());
        events.clear();
        // The two trailing empty entries must start no extra proxy: the assertion below expects
        // exactly one attach, create and configuration.
        metaData().putString("TFZ_APPLICATION_PROXY_NAME", RecordingPlugin.class.getName() + ",,");

        TfzApplication started = startApp();
        started.onConfigurationChanged(new Configuration());

        assertEquals("[attach, create, configuration]", events.toString());
        assertEquals(3913, TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID"));
        assertEquals(SdkServer.URL, TfzSDK.getInstance().getSDKParams().getString("TFZ_DEFAULT_URL"));
        assertSame(started, TfzSDK.getInstance().getApplication());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // the OAID stand-in answers at once, then the device is activated
        waitFor(() -> sp().get("device_active", false));
        // The first activation request carries the game id that the start read from meta-data.
        assertEquals(3913, SdkServer.requests("/sdk/device_active").get(0).get("game_id").getAsInt());
        // the saved crash log is uploaded, then deleted
        waitFor(() -> CrashLogUtil.readAllCrashLogs().isEmpty());
        assertTrue(SdkServer.requests("/form/item/submit/model/sdk_error").get(0).get("data").getAsString().contains("earlier crash"));
    }

    @Test
    public void adFacadesHandOnToTheNamedPluginAndOtherwiseDoNothing() throws Exception {
        // One class serves all three proxy keys, so every facade call lands in the same events
        // list.
        Bundle meta = metaData();
        meta.putString("TFZ_AD_PROXY", RecordingPlugin.class.getName());
        meta.putString("TFZ_REWARD_AD_PROXY", RecordingPlugin.class.getName());
        meta.putString("TFZ_APP_COMMON_PROXY", RecordingPlugin.class.getName());
        startApp();
        // Clears whatever the start itself recorded, so only the facade calls below are counted.
        events.clear();

        TfzPlatform.getInstance().tfzOnPause();
        TfzPlatform.getInstance().loadRewardVideoAd(newActivity(), new TfzRewardADLinstener() {
        });
        com.ralrirex.mobile.thirdSDK.ADCenter.onPay("o1", 6f, true, false);
        // One event per call, in call order; "reward true" shows the listener was handed on.
        assertEquals("[ad onPause, reward true, ad onPay o1 6.0 true]", events.toString());

        // A second start with an unknown class name and an empty name: the same facade calls must
        // then complete without throwing and record nothing.
        meta.putString("TFZ_AD_PROXY", "com.example.NoSuchAdPlugin");
        meta.putString("TFZ_REWARD_AD_PROXY", "");
        startApp();
        events.clear();
        TfzPlatform.getInstance().tfzOnPause();
        TfzPlatform.getInstance().loadInteractionExpressAd(newActivity(), null);
        // The list is the failure message, so a stray event shows up in the report.
        assertTrue(events.toString(), events.isEmpty());
    }
}
