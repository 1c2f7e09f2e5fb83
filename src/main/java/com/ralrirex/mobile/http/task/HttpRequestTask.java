/*
 * Writable HttpCallResult: the setters fill the inherited uri, state and result, and setCode
 * stores the HTTP status that RequestProcessor compares with 200.
 */
package com.ralrirex.mobile.http.task;

import com.ralrirex.mobile.http.Processor.HttpCallResult;

/**
 * The result as HttpRequester fills it in.
 */
public class HttpRequestTask extends HttpCallResult {
    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setCode(int code) {
        this.state = code;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
