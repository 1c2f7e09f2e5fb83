/*
 * Callback that receives a success flag and a message.
 */
package com.ralrirex.game.sdk;

public interface TfzSDKRealNameListener {
    void onCallBack(boolean isSuccess, String msg);
}
