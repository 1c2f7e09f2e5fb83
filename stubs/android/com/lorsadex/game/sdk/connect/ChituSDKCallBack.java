// Stand-in for the channel SDK's callback (another party's sign-in and billing SDK that no
// registry serves): the five answers ThirdSDK implements.
package com.lorsadex.game.sdk.connect;

import com.lorsadex.game.sdk.verify.ChituToken;

public interface ChituSDKCallBack {
    void onInitResult(int code);

    void onLoginResult(ChituToken token);

    void onPayResult(int code);

    void onExit();

    void onLogoutResult(int code);
}
