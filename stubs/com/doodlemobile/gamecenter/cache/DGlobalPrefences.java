/*
 * Stand-in for the Doodle Mobile game center's DGlobalPrefences (no registry serves that SDK): the
 * server time that the platform sets, the time-zone offset, and the daily bonus streak, kept across
 * starts in the libGDX preferences "dgp".
 */
package com.doodlemobile.gamecenter.cache;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.TimeZone;

public class DGlobalPrefences {
	private static final long DAY = 86400L;

	/** Seconds of the server's clock with the zone offset added; 0 until the platform sets it. */
	public static long serverTime = 0;

	public static int GetTimeZoneOffsetSecond() {
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
	}

	/**
	 * The streak slot (0 to 6) that can be claimed on the day of time, or -1 when it was claimed
	 * that day already or time is unknown. A missed day starts the streak again at 0.
	 */
	public static int GetBonusDayCount(long time) {
		if (time <= 0) {
			return -1;
		}
		long day = time / DAY;
		long lastDay = prefs().getLong("bonusLastDay", -2);
		if (lastDay == day) {
			return -1;
		}
		return lastDay == day - 1 ? prefs().getInteger("bonusStreak", 0) % 7 : 0;
	}

	/** Records a claim on the day of time. */
	public static void SetBonusDay(long time) {
		long day = time / DAY;
		Preferences prefs = prefs();
		int streak = prefs.getLong("bonusLastDay", -2) == day - 1 ? prefs.getInteger("bonusStreak", 0) + 1 : 1;
		prefs.putInteger("bonusStreak", streak);
		prefs.putLong("bonusLastDay", day);
		prefs.flush();
	}

	/** The index in the streak of the last claim: 0 after the first day's claim, -1 before any. */
	public static int GetBonusAlreadyGet() {
		return prefs().getInteger("bonusStreak", 0) - 1;
	}

	private static Preferences prefs() {
		return Gdx.app.getPreferences("dgp");
	}
}
