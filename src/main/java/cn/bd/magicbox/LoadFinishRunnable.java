/*
 * Calls loadAndProceed once the loading screen's minimum display time has passed.
 */
package cn.bd.magicbox;

final class LoadFinishRunnable implements Runnable {
	final LoadingActivity activity;
	
	LoadFinishRunnable(LoadingActivity loadingActivity) {
		activity = loadingActivity;
	}
	
	@Override
	public final void run() {
		activity.loadAndProceed();
	}
}
