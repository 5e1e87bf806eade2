/*
 * Adapts LoadingView's listener to its activity: retry, reload and refresh all lead to the same
 * onRetry call.
 */
package cn.bd.magicbox.abs;

import cn.bd.magicbox.view.LoadingListener;

final class LoadingCallback implements LoadingListener {
	final AbsTitleLoadingActivity activity;

	LoadingCallback(AbsTitleLoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRetry() {
		activity.onRetry();
	}

	@Override
	public final void onReload() {
		activity.onRetry();
	}

	@Override
	public final void onRefresh() {
		activity.onRetry();
	}
}
