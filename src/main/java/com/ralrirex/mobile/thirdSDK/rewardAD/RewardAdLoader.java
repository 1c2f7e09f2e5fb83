package com.ralrirex.mobile.thirdSDK.rewardAD;

import android.app.Activity;

import com.ralrirex.game.sdk.TfzRewardADLinstener;
import com.ralrirex.mobile.thirdSDK.ADCenter;

/**
 * Interstitial and rewarded-video ads, handed on to the plugin named in the meta-data
 * TFZ_REWARD_AD_PROXY; without one nothing is loaded.
 */
public class RewardAdLoader {
    private static Object plugin;

    public static void initPlugin(String className) {
        plugin = ADCenter.newPlugin(className);
    }

    public static void loadInteractionExpressAd(Activity activity, TfzRewardADLinstener listener) {
        // The plugin needs a public loadInteractionExpressAd with two parameters. Otherwise
        // nothing happens and the listener never hears.
        ADCenter.call(plugin, "loadInteractionExpressAd", activity, listener);
    }

    public static void loadRewardVideoAd(Activity activity, TfzRewardADLinstener listener) {
        // Same rule for loadRewardVideoAd.
        ADCenter.call(plugin, "loadRewardVideoAd", activity, listener);
    }
}
