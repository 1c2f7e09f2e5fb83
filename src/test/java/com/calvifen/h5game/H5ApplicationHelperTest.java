/*
 * Runs the application helper's two start calls on the Robolectric application and checks what
 * they leave behind. The channel config is loaded into the AppConfig singleton, a CrashHandler
 * becomes the default uncaught-exception handler, the channel adapter is told the application
 * started, and a receiver tracks connectivity. The static state of CrashCollector and the helper
 * is reset first, because it outlives earlier tests in the same process.
 */
package com.calvifen.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.fenvoria.exception.CrashCollector;
import com.fenvoria.exception.CrashHandler;
import com.fenvoria.utils.AppConfig;
import com.fenvoria.utils.ChannelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class H5ApplicationHelperTest {

    @Test
    public void attachAndCreateLoadTheConfigInstallTheCrashHandlerAndStartTheChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the crash handler is installed once a process; an earlier test's app start (TfzSDK) replaced it
        Field initialised = CrashCollector.class.getDeclaredField("isInitSuccess");
        initialised.setAccessible(true);
        initialised.set(null, false);
        H5ApplicationHelper.attachBaseContext(app);
        // isInitX5 is a static field, so a value left by an earlier test would reach onCreate; it
        // is cleared only after attachBaseContext has run.
        H5ApplicationHelper.isInitX5 = false;
        H5ApplicationHelper.onCreate(app);

        AppConfig config = AppConfig.getInstance();
        assertEquals("101", config.getProductCode());
        assertEquals(1, config.getKyAppid());
        // The configured API server comes first and the built-in gateway is appended last.
        assertEquals(Arrays.asList("http://127.0.0.1:18601", "http://gateway.example"), config.getApiServerList());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // The adapter's onApplicationInit call is seen only through what it logs under this tag.
        assertTrue(ShadowLog.getLogsForTag("ActivityAdapter.test").stream().anyMatch(l -> l.msg.contains("onApplicationInit")));
        // Two calls to adapterUser must return the same object.
        assertSame(ChannelAdapter.getInstance().adapterUser(), ChannelAdapter.getInstance().adapterUser());

        // the global receiver follows the network state
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the broadcast below should make the receiver store -1 as the
        // network type.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered only when the main looper runs; without idling, the old
        // network type would still be read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(-1, config.getNetworkType());
    }
}
