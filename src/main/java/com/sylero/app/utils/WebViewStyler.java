package com.sylero.app.utils;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylero.app.listeners.PageLoadListener;

/**
 * Sets up the app's web views: script on, links kept inside the view, and finished page loads
 * reported to the listener while enabled. ContextBinder sets rootContext.
 */
public class WebViewStyler {

    protected Context rootContext;

    private boolean enabled = true;
    private PageLoadListener pageLoadListener;

    public void style(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (enabled && pageLoadListener != null) {
                    pageLoadListener.onPageLoaded(view, url);
                }
            }
        });
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPageLoadListener(PageLoadListener listener) {
        this.pageLoadListener = listener;
    }
}
