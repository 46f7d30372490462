/*
 * Keeps saved progress and options in static state. init loads a SettingData from the JSON stored
 * under "settingData" in the game_data preferences, or makes a new one. It then picks the global
 * scale for the device and decides whether to show the limited-time sale. Most accessors reload
 * missing data and forward to SettingData; most setters then write the whole object back. init
 * must run first, since mPreferences is set only there and several methods use settingData without
 * a null check.
 */
package com.jalnolia.heygirl.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.Json;
import com.jalnolia.heygirl.global.Constant;
import com.jalnolia.heygirl.utils.FlurryUtils;

import java.nio.IntBuffer;

public class Setting {
	public static Preferences mPreferences;
	/**
	 * Current chapter and level; checkLevel reads chapterId.
	 */
	public static int levelId, chapterId,currentAnimation;
	public static SettingData settingData;
	// 关卡是否全部开放
	public static boolean unLockAllLevel = false;
	public static boolean onLine = false;
	public static boolean showLimitSale = false;
	public static boolean isPoor = false;
	public static boolean showBidAd = true;
	public static int breakOff = 0;
	public static int device = 0;
	public static long avaliableMem = 64;
	public static boolean hasNavigationBar = false;
	public static int APILevel = 20;
	
	public static void init() {
		mPreferences = Gdx.app.getPreferences("game_data");
		mPreferences.flush();
		loadData();
		checkDevice();
		checkLimitSale();
	}
	
	public static void adFree(){
		settingData.adFree();
	}

	private static void checkDevice() {
		IntBuffer iBuffer = BufferUtils.newIntBuffer(16);
		Gdx.gl.glGetIntegerv(GL20.GL_MAX_TEXTURE_SIZE, iBuffer);
		// Only the first of the 16 ints is read; it holds the maximum texture size.
		int size = iBuffer.get(0);
		// A screen under 800x480 pixels counts as poor; 480x320 gives 153600, below 384000.
		isPoor = (Gdx.graphics.getWidth() * Gdx.graphics.getHeight()) < 800 * 480;
		boolean smallTextures = (size < 2048);
		boolean poor = isPoor | smallTextures;
		// Uses half scale when memory is 64 or less, the screen is small, textures are under 2048,
		// or APILevel is 8 or lower. avaliableMem and APILevel are read as they stand when init
		// runs.
		Gdx.scale = (avaliableMem <= 64 || poor||APILevel<=8)?0.5f: 1f;
	}

	public static long checkLimitSale() {
		// 限时优惠持续48小时
		long resettime = 172800L
				- (System.currentTimeMillis() / 1000L - settingData
						.getFirstStartTime());
		if (resettime > 60 && !settingData.isLimitSale()) {
			showLimitSale = true;
		}
		return resettime;
	}

	/**
	 * Returns the first unpassed level of the current chapter, or 0 when every level in it is
	 * passed.
	 */
	public static int checkLevel() {
		for (int i = 0; i < Constant.SCENE_NAME[chapterId].length; i++)
			if (!isLevelPassed(chapterId, i)) {
				return i;
			}
		return 0;
	}

	private static void loadData() {
		String settingDataStr = mPreferences.getString("settingData", "");
		Json json = new Json();
		/**
		 * 数据无法解析时重新创建
		 * */
		if (settingDataStr != "")
			try {
				settingData = json
						.fromJson(SettingData.class, settingDataStr);
			} catch (Exception e) {
				// A stored string that cannot be parsed is replaced by fresh data instead of
				// failing the start.
				createSettingData();
			}
		else {
			createSettingData();
		}
		// Each load counts as one play.
		settingData.addPlayTimes();
	}

	public static void addPlayTimes() {
		settingData.addPlayTimes();
	}

	/**
	 * Reloads from preferences when settingData is null, which needs mPreferences, so init must
	 * already have run.
	 */
	private static void checkSettingData() {
		if (settingData == null) {
			loadData();
		}
	}

	public static void createSettingData() {
		// Creates data only when none is loaded, whereas resetData replaces it unconditionally and
		// saves.
		if (settingData == null)
			settingData = new SettingData();
	}

	public static void resetData() {
		settingData = new SettingData();
		saveData();
	}

	public static boolean unLockLevel(int chapterId, int levelId) {
		boolean unlocked = settingData.unLockLevel(chapterId, levelId);
		// Saves only when SettingData reports the level as newly unlocked.
		if (unlocked) {
			saveData();
		}
		return unlocked;
	}

	public static void saveData() {
		// Writes the whole object as one JSON string and flushes, so each save rewrites all stored
		// progress; with no data loaded it does nothing.
		if (settingData != null) {
			String settingDataStr = settingData.toJsonString();
			mPreferences.putString("settingData", settingDataStr);
			mPreferences.flush();
		}
	}

	public static boolean passLevel() {
		boolean firstPass = settingData.passLevel();
		// Neither the all-passed flag nor settingData is written to storage here; both wait for a
		// later saveData flush.
		if(isAllLevelPassed()){
			mPreferences.putBoolean("alllevelPass",true);
		}
		return firstPass;
	}

	public static int getKeys() {
		checkSettingData();
		return settingData.getKeys();
	}

	public static void addKeys(int offset) {
		checkSettingData();
		settingData.addKeys(offset);
		saveData();
	}

	public static int getHint() {
		checkSettingData();
		return settingData.getHint();
	}

