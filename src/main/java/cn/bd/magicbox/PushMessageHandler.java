/*
 * Push message handler registered by AppContext. Custom messages are posted to the main looper as
 * a MessageClickRunnable, since toasts must be shown on the UI thread. For notifications, a
 * message whose t is 1 gets a custom RemoteViews layout filled from g, h and the library's large
 * and small icons; any other value uses the library default.
 */
package cn.bd.magicbox;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.bd.magicbox.util.ResourceUtils;

import com.umeng.message.UmengMessageHandler;

final class PushMessageHandler extends UmengMessageHandler {
	final AppContext appContext;
	
	PushMessageHandler(AppContext application) {
		appContext = application;
	}
	
	@Override
	public final void dealWithCustomMessage(Context context, com.umeng.message.a.a_2 msg) {
		// Posting through a Handler on the application's main looper lets this run safely from
		// whichever thread delivers the message.
		new Handler(appContext.getMainLooper()).post(new MessageClickRunnable(this, msg, context));
	}

	@Override
	public final Notification getNotification(Context context, com.umeng.message.a.a_2 msg) {
		switch (msg.t) {
		case 1:
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			RemoteViews notificationView = new RemoteViews(context.getPackageName(), ResourceUtils.getLayoutId(context, "notification_view"));
			notificationView.setTextViewText(ResourceUtils.getId(context, "notification_title"), msg.g);
			notificationView.setTextViewText(ResourceUtils.getId(context, "notification_text"), msg.h);
			notificationView.setImageViewBitmap(ResourceUtils.getId(context, "notification_large_icon"), getLargeIcon(context, msg));
			notificationView.setImageViewResource(ResourceUtils.getId(context, "notification_small_icon"), getSmallIconId(context, msg));
			builder.setContent(notificationView);
			Notification notification = builder.build();
			// The built notification gets the same custom view assigned directly as its content
			// view as well.
			notification.contentView = notificationView;
			return notification;

		default:
			return super.getNotification(context, msg);
		}
	}

}
