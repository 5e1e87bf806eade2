// Stand-in for the push SDK's message handler (outside code no registry serves).
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.message.a.a_2;

public class UmengMessageHandler {

	public void dealWithCustomMessage(Context context, a_2 msg) {
	}

	/** A plain notification with the message's title and text and the app icon. */
	public Notification getNotification(Context context, a_2 msg) {
		return new Notification.Builder(context).setSmallIcon(getSmallIconId(context, msg))
				.setLargeIcon(getLargeIcon(context, msg)).setContentTitle(msg.g).setContentText(msg.h)
				.setTicker(msg.f).build();
	}

	public Bitmap getLargeIcon(Context context, a_2 msg) {
		return BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, msg));
	}

	public int getSmallIconId(Context context, a_2 msg) {
		return context.getApplicationInfo().icon;
	}
}
