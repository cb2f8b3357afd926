/*
 * Shows a web page whose script reports a result back to the app through an object exposed as
 * "MDA". setupWebView styles the view, registers this activity for page-load events, adds the
 * bridge and loads url. A two-part result from the page finishes the activity with RESULT_OK; any
 * other reply cancels. The activity also finishes when the page-load callback fires.
 */
package com.sylero.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sylero.app.listeners.PageLoadListener;
import com.sylero.app.utils.WebViewStyler;

import java.lang.ref.SoftReference;

public class WebActivity extends DrawerActivity    implements PageLoadListener
{
	/**
	 * onCallbackResult splits the text on commas. Example: "123,OK" gives data1 "123" and data2
	 * "OK". "123", "a,,b", "a,b,c" and "a," (split drops the trailing empty part) all cancel.
	 */
	public static class WebResultBridge {
		private SoftReference<Activity> activityRef;

		public WebResultBridge(Activity activity) {
			this.activityRef = new SoftReference<Activity>(activity);
		}

		private void cancelAndFinish(Activity activity) {
			activity.setResult(RESULT_CANCELED);
			activity.finish();
		}

		@JavascriptInterface
		public void onCallbackResult(String paramString) {
			Activity activity = activityRef.get();
			Log.i("WEBACTIVITY", "onCallbackResult, result:" + paramString);
			if (!TextUtils.isEmpty(paramString)) {
				String[] arrayOfString = paramString.split(",");
				if ((2 == arrayOfString.length)
						&& (!TextUtils.isEmpty(arrayOfString[0]))
						&& (!TextUtils.isEmpty(arrayOfString[1]))) {
					Intent localIntent = new Intent();
					localIntent.putExtra("data1", arrayOfString[0]);
					localIntent.putExtra("data2", arrayOfString[1]);
					activity.setResult(Activity.RESULT_OK, localIntent);
					activity.finish();
					return;
				}
			}
			cancelAndFinish(activity);
		}
	}

	WebView webView;
	String title;
	String url;
	WebViewStyler webHelper;

	@Override
	public void onComplete()
	{
		titleBar.setTitle(title);
	}

	@Override
	public String getScreenName()
	{
		return "Web";
	}

	@Override
	public void goBack()
	{
		super.goBack();
	}

	@Override
	protected void onDestroy()
	{
		// Detaching the listener first stops the helper from calling back into this activity once
		// it is destroyed.
		if (webHelper != null)
		{
			webHelper.setPageLoadListener(null);
		}
		super.onDestroy();
	}

	@Override
	public void onPageLoaded(WebView view, String url)
	{
		finish();
	}

	/**
	 * Needs webView, webHelper and url already set, since it dereferences the first two and loads
	 * the third.
	 */
	void setupWebView()
	{
		webHelper.style(webView);
		webHelper.setEnabled(false);
		webHelper.setPageLoadListener(this);
		webView.addJavascriptInterface(new WebResultBridge(this), "MDA");
		webView.loadUrl(url);
	}
}
