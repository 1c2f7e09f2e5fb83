/*
 * Robolectric tests that drive TfzPlatform through init, auto-login, entering the game and payment
 * notices. They check the requests SdkServer records, the saved preferences and the callbacks
 * GameCallback receives. The helpers build on one another: init grants permissions and waits for
 * the init callback, and autoLogin seeds a saved account before calling tfzLogin. enterGame
 * submits role data, checks that the SDK bound its connection, then creates and binds the connect
 * socket service itself. orderAndStartPaySocket switches to channel mode, places an order and
 * builds the pay-socket service from the intent the SDK started. PayReports.got and LogUtil.SWITCH
 * are static and are cleared or restored by the tests that use them.
 */
package com.ralrirex.game.sdk.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.google.gson.JsonObject;
import com.ralrirex.game.sdk.SdkCoreTestSupport;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.db.RechargeDbHelper;
import com.ralrirex.mobile.info.ConfigStore;
import com.ralrirex.mobile.info.UserStore;
import com.ralrirex.mobile.service.PayResultWebSocketService;
import com.ralrirex.mobile.service.TfzConnectSocketService;
import com.ralrirex.mobile.thirdSDK.ADCenter;
import com.ralrirex.mobile.ui.CommonTipsFragmentDialog;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.server.SdkServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TfzConnectSdkTest extends SdkCoreTestSupport {
    /**
     * Granted before init and passed back in the permission result, matched to request code 1 as
     * the consent test expects.
     */
    private static final String[] INIT_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** An ad plugin that keeps the pay reports it gets. */
    public static class PayReports {
        /**
         * The reports arrive from socket handling while waitFor polls the list, so a copy-on-write
         * list is used.
         */
        static final List<String> got = new CopyOnWriteArrayList<>();

        public void onPay(String orderId, float amount, boolean success, boolean firstPay) {
            got.add(orderId + " " + amount + " " + success);
        }
    }

    /** The notice of a failed payment, which carries no callback amount. */
    private static String failedNotice(String orderId) {
        // result "0" marks the failure; the ACK value "ack-" plus the order id is what the client
        // must send back, and the tests compare SdkServer.acks() against it.
        return "{\"event\":\"order_notify\",\"result\":\"0\",\"order_id\":\"" + orderId + "\",\"amount\":\"6\",\"ACK\":\"ack-" + orderId + "\"}";
    }

    /**
     * Waits only until an init code arrives; callers that care check its value themselves.
     */
    private GameCallback init(Activity activity) {
        grantInitPermissions();
        GameCallback game = new GameCallback();
        TfzPlatform.getInstance().tfzInitSDK(activity, null, game);
        waitFor(() -> game.init != null);
        return game;
    }

    /** An account logged in on an earlier start, as the login screen leaves it. */
    private GameCallback autoLogin(Activity activity, String username, String password) {
        // These three keys are what the SDK reads to log in by itself on the next tfzLogin.
        sp().put("last_username", username);
        sp().put("last_password", password);
        sp().put("next_auto_login", true);
        GameCallback game = init(activity);
        // Lets the SDK's repeated-tap window lapse, so tfzLogin is not dropped as a second tap.
        afterDoubleClickWindow();
        TfzPlatform.getInstance().tfzLogin(activity);
        return game;
    }

    @Test
    public void initAsksConsentThenPermissionsThenReportsInitWithTheConfigStored() {
        // With this switch on, init shows the consent dialog first and reports nothing until
        // consent and permissions are given.
        SdkServer.config.put("user_protocol_switch", "1");
        Activity activity = newActivity();
        GameCallback game = new GameCallback();
        TfzPlatform.getInstance().tfzInitSDK(activity, null, game);
        // The dialog is added with an empty tag, so it is looked up by "".
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("") != null);
        DialogFragment consent = (DialogFragment) activity.getFragmentManager().findFragmentByTag("");
        assertNull(game.init);

        // Clicking right_tv counts as agreeing: the preference is saved and the permission request
        // with code 1 follows, yet init is still not reported.
        consent.getView().findViewById(ResUtil.getId(activity, "right_tv")).performClick();
        assertTrue(sp().get("permission_privacy", false));
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(game.init);

        grantInitPermissions();
        // Robolectric does not deliver the permission answer, so it is handed to the platform by
        // hand.
        TfzPlatform.getInstance().tfzOnRequestPermissionsResult(1, INIT_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> game.init != null);
        assertEquals(1, (int) game.init);
        // The service page URL is built from the config's base URL; login_swift and currentUrl are
        // kept from the same answer.
        assertEquals(SdkServer.URL + "pages/service.html", sp().get("gm_url", ""));
        assertEquals("1", ConfigStore.loadConfig().getLogin_swift());
        assertEquals(SdkServer.URL, UrlConstant.currentUrl);
    }

    @Test
    public void aFailingConfigIsRetriedAndMovesToTheBackupUrl() {
        UrlConstant.backupUrl = "http://localhost:" + SdkServer.PORT + "/";
        // Three failed config requests still end in init code 1: the first request goes to the
        // main host and the last to the backup.
        SdkServer.failNext("/sdk/config", 3);

        GameCallback game = init(newActivity());

        assertEquals(1, (int) game.init);
        List<JsonObject> configs = SdkServer.requests("/sdk/config");
        assertEquals("localhost:" + SdkServer.PORT, configs.get(configs.size() - 1).get("_host").getAsString());
        assertEquals("127.0.0.1:" + SdkServer.PORT, configs.get(0).get("_host").getAsString());
    }

    @Test
    public void autoLoginWithTheSavedAccountReportsTheToken() {
        SdkServer.Account account = SdkServer.addAccount("saved1", "pw1", "");
        GameCallback game = autoLogin(newActivity(), "saved1", "pw1");

        waitFor(() -> game.token != null);
        assertTrue(game.token.isSuc());
        assertEquals(account.uid, game.token.getUserID());
        assertEquals(account.uid, sp().get("uid", ""));
        // The websocket port from the login answer is kept with the user.
        assertEquals(String.valueOf(SdkServer.WS_PORT), UserStore.loadUser().getWs_port());
    }

    @Test
    public void aRefusedAutoLoginOpensTheLoginScreen() {
        SdkServer.addAccount("saved2", "pw2", "");
        Activity activity = newActivity();
        // The saved password no longer matches, so the server refuses; the SDK clears
        // next_auto_login, reports no token and opens LoginActivity.
        GameCallback game = autoLogin(activity, "saved2", "changed-elsewhere");

        waitFor(() -> !sp().get("next_auto_login", true));
        assertNull(game.token);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("LoginActivity"));
    }

    private TfzConnectSocketService enterGame(GameCallback game, Activity activity) {
        waitFor(() -> game.token != null);
        TfzUserExtraData data = new TfzUserExtraData();
        // Data type 3 is what this test submits for entering the game; the /sdk/enter_game request
        // recorded afterwards confirms it.
        data.setDataType(3);
        data.setServerID("s7");
        data.setRoleID("r7");
        data.setRoleName("hero");
        data.setRoleLevel("12");
        TfzPlatform.getInstance().tfzSubmitExtendData(activity, data);

        // The SDK's own bind is only checked as recorded; the service is then created and bound
        // here with the startForeground extra.
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(TfzSDK.getInstance().getServiceConnection()));
        Intent bind = new Intent(activity, TfzConnectSocketService.class).putExtra("startForeground", true);
        TfzConnectSocketService service = Robolectric.buildService(TfzConnectSocketService.class, bind).create().get();
        service.onBind(bind);
        // Returns once the service holds exactly one connect socket.
        waitFor(() -> SdkServer.openConnectSockets() == 1);
        return service;
    }

    @Test
    public void enteringTheGameReportsTheRoleAndAMinorsTipQuitsTheGame() {
        // With forced adult verification and these ban hours, an account whose adult flag is "0"
        // must get the tip after a ping. Pressing its positive button must then bring onExit,
        // close the socket and finish the activity.
        SdkServer.config.put("force_adult_verify", "1");
        SdkServer.config.put("kid_ban_time", "20,21,22");
        SdkServer.Account kid = SdkServer.addAccount("kid1", "pw", "");
        kid.idCard = "110101201501011234";
        kid.adult = "0";
        Activity activity = newActivity();
        GameCallback game = autoLogin(activity, "kid1", "pw");
        enterGame(game, activity);

        JsonObject entered = SdkServer.requests("/sdk/enter_game").get(0);
        assertEquals("s7", entered.get("_sid").getAsString());
        assertEquals("12", entered.get("level").getAsString());
        assertEquals("s7", sp().get("game_sid", ""));
        assertEquals("r7", sp().get("role_id", ""));

        // Both a ping and the tip dialog, found by the empty tag, are needed before the button can
        // be pressed.
        waitFor(() -> SdkServer.pings() > 0 && activity.getFragmentManager().findFragmentByTag("") instanceof CommonTipsFragmentDialog);
        CommonTipsFragmentDialog tip = (CommonTipsFragmentDialog) activity.getFragmentManager().findFragmentByTag("");
        ((android.app.AlertDialog) tip.getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> game.exit);
        waitFor(() -> SdkServer.openConnectSockets() == 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theServersCloseQuitsTheGameWithoutATipForAnAdult() {
        SdkServer.addAccount("adult1", "pw", "");
        Activity activity = newActivity();
        GameCallback game = autoLogin(activity, "adult1", "pw");
        enterGame(game, activity);

        // A "close" event from the server alone ends the game; for an adult account no tip dialog
        // appears.
        SdkServer.sendToConnectSockets("{\"event\":\"close\"}");
        waitFor(() -> game.exit);
        assertFalse(activity.getFragmentManager().findFragmentByTag("") instanceof CommonTipsFragmentDialog);
    }

    /** Channel mode: the order comes from the aggregation server, then the pay socket is started. */
    private ServiceController<PayResultWebSocketService> orderAndStartPaySocket() {
        // A channel name switches payment to the aggregation order; login_swift "0" is expected
        // back in the preferences once init has stored the config.
        TfzSDK.getInstance().getSDKParams().put("TFZ_CHANNEL_NAME", "testcp");
        SdkServer.config.put("login_swift", "0");
        sp().put("last_username", "cp_player");
        Activity activity = newActivity();
        grantInitPermissions();
        TfzPlatform.getInstance().tfzInitSDK(activity, null, new GameCallback());
        waitFor(() -> "0".equals(sp().get("login_swift", "")));

        TfzPayParams params = new TfzPayParams();
        params.setPrice("6");
        params.setServerId("s1");
        params.setProductName("60 gems");
        afterDoubleClickWindow();
        TfzPlatform.getInstance().tfzPay(activity, params);
        // The SDK starts PayResultWebSocketService; the intent is taken from the shadow and used
        // to build the service, since Robolectric does not run it.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PayResultWebSocketService.class.getName(), started.getComponent().getClassName());
        // The order id from SdkServer is saved in preferences for the pay socket to use.
        assertEquals(SdkServer.lastOrderId(), sp().get("order_id", ""));

        // startCommand with flags 0 and start id 1 opens the pay socket.
        ServiceController<PayResultWebSocketService> service = Robolectric.buildService(PayResultWebSocketService.class, started).create().startCommand(0, 1);
        waitFor(() -> SdkServer.openPaySockets() == 1);
        return service;
    }

    @Test
    public void aPaidOrdersNoticeIsRecordedAcknowledgedAndStopsTheService() {
        ServiceController<PayResultWebSocketService> service = orderAndStartPaySocket();
        String orderId = SdkServer.lastOrderId();
        assertFalse(SdkServer.order(orderId).paid);

        // Marking the order paid makes the server send its notice; the service must acknowledge it
        // with the ACK and then stop itself.
        SdkServer.markPaid(orderId);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf() && !SdkServer.acks().isEmpty());
        assertEquals("[ack-" + orderId + "]", SdkServer.acks().toString());
        // One paid order of 6 gives pay_amount "6.0" and pay_times "1", and a recharge row with
        // the saved username and money "6".
        assertEquals("6.0", sp().get("pay_amount", ""));
        assertEquals("1", sp().get("pay_times", ""));
        // try-with-resources closes the cursor even when an assertion fails.
        try (Cursor c = new RechargeDbHelper(app).getReadableDatabase().rawQuery("select uid, money from recharge_table where orderId = ?", new String[]{orderId})) {
            assertTrue(c.moveToFirst());
            assertEquals("cp_player", c.getString(0));
            assertEquals("6", c.getString(1));
        }
        waitFor(() -> SdkServer.openPaySockets() == 0);
    }

    @Test
    public void aFailedPaymentsNoticeIsReportedAcknowledgedAndEndsBothPaySockets() {
        ServiceController<PayResultWebSocketService> service = orderAndStartPaySocket();
        String orderId = SdkServer.lastOrderId();
        // the com.lorsadex copy of the service on the same order, with logging on
        sp().put("session_id", "sess-77");
        // Restored in finally so logging stays off for later tests even if the wait fails.
        LogUtil.SWITCH = true;
        try {
            Robolectric.buildService(com.lorsadex.mobile.service.PayResultWebSocketService.class, new Intent()).create().startCommand(0, 1);
            waitFor(() -> SdkServer.openPaySockets() == 2);
        } finally {
            LogUtil.SWITCH = false;
        }
        // With logging on, no log line may contain the session id.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("sess-77")));
        PayReports.got.clear();
        // Registered after both sockets are open, so only the notice below reaches PayReports.
        ADCenter.initPlugin(PayReports.class.getName());

        // One notice goes to both sockets: each must acknowledge it and report it, giving two
        // equal acks and two "0.0 false" reports before both sockets close.
        SdkServer.sendToPaySockets(failedNotice(orderId));
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf() && SdkServer.acks().size() == 2);
        waitFor(() -> SdkServer.openPaySockets() == 0);
        assertEquals(Collections.nCopies(2, "ack-" + orderId), SdkServer.acks());
        assertEquals(Collections.nCopies(2, orderId + " 0.0 false"), PayReports.got);
    }

    @Test
    public void aFailedPaymentsNoticeOnTheConnectSocketIsReported() {
        SdkServer.addAccount("adult2", "pw", "");
        Activity activity = newActivity();
        enterGame(autoLogin(activity, "adult2", "pw"), activity);
        PayReports.got.clear();
        ADCenter.initPlugin(PayReports.class.getName());

        // The connect socket handles the same order notice and reports the failed payment to the
        // ad plugin.
        SdkServer.sendToConnectSockets(failedNotice("o-9"));
        waitFor(() -> !PayReports.got.isEmpty());
        assertEquals("[o-9 0.0 false]", PayReports.got.toString());
    }

    @Test
    public void aLostPaySocketReconnectsWithTheOrderId() {
        orderAndStartPaySocket();
        // The server drops the pay socket; the client must notice and reconnect by itself.
        SdkServer.closePaySockets();
        waitFor(() -> SdkServer.openPaySockets() == 0);

        // each 10 s check sees the socket closed once the client has taken in the close
        waitFor(() -> {
            // Each round moves the main looper 10 s ahead so the periodic check runs.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
            return SdkServer.payConnections().size() == 2;
        });
        // The first connection carried no order id; the reconnect URL ends with it.
        assertFalse(SdkServer.payConnections().get(0).contains("order_id"));
        assertTrue(SdkServer.payConnections().get(1).endsWith("&order_id=" + SdkServer.lastOrderId()));
    }
}
