/*
 * Declares an interface with no members or nested types.
 */
package com.ralrirex.mobile.ui.activity.account;

public interface AccountContract {
}
