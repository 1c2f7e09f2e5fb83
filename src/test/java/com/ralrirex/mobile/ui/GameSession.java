package com.ralrirex.mobile.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.ToolUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.server.SdkServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A game activity whose SDK was initialised against the stand-in server and logged in by the SDK's
 * auto-login, as a game does it; the callbacks the game receives are recorded.
 */
public final class GameSession implements TfzSDKCallBack {
    /**
     * One entry per onPayResult call, in call order.
     */
    public final List<Integer> payResults = new ArrayList<>();
    public TfzToken token;
    public boolean inited;
    public Integer logout;
    public Activity game;

    /** Inits the SDK against the started server (with the caller's config) and logs in. */
    public static GameSession start() throws Exception {
        GameSession s = init();
        waitFor(() -> s.inited);
        // Login starts only after init reported code 1. With next_auto_login set, it uses the
        // saved account.
        TfzPlatform.getInstance().tfzLogin(s.game);
        waitFor(() -> s.token != null);
        return s;
    }

    /** Asks the SDK to init, as the game does, without waiting for the answer. */
    public static GameSession init() {
        // the SDK's real-time windows (a second login tap, a toast after a toast) close with the last session
        ReflectionHelpers.setStaticField(ToolUtil.class, "lastClickTime", 0L);
        // A cleared spHelper makes getInstance build a new one for this application.
        ReflectionHelpers.setStaticField(ToastUtil.class, "lastTime", 0L);
        SpHelperUtil.spHelper = null;
        // An earlier test may have moved currentUrl to the backup URL.
        UrlConstant.currentUrl = SdkServer.URL;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The account must match the saved credentials below, or auto-login is refused.
        SdkServer.addAccount("player1", "pass123", "");
        SpHelperUtil sp = SpHelperUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.put("next_auto_login", true);
        sp.put("last_username", "player1");
        sp.put("last_password", "pass123");
        GameSession s = new GameSession();
        s.game = Robolectric.buildActivity(Activity.class).setup().get();
        TfzPlatform.getInstance().tfzInitSDK(s.game, null, s);
        return s;
    }

    /** Runs the main looper until the condition holds, for up to 10 s of background work. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms sleep give about 10 s. The assert afterwards turns a timeout into a
        // test failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Override
    public void onInitResult(int code) {
        // Only code 1 counts, so start's wait fails on any other init result.
        inited = code == 1;
    }

    @Override
    public void onLoginResult(TfzToken token) {
        this.token = token;
    }

    @Override
    public void onPayResult(int code) {
        payResults.add(code);
    }

    @Override
    public void onExit() {
    }

    @Override
    public void onLogoutResult(int code) {
        logout = code;
    }
}
