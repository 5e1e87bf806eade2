/*
 * Supplies the SQLiteDatabase the application hands to its callers.
 */
package cn.bd.magicbox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public interface DatabaseProvider {

	SQLiteDatabase open(Context context);
}