	public static void addHint(int offset) {
		checkSettingData();
		settingData.addHint(offset);
		saveData();
	}

	public static void addCoins(int offset) {
		checkSettingData();
		settingData.addCoins(offset);
		saveData();
	}

	public static int getCoins() {
		checkSettingData();
		return settingData.getCoins();
	}

	public static boolean isLevelPassed(int chapterId, int levelId) {
		checkSettingData();
		return settingData.isLevelPassed(chapterId, levelId);
	}

	public static boolean isLevelUnlocked(int chapterId, int levelId) {
		checkSettingData();
		return settingData.isLevelUnlocked(chapterId, levelId);
	}

	public static boolean levelUnlockable(int chapterId, int levelId) {
		checkSettingData();
		return settingData.levelUnlockable(chapterId, levelId);
	}

	private static boolean isAllLevelPassed() {
		if (settingData == null) {
			return false;
		} else {
			// Stops at the first level not passed in any chapter of Constant.SCENE_NAME.
			for (int i = 0; i < Constant.SCENE_NAME.length; i++) {
				for (int j = 0; j < Constant.SCENE_NAME[i].length; j++) {
					if (!settingData.isLevelPassed(i, j)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	public static boolean isNotifactionOn() {
		checkSettingData();
		return settingData.isNotifactionOn();
	}

	public static void setNotifactionOn(boolean notifactionOn) {
		checkSettingData();
		settingData.setNotifactionOn(notifactionOn);
		saveData();
	}

	public static boolean isMusicOn() {
		checkSettingData();
		return settingData.isMusicOn();
	}

	public static void setMusicOn(boolean musicOn) {
		checkSettingData();
		settingData.setMusicOn(musicOn);
		saveData();
	}

	public static boolean isSoundOn() {
		checkSettingData();
		return settingData.isSoundOn();
	}

	public static void setSoundOn(boolean soundOn) {
		checkSettingData();
		settingData.setSoundOn(soundOn);
		saveData();
	}

	public static void limitSale() {
		checkSettingData();
		// Hides the sale for this session and marks it in the data, but does not save.
		showLimitSale = false;
		settingData.limitSale();
	}

	public static boolean isOnLine() {
		return onLine;
	}

	public static boolean isMoreGame() {
		checkSettingData();
		return settingData.isMoreGame();
	}

	public static void setMoreGame(boolean more) {
		checkSettingData();
		// The first click logs a click-user event, stores more and saves; later clicks only log a
		// click-time event and leave the stored flag as it is.
		if (!settingData.isMoreGame()) {
			FlurryUtils.more_games("more_click_users");
			settingData.setIsMoreGame(more);
			saveData();
		} else {
			/**
			 * 这个事件标记是点击More_Games图标上的数量
			 * */
			FlurryUtils.more_games("more_click_times");
		}

	}

	public static int getPlayTimes() {
		checkSettingData();
		return settingData.getPlayTime();
	}

	public static void setScore(int chapter, int level, int score) {
		checkSettingData();
		settingData.setScore(chapter, level, score);
		saveData();
	}

	public static int getScore(int chapter, int level) {
		checkSettingData();
		return settingData.getScore(chapter, level);
	}

	public static int getScoreTotal() {
		checkSettingData();
		return settingData.getScoreTotal();
	}

	public static boolean isFinish_tutorial() {
		// These calls use settingData without checkSettingData, so the data must already be
		// loaded.
		return settingData.isFinish_tutorial();
	}

	public static void setFinish_tutorial(boolean finish_tutorial) {
		settingData.setFinish_tutorial(finish_tutorial);
		saveData();
	}

	public static void setUseHint_tutorial(boolean useHint_tutorial) {
		settingData.setUseHint_tutorial(useHint_tutorial);
		saveData();
	}

	public static boolean isUseHint_tutorial() {
		return settingData.isUseHint_tutorial();
	}

	public static int getFailTime(int chapter, int level) {
		return settingData.getFailTime(chapter, level);
	}

	public static void resetFailTime(int chapter, int level) {
		settingData.resetFailTime(chapter, level);
		saveData();
	}

	public static void addFailTime(int chapter, int level) {
		settingData.addFailTime(chapter, level);
		saveData();
	}
	
	public static boolean isAnimationFinish(int key){
		return settingData.isAnimationFinish(key);
	}
	
	public static void finishAnimation(int key){
		settingData.finishAnimation(key);
		saveData();
	}

	public static boolean isCollected(int chapter, int level) {
		return settingData.isCollected(chapter, level);
	}

	public static void collected(int chapter, int level) {
		settingData.collected(chapter, level);
		saveData();
	}

	public static int getCollectNum(int chapter) {
		return settingData.getcollectNum(chapter);
	}

	public static boolean isShowRate(int chapter, int level) {
		return settingData.isShowRate(chapter, level);
	}

	public static void setShowRate(int chapter, int level) {
		settingData.setShowRate(chapter, level);
		saveData();
	}

	public static boolean isAdFree() {
		return settingData.isAdFree();
	}
	public static void rate(){
		// Changes the data without saving; it is written by the next saveData.
		settingData.rate();
	}
	public static boolean isFlurry(String event){
		// Returns whether event was seen before and marks it on the first call; the mark is put
		// without a flush.
		boolean seen = mPreferences.getBoolean(event, false);
		if(!seen){
			mPreferences.putBoolean(event,true);
		}
		return seen ;
	}

}
