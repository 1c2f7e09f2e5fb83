/*
 * Single entry point that a game calls for init, login, logout, payment, exit, lifecycle events,
 * real-name prompts and ads. Nearly every call goes straight to the TfzConnectSDK singleton or to
 * RewardAdLoader. Login, logout and payment are wrapped in small Runnable classes and posted to
 * the activity's UI thread instead of being called directly. Several account queries return fixed
 * values (true or an empty string), so they carry no account data.
 */
package com.ralrirex.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzRewardADLinstener;
import com.ralrirex.game.sdk.TfzSDKRealNameListener;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.mobile.thirdSDK.rewardAD.RewardAdLoader;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.NetUtils;
import com.ralrirex.mobile.utils.ToolUtil;

/*
 * Tfz Platform功能接口
 */
public class TfzPlatform {
    /**
     * Built lazily by getInstance and null until the first call.
     */
    private static TfzPlatform mInstance = null;

    public static final String TFZ_VERSION = "1.6.6";
    /**
     * GETORDER_BEGIN and GETORDER_END are meant as values for GETORDER_STATU, which is public and
     * mutable and is not written in this class.
     */
    public static final int GETORDER_BEGIN = 3;
    public static final int GETORDER_END = 4;
    public static int GETORDER_STATU;
    /**
     * These are the three codes that getScreenPort, getScreenLand and getScreenAuto return.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;  //竖屏
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1; //横屏
    public static final int SCREEN_ORIENTATION_AUTO = 2; //横竖屏自动切换

    /**
     * Determine if it is the multi-activity mode
     */
    private boolean mIsMoreAct = false;

    public final int getScreenPort() {
        return SCREEN_ORIENTATION_PORTRAIT;
    }

    public int getScreenLand() {
        return SCREEN_ORIENTATION_LANDSCAPE;
    }

    public int getScreenAuto() {
        return SCREEN_ORIENTATION_AUTO;
    }

    private TfzPlatform() {
    }

    public static TfzPlatform getInstance() {
        // The first call builds the instance, and each later call returns that same object.
        if (mInstance == null) {
            mInstance = new TfzPlatform();
        }
        return mInstance;
    }

    /**
     * SDK initialization
     *
     * @param activity
     * @param bundle
     * @param listener
     */
    public void tfzInitSDK(Activity activity, Bundle bundle, TfzSDKCallBack listener) {
        // The listener goes to TfzConnectSDK, which owns the callback; this class keeps no
        // reference to it.
        TfzConnectSDK.getInstance().initSDK(activity, bundle, listener);
    }

    public void tfzSetScreenOrientation(int direction) {
    }//Empty Method


    /**
     * Whether to log in to the Tfz system
     *
     * @param context
     * @return always TRUE
     **/
    public boolean tfzIsLogined(Context context) {
        return true;
    }

    public void tfzIsMoreActivityMode(boolean isMoreActivityMode) {
        this.mIsMoreAct = isMoreActivityMode;
    }

    public String tfzGetAccountName(Context context) {
        return "";
    }

    /**
     * Payment API
     *
     * @param activity
     * @param payParams
     */
    public void tfzPay(final Activity activity, final TfzPayParams payParams) {
        try {
            // When called off the UI thread, the payment runs after this method returns; when
            // already on the UI thread, runOnUiThread runs it at once. Any exception thrown while
            // posting is discarded, including the one from a null activity, so the caller sees no
            // error.
            activity.runOnUiThread(new PayRunnable(this, activity, payParams));
        } catch (Exception e) {
        }
    }

    public void tfzSetOnExitPlatform(ExitPlatformListener exitPlatformListener) {
    }//Empty Method

    public void tfzRegister(Context context) {
        //Empty Method
    }

    /**
     * Login
     *
     * @param activity
     */
    public void tfzLogin(Activity activity) {
        // Repeated taps inside the interval that ToolUtil checks are dropped here, before the
        // network check.
        if (ToolUtil.isFastDoubleClick()) {
            return;
        }
        // With no network the call returns silently, and no callback is raised from here.
        if (NetUtils.isNetWorkAvailable(activity)) {
            activity.runOnUiThread(new LoginRunnable(this, activity));
        }
    }

    /**
     * Logout
     *
     * @param activity
     */
    public void tfzLogout(Activity activity) {
        // A null activity is skipped quietly; otherwise logout runs on that activity's UI thread.
        if (activity != null) {
            activity.runOnUiThread(new LogoutRunnable(this, activity));
        }
    }

