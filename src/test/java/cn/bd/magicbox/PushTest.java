/*
 * Robolectric tests of how the push service turns a message body into a notification, and of where
 * a tap on that notification leads. Each test builds a JSON body with message() and hands it to
 * UmengPushIntentService through push(), which reads the newest notification from the shadow
 * NotificationManager. tap() fires that notification's content intent and returns the activity it
 * started. Before each test, reset() points the config at a local URL and clears AppContext's
 * splash and main flags; the tests then set these flags to choose whether a tap opens the page
 * directly or goes through LoadingActivity.
 */
package cn.bd.magicbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.bd.magicbox.common.WebViewActivity;
import cn.bd.magicbox.config.ConfigHolder;
import cn.bd.magicbox.util.ResourceUtils;

import com.umeng.message.PushAgent;
import com.umeng.message.a.a_2;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * Appended to a body, this adds an extra object with pushtype 1 and a weburl. The tests expect
	 * a tap on such a message to end on WebViewActivity with that URL, and a tap on a message
	 * without it to open MainActivity.
	 */
	private static final String WEB = ",\"extra\":{\"pushtype\":\"1\",\"weburl\":\"http://127.0.0.1:9/news\"}";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void reset() throws Exception {
		// The AppContext flags are set through static calls, so they are cleared here before every
		// test rather than left as an earlier test set them.
		ConfigHolder.config = StartTest.config("<mainurl>http://127.0.0.1:9/</mainurl>");
		AppContext.setSplashDone(false);
		AppContext.setMainActive(false);
	}

	/**
	 * The body is pasted in just before the closing brace, so it must be empty or begin with a
	 * comma; for example, message("m2", "") gives {"msg_id":"m2","title":"News","text":"Read
	 * it","ticker":"Tick"}.
	 */
	private static String message(String id, String more) {
		return "{\"msg_id\":\"" + id + "\",\"title\":\"News\",\"text\":\"Read it\",\"ticker\":\"Tick\"" + more + "}";
	}

	/** The notification the service posts for the body, or null. */
	private Notification push(String body) {
		// handleIntent runs the service on this thread, so any notification it posts is already
		// there when the call returns.
		Robolectric.buildIntentService(UmengPushIntentService.class, new Intent().putExtra("body", body)).create().handleIntent();
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Notifications from earlier pushes stay posted, so this takes the last one; that is the
		// one just sent.
		return posted.isEmpty() ? null : posted.get(posted.size() - 1);
	}

	/** Taps the notification and returns the screen it starts. */
	private Intent tap(Notification notification) throws Exception {
		notification.contentIntent.send();
		// The main looper is drained first, so that any start the pending intent queued has taken
		// place before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void tapsWithTheAppUpOpenThePageOrTheMainScreen() throws Exception {
		AppContext.setSplashDone(true);
		AppContext.setMainActive(true);
		// With both flags true, the app counts as already up.
		Notification web = push(message("m1", WEB));
		assertEquals("News", web.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Read it", web.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Tick", web.tickerText.toString());
		Intent page = tap(web);
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1:9/news", page.getStringExtra("url"));
		// The click is tracked under the message's msg_id.
		assertTrue(ShadowLog.getLogsForTag("UTrack").toString().contains("message clicked: m1"));

		// Without the extra, a tap opens MainActivity instead.
		assertEquals(MainActivity.class.getName(), tap(push(message("m2", ""))).getComponent().getClassName());
	}

	@Test
	public void aTapBeforeTheAppIsUpGoesThroughLoadingAndMainToThePage() throws Exception {
		// With both flags false, the tap first starts LoadingActivity; Launch.follow then walks
		// the chain on to the page.
		Intent loading = tap(push(message("m3", WEB)));
		assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
		Activity page = Launch.follow(Launch.start(loading));
		assertTrue(page instanceof WebViewActivity);
		// The page's title bar shows the message title, "News".
		assertEquals("News", ((TextView) page.findViewById(ResourceUtils.getId(page, "head_title"))).getText().toString());
	}

	@Test
	public void soundVibrateAndLightsFollowTheFlagsAndABadBodyPostsNothing() throws Exception {
		// Each entry is sound,vibrate,lights. defaults[i] holds the bits expected for that entry:
		// "true,false,false" expects only DEFAULT_SOUND, all three expect DEFAULT_ALL, and none
		// expects 0.
		String[] flags = { "true,true,true", "true,false,false", "false,true,false", "false,false,true", "true,true,false", "false,false,false" };
		int[] defaults = { Notification.DEFAULT_ALL, Notification.DEFAULT_SOUND, Notification.DEFAULT_VIBRATE,
				Notification.DEFAULT_LIGHTS, Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, 0 };
		for (int i = 0; i < flags.length; i++) {
			String[] f = flags[i].split(",");
			Notification n = push(message("f" + i, ",\"play_sound\":" + f[0] + ",\"play_vibrate\":" + f[1] + ",\"play_lights\":" + f[2]));
			// flags[i] is used as the assertion message, so a failure names its case.
			assertEquals(flags[i], defaults[i], n.defaults);
		}
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		assertNull(push("not json"));
	}

	@Test
	public void handlersBuildTheCustomOrDefaultNotificationAndToastCustomContent() throws Exception {
		PushAgent agent = PushAgent.getInstance(app);
		// builder_id 1 gets the custom notification_view layout, with the title set in
		// notification_title.
		Notification custom = agent.getMessageHandler().getNotification(app, new a_2(new JSONObject(message("c1", ",\"builder_id\":1"))));
		assertEquals(ResourceUtils.getLayoutId(app, "notification_view"), custom.contentView.getLayoutId());
		View view = custom.contentView.apply(app, null);
		assertEquals("News", ((TextView) view.findViewById(ResourceUtils.getId(app, "notification_title"))).getText().toString());
		// With no builder_id, the default built notification is used.
		Notification plain = agent.getMessageHandler().getNotification(app, new a_2(new JSONObject(message("c2", ""))));
		assertEquals("News", plain.extras.getString(Notification.EXTRA_TITLE));

		agent.getMessageHandler().dealWithCustomMessage(app, new a_2(new JSONObject(message("c3", ",\"custom\":\"Hello\""))));
		// The toast goes through the main looper, so the looper is drained before the toast is
		// read; handling a custom message also records a click.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowLog.getLogsForTag("UTrack").toString().contains("message clicked: c3"));
		agent.getNotificationClickHandler().dealWithCustomAction(app, new a_2(new JSONObject(message("c4", ",\"custom\":\"Act\""))));
		assertEquals("Act", ShadowToast.getTextOfLatestToast());
	}
}
