package com.ralrirex.sdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorsadex.mobile.ChituPlatform;
import com.ralrirex.game.sdk.SdkCoreTestSupport;
import com.ralrirex.game.sdk.TfzInitResult;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzPayResult;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzSDKListener;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.service.PayResultWebSocketService;
import com.ralrirex.mobile.ui.activity.pay.TfzPayActivity;
import com.ralrirex.mobile.ui.weight.dialog.TfzExitDialogFragment;
import com.ralrirex.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel build: the server's config hands login, pay, role data, logout and exit to the
 * channel's SDK (its stand-in logs each call it receives).
 */
public class ChannelModeTest extends SdkCoreTestSupport {
    /**
     * Created by init; every later platform call in the same test is made with this activity.
     */
    private Activity game;
    /**
     * Its init, token, pay and logout fields stay null until the matching answer arrives, which is
     * what the waitFor conditions poll.
     */
    private GameCallback callback;

    @Before
    public void channelBuild() {
        // This name comes back as the "cp" field of the combine_sdk login request.
        TfzSDK.getInstance().getSDKParams().put("TFZ_CHANNEL_NAME", "chitu");
        // Runs before each test, so each test starts with this config value whatever an earlier
        // test left in it.
        SdkServer.config.put("login_swift", "0");
    }

    private void init() {
        game = newActivity();
        callback = new GameCallback();
        TfzPlatform.getInstance().tfzInitSDK(game, null, callback);
        // ChituPlatform answers init through a Handler post to the main looper, so the result is
        // not there yet when tfzInitSDK returns.
        waitFor(() -> callback.init != null);
    }

    private void login() {
        init();
        // Moves past the double-tap window, as sixYuan does for pay, so the login is not taken as
        // a repeat of an earlier tap.
        afterDoubleClickWindow();
        TfzPlatform.getInstance().tfzLogin(game);
        waitFor(() -> callback.token != null);
    }

    /**
     * Matches the whole message, so it suits calls logged bare (init, login, exit, onResume); pay
     * and submitExtendData log a JSON suffix and are read with channelData or a startsWith check.
     */
    private static boolean channelGot(String call) {
        return ShadowLog.getLogsForTag("ChituPlatform").stream().anyMatch(l -> l.msg.equals(call));
    }

    /** The object the channel received with this call. */
    private static JsonObject channelData(String call) {
        // Takes the earliest message starting with the call and a space, and parses the rest as
        // JSON; for example "pay {...}" gives the object after "pay ". get() throws if the channel
        // never got the call.
        return ShadowLog.getLogsForTag("ChituPlatform").stream().filter(l -> l.msg.startsWith(call + " "))
                .map(l -> JsonParser.parseString(l.msg.substring(call.length() + 1)).getAsJsonObject()).findFirst().get();
    }

    /** An order, tapped after the double-tap window. */
    private TfzPayParams sixYuan() {
        TfzPayParams params = new TfzPayParams();
        // Given as "6"; the pay test shows the channel receives "6.0", so the price is reformatted
        // on the way.
        params.setPrice("6");
        params.setServerId("s1");
        params.setProductName("60 gems");
        // Each call steps past the window, so back-to-back sixYuan orders in one test count as
        // separate taps.
        afterDoubleClickWindow();
        return params;
    }

    @Test
    public void initStartsTheChannelSdkWithTheLifecycleForwarded() {
        init();
        // The game gets code 1, the same value as ChituPlatform.initResult.
        assertEquals(1, (int) callback.init);
        assertTrue(channelGot("init"));

        TfzPlatform.getInstance().tfzOnResume();
        assertTrue(channelGot("onResume"));
    }

    @Test
    public void aFailedChannelInitIsNotReportedAsInitialised() {
        ChituPlatform.initResult = 0;
        try {
            game = newActivity();
            callback = new GameCallback();
            TfzPlatform.getInstance().tfzInitSDK(game, null, callback);
            waitFor(() -> channelGot("init"));
            // Runs the posted onInitResult(0); without this, the null check could pass only
            // because the answer had not run yet.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertNull(callback.init);
        } finally {
            ChituPlatform.initResult = 1;
        }
    }

    @Test
    public void theChannelsLoginIsConfirmedByTheServerBeforeTheGameGetsItsToken() {
        login();
        assertTrue(channelGot("login"));
        // The first login request; its data carries the channel token's userID.
        JsonObject sent = SdkServer.requests("/game/combine_sdk/login").get(0);
        assertEquals("chitu", sent.get("cp").getAsString());
        assertTrue(sent.getAsJsonObject("data").has("userID"));
        assertTrue(callback.token.isSuc());
        // The game's user id is the uid of the server account saved as last_username, not the
        // channel's own userID.
        assertEquals(SdkServer.account(sp().get("last_username", "")).uid, callback.token.getUserID());
    }

