/*
 * Callback receiving the WebView and its URL once a page has loaded.
 */
package com.sylero.app.listeners;

import android.webkit.WebView;

public interface PageLoadListener {
	public void onPageLoaded(WebView view, String url);
}
