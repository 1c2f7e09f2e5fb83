package com.ralrirex.mobile.http.connection;

import com.ralrirex.mobile.http.client.HttpRequester;

/**
 * HttpRequester under the name its callers use; buildParams and splitUrl are its signParams:
 * [0] the request URL, [1] the nonce that keys the body.
 */
public class DefaultHttpConnection extends HttpRequester {
    public static String[] buildParams(String baseUrl) {
        return signParams(baseUrl);
    }

    /**
     * Same result as buildParams; both only forward to signParams.
     */
    public static String[] splitUrl(String baseUrl) {
        return signParams(baseUrl);
    }
}
