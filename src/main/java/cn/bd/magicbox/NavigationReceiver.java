/*
 * Receives the navigation broadcast sent when a push notification is tapped and routes its bundle.
 * If the app is loaded and the main screen is active, the bundle is navigated to at once;
 * otherwise it goes to LoadingActivity, which queues it and passes it on after loading. Afterwards
 * the original push JSON in the "message" extra is parsed and reported as clicked, with any
 * failure only printed.
 */
package cn.bd.magicbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.bd.magicbox.util.Logger;

import com.umeng.message.UTrack;

import org.json.JSONObject;

public class NavigationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("cn.bd.magicbox.intent.navigation".equals(intent.getAction())) {
			Bundle bundle =  intent.getBundleExtra("bundle");
			if (AppNavigator.isAppLoaded(context)) {
				Logger.log(NavigationReceiver.class, "appIsLoaded " + " bundle:" + bundle);
				if (AppContext.isMainActive()) {
					Logger.log(NavigationReceiver.class, "mainLoaded " + " bundle:" + bundle);
					AppNavigator.navigate(context, bundle);
				} else {
					Logger.log(NavigationReceiver.class, "unMainLoaded " + " bundle:" + bundle);
					Intent newIntent = new Intent();
					newIntent.setClass(context, LoadingActivity.class);
					newIntent.putExtra("bundle", bundle);
					// SINGLE_TOP with CLEAR_TOP lets a running loading screen take the bundle in
					// onNewIntent instead of a second copy starting; NEW_TASK is required when
					// starting an activity from a receiver's context.
					newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
							Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(newIntent);
				}
			} else {
				Logger.log(NavigationReceiver.class, "unAppIsLoaded " + " bundle:" + bundle);
				Intent newIntent = new Intent();
				newIntent.setClass(context, LoadingActivity.class);
				newIntent.putExtra("bundle", bundle);
				newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
						Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(newIntent);
			}

            try {
                String message = intent.getStringExtra("message");
                Logger.debug(UmengPushIntentService.class.getSimpleName(), "doUmengMessage:" + message);
                com.umeng.message.a.a_2 msg = new com.umeng.message.a.a_2(
                        new JSONObject(message));
                UTrack.getInstance(context).trackMsgClick(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}

}
