package cn.bd.magicbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app from its launcher screen in Robolectric, its host here, following each
 * screen it opens as Android would; prints the screen it ends on and saves target/launch.png.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	/** Runs the main thread's clock and work for about the given real milliseconds. */
	static void run(long millis) throws InterruptedException {
		// Moves both clocks together, 20 ms at a time, so background threads get real time while
		// posted main-thread work runs.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/** Waits for the next screen the activity opens; null when it opens none within some seconds. */
	static Intent next(Activity activity) throws InterruptedException {
		// 100 rounds of about 50 ms: gives up after some 5 seconds.
		for (int waited = 0; waited < 100; waited++) {
			run(50);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null)
				return next;
		}
		return null;
	}

	/** Starts the screen as Android would on this intent. */
	static Activity start(Intent intent) throws ClassNotFoundException {
		// setup() creates, starts and resumes the activity and makes it visible.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/** Follows the screens the activity opens until one opens nothing more. */
	static Activity follow(Activity activity) throws Exception {
		// Stops at the first screen that opens nothing within the wait of next.
		for (Intent next; (next = next(activity)) != null;) {
			System.out.println("screen: " + activity.getClass().getSimpleName() + " -> "
					+ next.getComponent().getShortClassName());
			activity = start(next);
		}
		return activity;
	}

	@Test
	public void launch() throws Exception {
		Activity activity = follow(Robolectric.buildActivity(LoadingActivity.class).setup().get());
		System.out.println("ended on: " + activity.getClass().getSimpleName());
		// Ids are looked up by name; a screen without them prints nothing for them.
		View title = activity.findViewById(activity.getResources().getIdentifier("head_title", "id", activity.getPackageName()));
		if (title != null)
			System.out.println("title: " + ((TextView) title).getText());
		View web = activity.findViewById(activity.getResources().getIdentifier("act_webview", "id", activity.getPackageName()));
		if (web != null)
			System.out.println("url loaded: " + shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
		View decor = activity.getWindow().getDecorView();
		// Laid out at a fixed 320 by 470, the size of the screenshot.
		decor.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 320, 470);
		Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		decor.draw(new android.graphics.Canvas(bitmap));
		// The target directory must already exist, or this throws.
		FileOutputStream out = new FileOutputStream("target/launch.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/launch.png");
	}
}
