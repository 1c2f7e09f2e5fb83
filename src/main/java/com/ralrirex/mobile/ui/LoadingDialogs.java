package com.ralrirex.mobile.ui;

import android.app.Activity;
import android.app.Dialog;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.activity.login.LoginActivity;
import com.ralrirex.mobile.ui.activity.pay.TfzPayActivity;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.ui.floatmenu.FloatWindow;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SPConstantKey;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * The SDK's screen router: opens the login screen, the user center, the float ball and the pay
 * screen over the activity the SDK holds, and ends the session. All members are static; the
 * instance only exists for callers that reach them through getInstance().
 */
public class LoadingDialogs {
    private static final LoadingDialogs INSTANCE = new LoadingDialogs();
    /**
     * Only one spinner is tracked; show() replaces the previous one.
     */
    private static Dialog loadingDialog;

    public static LoadingDialogs getInstance() {
        return INSTANCE;
    }

    private static Activity activity() {
        return TfzSDK.getInstance().getContext();
    }

    /**
     * Shows the loading spinner over the current activity.
     */
    public static void show() {
        Activity activity = activity();
        // No spinner without an activity, or over one that is finishing, so no window is attached
        // to an activity on its way out.
        if (activity == null || activity.isFinishing()) return;
        // Closes any earlier spinner first, so a showing dialog is never left without its
        // reference.
        dismissAll();
        loadingDialog = BaseDialogUtils.LoadingDialog(activity, activity.getString(ResUtil.getStringId(activity, "tfz_str_loading")));
        loadingDialog.show();
    }

    /**
     * Closes the spinner shown by show().
     */
    public static void dismissAll() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Cleared even when already hidden, so the closed dialog and its activity are no
            // longer held.
            loadingDialog = null;
        }
    }

    public static void dismiss() {
        dismissAll();
    }

    public static void showLogin() {
        Activity activity = activity();
        // Does nothing while the SDK holds no activity.
        if (activity != null) {
            LoginActivity.start(activity);
        }
    }

    public static void login() {
        showLogin();
    }

    /**
     * Ends the session: the SDK is logged out, the float ball hidden, the game told through
     * onLogout, and the next start asks for a login instead of logging the old account in again.
     */
    public static void logout() {
        // Hidden while the activity is still reachable, before the game hears onLogout.
        hideFloatView();
        TfzSDK.getInstance().setLogin(false);
        // Saved before onLogout, so whatever the game does there already sees auto-login off.
        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("next_auto_login", false);
        TfzSDK.getInstance().onLogout();
    }

    /**
     * Logout asked for by the game.
     */
    public static void showLogout() {
        logout();
    }

    /**
     * Shows the float ball, unless the server's config turned it off (buoy "0").
     */
    public static void showFloatWindow() {
        Activity activity = activity();
        // A missing key reads as empty, which is not "0", so the ball shows by default.
        if (activity != null && !"0".equals(SpHelperUtil.getInstance(activity).get(SPConstantKey.BUOY, ""))) {
            FloatWindow.getInstance(activity).show();
        }
    }

    public static void reset() {
        showFloatWindow();
    }

    public static void hideFloatView() {
        Activity activity = activity();
        if (activity != null) {
            FloatWindow.getInstance(activity).hide();
        }
    }

    /**
     * Opens the user center at the tab with this index in its title array.
     */
    public static void showFloatPage(int index) {
        Activity activity = activity();
        if (activity != null) {
            UserCenterActivity.start(activity, index);
        }
    }

    public static void showAccountPage() {
        // Index 0 is the first tab in the user center's title array.
        showFloatPage(0);
    }

    /**
     * Opens the own-mode pay screen for this order.
     */
    public static void showPayDialog(TfzPayParams params) {
        Activity activity = activity();
        if (activity != null) {
            TfzPayActivity.start(activity, params);
        }
    }
}
