/*
 * Keeps link navigation inside StoryWebActivity's WebView: each URL is loaded into the same view,
 * and returning true marks it as handled.
 */
package com.norbevio.yybb.toc.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class StoryWebViewClient extends WebViewClient {
    final StoryWebActivity activity;

    StoryWebViewClient(StoryWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        webview.loadUrl(url);
        return true;
    }
}
