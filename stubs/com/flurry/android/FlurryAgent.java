/*
 * Stand-in for Flurry's analytics agent (its old API is not served): it keeps the events logged,
 * in order, in place of sending them, and whether a session is open.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlurryAgent {
	/** Each logged event: its name under "event", then its parameters. */
	public static final List<Map<String, String>> events = new ArrayList<Map<String, String>>();

	public static boolean sessionOpen;

	public static void onStartSession(Context context, String apiKey) {
		sessionOpen = true;
	}

	public static void onEndSession(Context context) {
		sessionOpen = false;
	}

	public static void logEvent(String event, Map<String, String> parameters) {
		Map<String, String> logged = new HashMap<String, String>(parameters);
		logged.put("event", event);
		events.add(logged);
	}
}
