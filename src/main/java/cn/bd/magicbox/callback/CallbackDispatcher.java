package cn.bd.magicbox.callback;

import android.content.Context;

import cn.bd.magicbox.AppContext;

/**
 * Hands the end of the app's loading to the one callback set, also when it is set after loading
 * completed.
 */
public final class CallbackDispatcher implements LoadCallback {
	private static final CallbackDispatcher instance = new CallbackDispatcher();

	private LoadCallback callback;

	/**
	 * The context is not used; there is one dispatcher per process.
	 */
	public static CallbackDispatcher getInstance(Context context) {
		return instance;
	}

	public synchronized void setCallback(LoadCallback callback) {
		this.callback = callback;
		// A callback set after loading completed is called at once, on the caller's thread.
		if (callback != null && AppContext.getInstance().isInitialized())
			callback.onLoadComplete();
	}

	/**
	 * Synchronized with setCallback, so completion is never handed to a callback that is being
	 * replaced.
	 */
	@Override
	public synchronized void onLoadComplete() {
		if (callback != null)
			callback.onLoadComplete();
	}
}
