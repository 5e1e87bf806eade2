package cn.bd.magicbox.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import cn.bd.magicbox.AppContext;

/**
 * WebView that reports page state and load errors, adds the app parameter to each url it loads,
 * and lets a page's file input pick a file through the activity.
 */
public class WebExtendView extends WebView {
	/**
	 * Results that carry any other request code are ignored.
	 */
	static final int FILE_CHOOSER_REQUEST = 0x7f01;

	WebViewStatusListener statusListener;
	ValueCallback<Uri[]> fileCallback;

	public WebExtendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initViewListener(Activity activity) {
		// Must be called before use: without it no status or file chooser callbacks arrive.
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new StatusWebViewClient(this));
		setWebChromeClient(new FileChooserClient(this, activity));
	}

	public void setOnWebViewStatusListener(WebViewStatusListener listener) {
		statusListener = listener;
	}

	@Override
	public void loadUrl(String url) {
		// Every load passes through here, link navigation included.
		super.loadUrl(AppContext.withAppParam(url));
	}

	/**
	 * Hands the file picked for the page's file input to the page; null when the pick was
	 * cancelled.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != FILE_CHOOSER_REQUEST || fileCallback == null)
			return;
		Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
		fileCallback.onReceiveValue(uri == null ? null : new Uri[] { uri });
		// Cleared so that each chooser is answered only once.
		fileCallback = null;
	}

	public void onDestroy() {
		// Removed from its parent first, because a WebView should be detached before destroy.
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
		destroy();
	}
}
