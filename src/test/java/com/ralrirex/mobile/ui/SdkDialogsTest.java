/*
 * Drives the SDK's dialogs and small screens on Robolectric through TfzPlatform calls on the game
 * activity. It then checks what the game callback received, what the stored preferences hold and
 * what stays on screen. Logout, exit, the consent dialog shown on init, the splash activity and
 * the update and download popups each get one test. The exit test installs NoExit around the
 * confirming click and puts the earlier security manager back in a finally block, so the refused
 * System.exit neither stops the test JVM nor stays in force after the test.
 */
package com.ralrirex.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.qz.qz_3913.R;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.ui.activity.splash.TfzSplashActivity;
import com.ralrirex.mobile.ui.weight.pop.DownloadApkPop;
import com.ralrirex.mobile.ui.weight.pop.DownloadApkTipsPop;
import com.ralrirex.server.SdkServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

public class SdkDialogsTest extends ScreenTestSupport {

    /** Lets the exit path run up to its System.exit, which is refused. */
    private static final class NoExit extends SecurityManager {
        /**
         * Every permission check returns without throwing, so with this manager installed the SDK
         * code runs unhindered and only the process exit is refused.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // Throwing here turns the exit into a SecurityException that the exit test catches,
            // with the status in the message.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void ownModeLogoutEndsTheSessionAndTellsTheGame() {
        loggedIn(SdkServer.addAccount("lo1", "pw1", ""));
        TfzPlatform.getInstance().tfzLogout(game);
        waitFor(() -> callback.logout != null);
        // A logout must reach the game as code 8, leave the SDK logged out and switch off
        // auto-login for the next start.
        assertEquals(8, (int) callback.logout);
        assertFalse(TfzSDK.getInstance().isLogin());
        assertFalse(sp().get("next_auto_login", true));
    }

    @Test
    public void exitAsksFirstAndConfirmingTellsTheGame() {
        initSdk();
        TfzPlatform.getInstance().tfzExit(game);
        // Running the pending fragment transactions makes the exit dialog show now, so
        // getLatestAlertDialog returns it.
        game.getFragmentManager().executePendingTransactions();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // While the question is only asked, nothing is reported to the game.
        assertFalse(callback.exit);

        // The current manager is kept so the finally block can put it back for later tests.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs the work the click posted; the refused exit may throw
            // from either line, and both are inside the try.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException refused) {
            // the SDK ends the process once the game was told
        } finally {
            System.setSecurityManager(before);
        }
        // The game is told before the exit is tried, so the flag is set even though the exit was
        // refused.
        assertTrue(callback.exit);
    }

    @Test
    public void theSplashShowsItsImageAndClosesWhenOnlyBroughtToFront() {
        TfzSplashActivity splash = Robolectric.buildActivity(TfzSplashActivity.class).setup().get();
        // A normal launch shows the splash image.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tw_img_splash).getVisibility());

        Intent again = new Intent(app, TfzSplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // A launch carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT must finish at once instead of showing
        // the splash again.
        assertTrue(Robolectric.buildActivity(TfzSplashActivity.class, again).setup().get().isFinishing());
    }

    @Test
    public void theConsentDialogOpensItsTwoPagesAndRefusingAsksFirst() {
        // With the protocol switch on, init shows the consent dialog first; a new activity and
        // callback keep earlier state out of this run.
        SdkServer.config.put("user_protocol_switch", "1");
        game = newActivity();
        callback = new GameCallback();
        TfzPlatform.getInstance().tfzInitSDK(game, null, callback);
        waitFor(() -> game.getFragmentManager().findFragmentByTag("") != null);
        DialogFragment consent = (DialogFragment) game.getFragmentManager().findFragmentByTag("");
        TextView content = consent.getView().findViewById(R.id.content_tv);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The consent text must carry exactly two clickable links; clicking each opens a
        // CommonFragmentDialog whose url argument names its page, agreement first and then
        // privacy.
        assertEquals(2, links.length);
        links[0].onClick(content);
        links[1].onClick(content);
        // The page dialogs are added through the framework fragment manager, so pending
        // transactions are run before they are listed.
        game.getFragmentManager().executePendingTransactions();
        List<String> pages = new ArrayList<>();
        for (Fragment f : game.getFragmentManager().getFragments()) {
            if (f instanceof CommonFragmentDialog) {
                pages.add(f.getArguments().getString("url"));
            }
        }
        assertEquals(List.of(SdkServer.URL + "error_page/agreement.html", SdkServer.URL + "error_page/privacy.html"), pages);

        // Refusing consent opens a confirmation, and its negative button backs out of the refusal:
        // the consent dialog stays up and init is not reported to the game.
        click(consent.getView(), R.id.left_tv);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !confirm.isShowing());
        assertTrue(consent.getDialog().isShowing());
        assertNull(callback.init);
    }

    @Test
    public void theUpdatePromptTellsItsListenerAndTheDownloadShowsItsProgress() {
        initSdk();
        List<String> said = new ArrayList<>();
        // The listener only records which callback ran, so the assertion can check that cancel
        // alone was called.
        DownloadApkTipsPop prompt = new DownloadApkTipsPop(game, "", true, new DownloadApkTipsPop.DownloadApktipsListener() {
            @Override
            public void update() {
                said.add("update");
            }

            @Override
            public void cancel() {
                said.add("cancel");
            }
        });
        prompt.showPopupWindow();
        View view = prompt.getPopupWindowView();
        assertEquals(string(R.string.tfz_str_update_tips), text(view, R.id.update_content_tv));
        click(view, R.id.cancel_tv);
        assertEquals(List.of("cancel"), said);
        // Cancelling also closes the prompt.
        assertFalse(prompt.isShowing());

        DownloadApkPop download = new DownloadApkPop(game);
        download.showPopupWindow();
        // The awaited label shows the maximum of 52428800 as 50.00M and a progress of 40 as
        // 20.00M, that is 40 percent of it; waitFor lets the label update after the calls return.
        download.setMax(52428800);
        download.setProgress(40);
        waitFor(() -> text(download.getPopupWindowView(), R.id.update_schedule_tv).equals("20.00/50.00M"));
    }
}
