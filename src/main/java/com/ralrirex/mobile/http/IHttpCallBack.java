package com.ralrirex.mobile.http;

/**
 * Result of one SDK request, on the main thread. uri is the request's "uri" (e.g. "/login");
 * result is the bean of the requested class, or the decrypted text when no class was given;
 * error is the message to show.
 */
public interface IHttpCallBack {
    <T> void onSuccess(String uri, T result);

    <T> void onFailed(String uri, T error);
}
