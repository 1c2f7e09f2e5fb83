package com.ralrirex.game.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * An application proxy named in the meta-data; created by reflection, so it needs a public
 * no-argument constructor.
 */
public interface TfzApplicationListener {
    void onProxyAttachBaseContext(Context context);

    /**
     * Takes no arguments, so the proxy must keep the context from onProxyAttachBaseContext.
     */
    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration config);
}
