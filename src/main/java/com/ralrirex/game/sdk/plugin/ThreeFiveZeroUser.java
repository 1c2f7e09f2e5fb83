/*
 * Lazily created singleton that loads the user plugin from TfzPluginFactory in init and forwards
 * login, logout, exit and extra-data calls to it. init must run first; until then, or when the
 * factory returns null, each call does nothing and isSupport answers false.
 */
package com.ralrirex.game.sdk.plugin;

import com.ralrirex.game.sdk.TfzPluginFactory;
import com.ralrirex.game.sdk.TfzUserAdapter;
import com.ralrirex.game.sdk.TfzUserExtraData;

/**
 * The channel's user plugin; every call does nothing while no plugin is loaded.
 */
public class ThreeFiveZeroUser {
    private static ThreeFiveZeroUser instance;
    private TfzUserAdapter userPlugin;

    public static ThreeFiveZeroUser getInstance() {
        if (instance == null) {
            instance = new ThreeFiveZeroUser();
        }
        return instance;
    }

    public void init() {
        // A second init replaces the plugin loaded earlier, and a null from the factory leaves
        // userPlugin null, so later calls are skipped.
        userPlugin = (TfzUserAdapter) TfzPluginFactory.getInstance().initPlugin(TfzPluginFactory.PLUGIN_TYPE_USER);
        if (userPlugin != null) {
            userPlugin.init();
        }
    }

    public boolean isSupport(String method) {
        // False both when no plugin is loaded and when the plugin rejects the method name.
        return userPlugin != null && userPlugin.isSupportMethod(method);
    }

    public void login() {
        if (userPlugin != null) {
            userPlugin.login();
        }
    }

    public void logout() {
        if (userPlugin != null) {
            userPlugin.logout();
        }
    }

    public void exit() {
        if (userPlugin != null) {
            userPlugin.exit();
        }
    }

    public void submitExtraData(TfzUserExtraData extraData) {
        if (userPlugin != null) {
            userPlugin.submitExtraData(extraData);
        }
    }
}
