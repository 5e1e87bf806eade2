/*
 * refreshAds runs the fetch on a background thread. The feed url gets the app id as a query
 * parameter, and each entry of the splash array becomes an AdInfo. These replace the stored ads,
 * and the floating ad's image and link go into the "ads" preferences. Only after that are the
 * splash images downloaded, one by one, into the files AdFileCache names. A failed image is logged
 * and skipped. A feed that cannot be fetched or parsed is logged, and nothing stored changes.
 */
package cn.bd.magicbox.load;

import android.content.Context;
import android.content.SharedPreferences;

import cn.bd.magicbox.config.AppConfig;
import cn.bd.magicbox.config.ConfigHolder;
import cn.bd.magicbox.db.AdDbHelper;
import cn.bd.magicbox.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the ad feed named by the config's adurl (format in the README), stores its splash ads
 * with their images and keeps its floating ad for the next start.
 */
public final class AdManager implements Runnable {
	private final Context context;

	private AdManager(Context context) {
		this.context = context;
	}

	public static AdManager getInstance(Context context) {
		// Each call makes a new instance bound to the application context, so the background
		// thread holds no activity.
		return new AdManager(context.getApplicationContext());
	}

	private SharedPreferences preferences() {
		return context.getSharedPreferences("ads", Context.MODE_PRIVATE);
	}

	public String getFloatingAdUrl() {
		return preferences().getString("floating_image", null);
	}

	public String getAdUrl() {
		return preferences().getString("floating_link", null);
	}

	public void refreshAds(Context context) {
		new Thread(this).start();
	}

	@Override
	public void run() {
		List<AdInfo> ads = new ArrayList<AdInfo>();
		try {
			AppConfig config = ConfigHolder.config;
			JSONObject feed = new JSONObject(new String(get(config.getAdUrl() + "?appid=" + config.getAppId()), "UTF-8"));
			JSONArray splash = feed.getJSONArray("splash");
			for (int i = 0; i < splash.length(); i++) {
				JSONObject item = splash.getJSONObject(i);
				AdInfo ad = new AdInfo();
				ad.title = item.optString("title");
				ad.imageUrl = item.getString("image");
				ad.linkUrl = item.optString("link");
				ad.clickUrl = item.optString("click");
				ad.impressionUrl = item.optString("impression");
				// A missing duration defaults to 3 seconds. image is read with getString, so an
				// item without it fails the whole feed before anything is saved.
				ad.duration = item.optInt("duration", 3);
				ads.add(ad);
			}
			JSONObject floating = feed.optJSONObject("floating");
			AdDbHelper.getInstance().saveAds(context, ads);
			// A feed without "floating" stores null for both keys, which turns the floating ad
			// off. A floating entry without a link stores "", which makes canOpen false.
			preferences().edit().putString("floating_image", floating == null ? null : floating.getString("image"))
					.putString("floating_link", floating == null ? null : floating.optString("link")).commit();
		} catch (Exception e) {
			Logger.log(AdManager.class, "ad feed not read: " + e);
			return;
		}
		for (AdInfo ad : ads) {
			File file = AdFileCache.getAdFile(context, ad);
			try {
				// Written under another name first, so that a half-loaded image never counts as cached
				File part = new File(file.getPath() + ".part");
				FileOutputStream out = new FileOutputStream(part);
				out.write(get(ad.imageUrl));
				out.close();
				part.renameTo(file);
			} catch (Exception e) {
				Logger.log(AdManager.class, "ad image not loaded: " + e);
			}
		}
	}

	/**
	 * Body of a GET request; throws for an error status.
	 */
	public static byte[] get(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Reads in 8 KB chunks until end of stream.
			for (int n; (n = in.read(buffer)) != -1;)
				body.write(buffer, 0, n);
			return body.toByteArray();
		} finally {
			in.close();
		}
	}
}
