/*
 * The start intent carries the url and the title. When the loading layout is ready, the web view
 * is wired to this activity and the url loads behind a loading indicator. A load error replaces
 * the indicator with a retry message, and a retry reloads the url that failed. Back first walks
 * the page history. The web view also receives the activity's results and its destruction.
 */
package cn.bd.magicbox.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.bd.magicbox.abs.AbsTitleLoadingActivity;
import cn.bd.magicbox.util.ResourceUtils;
import cn.bd.magicbox.view.WebExtendView;
import cn.bd.magicbox.view.WebViewStatusListener;

/**
 * Shows one web page under a title bar with the given title.
 */
public class WebViewActivity extends AbsTitleLoadingActivity implements WebViewStatusListener {

	private WebExtendView webView;

	private String url;

	public static void start(Context context, String url, String title) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		// A context that is not an activity has no task to start into, so it needs NEW_TASK.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected final String getTitleText() {
		return getIntent().getStringExtra("title");
	}

	@Override
	protected final int getContentLayoutId() {
		return ResourceUtils.getLayoutId(this, "activity_main");
	}

	@Override
	protected final void onLoadingReady(View contentView) {
		webView = (WebExtendView) contentView.findViewById(ResourceUtils.getId(this, "act_webview"));
		webView.initViewListener(this);
		webView.setOnWebViewStatusListener(this);
		url = getIntent().getStringExtra("url");
		onRetry();
	}

	@Override
	protected final void onRetry() {
		showLoading();
		webView.loadUrl(url);
	}

	@Override
	public final void onLoadError(String failingUrl) {
		// Keeps the failing url, so the next onRetry reloads that page rather than the first one.
		url = failingUrl;
		if (!isFinishing())
			setLoadingText(ResourceUtils.getString(this, "load_network_error"));
	}

	@Override
	public final void onPageStateChanged() {
		if (!isFinishing())
			hideLoading();
	}

	@Override
	protected final void goBack() {
		if (webView.canGoBack())
			webView.goBack();
		else
			super.goBack();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		webView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		webView.onDestroy();
		super.onDestroy();
	}
}
