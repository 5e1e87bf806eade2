/*
 * Actions asked of a loading view's owner; LoadingView's message tap calls onRetry.
 */
package cn.bd.magicbox.view;

public interface LoadingListener {

	void onRetry();

	void onReload();

	void onRefresh();
}
