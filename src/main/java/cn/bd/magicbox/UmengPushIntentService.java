/*
 * Builds and posts a system notification for each push message delivered to this service. After
 * the base handling, the "body" JSON is parsed into a message whose g, h and f fields fill the
 * title, text and ticker. Tapping the notification sends the navigation broadcast handled by
 * NavigationReceiver, carrying a web bundle or a default bundle plus the raw JSON for click
 * tracking. Any failure along the way is logged, and no notification is posted.
 */
package cn.bd.magicbox;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.bd.magicbox.util.Logger;

import com.umeng.message.UmengBaseIntentService;

import java.util.Map;

import org.json.JSONObject;

public class UmengPushIntentService extends UmengBaseIntentService{
    private static final String tag = UmengPushIntentService.class.getSimpleName();

    /**
     * Wraps a bundle in the navigation action that NavigationReceiver listens for; no component is
     * set, so delivery goes by the action alone.
     */
    private static Intent buildNavigationIntent(Bundle b) {
        Intent intent = new Intent();
        intent.setAction("cn.bd.magicbox.intent.navigation");
        intent.putExtra("bundle", b);
        Logger.debug(tag, "bundle=" + b);
        return intent;
    }
	
	@Override
	protected final void a(Context context, Intent intent) {
		super.a(context, intent);
		try {
			String message = intent.getStringExtra("body");
			Logger.debug(tag, "message=" + message);
            com.umeng.message.a.a_2 msg = new com.umeng.message.a.a_2(
                    new JSONObject(message));
            
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setAutoCancel(true);
            // The small icon is looked up by name at runtime; a missing app_icon drawable yields
            // id 0.
            builder.setSmallIcon(context.getResources().getIdentifier("app_icon", "drawable", context.getPackageName()));
            builder.setContentTitle(msg.g);
            builder.setContentText(msg.h);
            builder.setTicker(msg.f);
            Map<String, String> extra = msg.u;
            Intent clickIntent;
            // Push type "1" carries a web page to open when the notification is tapped
            if (extra != null && "1".equals(extra.get("pushtype"))) {
            	String weburl = extra.get("weburl");
                // Without weburl, push type 1 falls back to the default bundle like every other
                // type.
                if (null != weburl) {
                	clickIntent = buildNavigationIntent(AppNavigator.createWebBundle(msg.g, weburl));
                } else {
                	clickIntent = buildNavigationIntent(AppNavigator.createDefaultBundle());
                }
            } else {
            	clickIntent = buildNavigationIntent(AppNavigator.createDefaultBundle());
            }
            clickIntent.putExtra("message", message);
            // The hash of a is both the notification id and the PendingIntent request code, so
            // messages with the same a value share one notification slot and CANCEL_CURRENT swaps
            // in the new extras.
            int id = msg.a.hashCode();
            builder.setContentIntent(PendingIntent.getBroadcast(context, id, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT));

            // Sound, vibration and lights follow k, i and j: all three give DEFAULT_ALL, one alone
            // gives its own flag, and any other mix ORs the set flags, so none set gives 0.
            if (msg.k && msg.i && msg.j)
            	builder.setDefaults(Notification.DEFAULT_ALL);
            else if (msg.k && !msg.i && !msg.j) {
            	builder.setDefaults(Notification.DEFAULT_SOUND);
            } else if (msg.i && !msg.k && !msg.j) {
            	builder.setDefaults(Notification.DEFAULT_VIBRATE);
            } else if (msg.j && !msg.k && !msg.i) {
            	builder.setDefaults(Notification.DEFAULT_LIGHTS);
            } else {
            	int defaults = 0;
            	if (msg.k)
            		defaults |= Notification.DEFAULT_SOUND;
            	if (msg.i)
            		defaults |= Notification.DEFAULT_VIBRATE;
            	if (msg.j)
            		defaults |= Notification.DEFAULT_LIGHTS;
            	builder.setDefaults(defaults);
            }
            
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(id, builder.build());
		} catch (Exception e) {
			Logger.debug(tag, e.getMessage());
		}
	}
}
