/*
 * Declares an empty interface with no methods or constants.
 */
package com.ralrirex.mobile.ui.activity.realname;

public interface RealNameMarker {
}
