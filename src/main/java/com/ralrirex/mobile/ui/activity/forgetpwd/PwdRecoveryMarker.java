/*
 * Empty marker interface; it declares no methods or constants.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

public interface PwdRecoveryMarker {
}
