/*
 * When Setting.device is 0, time and daily-bonus data come from DGlobalPrefences. Otherwise time
 * is the local clock in seconds, the counts return -1 and SetBonusDay does nothing.
 */
package com.jalnolia.heygirl.utils;

import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.jalnolia.heygirl.data.Setting;

public class PlatformUtil {
    public static long getServerTime() {
        return Setting.device == 0 ? DGlobalPrefences.serverTime : System.currentTimeMillis()/1000;
    }

    public static int GetBonusDayCount(long time) {
        return Setting.device == 0 ? DGlobalPrefences.GetBonusDayCount(time) : -1;
    }

    public static void SetBonusDay() {
        if(Setting.device == 0)
            DGlobalPrefences.SetBonusDay(DGlobalPrefences.serverTime);
    }

    public static int GetBonusAlreadyGet() {
        return Setting.device == 0 ? DGlobalPrefences.GetBonusAlreadyGet() : -1;
    }
}
