package cn.bd.magicbox.abs;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import cn.bd.magicbox.db.DatabaseProvider;

/**
 * Application that owns the app's database; subclasses say which database it is.
 */
public abstract class AbsApplication extends Application {
	private DatabaseProvider databaseProvider;

	public abstract DatabaseProvider createDatabase();

	/**
	 * For example, package cn.bd.magicbox gives cn.bd.magicbox.db.
	 */
	public String getDatabaseName() {
		return getPackageName() + ".db";
	}

	/**
	 * Valid only after onCreate; before it there is no provider.
	 */
	public final SQLiteDatabase getDatabase() {
		return databaseProvider.open(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		databaseProvider = createDatabase();
	}
}
