package com.ralrirex.game.sdk;

/**
 * Reads the device's OAID, VAID and AAID, saves them and reports once through the state listener.
 */
public interface TfzOAIDListener {
    /**
     * Nothing is returned; the outcome arrives only through the listener.
     */
    void getAndSaveOAID(TfzOAIDStateListener listener);
}
