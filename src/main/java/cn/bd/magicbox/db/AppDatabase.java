/*
 * Opens the named private database lazily on the first call and creates the ad table if it is
 * absent. The method is synchronized, so concurrent first calls open it only once, and later calls
 * get the same instance.
 */
package cn.bd.magicbox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's own database, opened once and created with its tables on first use.
 */
public final class AppDatabase implements DatabaseProvider {
	private final String name;
	private SQLiteDatabase database;

	public AppDatabase(String name) {
		this.name = name;
	}

	@Override
	public synchronized SQLiteDatabase open(Context context) {
		if (database == null) {
			database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
			database.execSQL("CREATE TABLE IF NOT EXISTS ad (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
					+ " image_url TEXT, link_url TEXT, click_url TEXT, impression_url TEXT, duration INTEGER)");
		}
		return database;
	}
}