    /**
     * Exit from the Tfz Platform
     *
     * @param activity
     */
    public void tfzExit(Activity activity) {
        // Unlike login and logout, exit runs on the caller's thread and has no null check.
        TfzConnectSDK.getInstance().sdkExit(activity);
    }

    public void tfzEnterPersonalCenter(Activity activity) {
    }//Dummy Method

    public void twEnterForgetPwdCenter(Context context) {
    }

    public String tfzGetAccount(Context context) {
        return "";
    }

    public void tfzIsDebug(boolean isDebug) {
    }//Dummy Method

    public String tfzGetSessionId(Context context) {
        return "";
    }

    public String tfzGetUid() {
        return "";
    }


    public void tfzSetRegisterListener(RegisterListener listener) {
    }//Dummy Method


    /**
     * Each lifecycle hook below passes its arguments unchanged to the same-named TfzConnectSDK
     * method, and the game calls it from the matching Activity callback.
     */
    public void tfzOnCreate(Bundle savedInstanceState) {
        TfzConnectSDK.getInstance().onCreate(savedInstanceState);
    }

    public void tfzSplashOnCreate(Activity activity) {
        TfzConnectSDK.getInstance().splashOnCreate(activity);
    }

    public void tfzSplashNewIntent(Intent intent) {
        TfzConnectSDK.getInstance().onSplashNewIntent(intent);
    }

    public void tfzSplashOnResume(Activity activity) {
        TfzConnectSDK.getInstance().splashOnResume(activity);
    }

    public void tfzOnStart() {
        TfzConnectSDK.getInstance().onStart();
    }

    public void tfzOnPause() {
        TfzConnectSDK.getInstance().onPause();
    }

    public void tfzOnResume() {
        LogUtil.i("onResume");
        TfzConnectSDK.getInstance().onResume();
    }

    public void tfzattachBaseContext(Context baseContext) {
        TfzConnectSDK.getInstance().attachBaseContext(baseContext);
    }

    public void tfzOnNewIntent(Intent intent) {
        LogUtil.i("tfzOnNewIntent");
        TfzConnectSDK.getInstance().onNewIntent(intent);
    }

    public void tfzOnStop() {
        LogUtil.i("tfzOnStop");
        TfzConnectSDK.getInstance().onStop();
    }

    public void tfzOnDestroy() {
        LogUtil.i("tfzOnDestroy");
        TfzConnectSDK.getInstance().onDestroy();
    }

    public void tfzOnRestart() {
        TfzConnectSDK.getInstance().onRestart();
    }

    public void tfzOnConfigurationChanged(Configuration newConfig) {
        TfzConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }


    public void tfzOnSaveInstanceState(Bundle outState) {
        TfzConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    public void tfzOnActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only the two codes are logged; the Intent goes to TfzConnectSDK without being logged.
        LogUtil.i("tfzOnActivityResult " + requestCode + " " + resultCode);
        TfzConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void tfzOnRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        LogUtil.i("tfzOnRequestPermissionsResult " + requestCode);
        TfzConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * API for reporting of game data
     *
     * @param data
     */
    public void tfzSubmitExtendData(Activity activity, TfzUserExtraData data) {
        TfzConnectSDK.getInstance().submitExtendData(activity, data);
    }

    public String tfzGetPlatformType(Activity activity) {
        return "";
    }

    public void tfzOpenRealNamePop() {
        TfzConnectSDK.getInstance().onOpenRealNamePop();
    }

    public void setRealNameListener(TfzSDKRealNameListener onRealNameListener) {
        // The listener goes to the same TfzConnectSDK instance that tfzOpenRealNamePop uses.
        TfzConnectSDK.getInstance().setRealNameListener(onRealNameListener);
    }

    public void tfzPrintVersion() {


    }

    public static String getVersion() {
        // Static, so the version can be read without getInstance creating the singleton.
        return TFZ_VERSION;
    }

    /**
     * 加载插屏广告
     *
     * @param context
     */
    public void loadInteractionExpressAd(Activity context, TfzRewardADLinstener linstener) {
        // Ad calls go to RewardAdLoader's static methods rather than to TfzConnectSDK, and the
        // listener is passed through untouched.
        RewardAdLoader.loadInteractionExpressAd(context, linstener);
    }

    /**
     * 加载激励视频广告
     *
     * @param context
     */
    public void loadRewardVideoAd(Activity context, TfzRewardADLinstener linstener) {
        RewardAdLoader.loadRewardVideoAd(context, linstener);
    }

}
