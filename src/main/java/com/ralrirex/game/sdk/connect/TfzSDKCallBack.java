package com.ralrirex.game.sdk.connect;

import com.ralrirex.game.sdk.verify.TfzToken;

/**
 * The game's callback. Codes: init 1; pay 10 paid, 11 failed, 33 cancelled; logout 8.
 */
public interface TfzSDKCallBack {
    void onInitResult(int code);

    void onLoginResult(TfzToken token);

    /**
     * Only the code is passed, with no order id.
     */
    void onPayResult(int code);

    void onExit();

    void onLogoutResult(int code);
}
