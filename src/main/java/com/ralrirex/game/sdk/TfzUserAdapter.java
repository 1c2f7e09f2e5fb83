package com.ralrirex.game.sdk;

/**
 * Base of a channel's user plugin; every method does nothing until overridden.
 */
public abstract class TfzUserAdapter {
    public void init() {
    }

    public void login() {
    }

    public void logout() {
    }

    public void exit() {
    }

    public void submitExtraData(TfzUserExtraData extraData) {
    }

    /**
     * False by default, so a plugin that does not override this reports no optional method.
     */
    public boolean isSupportMethod(String method) {
        return false;
    }
}
