/*
 * Adds nothing to HttpRequester; it is a final concrete type with the same request behaviour.
 */
package com.ralrirex.mobile.http.client;

public final class SimpleHttpRequester extends HttpRequester {
}
