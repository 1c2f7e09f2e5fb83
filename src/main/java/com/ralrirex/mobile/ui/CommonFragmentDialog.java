/*
 * A DialogFragment that builds a JavaScript-enabled WebView for the URL in its arguments. The
 * optional title argument decides in onCreate whether the dialog has a title bar and is then set
 * as its text. Both values live in the argument bundle, so they come back when the fragment is
 * recreated.
 */
package com.ralrirex.mobile.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A dialog showing one web page (agreements, service pages); back closes it.
 */
public class CommonFragmentDialog extends DialogFragment {

    public static CommonFragmentDialog newInstance(String url) {
        // Kept in arguments rather than fields, so a recreated fragment still finds them.
        Bundle args = new Bundle();
        args.putString("url", url);
        CommonFragmentDialog dialog = new CommonFragmentDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /** The same dialog with a title bar. */
    public static CommonFragmentDialog newInstance(String url, String title) {
        CommonFragmentDialog dialog = newInstance(url);
        // getArguments is not null here because newInstance(url) has just set it.
        dialog.getArguments().putString("title", title);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog exists. Without a title the dialog has no title
        // bar, so the setTitle later has nothing to show.
        setStyle(getArguments().getString("title") == null ? DialogFragment.STYLE_NO_TITLE : DialogFragment.STYLE_NORMAL, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getArguments().getString("title"));
        // A new WebView on each onCreateView, so the page loads again whenever the view is
        // rebuilt.
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the dialog, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // A null URL from arguments without "url" is passed straight to loadUrl.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
