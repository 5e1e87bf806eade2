/*
 * Told once the app's background loading has completed.
 */
package cn.bd.magicbox.callback;

public interface LoadCallback {

	void onLoadComplete();
}
