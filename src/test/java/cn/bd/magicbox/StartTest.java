package cn.bd.magicbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.magicbox.config.AppConfig;
import cn.bd.magicbox.config.ConfigHolder;
import cn.bd.magicbox.util.ResourceUtils;

import com.umeng.message.PushAgent;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	/**
	 * Parses the text as UTF-8. For example, config("<appid>7</appid>") reads
	 * <config><appid>7</appid></config>; malformed tags make the parser throw.
	 */
	static AppConfig config(String tags) throws Exception {
		AppConfig config = new AppConfig();
		config.loadFromNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(("<config>" + tags + "</config>").getBytes("UTF-8"))).getDocumentElement());
		return config;
	}

	@Before
	public void reset() {
		ConfigHolder.config = null;
		AppContext.setSplashDone(false);
		AppContext.setMainActive(false);
	}

	@Test
	public void appStartRegistersPushHandlersAndInitialises() throws Exception {
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		assertTrue(PushAgent.getInstance(app).getMessageHandler() instanceof PushMessageHandler);
		assertTrue(PushAgent.getInstance(app).getNotificationClickHandler() instanceof ClickActionHandler);
		// Initialisation finishes off this thread, so the test polls up to 100 times at 20 ms,
		// about two seconds, before failing.
		for (int i = 0; i < 100 && !app.isInitialized(); i++)
			Thread.sleep(20);
		assertTrue(app.isInitialized());
		assertTrue(app.getDatabase().isOpen());
		// withAppParam adds app=magicbox, joined with & after an existing query. It leaves a URL
		// that already carries the parameter unchanged, and it turns null into "".
		assertEquals("http://h/p?a=1&app=magicbox", AppContext.withAppParam("http://h/p?a=1"));
		assertEquals("http://h/?app=magicbox", AppContext.withAppParam("http://h/?app=magicbox"));
		assertEquals("", AppContext.withAppParam(null));
	}

	/** The app's classes read the host's clock, as on a device, so that the two seconds are counted on it. */
	@Test
	@Config(instrumentedPackages = "cn.bd.magicbox")
	public void loadingScreenShowsForTwoSecondsThenOpensMainOnTheConfiguredSite() throws Exception {
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertEquals("1.0", ((TextView) loading.findViewById(ResourceUtils.getId(loading, "act_about_version"))).getText());
		ImageView animation = (ImageView) loading.findViewById(ResourceUtils.getId(loading, "act_start_loading"));
		// After 200 ms on the looper, the loading animation must already be running.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(((AnimationDrawable) animation.getDrawable()).isRunning());
		// Loading proceeds off the main thread, so each round sleeps and then drains the main
		// looper, letting posted results land.
		for (int i = 0; i < 100 && !AppNavigator.isAppLoaded(loading); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(AppNavigator.isAppLoaded(loading));
		// After 1700 ms more on the looper, no activity has started yet; the screen is still
		// inside its two seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
		assertNull(shadowOf(loading).getNextStartedActivity());

		// Launch.follow picks up the activity that the loading screen starts once its time is up.
		Activity main = Launch.follow(loading);
		assertTrue(main instanceof MainActivity);
		assertEquals("Magic Box", ((TextView) main.findViewById(ResourceUtils.getId(main, "head_title"))).getText());
		assertEquals("http://127.0.0.1:8080/?app=magicbox",
				shadowOf((android.webkit.WebView) main.findViewById(ResourceUtils.getId(main, "act_webview"))).getLastLoadedUrl());
	}

	@Test
	public void configKeepsKnownTagsLastRepeatSkipsEmptyTagsAndCountsModules() throws Exception {
		// Expected below: the empty package and titleBar tags are skipped, so titleBar stays 0.
		// The appid is trimmed to 7, the second mainurl wins, the unknown tag is ignored, and both
		// module tags are counted.
		AppConfig config = config("<package/><titleBar/><appid> 7 </appid><mainurl>http://a/</mainurl><mainurl>http://b/</mainurl>"
				+ "<unknown>x</unknown><module>m1</module><module>m2</module>");
		assertEquals(7, config.getAppId());
		assertEquals("http://b/", config.getMainUrl());
		assertEquals(0, config.getTitleBar());
		assertNull(config.getAdUrl());
		assertEquals(2, config.getModuleCount());
	}

	@Test
	public void pagesAreReportedToAnalytics() {
		ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
		// Pausing ends the page; the analytics calls log under the tag "b", and the start must
		// come before the end.
		controller.pause();
		String log = ShadowLog.getLogsForTag("b").toString();
		assertTrue(log, log.indexOf("page start: LoadingActivity") < log.indexOf("page end: LoadingActivity"));
	}
}
