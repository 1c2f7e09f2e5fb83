/*
 * Final class with no members, so it holds no state or behaviour.
 */
package com.ralrirex.mobile;

public final class PlatformHelper {

}
