/*
 * Waits off the main thread for LoadingActivity's loadLatch to reach zero, then calls
 * proceedAfterLoad back on the main thread. An interrupted wait is printed and still counts as
 * finished, so the loading screen proceeds either way.
 */
package cn.bd.magicbox;

import android.os.AsyncTask;

final class LatchWaitTask extends AsyncTask<Void, Void, Void> {
	final LoadingActivity activity;
	
	LatchWaitTask(LoadingActivity loadingActivity) {
		activity = loadingActivity;
	}
	
	private Void awaitLatch() {
		try {
			activity.loadLatch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected final Void doInBackground(Void... params) {
		return awaitLatch();
	}
	
	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		activity.proceedAfterLoad();
	}
}
