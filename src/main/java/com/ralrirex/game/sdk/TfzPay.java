/*
 * A caller can ask whether a named method is supported, then start a payment with the game's
 * parameters.
 */
package com.ralrirex.game.sdk;

public interface TfzPay {
    boolean isSupportMethod(String method);

    void pay(TfzPayParams params);
}
