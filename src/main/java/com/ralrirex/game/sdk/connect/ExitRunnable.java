/*
 * Runnable that asks the ThreeFiveZeroUser plugin singleton to exit; sdkExit posts it to the
 * activity's UI thread.
 */
package com.ralrirex.game.sdk.connect;

import com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser;

class ExitRunnable implements Runnable
{
    final TfzConnectSDK outer;

    ExitRunnable(TfzConnectSDK outer) {
        this.outer = outer;
    }

    @Override
    public void run()
    {
        ThreeFiveZeroUser.getInstance().exit();
    }
}
