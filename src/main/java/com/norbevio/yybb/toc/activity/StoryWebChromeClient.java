/*
 * The WebView reports progress from 0 to 100; multiplying by 100 gives 0 to 10000 (50 becomes
 * 5000) before it goes to the activity's setProgress.
 */
package com.norbevio.yybb.toc.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class StoryWebChromeClient extends WebChromeClient {
    final StoryWebActivity activity;

    StoryWebChromeClient(StoryWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webview, int progress) {
        activity.setProgress(progress * 100);
    }
}
