/*
 * Game activity that shows the H5 game page and passes its lifecycle, activity result, new intent,
 * configuration and permission events to TfzPlatform, after the superclass handles each except
 * permission results. Once the page reports it has loaded, it initializes the SDK with the state
 * kept from onCreate. The callback marks init success, hands a successful login's user id, token
 * and timestamp to the channel's BaseUserAdapter, ends the process on exit and reloads the page on
 * logout.
 */
package com.qz.qz_3913;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.calvifen.h5game.H5Activity;
import com.fenvoria.baseAdapter.BaseUserAdapter;
import com.fenvoria.utils.ChannelAdapter;
import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;

public class MainActivity extends H5Activity {
    public boolean isLogin = false;
    public Bundle saveState;

    /**
     * Passes two fixed values to H5Activity and asks for no runtime permissions.
     */
    public MainActivity() {
        super("101", "580e6e07");
        permissions = new String[]{};
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        TfzPlatform.getInstance().tfzattachBaseContext(newBase);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TfzPlatform.getInstance().tfzOnActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TfzPlatform.getInstance().tfzOnConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept because SDK initialization waits for onWebLoadOver and needs the creation state
        // then.
        saveState = savedInstanceState;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TfzPlatform.getInstance().tfzOnDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TfzPlatform.getInstance().tfzOnNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TfzPlatform.getInstance().tfzOnPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The superclass handler is not called, so only TfzPlatform receives permission results
        // here.
        TfzPlatform.getInstance().tfzOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TfzPlatform.getInstance().tfzOnRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TfzPlatform.getInstance().tfzOnResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TfzPlatform.getInstance().tfzOnSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TfzPlatform.getInstance().tfzOnStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TfzPlatform.getInstance().tfzOnStop();
    }

    @Override
    public void onWebLoadOver() {
        super.onWebLoadOver();
        // Fetched once before init so the login callback below can use it.
        final BaseUserAdapter userAdapter = (BaseUserAdapter) ChannelAdapter.getInstance().adapterUser();
        final MainActivity activity = this;
        TfzPlatform.getInstance().tfzInitSDK(this, saveState, new TfzSDKCallBack() {
            //初始化回调
            @Override
            public void onInitResult(int code) {
                Log.i("350", code + "");
                // Marks init success whatever the code is; the code is only logged.
                activity.initSuccess();

            }

            //登录回调
            @Override
            public void onLoginResult(TfzToken token) {
                // A failed token is ignored and the adapter is not told.
                if (token.isSuc()) {
                    Log.i("350", "Token received");
                    Log.i("350", "userid : " + token.getUserID());
                    userAdapter.loginSuccess(token.getUserID(), token.getToken(), token.getTimestamp());
                }
            }

            //支付回调
            @Override
            public void onPayResult(int code) {
                Log.i("", "onPayResult = " + code);
            }

            //退出回调
            @Override
            public void onExit() {
                finish();
                // finish alone closes only this activity; System.exit then ends the whole process.
                System.exit(0);
            }

            //登出回调
            @Override
            public void onLogoutResult(int code) {
                isLogin = false;//注销登陆
                // Reloads the game page after the logout clears the login state.
                reload();
            }

        });

    }

    @Override
    protected boolean showSplash() {
        // Asks H5Activity to show its splash screen.
        return true;
    }
}
