/*
 * Starts the loading screen's frame animation; LoadingActivity posts it 100 ms after layout setup.
 */
package cn.bd.magicbox;

final class AnimationStartRunnable implements Runnable {
	final LoadingActivity activity;
	
	AnimationStartRunnable(LoadingActivity loadingActivity) {
		activity = loadingActivity;
	}
	
	@Override
	public final void run() {
		activity.loadingAnimation.start();
	}
}
