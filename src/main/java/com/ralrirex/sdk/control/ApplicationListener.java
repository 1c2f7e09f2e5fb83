/*
 * Application-level hooks where only creation does anything, writing an error-level log line
 * tagged "chitu"; base-context attachment and configuration changes are ignored.
 */
package com.ralrirex.sdk.control;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.ralrirex.game.sdk.TfzApplicationListener;

public class ApplicationListener implements TfzApplicationListener {
    @Override
    public void onProxyAttachBaseContext(Context context) {
    }

    @Override
    public void onProxyCreate() {
        Log.e("chitu", "application onAppCreate");
    }

    @Override
    public void onProxyConfigurationChanged(Configuration config) {
    }
}
