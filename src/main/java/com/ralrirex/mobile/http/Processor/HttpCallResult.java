package com.ralrirex.mobile.http.Processor;

/**
 * Outcome of one request: its uri, the HTTP code (200 = answered) and the decrypted body or the
 * error message.
 */
public class HttpCallResult {
    protected String uri;
    /**
     * HTTP status code. RequestProcessor parses the body only when this is 200.
     */
    protected int state;
    protected String result;

    public String getUri() {
        return uri;
    }

    public int getState() {
        return state;
    }

    public String getResult() {
        return result;
    }
}
