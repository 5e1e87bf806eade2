/*
 * Click listener that hides the floating ad view with GONE, so it also gives up its layout space.
 */
package cn.bd.magicbox.ads;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final FloatingAdView adView;

	CloseClickListener(FloatingAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void onClick(View v) {
		this.adView.setVisibility(View.GONE);
	}
}
