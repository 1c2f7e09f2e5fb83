package com.ralrirex.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The game's Application extends this class so that the SDK is attached and created with it.
 */
public class TfzApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        // The SDK hook runs after super in each method, so the base context is attached before the
        // SDK sees it.
        super.attachBaseContext(base);
        TfzSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        // The Application's own creation finishes before the SDK is created.
        super.onCreate();
        TfzSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TfzSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
