// Stand-in for the push SDK's message (outside code no registry serves), read from the message
// JSON: msg_id, ticker, title, text, play_vibrate, play_lights, play_sound, custom, builder_id and
// extra (an object of strings).
package com.umeng.message.a;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
	public final String a;
	public final String f;
	public final String g;
	public final String h;
	public final boolean i;
	public final boolean j;
	public final boolean k;
	public final String n;
	public final int t;
	public final Map<String, String> u = new HashMap<String, String>();

	public a_2(JSONObject json) throws JSONException {
		a = json.getString("msg_id");
		f = json.optString("ticker");
		g = json.optString("title");
		h = json.optString("text");
		i = json.optBoolean("play_vibrate");
		j = json.optBoolean("play_lights");
		k = json.optBoolean("play_sound");
		n = json.optString("custom");
		t = json.optInt("builder_id");
		JSONObject extra = json.optJSONObject("extra");
		if (extra != null) {
			for (Iterator<String> keys = extra.keys(); keys.hasNext();) {
				String key = keys.next();
				u.put(key, extra.getString(key));
			}
		}
	}
}
