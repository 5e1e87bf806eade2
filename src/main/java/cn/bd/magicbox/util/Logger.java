/*
 * Debug logging tagged with the class's simple name; a null message logs as the text "null".
 */
package cn.bd.magicbox.util;

import android.util.Log;

public final class Logger {

	public static void log(Class cls, String message) {
		debug(cls.getSimpleName(), message);
	}

	public static void debug(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}
}
