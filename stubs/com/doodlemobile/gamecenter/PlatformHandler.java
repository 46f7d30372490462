/*
 * Stand-in for the Doodle Mobile game center: the handler on the main thread that takes the
 * requests sent to the Platform. A class of its own, so that the Platform loads where Android is not.
 */
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class PlatformHandler extends Handler {
	PlatformHandler(Activity activity) {
		super(activity.getMainLooper());
	}

	static Handler create(Activity activity) {
		return new PlatformHandler(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		Platform.handle(msg.what);
	}
}
