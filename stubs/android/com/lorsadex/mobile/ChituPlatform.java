// Stand-in for the channel's own sign-in and billing SDK (another party's SDK that no registry
// serves): only the members ThirdSDK calls. It signs in one device account and takes no money: pay
// answers 11 (not paid) unless a test sets payResult. Answers come through the callback given at
// init, on the main thread; each call it receives is logged under the tag "ChituPlatform".
package com.lorsadex.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.lorsadex.game.sdk.ChituPayParams;
import com.lorsadex.game.sdk.ChituUserExtraData;
import com.lorsadex.game.sdk.connect.ChituSDKCallBack;
import com.lorsadex.game.sdk.verify.ChituToken;

import java.util.UUID;

public class ChituPlatform {
    private static final String TAG = "ChituPlatform";
    /** What pay answers: 11, not paid; only a test sets 10 (paid) or 33 (cancelled). */
    public static int payResult = 11;
    /** What init answers: 1, initialised; a test sets another code for a failed init. */
    public static int initResult = 1;
    private static ChituPlatform instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ChituToken account = new ChituToken(UUID.randomUUID().toString(), UUID.randomUUID().toString());
    private ChituSDKCallBack callBack;

    public static ChituPlatform getInstance() {
        if (instance == null) {
            instance = new ChituPlatform();
        }
        return instance;
    }

    private void answer(String call, Runnable answer) {
        Log.i(TAG, call);
        handler.post(answer);
    }

    public void chituInitSDK(Activity activity, Bundle savedInstanceState, ChituSDKCallBack callBack) {
        this.callBack = callBack;
        answer("init", () -> callBack.onInitResult(initResult));
    }

    public void chituLogin(Activity activity) {
        answer("login", () -> callBack.onLoginResult(account));
    }

    public void chituLogout(Activity activity) {
        answer("logout", () -> callBack.onLogoutResult(8));
    }

    public void chituExit(Activity activity) {
        answer("exit", () -> callBack.onExit());
    }

    public void chituPay(Activity activity, ChituPayParams params) {
        answer("pay " + new Gson().toJson(params), () -> callBack.onPayResult(payResult));
    }

    public void chituSubmitExtendData(Activity activity, ChituUserExtraData data) {
        Log.i(TAG, "submitExtendData " + new Gson().toJson(data));
    }

    public void chituOnStart() {
        Log.i(TAG, "onStart");
    }

    public void chituOnPause() {
        Log.i(TAG, "onPause");
    }

    public void chituOnResume() {
        Log.i(TAG, "onResume");
    }

    public void chituOnStop() {
        Log.i(TAG, "onStop");
    }

    public void chituOnDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void chituOnRestart() {
        Log.i(TAG, "onRestart");
    }

    public void chituOnNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public void chituOnConfigurationChanged(Configuration config) {
        Log.i(TAG, "onConfigurationChanged");
    }

    public void chituOnSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onSaveInstanceState");
    }

    public void chituOnActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode);
    }

    public void chituOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }
}
