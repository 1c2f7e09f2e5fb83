/*
 * Runnable that logs a line and passes result code 8 to onLogoutResult of the static TfzConnectSDK
 * callback, which initSDK must have set.
 */
package com.ralrirex.game.sdk.connect;

import com.ralrirex.mobile.utils.LogUtil;

class LogoutRunnable implements Runnable
{
    final ExitRunnable parent;

    LogoutRunnable(ExitRunnable parent) {
        this.parent = parent;
    }

    public void run()
    {
        LogUtil.i("logout sdk inner");
        TfzConnectSDK.mSDKCallBack.onLogoutResult(8);
    }
}
