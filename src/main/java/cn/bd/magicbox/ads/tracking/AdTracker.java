/*
 * Each tracking url gets one GET request on a new thread of its own. The response is discarded and
 * any failure is only logged. A null or empty url sends nothing. The two checks read the floating
 * ad's image and link, which AdManager stored from the last feed.
 */
package cn.bd.magicbox.ads.tracking;

import android.content.Context;

import cn.bd.magicbox.load.AdManager;
import cn.bd.magicbox.util.Logger;
import cn.bd.magicbox.util.StringUtils;

/**
 * Sends an ad's tracking requests in the background and tells whether the floating ad can show.
 */
public final class AdTracker implements Runnable {
	private final String url;

	private AdTracker(String url) {
		this.url = url;
	}

	private static void send(String url) {
		if (!StringUtils.isEmpty(url))
			new Thread(new AdTracker(url)).start();
	}

	public static void trackImpression(String url) {
		send(url);
	}

	public static void trackClick(String url) {
		send(url);
	}

	@Override
	public void run() {
		try {
			AdManager.get(url);
		} catch (Exception e) {
			Logger.log(AdTracker.class, "not tracked: " + e);
		}
	}

	public static boolean isFloatingAdEnabled(Context context) {
		return !StringUtils.isEmpty(AdManager.getInstance(context).getFloatingAdUrl());
	}

	public static boolean canOpen(Context context) {
		return !StringUtils.isEmpty(AdManager.getInstance(context).getAdUrl());
	}
}
