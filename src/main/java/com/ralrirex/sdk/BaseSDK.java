package com.ralrirex.sdk;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDKParams;

/**
 * A channel SDK behind the SDKUser/SDKPay plugins: the plugins call the xxxSDK entry points, and
 * the channel's adapter fills in the hooks that drive the channel's own SDK.
 */
public abstract class BaseSDK {
    public enum SDKState {
        StateDefault,
        StateInited
    }

    /**
     * Starts at StateDefault; nothing in this class moves it, so that is left to the channel
     * adapter.
     */
    protected SDKState state = SDKState.StateDefault;

    /**
     * The params go to getParams first, so what it installs is in place before the channel's init.
     */
    public void initSDK(TfzSDKParams params) {
        getParams(params);
        init();
    }

    /**
     * The entry points only forward and check no state, so login before init reaches the channel
     * as called.
     */
    public void loginSDK() {
        login();
    }

    public void logoutSDK() {
        logout();
    }

    public void exitSDK() {
        exit();
    }

    public void paySDK(TfzPayParams payParams) {
        pay(payParams);
    }

    protected abstract void getParams(TfzSDKParams params);

    protected abstract void init();

    protected abstract void login();

    protected abstract void logout();

    /**
     * No xxxSDK entry point calls this; the adapter reaches it from its own flow.
     */
    protected abstract void getTokenSuccess();

    protected abstract void exit();

    protected abstract void pay(TfzPayParams payParams);
}
