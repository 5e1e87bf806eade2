/*
 * Receives the load-complete callback and counts loadLatch down once, which releases the
 * LatchWaitTask waiting on it.
 */
package cn.bd.magicbox;

import cn.bd.magicbox.callback.LoadCallback;

final class LoadCallbackListener implements LoadCallback {
	final LoadingActivity activity;
	
	LoadCallbackListener(LoadingActivity loadingActivity) {
		activity = loadingActivity;
	}
	
	@Override
	public final void onLoadComplete() {
		activity.loadLatch.countDown();
	}

}
