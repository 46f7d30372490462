/*
 * Stand-in for the Doodle Mobile game center's listener types (no registry serves that SDK).
 */
package com.doodlemobile.gamecenter.fullscreen;

import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;

public class Resources {
	public interface FullScreenCloseListener {
		void onFullSCreenClosed();
	}

	public interface GetServerTimeListener {
		/** The server's time in seconds, or -1 when it could not be had. */
		void onServerTimeRecived(long servertime);
	}

	public interface GetFullScreenResultListener {
		/** flag 0: the full-screen ad loaded. */
		void onFullScreenResultRecived(String msg, int flag);
	}

	public interface InAppBillingStartConsumeListener {
		void onInAppBillingStartConsume(IabHelper mHelper, Purchase purchase,
				IabHelper.OnConsumeFinishedListener mConsumeFinishedlistener);
	}
}
