/*
 * Base activity that drops the window title and calls the subclass's initLayout from onCreate.
 * Views registered through setClickListeners send their clicks to this activity's onClick.
 * Runnables are posted to and removed from the activity's handler. onDestroy cancels tracked
 * tasks.
 */
package cn.bd.magicbox.abs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;

import cn.bd.magicbox.task.CancelableTask;

import java.util.List;

public abstract class AbsActivity extends Activity implements
		View.OnClickListener {
	private List tasks;

	protected Handler handler = new ActivityHandler(this);

	/**
	 * Ids with no matching view in the current layout are skipped, so one id list can serve
	 * layouts that lack some of the views.
	 */
	protected final void setClickListeners(Activity activity, int... ids) {
		for (int i = 0; i < ids.length; i++) {
			View button = activity.findViewById(ids[i]);
			if (button != null) {
				button.setOnClickListener(this);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initLayout, because subclasses set the content view there and a window
		// feature can no longer be requested after that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initLayout();
	}

	protected abstract void initLayout();

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.b.a(getClass().getSimpleName());
		com.umeng.a.b.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.b.b(getClass().getSimpleName());
		com.umeng.a.b.a(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each list entry is a SparseArray that holds its task under key 0. A missing task is
		// skipped. A found task is cancelled and its key removed, and then the whole list is
		// emptied.
		if (tasks != null) {
			for (int index = 0; index < tasks.size(); index++) {
				SparseArray taskArray = (SparseArray) tasks.get(index);
				CancelableTask task = (CancelableTask) taskArray.get(
						0);
				if (task == null)
					continue;

				task.cancel();
				taskArray.remove(0);
			}
			tasks.clear();
		}
	}

	public void onClick(View v) {
	}

	protected final void removeTask(Runnable task) {
		boolean prepared = false;
		if (Looper.myLooper() == null) {
			prepared = true;
			Looper.prepare();
		}

		if (task != null) {
			handler.removeCallbacks(task);
		}

		if (prepared) {
			Looper.loop();
		}
	}

	/**
	 * A null task is ignored; the delay is in milliseconds, as for Handler.postDelayed.
	 */
	public final void postTask(Runnable task, long delay) {
		boolean prepared = false;
		if (Looper.myLooper() == null) {
			prepared = true;
			Looper.prepare();
		}

		if (task != null) {
			handler.postDelayed(task, delay);
		}

		if (prepared) {
			Looper.loop();
		}
	}
}
