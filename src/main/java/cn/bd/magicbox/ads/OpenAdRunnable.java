/*
 * Runs once the flip has finished. It opens the ad page in WebViewActivity only when
 * AdTracker.canOpen allows it for the view's context. The URL comes from the AdManager instance,
 * and an empty string is passed as the third argument.
 */
package cn.bd.magicbox.ads;

import cn.bd.magicbox.common.WebViewActivity;
import cn.bd.magicbox.ads.tracking.AdTracker;
import cn.bd.magicbox.load.AdManager;

final class OpenAdRunnable implements Runnable {
	final AdClickListener clickListener;

	OpenAdRunnable(AdClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void run() {
		if (AdTracker.canOpen(this.clickListener.adView.getContext())) {
			WebViewActivity.start(
					this.clickListener.adView.getContext(),
					AdManager
							.getInstance(this.clickListener.adView.getContext())
							.getAdUrl(), "");
		}
	}
}
