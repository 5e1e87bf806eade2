/*
 * When a page's file input asks for a file, the page's callback is stored on the web view and a
 * system picker opens for any openable file. Returning true claims the request.
 * WebExtendView.onActivityResult later answers the callback with the pick and clears it.
 */
package cn.bd.magicbox.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class FileChooserClient extends WebChromeClient {
	final WebExtendView webView;
	final Activity activity;

	FileChooserClient(WebExtendView webView, Activity activity) {
		this.webView = webView;
		this.activity = activity;
	}

	@Override
	public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
		webView.fileCallback = callback;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		activity.startActivityForResult(intent, WebExtendView.FILE_CHOOSER_REQUEST);
		return true;
	}
}
