/*
 * Runs on the main thread for a custom push message: records a click for the message with the push
 * library's tracker, using the application context, then shows the message's n value in a long
 * toast.
 */
package cn.bd.magicbox;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UTrack;

final class MessageClickRunnable implements Runnable {
	final PushMessageHandler owner;
	final com.umeng.message.a.a_2 message;
	final Context context;
	
	MessageClickRunnable(PushMessageHandler messageHandler, com.umeng.message.a.a_2 msg, Context ctx) {
		owner = messageHandler;
		message = msg;
		context = ctx;
	}
	
	@Override
	public final void run() {
		UTrack.getInstance(owner.appContext.getApplicationContext()).trackMsgClick(message);
		Toast.makeText(context, message.n, Toast.LENGTH_LONG).show();
	}
}
