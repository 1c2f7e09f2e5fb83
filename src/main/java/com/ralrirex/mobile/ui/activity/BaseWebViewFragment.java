/*
 * Hosts a WebView inside a fragment. onCreateView inflates a shared layout and uses the WebView a
 * subclass returns from getWebView, or else the one in the layout. It then configures that
 * WebView, attaches the page and chrome clients, and hands off to the subclass through
 * setupLayout. loadUrlWithCookies copies matching cookies from the process-wide java.net cookie
 * store into the WebView cookie manager before loading. The two clients call back into
 * showLoading, hideLoading and hasError, so those members are state shared between this class and
 * them.
 */
package com.ralrirex.mobile.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ralrirex.mobile.ui.activity.pay.TfzJSInterface;
import com.ralrirex.mobile.ui.weight.AndroidBug5497Workaround;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialog;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.util.List;

public abstract class BaseWebViewFragment extends Fragment {

    private ImageView loadingImage;
    private View rootView;
    /**
     * Public so the clients and LayoutHeightListener can reach it directly. It is null until
     * onCreateView runs, and while it is null loadUrlWithCookies does nothing.
     */
    public WebView webView;


    /**
     * Stays true until WebViewChromeClient reports a page title without "error". CommonFragment
     * loads only while this is true, so a page whose title said error, or that gave no title yet,
     * is tried again on the next visible call.
     */
    public boolean hasError = true;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_base_webview"), null);
        // A view created again gets the WebView of its new layout, which has loaded nothing yet.
        webView = null;
        // Reset for each new view so the fresh WebView counts as not loaded yet.
        hasError = true;
        // In CommonFragment, getWebView returns the webView field, which was just set to null, so
        // the layout's WebView is used there too.
        if (getWebView()!=null){
            webView = getWebView();
        }else {
            webView=rootView.findViewById(ResUtil.getId(getActivity(),"webview"));
        }

        loadingImage = rootView.findViewById(ResUtil.getId(getActivity(),"loading_iv"));

        AndroidBug5497Workaround.assistActivity(getActivity());

        new TfzJSInterface(getActivity(),webView);

        /**
         * webview加载网页配置
         */
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Both clients keep this fragment, so page start and finish toggle the loading image and
        // received titles update hasError.
        webView.setWebViewClient(new FragmentWebViewClient(this));
        webView.setWebChromeClient(new WebViewChromeClient(this));
        // Runs last, after the WebView is configured, so a subclass may start loading from
        // setupLayout.
        setupLayout();
        return rootView;
    }

    /**
     * Called at the end of onCreateView, when getRootView and webView are both ready.
     */
    protected abstract void setupLayout();

    /**
     * Subclasses may return their own WebView; null selects the one inflated from the layout.
     */
    protected WebView getWebView() {
        return null;
    }

    public final View getRootView() {
        return rootView;
    }

    /**
     * 加载webview，加cookie
     *
     * @param url url
     */
    public final void loadUrlWithCookies(String url) {
        //拿到cookie
        try {
            // An empty URL, or a view not yet created, skips the load entirely. Any exception
            // below is caught and printed, and the URL is then not loaded; this covers a default
            // CookieHandler that is null or not a java.net CookieManager, and a null
            // UrlConstant.currentUrl.
            if (!TextUtils.isEmpty(url) && webView != null) {
                List<HttpCookie> cookies = ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies();
                android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
                CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getActivity());

                // Session cookies are cleared before copying. The newer calls are used only above
                // API 21, so API 21 itself takes the older sync path.
                if (Build.VERSION.SDK_INT > 21) {
                    cookieManager.removeSessionCookies(null);
                    cookieManager.flush();
                } else {
                    cookieManager.removeSessionCookie();
                    cookieSyncManager.sync();
                }
                for (int i = 0; i < cookies.size(); i++) {
                    HttpCookie cookie = cookies.get(i);

                    // A cookie matches when its domain and the host of UrlConstant.currentUrl
                    // contain one another. For example, host api.example.com and domain
                    // .example.com match because the host contains the domain. Matching cookies
                    // are then set under the host of url, not under their own domain.
                    if (cookie.getDomain().contains(extractHost(UrlConstant.currentUrl))||extractHost(UrlConstant.currentUrl).contains(cookie.getDomain())) {
                        String cookieValue = cookie.getName() + "=" + cookie.getValue();
                        LogUtil.i("loadUrl getDomain(url) = "+cookie.getDomain()+" value = "+cookieValue);
                        if (Build.VERSION.SDK_INT > 21) {
                            cookieManager.flush();
                        } else {
                            cookieSyncManager.sync();
                        }
                        cookieManager.setAcceptCookie(true);
                        cookieManager.setCookie(extractHost(url),cookieValue);
                    }
                }
                webView.loadUrl(url);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 解析host
     *
     * @param url url
     * @return host
     */
    private static String extractHost(String url) {
        String host = url.replace("http://", "").replace("https://", "");
        if (host.contains("/")) {
            host = host.substring(0, host.indexOf('/'));
        }
        return host;
    }

    /**
     * Called from onPageStarted. It swaps the WebView for the animated loading image, and both
     * views must already exist from onCreateView.
     */
    public final void showLoading() {
        loadingImage.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        BaseDialog.startAnimation(loadingImage);


    }

    /**
     * Reverses showLoading: stops the animation, hides the image and shows the WebView again.
     */
    public final void hideLoading() {
        if (loadingImage != null) {
            loadingImage.clearAnimation();
            loadingImage.setVisibility(View.GONE);
        }
        webView.setVisibility(View.VISIBLE);
    }
}
