/*
 * Runs H5Activity under Robolectric against a local AggregationServer and drives it through the
 * calvifen JavaScript interface, as the game page would. The app answers the page by loading
 * javascript: URLs, so the helpers read the WebView's last loaded URL. start waits for the game
 * page, answer waits for one function call and parses its JSON argument, and login grants
 * permissions and fixes the Android ID before logging in. Each test gets a fresh server and a
 * rebuilt channel adapter.
 */
package com.calvifen.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.Signature;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;

import com.calvifen.tools.FileUtil;
import com.calvifen.tools.PlatformUtil;
import com.fenvoria.Await;
import com.fenvoria.User;
import com.fenvoria.baseAdapter.BaseUserAdapter;
import com.fenvoria.entity.UserCache;
import com.fenvoria.exception.CrashCollector;
import com.fenvoria.server.AggregationServer;
import com.fenvoria.utils.AppConfig;
import com.fenvoria.utils.ChannelAdapter;
import com.fenvoria.utils.DeviceInfo;
import com.fenvoria.utils.UserCacheUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = H5Application.class)
public class H5ActivityTest {
    /**
     * The page start waits for; its host and port match the server started before each test.
     */
    private static final String GAME_URL = "http://127.0.0.1:18601/game/index.html";
    /**
     * A role report in the page's JSON format; the role-event test expects it to reach the server
     * as type "1".
     */
    private static final String ROLE = "{\"type\":\"create\",\"serverId\":\"s1\",\"serverName\":\"S1\",\"roleId\":\"r1\","
            + "\"roleName\":\"Hero\",\"rolePower\":\"10\",\"roleLevel\":\"3\",\"vipLevel\":\"0\"}";
    private AggregationServer server;

    @Before
    public void startServer() throws Exception {
        // The port must match GAME_URL.
        server = new AggregationServer(18601, "101", "580e6e07");
        // the shell runs on the test channel here; the channel adapters are made once a process
        AppConfig.getInstance().addConfigValue("sdkAdapter", "com.fenvoria.sdkadapter.test");
        // Reflection clears the private static instance, so the next getInstance call builds an
        // adapter from the value just set.
        Field channel = ChannelAdapter.class.getDeclaredField("instance");
        channel.setAccessible(true);
        channel.set(null, null);
    }

    @After
    public void stopServer() {
        // Stopped after every test so that the next test can bind the same port.
        server.stop();
    }

    private static H5Activity start() throws Exception {
        // setup() takes the activity through create, start and resume; the wait then covers the
        // asynchronous init before the page loads.
        H5Activity activity = Robolectric.buildActivity(H5Activity.class).setup().get();
        Await.until(() -> activity.h5WebView != null && GAME_URL.equals(page(activity)));
        return activity;
    }

    private static String page(H5Activity activity) {
        // Each javascript: answer replaces the page URL as the last loaded one.
        return shadowOf(activity.h5WebView).getLastLoadedUrl();
    }

    private static H5Javascript calvifen(H5Activity activity) {
        return (H5Javascript) shadowOf(activity.h5WebView).getJavascriptInterface("calvifen");
    }

    /** The JSON argument of the page function the app called last, e.g. PayFailed({...}). */
    private static JSONObject answer(H5Activity activity, String function) throws Exception {
        // E.g. for "javascript:PayFailed({...})", the JSON runs from after the first '(' to before
        // the final character.
        Await.until(() -> page(activity).startsWith("javascript:" + function + "("));
        String url = page(activity);
        return new JSONObject(url.substring(url.indexOf('(') + 1, url.length() - 1));
    }

