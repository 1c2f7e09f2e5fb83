/*
 * Exercises the account pages opened from UserCenterActivity and the popups shown right after
 * login, against the SdkServer test backend. Each test logs an account in, drives a form with
 * click and type, then checks three places that must agree: the server's Account record, the
 * stored preferences and the visible labels. A screen opened from an account page entry is laid
 * into contentFrame, which open waits on and which is hidden again once a form is done. SMS codes
 * are read from the server only after waitForCountdown has seen the code button disabled.
 */
package com.ralrirex.mobile.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;

import com.qz.qz_3913.R;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.ScreenTestSupport;
import com.ralrirex.mobile.ui.activity.bindphone.BindPhoneFragment;
import com.ralrirex.mobile.ui.activity.bindphone.ChangeBindPhoneFragment;
import com.ralrirex.mobile.ui.activity.changepwd.ChangePwdFragment;
import com.ralrirex.mobile.ui.activity.login.LoginActivity;
import com.ralrirex.mobile.ui.activity.realname.RealNameFragment;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.ui.weight.pop.TfzBindPhonePop;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.server.SdkServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountScreensTest extends ScreenTestSupport {

    /** Opens an entry of the account page and returns the screen laid over the tabs. */
    private static View open(UserCenterActivity uc, int entry, Class<? extends Fragment> screen) {
        // The click goes through the window's decor view, so the entry id is looked up across the
        // whole account page.
        click(uc.getWindow().getDecorView(), entry);
        // The wait is for the expected class rather than for any fragment in contentFrame, so the
        // returned view belongs to the screen just opened.
        waitFor(() -> screen.isInstance(uc.getSupportFragmentManager().findFragmentById(R.id.contentFrame)));
        return uc.getSupportFragmentManager().findFragmentById(R.id.contentFrame).getView();
    }

    private static void waitForCountdown(View form) {
        // A disabled code button means the countdown has started; the tests read the SMS code from
        // the server only after this point.
        waitFor(() -> !form.findViewById(R.id.get_code_btn).isEnabled());
    }

    @Test
    public void realNameVerificationOnTheAccountPage() {
        SdkServer.Account account = loggedIn(SdkServer.addAccount("rn1", "pw1", ""));
        UserCenterActivity uc = openAccountPage();
        View form = open(uc, R.id.real_name_ll, RealNameFragment.class);
        type(form, R.id.real_name_et, "张三");
        type(form, R.id.idcard_et, "110101199001011234");
        click(form, R.id.submit_btn);
        // A finished form hides contentFrame again, which marks the end of the submit.
        waitFor(() -> uc.findViewById(R.id.contentFrame).getVisibility() == View.GONE);
        assertEquals("110101199001011234", account.idCard);
        // The server keeps the full ID number, while the stored name keeps its first character and
        // masks the rest; the birth years in this ID and the next test's ID, 1990 and 2015, go
        // with stored adult values 1 and 0.
        assertEquals("张*", sp().get("name", ""));
        assertEquals("1", sp().get("adult", ""));
        assertEquals(string(R.string.tfz_str_verified), text(uc.getWindow().getDecorView(), R.id.id_verified_tv));

        // Opening the entry again after verifying shows the masked name in the formatted label and
        // hides the submit button.
        View verified = open(uc, R.id.real_name_ll, RealNameFragment.class);
        assertEquals(string(R.string.tfz_str_real_name, "张*"), text(verified, R.id.real_name_et));
        assertEquals(View.GONE, verified.findViewById(R.id.submit_btn).getVisibility());
    }

    @Test
    public void theForcedRealNamePopupAfterLoginIsLeftOnlyByVerifying() {
        // With both flags on, the real-name popup appears on login and its next-time option is
        // hidden.
        SdkServer.config.put("adult_verify", "1");
        SdkServer.config.put("force_adult_verify", "1");
        loggedIn(SdkServer.addAccount("rn2", "pw2", ""));
        TfzRealNamePop pop = TfzRealNamePop.tfzRealNamePop;
        View form = pop.getPopupWindowView();
        assertTrue(pop.isShowing());
        assertEquals(View.GONE, form.findViewById(R.id.next_time_tv).getVisibility());
        // Neither the close icon nor a direct dismiss call closes the forced popup; a verification
        // tip is toasted instead.
        click(form, R.id.close_iv);
        pop.dismiss();
        assertTrue(pop.isShowing());
        assertEquals(string(R.string.tfz_str_adult_verify_tips), lastToast());

        type(form, R.id.real_name_et, "李四");
        type(form, R.id.idcard_et, "110101201501011234");
        click(form, R.id.submit_btn);
        waitFor(() -> !pop.isShowing());
        // Verifying closes the popup and clears its static instance.
        assertNull(TfzRealNamePop.tfzRealNamePop);
        assertEquals("0", sp().get("adult", ""));
    }

    @Test
    public void bindAPhoneThenChangeTheBoundPhone() throws Exception {
        SdkServer.Account account = loggedIn(SdkServer.addAccount("bp1", "pw1", ""));
        UserCenterActivity uc = openAccountPage();
        View bind = open(uc, R.id.bind_phone_ll, BindPhoneFragment.class);
        type(bind, R.id.phone_et, "13800138000");
        click(bind, R.id.get_code_btn);
        waitForCountdown(bind);
        type(bind, R.id.code_et, SdkServer.lastSmsCode("13800138000"));
        click(bind, R.id.bind_phone_btn);
        waitFor(() -> sp().get("is_bind_phone", false));
        assertEquals("13800138000", account.phone);
        // Stored phone numbers keep the first three and last two digits with six stars between, so
        // 13800138000 becomes 138******00.
        assertEquals("138******00", sp().get("bind_phone", ""));
        assertEquals(View.GONE, uc.findViewById(R.id.contentFrame).getVisibility());

        // With a phone bound, the same entry opens the change screen, whose code goes to the old
        // number; that is why no number is typed before the code is asked for.
        View change = open(uc, R.id.bind_phone_ll, ChangeBindPhoneFragment.class);
        assertEquals("138******00", text(change, R.id.bind_phone_tv));
        click(change, R.id.get_code_btn);
        waitForCountdown(change);
        type(change, R.id.code_et, SdkServer.lastSmsCode("13800138000"));
        type(change, R.id.phone_et, "13900139000");
        // The confirmation differs from the new number in its last digit, which must trigger the
        // mismatch toast.
        type(change, R.id.affirm_phone_et, "13900139001");
        toastAgain();
        click(change, R.id.bind_phone_btn);
        assertEquals(string(R.string.tfz_str_inconsistent_mobile_number), lastToast());
        type(change, R.id.affirm_phone_et, "13900139000");
        click(change, R.id.bind_phone_btn);
        // The change is done once the stored masked number shows the new phone.
        waitFor(() -> sp().get("bind_phone", "").equals("139******00"));
        assertEquals("13900139000", account.phone);
    }

    @Test
    public void theBindPhonePopupAfterLoginClosesForNextTime() {
        // The bind flag with a frequency of 1 makes the bind-phone popup show right after this
        // login.
        SdkServer.config.put("bind_cellphone", "1");
        SdkServer.config.put("bind_cellphone_frequency", "1");
        loggedIn(SdkServer.addAccount("bp2", "pw2", ""));
        TfzBindPhonePop pop = TfzBindPhonePop.tfzBindPhonePop;
        assertTrue(pop.isShowing());
        // Choosing next time closes the popup and clears its static instance.
        click(pop.getPopupWindowView(), R.id.next_time_tv);
        assertFalse(pop.isShowing());
        assertNull(TfzBindPhonePop.tfzBindPhonePop);
    }

    @Test
    public void changingThePasswordLogsOutAndAsksForANewLogin() {
        SdkServer.Account account = loggedIn(SdkServer.addAccount("cp1", "old111", ""));
        UserCenterActivity uc = openAccountPage();
        View form = open(uc, R.id.change_pwd_ll, ChangePwdFragment.class);
        // For an account created with a password, the old-password row must be visible.
        assertEquals(View.VISIBLE, form.findViewById(R.id.old_pwd_ll).getVisibility());
        type(form, R.id.oldpwd_et, "old111");
        type(form, R.id.newpwd_et, "new222");
        type(form, R.id.newpwd_again_et, "new222");
        click(form, R.id.comfirm_btn);
        // Saving the change finishes the account page; the server and the saved last password then
        // hold the new value, the session ends without auto-login, and the game activity is asked
        // to start LoginActivity.
        waitFor(uc::isFinishing);
        assertEquals("new222", account.password);
        assertEquals("new222", sp().get("last_password", ""));
        assertFalse(TfzSDK.getInstance().isLogin());
        assertFalse(sp().get("next_auto_login", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAccountPageShowsTheAccountAndContinuingTheGameKeepsIt() {
        // The phone and ID number are set on the server record before login, so the page can show
        // both when it opens.
        SdkServer.Account account = SdkServer.addAccount("acc1", "pw1", "13912345678");
        account.idCard = "110101199001011234";
        loggedIn(account);
        UserCenterActivity uc = openAccountPage();
        View page = uc.getWindow().getDecorView();
        assertEquals(string(R.string.tfz_str_account_information, "acc1"), text(page, R.id.account_info_tv));
        // The bound phone is shown masked, and its title offers a change rather than a first
        // binding.
        assertEquals("139******78", text(page, R.id.phone_bound_tv));
        assertEquals(string(R.string.tfz_str_change_bind_phone1), text(page, R.id.phone_bound_title_tv));
        assertEquals(string(R.string.tfz_str_verified), text(page, R.id.id_verified_tv));

        // Switching account asks first; declining leaves the page open and the session logged in.
        click(page, R.id.switch_account_tv);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !confirm.isShowing());
        assertFalse(uc.isFinishing());
        assertTrue(TfzSDK.getInstance().isLogin());
    }
}
