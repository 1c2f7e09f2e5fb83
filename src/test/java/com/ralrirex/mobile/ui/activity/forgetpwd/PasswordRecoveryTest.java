/*
 * Walks the three-step password recovery opened from LoginActivity, in which ForgetFragment holds
 * one child fragment per step in a ViewPager and moves the pager forward as each step succeeds.
 * Step one checks a captcha, step two sends an SMS to the account's masked phone, and step three
 * takes that code and the new password twice. The full test counts requests to
 * /user/center/get_pass to show which steps reached the server. The other test jumps straight to
 * step three to check that its countdown starts.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qz.qz_3913.R;
import com.ralrirex.mobile.ui.ScreenTestSupport;
import com.ralrirex.mobile.ui.activity.login.LoginActivity;
import com.ralrirex.server.SdkServer;

import org.junit.Test;

import java.time.Duration;

public class PasswordRecoveryTest extends ScreenTestSupport {

    private static View page(ForgetFragment forget, Class<? extends Fragment> type) {
        // Searches the recovery dialog's child fragments for a page of the given class; if none is
        // there, the test fails with the class named.
        for (Fragment f : forget.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    private ForgetFragment openForget(LoginActivity login) {
        click(login.getWindow().getDecorView(), R.id.forget_tv);
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("") != null);
        // a frame lays the dialog out, which puts the first pages in the pager
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (ForgetFragment) login.getSupportFragmentManager().findFragmentByTag("");
    }

    @Test
    public void stepThreeShownBeforeItsViewsExistStartsItsCountdownWithThem() {
        initSdk();
        ForgetFragment forget = openForget(openLogin());
        // setStep(2) shows the third page directly, so its views may be created only after the
        // step is chosen; the disabled code button shows the countdown started anyway.
        forget.setStep(2);
        assertFalse(page(forget, ForgetStep3Fragment.class).findViewById(R.id.get_code_btn).isEnabled());
    }

    @Test
    public void recoveryInThreeStepsWithTheCaptchaTheSmsAndTheNewPasswordTwice() throws Exception {
        SdkServer.Account account = SdkServer.addAccount("lost1", "old111", "13700000007");
        initSdk();
        LoginActivity login = openLogin();
        ForgetFragment forget = openForget(login);
        ViewPager pager = forget.getView().findViewById(R.id.viewpager);
        // While the recovery dialog is open, the login content is hidden.
        assertEquals(View.GONE, login.findViewById(R.id.content_rl).getVisibility());

        View step1 = page(forget, ForgetStep1Fragment.class);
        // The captcha must have been fetched before the server's last captcha can be typed in.
        waitFor(() -> !SdkServer.lastCaptcha().isEmpty());
        type(step1, R.id.username_et, "lost1");
        type(step1, R.id.code_et, "wrong");
        toastAgain();
        click(step1, R.id.comfirm_btn);
        // A wrong captcha still reaches the server once; the server's message is toasted and the
        // pager stays on the first page.
        waitFor(() -> SdkServer.requests("/user/center/get_pass").size() == 1);
        waitFor(() -> "图形验证码错误".equals(lastToast()));
        assertEquals(0, pager.getCurrentItem());
        type(step1, R.id.code_et, SdkServer.lastCaptcha());
        click(step1, R.id.comfirm_btn);
        waitFor(() -> pager.getCurrentItem() == 1);

        View step2 = page(forget, ForgetStep2Fragment.class);
        // Step two shows the phone masked in the code link, and its tip ends in 10001.
        assertTrue(text(step2, R.id.get_code_tv).endsWith("137******07"));
        assertTrue(text(step2, R.id.tip1_tv).endsWith("10001"));
        // Tapping the code link sends the SMS and moves the pager to step three.
        click(step2, R.id.get_code_tv);
        waitFor(() -> pager.getCurrentItem() == 2);

        View step3 = page(forget, ForgetStep3Fragment.class);
        assertEquals(string(R.string.tfz_str_forget_step3_tips, "137******07"), text(step3, R.id.send_code_tip_tv));
        type(step3, R.id.code_et, SdkServer.lastSmsCode("13700000007"));
        type(step3, R.id.newpwd_et, "new222");
        type(step3, R.id.newpwd_again_et, "new333");
        toastAgain();
        click(step3, R.id.comfirm_btn);
        // Mismatched new passwords are refused with a toast, and no request is sent, as the later
        // count confirms.
        assertEquals(string(R.string.tfz_str_inconsistent_password), lastToast());
        type(step3, R.id.newpwd_again_et, "new222");
        click(step3, R.id.comfirm_btn);
        waitFor(() -> step3.findViewById(R.id.change_succ_ll).getVisibility() == View.VISIBLE);
        assertEquals("new222", account.password);
        // two captcha checks, the SMS and the reset: the mismatch sent nothing
        assertEquals(4, SdkServer.requests("/user/center/get_pass").size());

        // The success view's back button removes the dialog and shows the login content again.
        click(step3, R.id.succ_back_btn);
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("") == null);
        assertEquals(View.VISIBLE, login.findViewById(R.id.content_rl).getVisibility());
    }
}
