/*
 * Covers LoginActivity's login modes against the SdkServer backend: account and password, phone
 * and SMS code, fast register, the history popup and the no-register mode, plus the scrolling
 * notice view. The selected mode decides which fields show, what their input types are and which
 * checks run before a request is sent. The tests compare the game callback's token with the server
 * account's uid and check that the screen finishes. They also check the messages shown when input
 * is refused and the fields filled on a later opening. historyPop reads the history popup from a
 * private field of LoginFragment by reflection.
 */
package com.ralrirex.mobile.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.qz.qz_3913.R;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.info.DeviceInfo;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.ui.ScreenTestSupport;
import com.ralrirex.mobile.ui.weight.HorseTaceLampTextView;
import com.ralrirex.mobile.ui.weight.pop.TfzHistoryAccountPop;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.utils.AESUtil;
import com.ralrirex.server.SdkServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class LoginScreenTest extends ScreenTestSupport {

    private static TfzHistoryAccountPop historyPop(LoginActivity login) {
        // Reads LoginFragment's private historyPop from the fragment in contentFrame; a failed
        // reflective lookup becomes an AssertionError that keeps the cause.
        try {
            Field pop = LoginFragment.class.getDeclaredField("historyPop");
            pop.setAccessible(true);
            return (TfzHistoryAccountPop) pop.get(login.getSupportFragmentManager().findFragmentById(R.id.contentFrame));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static ListView historyList(LoginActivity login) {
        return historyPop(login).getPopupWindowView().findViewById(R.id.history_lv);
    }

    private String deviceImei() {
        // A device id is put into preferences only when DeviceInfo has none, and the id is read
        // back afterwards, so the value returned is always the one DeviceInfo itself gives.
        if (DeviceInfo.getInstance().getDeviceImei().isEmpty()) {
            sp().put("imei", "860000000000001");
        }
        return DeviceInfo.getInstance().getDeviceImei();
    }

    @Test
    public void theLoginScreenOpensInTheModeTheConfigChoosesAndBackFollowsTfzType() {
        initSdk();
        LoginActivity login = openLogin();
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof LoginFragment);
        // With no choice in the config, the account tab is checked, the forgotten-password link
        // shows, the code button stays hidden, and back closes the screen.
        assertEquals(R.id.login_switch_account, ((RadioGroup) login.findViewById(R.id.login_switch_rg)).getCheckedRadioButtonId());
        assertEquals(View.VISIBLE, login.findViewById(R.id.forget_tv).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.getcode_btn).getVisibility());
        login.onBackPressed();
        assertTrue(login.isFinishing());

        // A TFZ_TYPE of 1 opens the phone tab, and back then leaves the screen open.
        TfzSDK.getInstance().getSDKParams().put("TFZ_TYPE", "1");
        LoginActivity kept = openLogin();
        assertEquals(R.id.login_switch_phone, ((RadioGroup) kept.findViewById(R.id.login_switch_rg)).getCheckedRadioButtonId());
        kept.onBackPressed();
        assertFalse(kept.isFinishing());
    }

    @Test
    public void phoneNumberAndSmsCodeLogin() {
        SdkServer.config.put("register_method", "phone");
        initSdk();
        LoginActivity login = openLogin();
        Button getCode = login.findViewById(R.id.getcode_btn);
        assertEquals(View.VISIBLE, getCode.getVisibility());
        // In phone mode the password field takes the SMS code, so its input type must be the one
        // asserted here rather than the account mode's.
        assertEquals(2, ((EditText) login.findViewById(R.id.password_et)).getInputType());
        type(login.getWindow().getDecorView(), R.id.username_et, "13800000001");
        getCode.performClick();
        // The code button is disabled once the request has gone out, and only then is the code
        // read from the server.
        waitFor(() -> !getCode.isEnabled());

        type(login.getWindow().getDecorView(), R.id.password_et, SdkServer.lastSmsCode("13800000001"));
        ((CheckBox) login.findViewById(R.id.agreement_cb)).setChecked(true);
        click(login.getWindow().getDecorView(), R.id.login_btn);
        waitFor(() -> callback.token != null);
        // The token passed to the game carries the uid the server gave the phone's account.
        assertEquals(SdkServer.account("13800000001").uid, callback.token.getUserID());
        assertTrue(login.isFinishing());
    }

    @Test
    public void accountLoginWithThePasswordShownOrHiddenAndTheAgreementPage() {
        SdkServer.Account account = SdkServer.addAccount("player3", "pw3333", "");
        initSdk();
        LoginActivity login = openLogin();
        View root = login.getWindow().getDecorView();
        EditText password = login.findViewById(R.id.password_et);
        // Each tap on the eye icon switches the password field between the two input types, so two
        // taps bring back the first one.
        assertEquals(129, password.getInputType());
        click(root, R.id.check_password_iv);
        assertEquals(145, password.getInputType());
        click(root, R.id.check_password_iv);
        assertEquals(129, password.getInputType());

        // The agreement link opens a CommonFragmentDialog through the framework fragment manager,
        // so pending transactions are run first.
        click(root, R.id.agreement_tv);
        login.getFragmentManager().executePendingTransactions();
        Fragment page = login.getFragmentManager().findFragmentByTag("");
        assertTrue(page instanceof CommonFragmentDialog);
        assertEquals(SdkServer.URL + "error_page/agreement.html", page.getArguments().getString("url"));

        // Account-mode login goes through here without the agreement box being ticked.
        type(root, R.id.username_et, "player3");
        type(root, R.id.password_et, "pw3333");
        click(root, R.id.login_btn);
        waitFor(() -> callback.token != null);
        assertEquals(account.uid, callback.token.getUserID());
    }

    @Test
    public void fastRegisterMakesAnAccountAndLogsItIn() {
        initSdk();
        LoginActivity login = openLogin();
        View root = login.getWindow().getDecorView();
        click(root, R.id.login_switch_fastregister);
        String username = text(root, R.id.username_et);
        String password = text(root, R.id.password_et);
        // Generated names are two lowercase letters and seven digits, and passwords are two
        // letters and six digits; each value is also the assertion message, so a failing value is
        // shown.
        assertTrue(username, username.matches("[a-z]{2}\\d{7}"));
        assertTrue(password, password.matches("[a-z]{2}\\d{6}"));
        click(root, R.id.refresh_iv);
        // Refresh must produce a new password; both fields are read again because the login must
        // use what is shown.
        assertNotEquals(password, text(root, R.id.password_et));
        username = text(root, R.id.username_et);
        password = text(root, R.id.password_et);

        ((CheckBox) login.findViewById(R.id.agreement_cb)).setChecked(true);
        click(root, R.id.login_btn);
        waitFor(() -> callback.token != null);
        // The server stores the shown password for the new account, and a toast says the
        // credentials were saved to the album.
        assertEquals(password, SdkServer.account(username).password);
        assertEquals(SdkServer.account(username).uid, callback.token.getUserID());
        assertEquals(string(R.string.tfz_str_account_password_saved_to_the_phone_album), lastToast());
    }

    @Test
    public void historyAccountsOfThisDeviceFillTheFields() throws Exception {
        String imei = deviceImei();
        // The account is tied to this device's id so that the device history lists it.
        SdkServer.addAccount("his1", "pw1", "").imei = imei;
        initSdk();
        LoginActivity login = openLogin();
        click(login.getWindow().getDecorView(), R.id.history_iv);
        ListView list = historyList(login);
        // Exactly one entry is listed; picking it fills both fields and closes the popup, and the
        // password field gets the value AESUtil.encrypt makes from the device id.
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertEquals("his1", text(login.getWindow().getDecorView(), R.id.username_et));
        assertEquals(AESUtil.encrypt(imei, ""), text(login.getWindow().getDecorView(), R.id.password_et));
        assertFalse(historyPop(login).isShowing());
    }

    @Test
    public void historyFallsBackToSavedAccountsAndSaysWhenThereAreNone() throws Exception {
        initSdk();
        LoginActivity empty = openLogin();
        click(empty.getWindow().getDecorView(), R.id.history_iv);
        // With no device accounts and none saved, the /sdk/imei request is still made, the popup
        // does not stay open and the empty-data message is toasted.
        waitFor(() -> !SdkServer.requests("/sdk/imei").isEmpty() && !historyPop(empty).isShowing());
        assertEquals(string(R.string.tfz_str_empty_data), lastToast());

        // Once an account is saved in preferences, the popup lists it instead, and picking it
        // fills the saved password as it was stored.
        sp().addHistory("saved1", "pwS");
        LoginActivity login = openLogin();
        click(login.getWindow().getDecorView(), R.id.history_iv);
        ListView list = historyList(login);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertEquals("saved1", text(login.getWindow().getDecorView(), R.id.username_et));
        assertEquals("pwS", text(login.getWindow().getDecorView(), R.id.password_et));
    }

    @Test
    public void historySpinnerShowsAgainOnTheNextOpening() throws Exception {
        sp().addHistory("saved1", "pwS");
        initSdk();
        LoginActivity login = openLogin();
        View root = login.getWindow().getDecorView();
        // Two rounds check that the spinner is visible again on every opening, not only the first,
        // and that it hides once loading ends.
        for (int i = 0; i < 2; i++) {
            click(root, R.id.history_iv);
            View spinner = historyPop(login).getPopupWindowView().findViewById(R.id.loading_iv);
            assertEquals(View.VISIBLE, spinner.getVisibility());
            waitFor(() -> spinner.getVisibility() == View.GONE);
            historyPop(login).dismiss();
        }
    }

    @Test
    public void noRegisterModeFillsTheFirstAccountOfThisDevice() {
        String imei = deviceImei();
        SdkServer.addAccount("dev1", "pw1", "").imei = imei;
        initSdk();
        // TFZ_NO_REGISTER is set after init and before the screen opens; the screen then fills in
        // this device's first account and keeps the account tab.
        TfzSDK.getInstance().getSDKParams().put("TFZ_NO_REGISTER", "true");
        LoginActivity login = openLogin();
        waitFor(() -> text(login.getWindow().getDecorView(), R.id.username_et).equals("dev1"));
        assertEquals(R.id.login_switch_account, ((RadioGroup) login.findViewById(R.id.login_switch_rg)).getCheckedRadioButtonId());
        assertEquals(AESUtil.encrypt(imei, ""), text(login.getWindow().getDecorView(), R.id.password_et));
    }

    @Test
    public void noRegisterModeLeavesTheAccountFieldsUsable() {
        initSdk();
        TfzSDK.getInstance().getSDKParams().put("TFZ_NO_REGISTER", "true");
        LoginActivity login = openLogin();
        // Even with no device account to fill in, both fields accept input.
        assertTrue(login.findViewById(R.id.username_et).isEnabled());
        assertTrue(login.findViewById(R.id.password_et).isEnabled());
    }

    private static long timerThreads() {
        // Counts live threads whose names start with Timer-, the default name java.util.Timer
        // gives its threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void theNoticeTakesTextFromItsLayoutAndItsPauseThreadEnds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorseTaceLampTextView notice = new HorseTaceLampTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "a notice wider than its view").build());
        // The text comes from the android:text entry of the attribute set.
        assertEquals("a notice wider than its view", notice.getScrollViewText());

        // A view 2 pixels wide is far narrower than the text, so drawing it exercises the
        // scrolling path.
        notice.measure(View.MeasureSpec.makeMeasureSpec(2, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        notice.layout(0, 0, 2, 20);
        long before = timerThreads();
        notice.draw(new Canvas(Bitmap.createBitmap(2, 20, Bitmap.Config.ARGB_8888)));
        Thread.sleep(1500); // the pause after each scroll cycle is one second
        // a pause thread of an earlier screen may end meanwhile too
        assertTrue(timerThreads() <= before);
    }

    @Test
    public void aRefusedLoginShowsTheServersMessageAndASuccessfulOneEndsTheScreen() throws Exception {
        // With adult_verify on, a successful login also shows the real-name popup.
        SdkServer.config.put("adult_verify", "1");
        SdkServer.Account account = SdkServer.addAccount("player6", "pw6666", "");
        initSdk();
        LoginActivity login = openLogin();
        View root = login.getWindow().getDecorView();
        type(root, R.id.username_et, "player6");
        type(root, R.id.password_et, "wrong");
        click(root, R.id.login_btn);
        // The login button is enabled again once the refused request returns; the server's message
        // is toasted, and the screen stays open without a token.
        waitFor(() -> login.findViewById(R.id.login_btn).isEnabled());
        assertEquals("账号或密码错误", lastToast());
        assertNull(callback.token);
        assertFalse(login.isFinishing());

        type(root, R.id.password_et, "pw6666");
        click(root, R.id.login_btn);
        waitFor(() -> callback.token != null);
        assertEquals(account.uid, callback.token.getUserID());
        assertTrue(login.isFinishing());
        assertTrue(TfzRealNamePop.tfzRealNamePop.isShowing());
        // A successful login turns auto-login on, and the next login screen is filled with the
        // same name and password.
        assertTrue(sp().get("next_auto_login", false));

        LoginActivity next = openLogin();
        assertEquals("player6", text(next.getWindow().getDecorView(), R.id.username_et));
        assertEquals("pw6666", text(next.getWindow().getDecorView(), R.id.password_et));
    }

    @Test
    public void anEmptyFieldOrAnUncheckedAgreementShowsItsMessageAndSendsNothing() throws Exception {
        initSdk();
        LoginActivity login = openLogin();
        View root = login.getWindow().getDecorView();
        type(root, R.id.username_et, "player1");
        click(root, R.id.login_btn);
        // A username without a password is refused with the empty-content message.
        assertEquals(string(R.string.tfz_str_login_content_null), lastToast());

        click(root, R.id.login_switch_fastregister);
        toastAgain();
        // Fast register without the agreement box ticked is refused with the agreement tip.
        click(root, R.id.login_btn);
        assertEquals(string(R.string.tfz_str_register_agreement_tips), lastToast());

        click(root, R.id.login_switch_phone);
        toastAgain();
        // Asking for a code with no phone number is refused as well.
        click(root, R.id.getcode_btn);
        assertEquals(string(R.string.tfz_str_please_enter_the_phone_number), lastToast());
        Thread.sleep(300); // time for a request, had one been sent
        // None of the login, register or phone-code paths received a request.
        assertTrue(SdkServer.requests("/login").isEmpty());
        assertTrue(SdkServer.requests("/register").isEmpty());
        assertTrue(SdkServer.requests("/login/openid/!/type/cellphone").isEmpty());
    }
}
