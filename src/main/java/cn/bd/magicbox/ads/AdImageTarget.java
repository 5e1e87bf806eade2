/*
 * Receives the image Glide loads for the floating ad and shows it in the view's image. The
 * resource is cast to GlideDrawable, and the drawable from its getCurrent is what gets displayed.
 */
package cn.bd.magicbox.ads;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

final class AdImageTarget extends SimpleTarget {
	final FloatingAdView adView;

	AdImageTarget(FloatingAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void onResourceReady(Object resource,
			GlideAnimation glideAnimation) {
		GlideDrawable drawable = (GlideDrawable) resource;
		this.adView.adImage.setImageDrawable(drawable.getCurrent());
	}
}
