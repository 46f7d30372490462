/*
 * Sends game analytics to Flurry. Each public method picks a parameter key and value and logs them
 * under view, newbie, store, item or level. Nothing is sent unless Setting.device is 0. Zero-based
 * ids become one-based, so chapter 0, level 4 is logged as "1-5" and key_purchase(2) as "key_3".
 */
package com.jalnolia.heygirl.utils;

import com.flurry.android.FlurryAgent;
import com.jalnolia.heygirl.data.Setting;

import java.util.HashMap;
import java.util.Map;

public class FlurryUtils {
    private static void logEvent(String key,String value,String event){
        // Other device values skip logging without building the map.
        if(Setting.device == 0) {
            // Each event carries one parameter, so the map is sized for one entry.
            Map<String, String> map = new HashMap<String, String>(1);
            map.put(key, value);
            FlurryAgent.logEvent(event, map);
        }
    }
    private static void view(String key,String value){
        logEvent(key,value,"view");
    }

    private static void newbie(String key,String value){
        logEvent(key,value,"newbie");
    }

    private static void store(String key,String value){
        logEvent(key,value,"store");
    }

    private static void item(String key,String value){
        logEvent(key,value,"item");
    }

    private static void level(String key,String value){
        logEvent(key,value,"level");
    }

    public static void interstitial(boolean win) {
        if(win){
            view("interstitial", "show_win");
        }else{
            view("interstitial", "show_lose");
        }
    }

    public static void show_interstitial(String value) {
        view("show_interstitial", value);
    }

    public static void rate(String value) {
        view("rate", value);
    }

    public static void notification(String value) {
        view("notification", value);
    }
    public static void more_games(String value) {
        view("more_games", value);
    }

    public static void guide(String value) {
        newbie("guide", value);
    }

    public static void seven_bonus(String value) {
        newbie("seven_bonus", value);
    }

    public static void coin_purchase(String value) {
        store("coin_purchase", value);
    }

    public static void hotsale(String value) {
        // The key is "hot_sale", with an underscore, unlike the method name.
        store("hot_sale", value);
    }

    public static void key_purchase(int id) {
        store("key_purchase","key_"+(id+1));
    }

    public static void hint_purchase(int id) {
        store("hint_purchase","hint_"+(id+1));
    }

    public static void key_use(int num) {
        // Counts are sent as decimal text, so 3 becomes "3".
        item("key_use",num+"");
    }

    public static void hint_use(int num) {
        item("hint_use",num+"");
    }

    public static void level_completed_times(int chapterId, int levelId) {
        // The level methods share the "chapter-level" value and differ only in key.
        level("level_completed_times",(chapterId+1)+"-"+(levelId+1));
    }

    public static void level_completed_users(int chapterId, int levelId) {
        level("level_completed_users",(chapterId+1)+"-"+(levelId+1));
    }

    public static void level_failed_times(int chapterId, int levelId) {
        level("level_failed_times", (chapterId+1)+"-"+(levelId+1));
    }

    public static void level_unlock_users(int chapterId, int levelId) {
        level("level_unlock_users", (chapterId+1)+"-"+(levelId+1));
    }

    public static void level_hint(int chapterId, int levelId) {
        level("level_hint", (chapterId+1)+"-"+(levelId+1));
    }

    public static void level_key(int chapterId, int levelId) {
        level("level_key", (chapterId+1)+"-"+(levelId+1));
    }
}
