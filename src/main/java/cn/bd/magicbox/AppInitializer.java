package cn.bd.magicbox;

import cn.bd.magicbox.callback.CallbackDispatcher;

/**
 * Opens the app's database in the background, then tells the loading screen that loading is
 * complete.
 */
final class AppInitializer extends Thread {
	/**
	 * Set before the thread starts, so run always sees it.
	 */
	final AppContext appContext;

	AppInitializer(AppContext application) {
		appContext = application;
		// Starts itself: constructing one is enough to begin loading.
		start();
	}

	@Override
	public final void run() {
		// Opens the database before marking the app initialized, so a callback told of completion
		// finds it ready.
		appContext.getDatabase();
		// Marked before dispatching, so a callback set after this point is still told, by
		// setCallback itself.
		appContext.markInitialized();
		CallbackDispatcher.getInstance(appContext).onLoadComplete();
	}
}
