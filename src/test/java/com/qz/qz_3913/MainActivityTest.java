/*
 * Drives the whole app with MyApplication. launch opens the manifest's launcher activity, lets its
 * delayed work run, and opens the activity it started, which is MainActivity, then waits for the
 * WebView's first load. The page's calls go to the "calvifen" JavaScript interface on a separate
 * thread, and the app's replies are read back as the last "javascript:Fn(...)" URL loaded. started
 * builds on launch to answer init, and loggedIn builds on started to log in with saved
 * credentials. Each test gets a new AggregationServer on 18601 and a cleared ChannelAdapter.
 */
package com.qz.qz_3913;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;

import com.calvifen.h5game.H5Javascript;
import com.fenvoria.Await;
import com.fenvoria.server.AggregationServer;
import com.fenvoria.utils.ChannelAdapter;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.ui.ScreenTestSupport;
import com.ralrirex.mobile.ui.activity.login.LoginActivity;
import com.ralrirex.mobile.ui.activity.pay.TfzPayActivity;
import com.ralrirex.mobile.ui.activity.splash.TfzSplashActivity;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.server.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

/**
 * The app as a phone runs it: MyApplication, the launcher, MainActivity on the channel of
 * channel.json, against the aggregation and SDK servers' stand-ins. The page's calls come on a
 * bridge thread, as a WebView makes them.
 */
@Config(application = MyApplication.class)
public class MainActivityTest extends ScreenTestSupport {
    /**
     * Served from the aggregation server's port, 18601.
     */
    static final String GAME_URL = "http://127.0.0.1:18601/game/index.html";
    /**
     * The %s takes the role event type; setRoleInfo and pay both receive this JSON.
     */
    private static final String ROLE = "{\"type\":\"%s\",\"serverId\":\"s1\",\"serverName\":\"S1\",\"roleId\":\"r1\","
            + "\"roleName\":\"Hero\",\"rolePower\":\"10\",\"roleLevel\":\"3\",\"vipLevel\":\"0\"}";
    private AggregationServer aggregation;

    @Before
    public void startAggregationServer() throws Exception {
        aggregation = new AggregationServer(18601, "101", "580e6e07");
        // the channel adapters are made once a process: this test's are channel.json's
        Field channel = ChannelAdapter.class.getDeclaredField("instance");
        channel.setAccessible(true);
        // Clearing the static instance keeps adapters made by an earlier test from being reused.
        channel.set(null, null);
    }

    @After
    public void stopAggregationServer() {
        aggregation.stop();
    }

