/*
 * Stand-in for the Tencent X5 WebChromeClient (com.tencent.smtt.sdk.WebChromeClient), which no
 * registry serves: the system android.webkit.WebChromeClient under the X5 name.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
