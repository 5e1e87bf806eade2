/*
 * Robolectric tests of the web screens: MainActivity's loading, error and retry handling, its back
 * navigation and title bar, WebViewActivity, the file chooser and BaseDialog's width. The tests
 * find the WebViewClient and WebChromeClient that an activity installed through the shadow WebView
 * and call their callbacks directly, then check views looked up by resource name with find(). The
 * test class is itself the ValueCallback passed to onShowFileChooser, so chosen records what the
 * page would be given. Each test starts from a config with a main URL and titleBar 1, unless it
 * sets its own.
 */
package cn.bd.magicbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import cn.bd.magicbox.abs.BaseDialog;
import cn.bd.magicbox.common.WebViewActivity;
import cn.bd.magicbox.config.ConfigHolder;
import cn.bd.magicbox.util.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebTest implements ValueCallback<Uri[]> {
	/**
	 * This starts non-null, so the cancel check that expects null shows that the callback really
	 * ran.
	 */
	private Uri[] chosen = { Uri.EMPTY };

	@Override
	public void onReceiveValue(Uri[] value) {
		chosen = value;
	}

	@Before
	public void configure() throws Exception {
		ConfigHolder.config = StartTest.config("<mainurl>http://127.0.0.1:9/</mainurl><titleBar>1</titleBar>");
	}

	private static View find(Activity activity, String id) {
		return activity.findViewById(ResourceUtils.getId(activity, id));
	}

	/**
	 * The error message is taken to be the last child of the loading group, so the test depends on
	 * that order in the layout.
	 */
	private static TextView message(Activity activity) {
		ViewGroup loading = (ViewGroup) find(activity, "loading");
		return (TextView) loading.getChildAt(loading.getChildCount() - 1);
	}

	@Test
	public void mainScreenHidesLoadingShowsAnErrorAndRetriesTheFailedUrlOnTap() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView web = (WebView) find(main, "act_webview");
		// With titleBar 1, the title bar shows, and the action and back buttons stay hidden on the
		// first page.
		assertEquals(View.VISIBLE, find(main, "title_layout").getVisibility());
		assertEquals(View.INVISIBLE, find(main, "head_action_btn").getVisibility());
		assertEquals(View.INVISIBLE, find(main, "head_back_btn").getVisibility());
		// Finishing the first page makes the web view visible.
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:9/?app=magicbox");
		assertEquals(View.VISIBLE, web.getVisibility());

		shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1:9/b", null);
		// An error for the page that has just started, followed by that page finishing, leaves the
		// error message showing.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "http://127.0.0.1:9/b");
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:9/b");
		assertEquals(View.VISIBLE, message(main).getVisibility());
		assertEquals("Network error, tap to retry", message(main).getText().toString());
		// A tap hides the message and loads the failed URL again, with the app parameter added.
		message(main).performClick();
		assertEquals(View.GONE, message(main).getVisibility());
		assertEquals("http://127.0.0.1:9/b?app=magicbox", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void backGoesThroughThePageHistoryThenTwoBackKeysExit() throws Exception {
		// With no titleBar tag but one module, the title bar is gone and the action button shows.
		ConfigHolder.config = StartTest.config("<mainurl>http://127.0.0.1:9/</mainurl><module>m</module>");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, find(main, "title_layout").getVisibility());
		assertEquals(View.VISIBLE, find(main, "head_action_btn").getVisibility());
		WebView web = (WebView) find(main, "act_webview");
		// Two history entries give the web view a page to go back to.
		shadowOf(web).pushEntryToHistory("http://127.0.0.1:9/");
		shadowOf(web).pushEntryToHistory("http://127.0.0.1:9/next");
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:9/next");
		// The back button calls goBack once. Finishing the first page then hides the back button
		// again.
		find(main, "head_back_btn").performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:9/");
		assertEquals(View.INVISIBLE, find(main, "head_back_btn").getVisibility());
		assertFalse(main.isFinishing());

		// On the first page, the first back key only shows a toast; the second one finishes the
		// activity.
		main.onBackPressed();
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void webViewActivityShowsItsTitleAndLoadsItsUrl() throws Exception {
		WebViewActivity.start(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9/page", "Page");
		// start() launches from the application context, so the intent is read from the
		// application's shadow and built into an activity.
		Activity page = Launch.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("Page", ((TextView) find(page, "head_title")).getText().toString());
		assertEquals("http://127.0.0.1:9/page?app=magicbox", shadowOf((WebView) find(page, "act_webview")).getLastLoadedUrl());
	}

	@Test
	public void aPagesFileInputGetsTheChosenFileOrNothingWhenCancelled() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Activity main = controller.get();
		WebView web = (WebView) find(main, "act_webview");
		// The chooser is opened with null parameters, and it must start a GET_CONTENT picker for a
		// result.
		shadowOf(web).getWebChromeClient().onShowFileChooser(web, this, null);
		Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		// The pause and resume around the result mimic a return from the picker; the page must not
		// be reloaded afterwards.
		controller.pause();
		Uri file = Uri.parse("content://files/1");
		shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
		controller.resume();
		assertEquals(file, chosen[0]);
		assertEquals(0, shadowOf(web).getReloadInvocations());

		shadowOf(web).getWebChromeClient().onShowFileChooser(web, this, null);
		// A cancelled pick hands the callback null.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertNull(chosen);
	}

	@Test
	public void dialogIsAsWideAsTheScreenLessTheFrameInterval() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A plain Activity hosts the dialog; the anonymous subclass only supplies a content view.
		BaseDialog dialog = new BaseDialog(activity) {
			@Override
			protected View createContentView(LayoutInflater inflater) {
				return new TextView(getContext());
			}
		};
		dialog.show();
		float interval = activity.getResources().getDimension(
				activity.getResources().getIdentifier("dialog_frame_interval_width", "dimen", activity.getPackageName()));
		assertTrue(interval > 0);
		// The width is the screen width minus the interval, cut to an int. For example, 1080 −
		// 32.5 gives 1047.
		assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels - interval),
				dialog.getWindow().getAttributes().width);
	}
}