    /** The activity the intent names, created and resumed. */
    private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        // The class is loaded from the intent's component name, and setup() carries the activity
        // through create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /** A tap on the app's icon: the manifest's launcher activity, then what it starts, up to the game page. */
    static MainActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> launcher = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Three seconds of main-looper time let the splash's delayed work start the next activity;
        // without this, getNextStartedActivity would return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        // The launcher is paused before MainActivity is created and stopped after it, in the order
        // Android switches activities; it is destroyed only if it finished itself.
        launcher.pause();
        MainActivity main = (MainActivity) open(next).get();
        launcher.stop();
        if (launcher.get().isFinishing()) {
            launcher.destroy();
        }
        // The WebView is created and loaded later, so this waits for a loaded URL.
        Await.until(() -> main.h5WebView != null && shadowOf(main.h5WebView).getLastLoadedUrl() != null);
        return main;
    }

    private static String page(MainActivity main) {
        return shadowOf(main.h5WebView).getLastLoadedUrl();
    }

    /** The page calls calvifen.<method> on the WebView's bridge thread. */
    private static void calvifen(MainActivity main, Consumer<H5Javascript> call) throws Exception {
        // join makes the call's own thread work finish before the test goes on; anything posted to
        // the main looper still needs Await to run it.
        Thread bridge = new Thread(() -> call.accept((H5Javascript) shadowOf(main.h5WebView).getJavascriptInterface("calvifen")));
        bridge.start();
        bridge.join();
    }

    /** The JSON argument of the page function the app called, e.g. LoginSuccess({...}). */
    private static JSONObject answer(MainActivity main, String function) throws Exception {
        Await.until(() -> page(main).startsWith("javascript:" + function + "("));
        // The offset is 11 for "javascript:" plus 1 for "(". For example,
        // "javascript:LoginSuccess({...})" starts at 12+12 = 24, and dropping the closing ")"
        // leaves "{...}".
        return new JSONObject(page(main).substring(function.length() + 12, page(main).length() - 1));
    }

    /** The SDK's float ball in whichever window on the screen holds it, null when none does. */
    private static View floatBall() {
        View ball = null;
        for (String window : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View found = WindowManagerGlobal.getInstance().getRootView(window).findViewById(R.id.float_ll);
            // The last window holding float_ll wins, and the result stays null when no window
            // holds it.
            ball = found != null ? found : ball;
        }
        return ball;
    }

    /** Launched, and the page's calvifen.init() answered. */
    private MainActivity started() throws Exception {
        // Granting both permissions before launch lets init finish without a permission request;
        // the consent test below does not grant them and gets one.
        grantInitPermissions();
        MainActivity main = launch();
        calvifen(main, H5Javascript::init);
        Await.until(() -> "javascript:InitSuccess()".equals(page(main)));
        // the SDK drops a login that comes within half a second of an earlier login or pay
        afterDoubleClickWindow();
        return main;
    }

    /** Started and logged in as a later start does, with the saved account. */
    private MainActivity loggedIn() throws Exception {
        // Saved credentials plus next_auto_login let login finish without opening the login
        // screen.
        SdkServer.Account account = SdkServer.addAccount("player1", "pass123", "");
        sp().put("last_username", account.username);
        sp().put("last_password", account.password);
        sp().put("next_auto_login", true);
        MainActivity main = started();
        calvifen(main, H5Javascript::login);
        answer(main, "LoginSuccess");
        // Waiting here keeps a following pay from landing inside the half-second window.
        afterDoubleClickWindow();
        return main;
    }

    @Test
    public void aColdStartGoesFromTheSplashToTheGamePage() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher is the splash activity, not MainActivity.
        assertEquals(TfzSplashActivity.class.getName(),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());

        MainActivity main = launch();
        assertEquals(GAME_URL, page(main));
        assertTrue(ShadowLog.getLogsForTag("H5Application").stream().noneMatch(l -> l.msg.contains("onViewInitFinished")));
        // Launching reaches the aggregation server's init exactly once.
        assertEquals(1, aggregation.inits.size());
    }

    @Test
    public void thePagesInitGoesThroughConsentAndPermissionsToInitSuccess() throws Exception {
        // With user_protocol_switch at "1", init shows a consent dialog before asking for
        // permissions.
        SdkServer.config.put("user_protocol_switch", "1");
        MainActivity main = launch();
        calvifen(main, H5Javascript::init);
        // The consent dialog is looked up by its empty tag.
        Await.until(() -> main.getFragmentManager().findFragmentByTag("") != null);
        DialogFragment consent = (DialogFragment) main.getFragmentManager().findFragmentByTag("");
        click(consent.getView(), R.id.right_tv);

        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        grantInitPermissions();
        // Robolectric does not answer permission requests, so the result is fed back with the
        // request's own code and two grants.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Await.until(() -> "javascript:InitSuccess()".equals(page(main)));
        // The SDK config is fetched only once during the whole consent and permission flow.
        assertEquals(1, SdkServer.requests("/sdk/config").size());
    }

    @Test
    public void loginOnTheSdksScreenIsCheckedByTheAggregationServerAndALaterStartLogsInByItself() throws Exception {
        MainActivity main = started();
        calvifen(main, H5Javascript::login);
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        LoginActivity login = (LoginActivity) open(shadowOf(main).getNextStartedActivity()).get();
        View screen = login.getWindow().getDecorView();
        click(screen, R.id.login_switch_fastregister);
        ((CheckBox) login.findViewById(R.id.agreement_cb)).setChecked(true);
        // The username is read from the form after switching it to fast registration.
        String username = text(screen, R.id.username_et);
        click(screen, R.id.login_btn);

        String uid = answer(main, "LoginSuccess").getString("uid");
        // The uid handed to the page is the aggregation server's user id for the SDK account's
        // uid.
        assertEquals(aggregation.users.get(SdkServer.account(username).uid), uid);

        // A second start in the same process finds the saved login, so no login activity is
        // opened.
        MainActivity later = started();
        calvifen(later, H5Javascript::login);
        assertEquals(uid, answer(later, "LoginSuccess").getString("uid"));
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void roleInfoIsSubmittedToTheSdkServerAndTheLoginOpensTheConnectSocket() throws Exception {
        MainActivity main = loggedIn();
        for (String type : new String[]{"create", "login", "lvUp"}) {
            calvifen(main, page -> page.setRoleInfo(String.format(ROLE, type)));
        }

        // All three events reach the aggregation server, but only two reach /sdk/enter_game. The
        // first of those reports level 0 although ROLE sets roleLevel 3.
        waitFor(() -> SdkServer.requests("/sdk/enter_game").size() == 2);
        assertEquals("0", SdkServer.requests("/sdk/enter_game").get(0).get("level").getAsString());
        assertEquals("3", SdkServer.requests("/sdk/enter_game").get(1).get("level").getAsString());
        Await.until(() -> aggregation.roleEvents.size() == 3);
        // Logging in binds the SDK's service connection to the application.
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(TfzSDK.getInstance().getServiceConnection()));
    }

    @Test
    public void payMakesTheAggregationOrderThenTheSdksPayScreenWhichEndsUnpaid() throws Exception {
        MainActivity main = loggedIn();
        // The page's amount of 600 shows up on the SDK order as "6", one hundredth of it.
        calvifen(main, page -> page.pay("{\"goodsId\":\"g1\",\"goodsName\":\"Gems\",\"goodsDesc\":\"60 gems\",\"amount\":600,"
                + "\"count\":1,\"sign\":\"cp-sign\",\"cpOrderId\":\"cp-1\",\"extParams\":\"\"}", String.format(ROLE, "login")));

        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        TfzPayActivity pay = (TfzPayActivity) open(shadowOf(main).getNextStartedActivity()).get();
        waitFor(() -> SdkServer.lastOrderId() != null);
        assertEquals(1, aggregation.orders.size());
        // The aggregation server's order id is sent as the SDK pay submit's extra field.
        assertEquals(aggregation.orders.keySet().iterator().next(), SdkServer.requests("/pay/order/submit").get(0).get("extra").getAsString());
        assertEquals("6", SdkServer.order(SdkServer.lastOrderId()).amount);

        pay.onBackPressed();
        // Leaving the pay screen unpaid ends in a logged pay result of 11.
        waitFor(() -> ShadowLog.getLogsForTag("").stream().anyMatch(l -> l.msg.equals("onPayResult = 11")));
    }

    @Test
    public void theFloatBallOpensTheUserCenterAndALogoutReloadsThePage() throws Exception {
        MainActivity main = loggedIn();
        View ball = floatBall();
        ball.performClick();
        // The account entry sits in the float ball's own window, and it opens the user center at
        // pos 0.
        ball.getRootView().findViewById(R.id.tfz_right_account).performClick();
        Intent center = shadowOf(main).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), center.getComponent().getClassName());
        assertEquals(0, center.getIntExtra("pos", -1));

        TfzPlatform.getInstance().tfzLogout(main);
        Await.until(() -> GAME_URL.equals(page(main)));
        // After logout the page is loaded again from GAME_URL, isLogin is false and the float ball
        // is gone from its window.
        assertFalse(main.isLogin);
        assertFalse(ball.isAttachedToWindow());
    }

    @Test
    public void theServersBuoySwitchOfZeroLeavesNoFloatBallAfterLogin() throws Exception {
        // A buoy value of "0" from the SDK config leaves no float ball in any window.
        SdkServer.config.put("buoy", "0");
        loggedIn();
        assertNull(floatBall());
    }

    @Test
    public void theBackKeyAndThePagesExitEndTheGame() throws Exception {
        SecurityManager before = System.getSecurityManager();
        // Every permission is allowed except exit, which throws so that an exit call cannot end
        // the test JVM; the previous manager is restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            MainActivity main = started();
            // The back key is not consumed; the page gets Exit() and the activity finishes.
            assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertEquals("javascript:Exit()", page(main));
            assertTrue(main.isFinishing());

            MainActivity second = started();
            // The second way out: the page calls exit itself.
            calvifen(second, H5Javascript::exit);
            Await.until(() -> second.isFinishing());
            assertEquals("javascript:Exit()", page(second));
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void everyLifecycleCallReachesTheSdk() throws Exception {
        List<String> seen = recordActivityCallbacks();
        // Built directly instead of through launch, so each lifecycle step can be driven by hand.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        controller.newIntent(new Intent()).configurationChange(new Configuration()).pause().saveInstanceState(new Bundle()).stop()
                .restart().resume();
        shadowOf(main).callOnActivityResult(5, Activity.RESULT_OK, new Intent());
        main.onRequestPermissionsResult(7, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        controller.pause().stop().destroy();

        // onStart and onResume show up twice, once from setup and once after restart.
        assertEquals("[attachBaseContext, onStart, onResume, onNewIntent, onConfigurationChanged, onPause, onSaveInstanceState, onStop, "
                + "onRestart, onStart, onResume, onActivityResult, onRequestPermissionsResult, onPause, onStop, onDestroy]", seen.toString());
    }
}
