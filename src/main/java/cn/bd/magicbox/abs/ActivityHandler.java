package cn.bd.magicbox.abs;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs an activity's delayed tasks on the main thread.
 */
final class ActivityHandler extends Handler {
	final AbsActivity activity;

	ActivityHandler(AbsActivity activity) {
		// Bound to the main looper, so its messages run on the UI thread whichever thread creates
		// it.
		super(Looper.getMainLooper());
		this.activity = activity;
	}
}
