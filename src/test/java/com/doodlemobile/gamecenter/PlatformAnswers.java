package com.doodlemobile.gamecenter;

/**
 * Answers that the platform's servers would give, sent to the listeners the game registered.
 */
public class PlatformAnswers {
	public static void serverTime(long seconds) {
		Platform.serverTimeListener.onServerTimeRecived(seconds);
	}
}
