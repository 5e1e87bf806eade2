/*
 * Reads and replaces the rows of the ad table through the application's shared database. saveAds
 * clears the table and inserts the feed's ads inside one transaction. getLatestAd returns the row
 * with the smallest _id: AUTOINCREMENT ids grow in insertion order, so that row is the feed's
 * first ad.
 */
package cn.bd.magicbox.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.bd.magicbox.abs.AbsApplication;
import cn.bd.magicbox.load.AdInfo;

import java.util.List;

/**
 * Splash ads of the latest feed, kept in the feed's order; the first one is the one to show.
 */
public final class AdDbHelper {
	/**
	 * The order matches the cursor indices 0 to 5 read in getLatestAd and the keys written in
	 * saveAds.
	 */
	private static final String[] COLUMNS = { "title", "image_url", "link_url", "click_url",
			"impression_url", "duration" };
	private static final AdDbHelper instance = new AdDbHelper();

	public static AdDbHelper getInstance() {
		return instance;
	}

	/**
	 * Requires the application to be an AbsApplication; the cast fails otherwise.
	 */
	private static SQLiteDatabase database(Context context) {
		return ((AbsApplication) context.getApplicationContext()).getDatabase();
	}

	public AdInfo getCurrentAd(Context context) {
		return getLatestAd(context);
	}

	public AdInfo getLatestAd(Context context) {
		// Ordered by _id with limit 1, so this reads only the first row inserted by the last save.
		Cursor cursor = database(context).query("ad", COLUMNS, null, null, null, null, "_id", "1");
		try {
			// An empty table gives null.
			if (!cursor.moveToFirst())
				return null;
			AdInfo ad = new AdInfo();
			ad.title = cursor.getString(0);
			ad.imageUrl = cursor.getString(1);
			ad.linkUrl = cursor.getString(2);
			ad.clickUrl = cursor.getString(3);
			ad.impressionUrl = cursor.getString(4);
			ad.duration = cursor.getInt(5);
			return ad;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Replaces the stored ads with those of a newer feed.
	 */
	public void saveAds(Context context, List<AdInfo> ads) {
		SQLiteDatabase db = database(context);
		// An exception before setTransactionSuccessful makes endTransaction roll back the delete
		// as well, so the previous ads stay.
		db.beginTransaction();
		try {
			db.delete("ad", null, null);
			for (AdInfo ad : ads) {
				ContentValues values = new ContentValues();
				values.put(COLUMNS[0], ad.title);
				values.put(COLUMNS[1], ad.imageUrl);
				values.put(COLUMNS[2], ad.linkUrl);
				values.put(COLUMNS[3], ad.clickUrl);
				values.put(COLUMNS[4], ad.impressionUrl);
				values.put(COLUMNS[5], ad.duration);
				db.insert("ad", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