    private static String login(H5Activity activity) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions and fixed Android ID give the app a stable device id, which the server's
        // users map is keyed by.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        calvifen(activity).login();
        // Returns the uid field from the argument of LoginSuccess.
        return answer(activity, "LoginSuccess").getString("uid");
    }

    @Test
    public void startShowsTheGamePageAfterServerAndChannelInit() throws Exception {
        H5Activity activity = start();

        // Both images are hidden once the game page shows.
        assertEquals(View.GONE, activity.findViewById(R.id.welcomeImage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loginImage).getVisibility());
        // The first init request the server received carries the app's package name and channel
        // id.
        JSONObject init = server.inits.get(0);
        assertEquals("com.qz.qz_3913", init.getString("packageName"));
        assertEquals(1, init.getInt("channelId"));
    }

    @Test
    public void loginIsCheckedByTheServerAnsweredToThePageAndCached() throws Exception {
        H5Activity activity = start();
        String uid = login(activity);

        // The server's user for this device must be the uid the page received.
        assertEquals(server.users.get(DeviceInfo.getInstance().getDeviceId()), uid);
        // The device report and the cache write complete asynchronously, so both are polled.
        Await.until(() -> server.devices.size() == 1);
        Await.until(() -> {
            List<?> users = UserCacheUtils.getInstance(activity).getCacheList();
            return users != null && users.stream().anyMatch(u -> uid.equals(((UserCache) u).getUserId()));
        });

        // Logout must clear the user info held by User.
        calvifen(activity).logout();
        assertNull(User.getInstance().getUserInfo());
    }

    @Test
    public void aCachedRoleNameHoldingTheRecordMarkerIsReadBack() throws Exception {
        UserCacheUtils cache = UserCacheUtils.getInstance(RuntimeEnvironment.getApplication());
        // The name must come back unchanged; the last cache entry is the one just added.
        cache.setCacheInfo("900001", "r1", "QkHero", "");
        cache.addCacheToInternal(false);

        Await.until(() -> cache.isUserExists("900001"));
        List<?> users = cache.getCacheList();
        assertEquals("QkHero", ((UserCache) users.get(users.size() - 1)).getGameRoleName());
    }

    @Test
    public void loginTheServerRefusesAnswersLoginFailed() throws Exception {
        H5Activity activity = start();
        ((BaseUserAdapter) ChannelAdapter.getInstance().adapterUser()).loginSuccess("account", "", "0");

        assertEquals("登录失败", answer(activity, "LoginFailed").getString("message"));
    }

    @Test
    public void payMakesAnUnpaidServerOrderAndAnswersPayFailed() throws Exception {
        H5Activity activity = start();
        String uid = login(activity);
        // The server records one order for the logged-in uid that is not paid, so the page gets
        // PayFailed.
        calvifen(activity).pay("{\"goodsId\":\"g1\",\"goodsName\":\"Gems\",\"goodsDesc\":\"60 gems\",\"amount\":600,\"count\":1,"
                        + "\"sign\":\"cp-sign\",\"cpOrderId\":\"cp-1\",\"extParams\":\"\"}", ROLE);

        JSONObject failed = answer(activity, "PayFailed");
        // The answer spells the key cpOrderID, while the request uses cpOrderId.
        assertEquals("cp-1", failed.getString("cpOrderID"));
        assertEquals("order not paid", failed.getString("message"));
        assertEquals(1, server.orders.size());
        assertEquals(uid, server.orders.values().iterator().next().get("uid"));
    }

    @Test
    public void roleInfoIsReportedAsARoleEvent() throws Exception {
        H5Activity activity = start();
        String uid = login(activity);
        // setRoleInfo both reports to the server and sets CrashCollector.gameRoleName.
        calvifen(activity).setRoleInfo(ROLE);

        Await.until(() -> server.roleEvents.size() == 1);
        assertEquals(uid, server.roleEvents.get(0).get("uid"));
        assertEquals("1", server.roleEvents.get(0).get("type"));
        assertEquals("Hero", CrashCollector.gameRoleName);
    }

    @Test
    public void pageFilesUnderTheSetUrlAreServedFromAssets() throws Exception {
        H5Activity activity = start();
        // Requests under this prefix are answered from the bundled assets.
        calvifen(activity).SetURL("http://127.0.0.1:18601/game/");
        android.webkit.WebViewClient client = shadowOf(activity.h5WebView).getWebViewClient();

        // The query string is ignored when matching the asset; a name with no asset gives null, so
        // the WebView fetches it itself.
        WebResourceResponse file = client.shouldInterceptRequest(activity.h5WebView, "http://127.0.0.1:18601/game/channel.json?v=2");
        assertEquals("application/json", file.getMimeType());
        assertEquals(200, file.getStatusCode());
        assertTrue(new String(file.getData().readAllBytes(), "UTF-8").contains("sdkAdapter"));
        assertNull(client.shouldInterceptRequest(activity.h5WebView, "http://127.0.0.1:18601/game/missing.json"));
    }

    @Test
    public void cleanCacheDeletesTheAssetCopies() throws Exception {
        H5Activity activity = start();
        // start leaves a copy of the asset on disk, which GetFilePath locates.
        String copy = FileUtil.GetFilePath("channel.json");
        assertTrue(new File(copy).isFile());

        calvifen(activity).CleanCache();
        assertFalse(new File(copy).exists());

        // a copy that cannot be written gives no path
        assertTrue(new File(copy, "x").mkdirs());
        assertNull(FileUtil.GetFilePath("channel.json"));
    }

    @Test
    public void debugInfoAndRealNameAnswerThePage() throws Exception {
        H5Activity activity = start();
        // Installs a 3-byte signature so debugInfo has one to hash; SHA1 is checked as 20
        // uppercase hex pairs joined by colons.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        calvifen(activity).debugInfo();

        JSONObject info = answer(activity, "onDebugMessage");
        assertEquals("com.qz.qz_3913", info.getString("PackageName"));
        assertEquals("1.1", info.getString("VersionName"));
        assertTrue(info.getString("SHA1").matches("([0-9A-F]{2}:){19}[0-9A-F]{2}"));

        // The meta-data value is read from the manifest, and the default 7 is returned for an
        // absent key.
        assertEquals(3913, PlatformUtil.GetMetaDataInt("TFZ350_GAME_ID", 7));
        assertEquals(7, PlatformUtil.GetMetaDataInt("absent", 7));

        calvifen(activity).verifyRealName();
        // The test channel answers real-name checks with VerifyRealNameFailed.
        assertEquals("当前渠道不支持实名认证", answer(activity, "VerifyRealNameFailed").getString("message"));
    }

    @Test
    public void exitAndTheBackKeyAnswerExitAndEndTheGame() throws Exception {
        // Allows every permission except exiting, which throws, so the app's exit cannot end the
        // test JVM.
        SecurityManager noExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        };
        System.setSecurityManager(noExit);
        try {
            H5Activity activity = start();
            calvifen(activity).exit();
            // exit answers the page with Exit() without an argument and finishes the activity.
            assertEquals("javascript:Exit()", page(activity));
            assertTrue(activity.isFinishing());

            H5Activity second = start();
            // The back key returns false and ends the game the same way as exit.
            assertFalse(second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertEquals("javascript:Exit()", page(second));
            assertTrue(second.isFinishing());

            // closeApp runs while exiting is still blocked.
            calvifen(second).closeApp();
        } finally {
            // Restored in finally, so a failed assertion does not leave exits blocked for later
            // tests.
            System.setSecurityManager(null);
        }
    }
}
