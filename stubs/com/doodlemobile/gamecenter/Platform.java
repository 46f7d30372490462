/*
 * Stand-in for the Doodle Mobile game center's Platform, its ad and page service (no registry
 * serves that SDK; ads are not rebuilt). It keeps the listeners that it is given, takes the
 * requests sent to its handler as messages and keeps them in order, and keeps the state of the
 * full-screen ad, which is ready once the platform is created. The server
 * time is answered with this machine's clock when the activity starts.
 */
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Handler;

import com.doodlemobile.gamecenter.fullscreen.Resources;

import java.util.ArrayList;
import java.util.List;

public class Platform {
	public static final int MORE_GAMES = 2, SHOW_FEATURE_VIEW = 5, CLOSE_FEATURE_VIEW = 6, RATE = 8,
			SHOW_FULL_SCREEN = 9, CLOSE_FULL_SCREEN = 16, SHOW_FULL_SCREEN_EXIT = 17;

	static Resources.FullScreenCloseListener fullScreenCloseListener;
	static Resources.GetServerTimeListener serverTimeListener;
	static Resources.GetFullScreenResultListener fullScreenResultListener;
	static Resources.InAppBillingStartConsumeListener startConsumeListener;
	static Handler handler;
	static boolean fullScreenReady;
	static boolean fullScreenShowing;
	static String admobId;

	/** The what of each message that the handler took, in order. */
	public static final List<Integer> messages = new ArrayList<Integer>();

	public static void setFullScreenCloseListener(Resources.FullScreenCloseListener listener) {
		fullScreenCloseListener = listener;
	}

	public static void setGetServerTimeListener(Resources.GetServerTimeListener listener) {
		serverTimeListener = listener;
	}

	public static void setGetFullScreenResultListener(Resources.GetFullScreenResultListener listener) {
		fullScreenResultListener = listener;
	}

	public static void setInAppBillingStartConsumeListener(Resources.InAppBillingStartConsumeListener listener) {
		startConsumeListener = listener;
	}

	public static Resources.InAppBillingStartConsumeListener getInAppBillingStartConsumeListener() {
		return startConsumeListener;
	}

	public static void setFull_Admob_ID(String id) {
		admobId = id;
	}

	public static void onCreate(Activity activity, boolean featureView, boolean fullScreen) {
		fullScreenReady = fullScreen;
		getHandler(activity);
	}

	public static Handler getHandler(Activity activity) {
		if (handler == null) {
			handler = PlatformHandler.create(activity);
		}
		return handler;
	}

	public static boolean isFullScreenSmallShowing() {
		return fullScreenShowing;
	}

	public static boolean isFullScreenSmallIsReady() {
		return fullScreenReady;
	}

	/** Takes one request; the handler calls this for each message. */
	static void handle(int what) {
		messages.add(what);
		switch (what) {
		case SHOW_FULL_SCREEN:
		case SHOW_FULL_SCREEN_EXIT:
			if (fullScreenReady) {
				fullScreenShowing = true;
				if (fullScreenResultListener != null) {
					fullScreenResultListener.onFullScreenResultRecived("shown", 0);
				}
			}
			break;
		case CLOSE_FULL_SCREEN:
			if (fullScreenShowing) {
				fullScreenShowing = false;
				if (fullScreenCloseListener != null) {
					fullScreenCloseListener.onFullSCreenClosed();
				}
			}
			break;
		}
	}

	public static void onStart() {
		if (serverTimeListener != null) {
			serverTimeListener.onServerTimeRecived(System.currentTimeMillis() / 1000);
		}
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onStop() {
	}

	public static void onDestroy() {
		handler = null;
		fullScreenShowing = false;
	}
}
