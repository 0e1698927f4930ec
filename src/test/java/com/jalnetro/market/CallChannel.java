package com.jalnetro.market;

import com.jalnetro.market.activity.DartSide;
import com.jalnetro.market.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The Dart side's example (README): starts the Flutter host (activity.MainActivity, its plugins
 * registered by GeneratedPluginRegistrant) under Robolectric, calls one channel method the way
 * the Dart side does and prints the reply. -Dchannel (default jalnetro_plugin), -Dmethod (default
 * getCacheSize), -Dargs: the arguments as JSON (default none). Not part of the test suite (run with
 * -Dtest=CallChannel).
 */
@RunWith(RobolectricTestRunner.class)
public class CallChannel {

	@Test
	public void call() throws Exception {
		String channel = System.getProperty("channel", "jalnetro_plugin");
		String method = System.getProperty("method", "getCacheSize");
		String args = System.getProperty("args", "");
		Object arguments = args.trim().isEmpty() ? null : toDart(new JSONTokener(args).nextValue());

		MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("Flutter host started: " + host.getClass().getName());
		System.out.println("Call: " + channel + " " + method + " " + (arguments == null ? "" : arguments));
		DartSide.Reply reply = new DartSide(host).call(channel, method, arguments);
		System.out.println("Reply: " + reply);
	}

	/** JSON as the Dart side's values arrive: objects as maps, arrays as lists, null as null. */
	private static Object toDart(Object json) throws Exception {
		if (json == JSONObject.NULL) {
			return null;
		} else if (json instanceof JSONObject) {
			Map<String, Object> map = new HashMap<>();
			JSONObject object = (JSONObject) json;
			for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
				String key = keys.next();
				map.put(key, toDart(object.get(key)));
			}
			return map;
		} else if (json instanceof JSONArray) {
			List<Object> list = new ArrayList<>();
			JSONArray array = (JSONArray) json;
			for (int i = 0; i < array.length(); i++) {
				list.add(toDart(array.get(i)));
			}
			return list;
		}
		return json;
	}
}
