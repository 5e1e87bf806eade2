// Stand-in for the push SDK's click tracking (outside code no registry serves): logs the click.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.a.a_2;

public class UTrack {
	private static final UTrack instance = new UTrack();

	public static UTrack getInstance(Context context) {
		return instance;
	}

	public void trackMsgClick(a_2 msg) {
		Log.i("UTrack", "message clicked: " + msg.a);
	}
}
