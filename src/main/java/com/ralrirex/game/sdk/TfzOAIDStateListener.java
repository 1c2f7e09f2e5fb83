/*
 * Receives a pass/fail flag only. The ids themselves are not passed through this call.
 */
package com.ralrirex.game.sdk;

public interface TfzOAIDStateListener {
    void OnOAIDResult(boolean isGetOAIDSuccess);
}
