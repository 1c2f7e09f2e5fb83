/*
 * Empty marker interface with no members.
 */
package com.ralrirex.mobile.ui.activity.login;

public interface LoginMarker {
}
