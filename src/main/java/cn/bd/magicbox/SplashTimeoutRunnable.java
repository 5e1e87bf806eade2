/*
 * Runnable that, when run, has the given splash activity call its launchAndFinish method.
 */
package cn.bd.magicbox;

final class SplashTimeoutRunnable implements Runnable {
	final AdSplashActivity activity;

	SplashTimeoutRunnable(AdSplashActivity splashActivity) {
		activity = splashActivity;
	}

	@Override
	public final void run() {
		activity.launchAndFinish();
	}
}
