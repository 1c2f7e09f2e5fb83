/*
 * Marker interface with no methods, taken by tfzSetOnExitPlatform.
 */
package com.ralrirex.mobile;

public interface ExitPlatformListener {

}
