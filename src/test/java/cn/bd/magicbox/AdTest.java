/*
 * Robolectric tests of the ad path against a local HTTP server whose handler is this class. A
 * /feed path gets a JSON feed with two splash ads and a floating ad. Any other path gets a PNG
 * whose width tells which ad it belongs to. Every requested path is recorded. Each test points the
 * config's adurl at this server, then checks what follows from the feed: the splash after loading,
 * the splash's timing with skip and enter, the floating ad, and a feed that fails.
 */
package cn.bd.magicbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import cn.bd.magicbox.config.ConfigHolder;
import cn.bd.magicbox.db.AdDbHelper;
import cn.bd.magicbox.load.AdFileCache;
import cn.bd.magicbox.load.AdManager;
import cn.bd.magicbox.util.ResourceUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdTest implements HttpHandler {
	/**
	 * A copy-on-write list, because the server thread appends while the test thread polls.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	private HttpServer server;
	private String base;
	/**
	 * When set, every path answers 500 with an empty body.
	 */
	private boolean feedFails;

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().toString();
		requests.add(path);
		// Image widths are 10 for /a paths, 20 for /b paths and 30 for others (the floating
		// image), so a shown drawable's width tells which image it is.
		byte[] body = feedFails ? new byte[0] : path.startsWith("/feed") ? ("{\"splash\":["
				+ "{\"title\":\"A\",\"image\":\"" + base + "/a.png\",\"link\":\"" + base + "/link-a\","
				+ "\"click\":\"" + base + "/click-a\",\"impression\":\"" + base + "/imp-a\",\"duration\":2},"
				+ "{\"title\":\"B\",\"image\":\"" + base + "/b.png\",\"duration\":5}],"
				+ "\"floating\":{\"image\":\"" + base + "/f.png\",\"link\":\"" + base + "/offer\"}}").getBytes("UTF-8")
				: png(path.startsWith("/a") ? 10 : path.startsWith("/b") ? 20 : 30);
		// A length of -1 means no response body; a 200 response declares the exact length.
		exchange.sendResponseHeaders(feedFails ? 500 : 200, feedFails ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static byte[] png(int width) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port, and base then carries the chosen one.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// appid 7 is why the feed request is expected as /feed?appid=7.
		ConfigHolder.config = StartTest.config("<appid>7</appid><mainurl>http://127.0.0.1:9/</mainurl><adurl>"
				+ base + "/feed</adurl>");
		AppContext.setMainActive(false);
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private void awaitRequest(String path) throws InterruptedException {
		// Polls up to 100 times every 20 ms, about two seconds, because requests come from
		// background threads.
		for (int i = 0; i < 100 && !requests.contains(path); i++)
			Thread.sleep(20);
		assertTrue(path + " in " + requests, requests.contains(path));
	}

	private void fetchFeed() throws InterruptedException {
		AdManager.getInstance(RuntimeEnvironment.getApplication()).refreshAds(RuntimeEnvironment.getApplication());
		// /b.png is the last image download, and it is requested only after the feed is stored.
		awaitRequest("/b.png");
		// Then waits for the stored first ad (A) and for its cached image file, so the test starts
		// with everything on disk.
		for (int i = 0; i < 100 && AdDbHelper.getInstance().getLatestAd(RuntimeEnvironment.getApplication()) == null; i++)
			Thread.sleep(20);
		File file = AdFileCache.getAdFile(RuntimeEnvironment.getApplication(), AdDbHelper.getInstance().getLatestAd(RuntimeEnvironment.getApplication()));
		for (int i = 0; i < 100 && !file.exists(); i++)
			Thread.sleep(20);
	}

	private Activity splash(Intent intent) throws Exception {
		return Launch.start(intent.setClass(RuntimeEnvironment.getApplication(), AdSplashActivity.class));
	}

	private static void click(Activity activity, String id) {
		activity.findViewById(ResourceUtils.getId(activity, id)).performClick();
	}

	@Test
	public void loadingOpensTheSplashOfTheFeedsFirstAd() throws Exception {
		// Starts with no stored feed, so the loading screen's own request for /feed?appid=7 must
		// supply the splash.
		Activity loading = Launch.start(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
		Activity splash = Launch.start(Launch.next(loading));
		assertTrue(splash instanceof AdSplashActivity);
		assertTrue(requests.contains("/feed?appid=7"));
		ImageView image = (ImageView) splash.findViewById(ResourceUtils.getId(splash, "ad_splash"));
		// 10 px is the width of ad A's image, which shows that the first ad of the feed was
		// chosen.
		assertEquals(10, image.getDrawable().getIntrinsicWidth());
		awaitRequest("/imp-a");
	}

	@Test
	public void splashGoesOnAfterItsDurationOrSkipAndEnterOpensTheLink() throws Exception {
		fetchFeed();
		Activity splash = splash(new Intent());
		// Ad A lasts 2 seconds: at 1.5 s no screen has started yet, and by 2.1 s the main screen
		// has.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		ArrayList<Bundle> pending = new ArrayList<Bundle>();
		// A pending start bundle with a weburl makes skip open that page first, then the main
		// screen.
		pending.add(AppNavigator.createWebBundle("Pushed", "http://pushed/"));
		splash = splash(new Intent().putExtra("start_info", pending));
		click(splash, "skip");
		assertEquals("http://pushed/", shadowOf(splash).getNextStartedActivity().getStringExtra("url"));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		splash = splash(new Intent());
		// Enter opens ad A's link under its title, then the main screen, and requests A's click
		// url.
		click(splash, "enter");
		Intent web = shadowOf(splash).getNextStartedActivity();
		assertEquals(base + "/link-a", web.getStringExtra("url"));
		assertEquals("A", web.getStringExtra("title"));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		awaitRequest("/click-a");
	}

	@Test
	public void floatingAdShowsAKnownAdClosesAndOpensItsLink() throws Exception {
		// Before any feed no floating image is stored, so the floating ad's container is GONE.
		View none = Launch.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).findViewById(
				ResourceUtils.getId(RuntimeEnvironment.getApplication(), "floating_ad_image"));
		assertEquals(View.GONE, ((View) none.getParent()).getVisibility());

		fetchFeed();
		Activity main = Launch.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		ImageView image = (ImageView) main.findViewById(ResourceUtils.getId(main, "floating_ad_image"));
		View floating = (View) image.getParent();
		assertEquals(View.VISIBLE, floating.getVisibility());
		// The floating image loads asynchronously. The main looper runs up to 50 times for 50 ms
		// each until the 30 px image is shown.
		for (int i = 0; i < 50 && image.getDrawable().getIntrinsicWidth() != 30; i++)
			Launch.run(50);
		assertEquals(30, image.getDrawable().getIntrinsicWidth());
		floating.performClick();
		// Idles 400 ms of main-thread clock before checking the intent the click started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(base + "/offer", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
		click(main, "close");
		assertEquals(View.GONE, floating.getVisibility());
	}

	@Test
	public void aFeedThatFailsLeavesWhatWasStored() throws Exception {
		fetchFeed();
		// After a good feed, a 500 answer must leave ad A and the floating image as they were
		// stored.
		feedFails = true;
		requests.clear();
		AdManager.getInstance(RuntimeEnvironment.getApplication()).refreshAds(RuntimeEnvironment.getApplication());
		awaitRequest("/feed?appid=7");
		// AdManager's "not read" log line marks the end of the failed refresh, so the stored
		// values are checked only after it.
		for (int i = 0; i < 100 && !ShadowLog.getLogsForTag("AdManager").toString().contains("not read"); i++)
			Thread.sleep(20);
		assertEquals("A", AdDbHelper.getInstance().getLatestAd(RuntimeEnvironment.getApplication()).title);
		assertEquals(base + "/f.png", AdManager.getInstance(RuntimeEnvironment.getApplication()).getFloatingAdUrl());
	}
}
