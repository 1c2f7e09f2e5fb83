/*
 * Gives the login token plus two flags telling whether the real-name and bind-phone prompts should
 * show.
 */
package com.ralrirex.game.sdk;

import com.ralrirex.game.sdk.verify.TfzToken;

public interface LoginResultLinstener {
    void onLoginSuccess(boolean isShowRealNamePop, boolean isShowBindPhone, TfzToken token);
}
