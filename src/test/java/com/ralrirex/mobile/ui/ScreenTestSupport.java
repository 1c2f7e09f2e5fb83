package com.ralrirex.mobile.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qz.qz_3913.R;
import com.ralrirex.game.sdk.SdkCoreTestSupport;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.ui.activity.login.LoginActivity;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.ui.weight.pop.TfzBindPhonePop;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.server.SdkServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * A game activity with the SDK initialised against the stand-in server; the SDK's screens are
 * opened the way the SDK opens them and driven through their views.
 */
public abstract class ScreenTestSupport extends SdkCoreTestSupport {
    protected Activity game;
    protected GameCallback callback;

    @Before
    public void clearScreens() throws Exception {
        // Resets the toast window so each test's first toast is shown.
        toastAgain();
        // These static pop instances are cleared, so no test starts with one left from an earlier
        // test.
        TfzRealNamePop.tfzRealNamePop = null;
        TfzBindPhonePop.tfzBindPhonePop = null;
    }

    protected void initSdk() {
        grantInitPermissions();
        game = newActivity();
        callback = new GameCallback();
        TfzPlatform.getInstance().tfzInitSDK(game, null, callback);
        waitFor(() -> callback.init != null);
    }

    /** Inits and logs the account in as a later start does (the saved account, auto-login). */
    protected SdkServer.Account loggedIn(SdkServer.Account account) {
        sp().put("last_username", account.username);
        sp().put("last_password", account.password);
        sp().put("next_auto_login", true);
        initSdk();
        // Logs in through TfzConnectSDK directly, not the TfzPlatform facade.
        TfzConnectSDK.getInstance().sdkLogin(game);
        waitFor(() -> callback.token != null);
        return account;
    }

    protected LoginActivity openLogin() {
        LoadingDialogs.showLogin();
        // Robolectric only records the started activity. It is built from that intent and set up
        // to resumed.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    protected UserCenterActivity openAccountPage() {
        LoadingDialogs.showAccountPage();
        return Robolectric.buildActivity(UserCenterActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    protected String string(int id, Object... args) {
        return app.getString(id, args);
    }

    /** The text of the latest toast, null before any; an answer's toast comes on the main looper. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // The SDK's toast uses its own layout, so the text is read from tfz_toast_tip.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tfz_toast_tip)).getText().toString();
    }

    /** ToastUtil drops a toast that follows another within 800 ms. */
    protected static void toastAgain() throws Exception {
        // lastTime is reached by reflection, because the test sets it from outside ToastUtil.
        Field last = ToastUtil.class.getDeclaredField("lastTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }
}
