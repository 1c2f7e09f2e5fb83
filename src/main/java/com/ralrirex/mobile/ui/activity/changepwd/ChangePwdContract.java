/*
 * Empty marker interface for the password-change screen; it declares no members.
 */
package com.ralrirex.mobile.ui.activity.changepwd;

public interface ChangePwdContract {
}
