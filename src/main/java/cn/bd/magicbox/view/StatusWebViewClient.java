/*
 * Tracks whether the current page load failed and relays to the web view's status listener. Every
 * error is passed on, but a page finish is passed on only for a load that did not fail. Links load
 * in this same view.
 */
package cn.bd.magicbox.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class StatusWebViewClient extends WebViewClient {
	final WebExtendView webView;
	private boolean failed;

	StatusWebViewClient(WebExtendView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Goes through WebExtendView.loadUrl, which adds the app parameter to the link.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Reset for each load, so a retry that succeeds can hide the error.
		failed = false;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		failed = true;
		if (webView.statusListener != null)
			webView.statusListener.onLoadError(failingUrl);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// A failed load also finishes, on the error page: the error stays shown
		if (!failed && webView.statusListener != null)
			webView.statusListener.onPageStateChanged();
	}
}
