/*
 * Forwards init, login, logout, exit and extra-data calls to the shared ThirdSDK instance, with
 * init passing TfzSDK's current SDK parameters.
 */
package com.ralrirex.sdk;

import android.app.Activity;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserAdapter;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.utils.TfzArrays;
import com.ralrirex.sdk.control.ThirdSDK;

public class SDKUser extends TfzUserAdapter {
    /**
     * These are the names isSupportMethod reports as supported, so init and submitExtraData are
     * not among them.
     */
    private final String[] supportedMethods = {
            "login",
            "logout",
            "exit"
    };

    /**
     * The Activity argument is not used.
     */
    public SDKUser(Activity context){

    }

    @Override
    public void init() {
        ThirdSDK.getInstance().initSDK(TfzSDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        ThirdSDK.getInstance().loginSDK();
    }

    @Override
    public void submitExtraData(TfzUserExtraData userExtraData) {
        ThirdSDK.getInstance().submitExtraData(userExtraData);
    }

    @Override
    public void logout() {
        ThirdSDK.getInstance().logoutSDK();
    }

    @Override
    public void exit() {
        ThirdSDK.getInstance().exitSDK();
    }

    @Override
    public boolean isSupportMethod(String method) {
        return TfzArrays.contain(supportedMethods, method);
    }
}
