package com.ralrirex.game.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.server.SdkServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app started through TfzApplication against the SDK server's stand-in; the SDK keeps static
 * state, so each test starts from a cleared server, preferences cache and base URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TfzApplication.class)
public abstract class SdkCoreTestSupport {
    protected Application app;

    /** What the game's TfzSDKCallBack receives. */
    public static class GameCallback implements TfzSDKCallBack {
        /**
         * Each field stays null, or false for exit, until its callback arrives.
         */
        public Integer init, pay, logout;
        public TfzToken token;
        public boolean exit;

        @Override
        public void onInitResult(int code) {
            init = code;
        }

        @Override
        public void onLoginResult(TfzToken t) {
            token = t;
        }

        @Override
        public void onPayResult(int code) {
            pay = code;
        }

        @Override
        public void onExit() {
            exit = true;
        }

        @Override
        public void onLogoutResult(int code) {
            logout = code;
        }
    }

    @Before
    public void startServer() throws Exception {
        SdkServer.start();
        app = RuntimeEnvironment.getApplication();
        // A new instance replaces the static one, so preferences cached by an earlier test are
        // gone.
        SpHelperUtil.spHelper = new SpHelperUtil(app);
        // Points every SDK request at the test server, replacing any base URL set by an earlier
        // test.
        UrlConstant.currentUrl = SdkServer.URL;
    }

    protected SpHelperUtil sp() {
        return SpHelperUtil.getInstance(app);
    }

    protected Activity newActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected void grantInitPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Login and pay ignore a second tap within half a second; a test's tap comes after that. */
    protected static void afterDoubleClickWindow() {
        try {
            // 600 ms is 100 ms past the 500 ms window, so the next tap counts.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds; requests answer on worker threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Polls every 20 ms for up to 10 seconds and idles the main looper before each check.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Registers an activity callback with the SDK; the list fills with the names of the calls it gets. */
    protected static List<String> recordActivityCallbacks() {
        List<String> seen = new ArrayList<>();
        // Loaded with this class's loader so the proxy can see TfzActivityCallback.
        TfzSDK.getInstance().setActivityCallback((TfzActivityCallback) Proxy.newProxyInstance(SdkCoreTestSupport.class.getClassLoader(),
                new Class[]{TfzActivityCallback.class}, (proxy, method, args) -> {
                    // equals and hashCode answer by identity so the SDK can find or remove this
                    // callback in a collection. Every other method, toString included, is recorded
                    // and returns null.
                    if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    }
                    if (method.getName().equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    }
                    seen.add(method.getName());
                    return null;
                }));
        return seen;
    }
}