    @Test
    public void payOrdersOnTheServerThenTheChannelsBillingAnswersUnpaid() {
        login();
        TfzPlatform.getInstance().tfzPay(game, sixYuan());
        waitFor(() -> callback.pay != null);

        assertEquals(11, (int) callback.pay);
        String orderId = SdkServer.lastOrderId();
        assertEquals(1, SdkServer.requests("/sdk/yapsw").size());
        // The extension field carries the server's order id, which ties the channel payment to
        // that order.
        assertEquals(orderId, channelData("pay").get("extension").getAsString());
        assertEquals("6.0", channelData("pay").get("price").getAsString());
        assertFalse(SdkServer.order(orderId).paid);
        // After the channel answers, the platform starts this service; getNextStartedService also
        // removes it from the shadow's queue.
        assertEquals(PayResultWebSocketService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void roleDataLogoutAndExitGoThroughTheChannel() {
        login();
        TfzUserExtraData role = new TfzUserExtraData();
        role.setDataType(3);
        role.setServerID("s7");
        role.setRoleID("r7");
        role.setRoleLevel("12");
        role.setRoleCreateTime(1700000000L);
        TfzPlatform.getInstance().tfzSubmitExtendData(game, role);
        assertEquals("r7", channelData("submitExtendData").get("roleID").getAsString());
        // The long creation time reaches the channel unchanged.
        assertEquals(1700000000L, channelData("submitExtendData").get("roleCreateTime").getAsLong());
        // The enter_game report is sent asynchronously, so the test waits for it.
        waitFor(() -> SdkServer.requests("/sdk/enter_game").size() == 1);

        TfzPlatform.getInstance().tfzLogout(game);
        waitFor(() -> callback.logout != null);
        assertEquals(8, (int) callback.logout);

        TfzPlatform.getInstance().tfzExit(game);
        // The exit dialog is added under an empty tag.
        waitFor(() -> game.getFragmentManager().findFragmentByTag("") instanceof TfzExitDialogFragment);
        assertTrue(channelGot("exit"));
        // The channel was told to exit, but the game's exit result is still false while the dialog
        // shows.
        assertFalse(callback.exit);
    }

    @Test
    public void aLoginTheServerCannotConfirmReachesTheListenersAsUnsuccessful() {
        // Only the next combine_sdk login request fails.
        SdkServer.failNext("/game/combine_sdk/login", 1);
        init();
        List<TfzToken> auth = new ArrayList<>();
        // Replaces the listener on TfzSDK so the unsuccessful token can be seen; the game's own
        // callback gets no token at all.
        TfzSDK.getInstance().setSDKListener(new TfzSDKListener() {
            public void onInitResult(TfzInitResult result) {
            }

            public void onResult(int code, String msg) {
            }

            public void onLogout() {
            }

            public void onExitResult(boolean result) {
            }

            public void onPayResult(TfzPayResult result) {
            }

            public void onAuthResult(TfzToken token) {
                auth.add(token);
            }
        });
        afterDoubleClickWindow();
        TfzPlatform.getInstance().tfzLogin(game);
        waitFor(() -> !auth.isEmpty());
        assertFalse(auth.get(0).isSuc());
        assertNull(callback.token);
    }

    @Test
    public void aSecondPayWhileTheOrderIsUnderwayIsRefusedAndOneAfterItGoesThrough() {
        login();
        TfzPlatform.getInstance().tfzPay(game, sixYuan());
        // Sent before the first order's answer arrives, so it is refused and only one /sdk/yapsw
        // request is made.
        TfzPlatform.getInstance().tfzPay(game, sixYuan());
        waitFor(() -> callback.pay != null);
        assertEquals(1, SdkServer.requests("/sdk/yapsw").size());

        TfzPlatform.getInstance().tfzPay(game, sixYuan());
        // The third order goes through once the first has answered, which makes two combine_sdk
        // pay requests in all.
        waitFor(() -> SdkServer.requests("/game/combine_sdk/pay").size() == 2);
    }

    @Test
    public void aLoginWaitsForConsentWhenTheBuildAsksForIt() {
        // With this param, login first shows an AlertDialog and holds back the channel login until
        // the positive button is pressed.
        TfzSDK.getInstance().getSDKParams().put("THIRDLY_USER_PROTOCOL", "true");
        init();
        afterDoubleClickWindow();
        TfzPlatform.getInstance().tfzLogin(game);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertFalse(channelGot("login"));

        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> callback.token != null);
        // The consent is kept in prefs.
        assertTrue(sp().get("thirdly_user_protocol", false));
    }

    @Test
    public void theServerMayTakeThePaymentToItsOwnScreenInsteadOfTheChannel() {
        // The server's answer decides this: the game starts TfzPayActivity, and no combine_sdk pay
        // request is made and no channel pay call logged.
        SdkServer.ownPayScreen = true;
        login();
        TfzPlatform.getInstance().tfzPay(game, sixYuan());
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);

        assertEquals(TfzPayActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SdkServer.requests("/game/combine_sdk/pay").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("ChituPlatform").stream().anyMatch(l -> l.msg.startsWith("pay")));
    }

    @Test
    public void anOrderTheServerRefusesNeverReachesTheChannel() {
        SdkServer.failNext("/game/combine_sdk/pay", 1);
        login();
        TfzPlatform.getInstance().tfzPay(game, sixYuan());
        // A refused order brings no pay callback, so the test waits on the platform's static order
        // status instead.
        waitFor(() -> TfzPlatform.GETORDER_STATU == 4);
        assertNull(callback.pay);
        assertFalse(ShadowLog.getLogsForTag("ChituPlatform").stream().anyMatch(l -> l.msg.startsWith("pay")));
    }
}
