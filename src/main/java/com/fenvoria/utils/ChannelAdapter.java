/*
 * Picks the channel once by reflection and hands out its adapters lazily. getInstance reads
 * sdkAdapter from AppConfig, loads that package's AdapterFactory, and keeps it. Each adapter
 * accessor asks the factory only on its first call and returns the cached object afterwards. Every
 * accessor is synchronized on the one instance, so concurrent first calls still create one adapter
 * each.
 */
package com.fenvoria.utils;

import com.fenvoria.sdkadapter.IActivityAdapter;
import com.fenvoria.sdkadapter.IAdapterFactory;
import com.fenvoria.sdkadapter.ISdkAdapter;
import com.fenvoria.sdkadapter.IUserAdapter;

/**
 * The running channel's adapters, one instance each. The channel is the adapter package named by
 * channel.json's sdkAdapter; its AdapterFactory makes them.
 */
public class ChannelAdapter {
    private static ChannelAdapter instance;
    private final IAdapterFactory factory;
    private IActivityAdapter activityAdapter;
    private ISdkAdapter sdkAdapter;
    private IUserAdapter userAdapter;

    private ChannelAdapter(IAdapterFactory factory) {
        this.factory = factory;
    }

    public static synchronized ChannelAdapter getInstance() {
        if (instance == null) {
            // trim() strips stray spaces, so " com.fenvoria.sdkadapter.test " still resolves to
            // that package.
            String adapterPackage = AppConfig.getInstance().getConfigValue("sdkAdapter").trim();
            try {
                // The package name gets ".AdapterFactory" appended. For example,
                // "com.fenvoria.sdkadapter.test" loads
                // com.fenvoria.sdkadapter.test.AdapterFactory, which needs a public no-argument
                // constructor.
                instance = new ChannelAdapter((IAdapterFactory) Class.forName(adapterPackage + ".AdapterFactory").newInstance());
            } catch (Exception e) {
                // On failure instance stays null, so a later call repeats the lookup and throws
                // again while the class is still absent.
                throw new IllegalStateException("no channel adapter for sdkAdapter \"" + adapterPackage + "\"", e);
            }
        }
        return instance;
    }

    public synchronized IActivityAdapter adapterActivity() {
        if (activityAdapter == null) {
            // The factory is asked once. Later calls return this same object, even if the factory
            // would build a new one each time.
            activityAdapter = factory.adapterActivity();
        }
        return activityAdapter;
    }

    public synchronized ISdkAdapter adapterSdk() {
        if (sdkAdapter == null) {
            sdkAdapter = factory.adapterSdk();
        }
        return sdkAdapter;
    }

    public synchronized IUserAdapter adapterUser() {
        if (userAdapter == null) {
            userAdapter = factory.adapterUser();
        }
        return userAdapter;
    }
}
