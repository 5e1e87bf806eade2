/*
 * Handles a tap on the floating ad. It flips the view about its centre for 300 ms and posts the
 * opening of the ad page after the same 300 ms, so the page opens as the flip ends.
 */
package cn.bd.magicbox.ads;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

final class AdClickListener implements View.OnClickListener {
	final FloatingAdView adView;

	AdClickListener(FloatingAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void onClick(View v) {
		// The pivot is the view centre; a 200×100 view flips around (100, 50).
		float centerX = this.adView.getWidth() / 2.0F;
		float centerY = this.adView.getHeight() / 2.0F;
		FlipAnimation flipAnimation = new FlipAnimation(centerX, centerY);
		flipAnimation.setDuration(300);
		flipAnimation.setInterpolator(new AccelerateInterpolator());
		// Without fill-after, the view returns to its unrotated look once the flip ends.
		flipAnimation.setFillAfter(false);
		this.adView.startAnimation(flipAnimation);
		this.adView.postDelayed(new OpenAdRunnable(this), 300L);
	}
}
