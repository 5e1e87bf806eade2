/*
 * Runs LoadingActivity.onAdLoaded again for the same ad; posted as a delayed recheck while the ad
 * file cannot be shown.
 */
package cn.bd.magicbox;

import cn.bd.magicbox.load.AdInfo;

final class LoadFileRunnable implements Runnable {
	final LoadingActivity activity;
	final AdInfo adInfo;
	
	LoadFileRunnable(LoadingActivity loadingActivity, AdInfo info) {
		activity = loadingActivity;
		adInfo = info;
	}
	
	@Override
	public final void run() {
		activity.onAdLoaded(adInfo);
	}
}
