/*
 * Handles custom actions from tapped push notifications by showing the message's n value in a long
 * toast.
 */
package cn.bd.magicbox;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UmengNotificationClickHandler;

final class ClickActionHandler extends UmengNotificationClickHandler {
	final AppContext appContext;
	
	ClickActionHandler(AppContext application) {
		appContext = application;
	}
	
	@Override
	public final void dealWithCustomAction(Context context, com.umeng.message.a.a_2 msg) {
		Toast.makeText(context, msg.n, Toast.LENGTH_LONG).show();
	}
}
