// Stand-in for the push SDK's service (outside code no registry serves): the system starts it
// with a message, which it hands to a(context, intent).
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UmengBaseIntentService extends IntentService {

	public UmengBaseIntentService() {
		super("UmengBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		a(this, intent);
	}

	protected void a(Context context, Intent intent) {
		Log.i("UmengBaseIntentService", "message received");
	}
}
