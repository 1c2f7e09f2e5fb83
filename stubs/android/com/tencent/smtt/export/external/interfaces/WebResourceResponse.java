/*
 * Stand-in for the Tencent X5 WebResourceResponse
 * (com.tencent.smtt.export.external.interfaces.WebResourceResponse), which no registry serves:
 * the system android.webkit.WebResourceResponse, filled through its setters.
 */
package com.tencent.smtt.export.external.interfaces;

public class WebResourceResponse extends android.webkit.WebResourceResponse {

    public WebResourceResponse() {
        super(null, null, null);
    }
}
