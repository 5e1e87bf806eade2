/*
 * Receives a failed load's url, and notice of each page that finishes without error.
 */
package cn.bd.magicbox.view;

public interface WebViewStatusListener {

	void onLoadError(String url);

	void onPageStateChanged();
}
