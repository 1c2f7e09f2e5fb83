/*
 * Handles page events for a WebView: a failed page load records its URL and shows the error page.
 * The next finished load hides the error page unless it is one of the recorded URLs. Before each
 * navigation, the WebView's cookies for the URL are synced and copied into the java.net cookie
 * store. URLs with a scheme other than http(s) are turned into intents and launched rather than
 * loaded. The failed-URL set is shared by the error callbacks and onPageFinished, and it is
 * emptied after every finished load.
 */
package com.ralrirex.mobile.ui.agentWebView;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrirex.mobile.db.WebCookieHelper;
import com.ralrirex.mobile.utils.LogUtil;

import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultWebViewClient extends WebViewClient{

    private WebParentLayout webParentLayout;
    private Activity mActivity;

    //用于在加载失败情况下记录失败的URL
    private Set<String> mErrorUrlsSet = new HashSet<>();

    public DefaultWebViewClient(WebParentLayout webParentLayout, Activity activity) {
        this.webParentLayout = webParentLayout;
        this.mActivity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A URL recorded by showErrorPage keeps the error page and makes the WebView visible; any
        // other URL hides the error page.
        if (!mErrorUrlsSet.contains(url)){
            if (webParentLayout != null){
                webParentLayout.hideErrorPage();
            }
        }else {
            view.setVisibility(View.VISIBLE);
        }
        // Emptying the set after each finish limits a failure to its own load, so a later
        // successful reload of the same URL hides the error page.
        if (!mErrorUrlsSet.isEmpty()){
            mErrorUrlsSet.clear();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        LogUtil.i("onReceivedError error  " + error.getDescription() + "  " + error.getErrorCode());
        // Only main-frame failures show the error page; a failed image or other subresource is
        // only logged.
        if (request.isForMainFrame()){
            showErrorPage(request.getUrl().toString());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogUtil.i("onReceivedError errorCode " + errorCode + " description  = " + description);
        // This older callback carries no request, so every failure it reports is treated as a page
        // failure.
        showErrorPage(failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Forwards to the String overload so both callback versions share cookie copying and
        // scheme handling.
        String url = request.getUrl().toString();
        // http https 协议之外的 Scheme 通常是APP相关 尝试唤起APP
        return shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Copies each cookie of the WebView cookie string for this URL into the default
        // java.net CookieManager as a Set-Cookie header. If no such default handler exists or the
        // URL is not a valid URI, the copy is skipped.
        WebCookieHelper.syncCookies();//同步cookie
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieString = cookieManager.getCookie(url);
        try{
            java.net.CookieManager javaCookieManager = (java.net.CookieManager) CookieHandler.getDefault();
            URI uri = new URI(url);
            Map<String, List<String>> headers = new HashMap<>();
            List<String> cookies = new ArrayList<>();
            // e.g. "a=1; b=2" becomes the entries "a=1" and "b=2"; a null cookie string throws
            // here, and the catch skips the copy.
            for (String one : cookieString.split(";")) cookies.add(one.trim());
            headers.put("Set-Cookie", cookies);
            javaCookieManager.put(uri, headers);
        }catch (Exception e){}
        // Returning true stops the WebView from loading the URL; http(s) and scheme-less URLs fall
        // through to the default handling.
        return jumpUrlScheme(url) || super.shouldOverrideUrlLoading(view, url);
    }


    /**
     * 跳转到APP相关协议的Intent
     */
    private boolean jumpUrlScheme(String url) {
        // Starts true so each launching branch reports the URL as handled; only http(s),
        // scheme-less or failing URLs set it to false.
        boolean handled = true;
        try {
            if (url.startsWith("android-app://")) {
                Intent intent = Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME);
                restrictToBrowsable(intent);
                mActivity.startActivity(intent);
            } else if (url.startsWith("intent://")) {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                restrictToBrowsable(intent);
                mActivity.startActivity(intent);
            } else if (url.contains("://")) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    handled = false;   // 正常处理，不拦截
                } else {
                    // Any other scheme opens as a plain VIEW intent on the URI.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    mActivity.startActivity(intent);
                }
            } else {
                handled = false;     // 正常处理，不拦截
            }
        } catch (Exception e) {
            // Parse errors and a missing target activity (ActivityNotFoundException from
            // startActivity) end up here, so the URL is passed back to the WebView.
            handled = false;
            e.printStackTrace();  // 处理 intent 解析失败处理
        }
        return handled;
    }

    /**
     * 网页中解析出的 Intent 只允许打开可从浏览器唤起的页面
     */
    private void restrictToBrowsable(Intent intent) {
        // BROWSABLE limits matches to activities that accept browser links; clearing the component
        // and selector stops the parsed URL from naming an exact activity to start.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
    }

    /**
     * 显示错误页面
     *
     * @param failingUrl 错误url
     */
    private void showErrorPage(String failingUrl) {
        // The URL is recorded before the error page is shown, so onPageFinished for this URL keeps
        // the error page up.
        mErrorUrlsSet.add(failingUrl);
        if (webParentLayout != null){
            webParentLayout.showErrorPage();
        }
    }
}
