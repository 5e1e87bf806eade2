// Stand-in for the analytics SDK (outside code no registry serves): logs page starts and ends.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public class b {

	/** A page starts. */
	public static void a(String page) {
		Log.i("b", "page start: " + page);
	}

	/** A page ends. */
	public static void b(String page) {
		Log.i("b", "page end: " + page);
	}

	/** The app is resumed. */
	public static void b(Context context) {
		Log.i("b", "resume: " + context.getClass().getSimpleName());
	}

	/** The app is paused. */
	public static void a(Context context) {
		Log.i("b", "pause: " + context.getClass().getSimpleName());
	}
}
