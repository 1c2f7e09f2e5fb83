package com.fenvoria.net;

/**
 * One form field of a request.
 */
public class QueryParam {
    /**
     * Both parts are kept exactly as given; this class does no encoding.
     */
    public final String key;
    public final String value;

    public QueryParam(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
