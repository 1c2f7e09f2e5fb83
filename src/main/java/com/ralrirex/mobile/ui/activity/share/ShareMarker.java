/*
 * Empty marker interface in the share package, declaring no methods.
 */
package com.ralrirex.mobile.ui.activity.share;

public interface ShareMarker {

}
