/*
 * A lazy singleton that holds the pay plugin built by TfzPluginFactory. init should run after the
 * factory has loaded its plugin list. Otherwise the type-2 lookup yields null and pay is silently
 * skipped.
 */
package com.ralrirex.game.sdk.plugin;

import com.ralrirex.game.sdk.TfzPay;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzPluginFactory;

/**
 * The channel's pay plugin; pay does nothing while no plugin is loaded.
 */
public class ThreeFiveZeroPay {
    private static ThreeFiveZeroPay instance;
    private TfzPay payPlugin;

    public static ThreeFiveZeroPay getInstance() {
        if (instance == null) {
            instance = new ThreeFiveZeroPay();
        }
        return instance;
    }

    public void init() {
        // A missing entry stores null. A listed class that does not implement TfzPay makes this
        // cast throw ClassCastException.
        payPlugin = (TfzPay) TfzPluginFactory.getInstance().initPlugin(TfzPluginFactory.PLUGIN_TYPE_PAY);
    }

    public void pay(TfzPayParams params) {
        // With no plugin loaded the call returns quietly, and no callback reports anything.
        if (payPlugin != null) {
            payPlugin.pay(params);
        }
    }
}
