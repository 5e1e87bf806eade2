package cn.bd.magicbox.load;

import android.content.Context;

import cn.bd.magicbox.util.StringUtils;

import java.io.File;

public final class AdFileCache {

	/**
	 * Where the ad's image is cached, whether or not it is there yet; null for an ad without an
	 * image.
	 */
	public static File getAdFile(Context context, AdInfo ad) {
		if (StringUtils.isEmpty(ad.imageUrl))
			return null;
		// The name depends only on the url, so the image is found again after a restart.
		return new File(context.getCacheDir(), "ad_" + Integer.toHexString(ad.imageUrl.hashCode()));
	}
}
