package com.ralrirex.mobile.service;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;

/**
 * The connection was closed for good (the server's close, or the quit of the minor's tip): the
 * game is quit through the game's exit callback.
 */
final class ConnectionClosedTask implements Runnable {

    final TfzConnectSocketService service;

    ConnectionClosedTask(TfzConnectSocketService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // Activities are closed before the game hears onExit. Without a registered callback they
        // are still closed.
        TfzSDK.getInstance().finishAllActivity();
        if (TfzConnectSDK.getmSDKCallBack() != null) {
            TfzConnectSDK.getmSDKCallBack().onExit();
        }
    }
}
