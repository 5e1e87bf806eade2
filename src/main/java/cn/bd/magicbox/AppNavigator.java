package cn.bd.magicbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.bd.magicbox.common.WebViewActivity;

/**
 * Opens the screen that a start bundle names: a web page, or else the main screen.
 */
public final class AppNavigator {

	public static Bundle createWebBundle(String title, String url) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("weburl", url);
		return bundle;
	}

	/**
	 * Empty on purpose: navigate opens the main screen for it.
	 */
	public static Bundle createDefaultBundle() {
		return new Bundle();
	}

	/**
	 * A null bundle or one without "weburl" opens the main screen; "title" may be absent.
	 */
	public static void navigate(Context context, Bundle bundle) {
		if (bundle != null && bundle.getString("weburl") != null) {
			WebViewActivity.start(context, bundle.getString("weburl"), bundle.getString("title"));
		} else {
			// Brings up the running main screen rather than a second one
			Intent intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
		}
	}

	/**
	 * Whether the splash has finished, as recorded by onLoadingFinished; the context is not used.
	 */
	public static boolean isAppLoaded(Context context) {
		return AppContext.isSplashDone();
	}

	public static void onLoadingFinished(Context context) {
		AppContext.setSplashDone(true);
	}
}
