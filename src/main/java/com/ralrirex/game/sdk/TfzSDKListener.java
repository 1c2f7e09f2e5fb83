/*
 * Game-side SDK events, each with its own method: init, a generic code-and-message result, logout,
 * exit, payment and authentication.
 */
package com.ralrirex.game.sdk;

import com.ralrirex.game.sdk.verify.TfzToken;

public interface TfzSDKListener {
    void onInitResult(TfzInitResult result);

    void onResult(int code, String msg);

    void onLogout();

    void onExitResult(boolean result);

    /**
     * TfzPayResult has no fields, so the pay event itself is the only information.
     */
    void onPayResult(TfzPayResult result);

    void onAuthResult(TfzToken token);
}
