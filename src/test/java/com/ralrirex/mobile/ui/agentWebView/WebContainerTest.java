/*
 * Checks the web container of the pay screen. It covers a progress indicator driven by the chrome
 * client, an error page that appears on a main-frame failure and reloads on tap, and copying
 * cookies from the WebView's cookie store into the default java.net cookie handler when a link is
 * followed. The screen is reached through TfzPlatform.tfzPay from a fresh session. The web view's
 * clients are taken from its shadow and called directly, so no page really loads.
 */
package com.ralrirex.mobile.ui.agentWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qz.qz_3913.R;
import com.ralrirex.game.sdk.TfzApplication;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.ui.GameSession;
import com.ralrirex.mobile.ui.activity.pay.TfzPayActivity;
import com.ralrirex.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.CookieHandler;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = TfzApplication.class)
public class WebContainerTest {

    /**
     * A main-frame GET request with a gesture and no headers, built by hand because the client
     * callbacks are fed directly.
     */
    private static WebResourceRequest mainFrame(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void payScreenContainerShowsItsIndicatorAndErrorPageAndCopiesEveryPageCookie() throws Exception {
        SdkServer.start();
        GameSession session = GameSession.start();
        TfzPayParams params = new TfzPayParams();
        params.setPrice("1");
        TfzPlatform.getInstance().tfzPay(session.game, params);
        TfzPayActivity screen = Robolectric.buildActivity(TfzPayActivity.class, shadowOf(session.game).getNextStartedActivity()).setup().get();
        ViewGroup parent = screen.findViewById(R.id.tfz_id_web_parent_layout);
        // The parent layout holds the web view at child 0, the error page at 1 and the progress
        // indicator at 2, as the assertions below rely on.
        WebView web = (WebView) parent.getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        String page = SdkServer.URL + "pay/page";

        // Progress below 100 shows the indicator, and 100 hides it.
        chrome.onProgressChanged(web, 5);
        assertEquals(View.VISIBLE, parent.getChildAt(2).getVisibility());
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, parent.getChildAt(2).getVisibility());

        // a main-frame error shows the error page, which reloads on a tap; a clean load hides it
        client.onReceivedError(web, mainFrame(page), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "refused"; }
        });
        View error = parent.getChildAt(1);
        assertEquals(View.VISIBLE, error.getVisibility());
        error.performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // The first finish after the error still shows the error page; only the next finish hides
        // it.
        client.onPageFinished(web, page);
        assertEquals(View.VISIBLE, error.getVisibility());
        client.onPageFinished(web, page);
        assertEquals(View.GONE, error.getVisibility());

        // following a link copies each of the page's cookies into the SDK's cookie store
        CookieManager.getInstance().setCookie(page, "a=1");
        CookieManager.getInstance().setCookie(page, "b=2");
        // Returning false lets the web view load the link itself; the cookies are copied as a side
        // effect of the call.
        assertFalse(client.shouldOverrideUrlLoading(web, mainFrame(page)));
        List<String> names = new ArrayList<>();
        // The default CookieHandler is cast to java.net.CookieManager, so this fails unless one of
        // that type is installed.
        for (HttpCookie c : ((java.net.CookieManager) CookieHandler.getDefault()).getCookieStore().get(URI.create(page))) {
            names.add(c.getName());
        }
        assertTrue(names.toString(), names.contains("a") && names.contains("b"));
    }
}
