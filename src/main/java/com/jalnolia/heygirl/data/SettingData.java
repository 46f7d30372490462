/*
 * Holds the player's saved settings, currency and per-level progress, and turns them into
 * pretty-printed JSON with libGDX Json. The per-level arrays are jagged: one row per entry of
 * Constant.SCENE_NAME and one cell per level in that row, so chapterId and levelId index every
 * table the same way. passLevel reads the current position from Setting.chapterId and
 * Setting.levelId, marks it passed and unlocks the next level through unLockLevel, and the isLevel
 * queries read the same tables. Keys, hints and coins are stored without a cap; only their getters
 * cap the value.
 */
package com.jalnolia.heygirl.data;

import com.badlogic.gdx.utils.Json;
import com.jalnolia.heygirl.global.Constant;

/**
 * Persistent player state, written out by libGDX Json in toJsonString. The per-chapter arrays are
 * sized from Constant.SCENE_NAME, one row per chapter.
 */
public class SettingData {
	private boolean musicOn = true;
	private boolean soundOn = true;
	private boolean notifactionOn = true;
	private boolean adFree = false;
	private boolean isMoreGame = false;
	private int hint = 3;
	private int keys = 0;
	private int coins = 0;
	private boolean limitSale = false;
	private int playTime = 0;
	private boolean finish_tutorial = false;
	private boolean useHint_tutorial = false;
	/**
	 * Per-level failure counters. The constructor fills the rows, addFailTime bumps a cell and
	 * resetFailTime zeroes it.
	 */
	private int[][] failTimes = new int[Constant.SCENE_NAME.length][];
	private int useHintNum = 0;
	private int useKeyNum = 0;

	/**
	 * Seconds since the epoch at the moment this object was built, from currentTimeMillis divided
	 * by 1000.
	 */
	private long firstStartTime = System.currentTimeMillis()/1000;

	/**
	 * Sum of the first score recorded for each level; setScore adds to it only while that level's
	 * cell is still 0.
	 */
	private int scoreTotal;
	private boolean rate;
	// 记录通关情况
	private int[][] score;
	private boolean[][] levels_pass = new boolean[Constant.SCENE_NAME.length][];
	private boolean[][] levels_unlock = new boolean[Constant.SCENE_NAME.length][];
	/**
	 * Fixed at four entries and indexed directly by the scene argument of isAnimationFinish and
	 * finishAnimation, so scene must be 0 to 3.
	 */
	private boolean[] finishAnimation = new boolean[4];
	private boolean[][] showRate = new boolean[Constant.SCENE_NAME.length][];
	private boolean[][] collect = new boolean[Constant.SCENE_NAME.length][];

	public SettingData() {
		super();

		initBooleans(finishAnimation);
		score = new int[Constant.SCENE_NAME.length][];
		for (int i = 0; i < Constant.SCENE_NAME.length; i++) {
			score[i] = new int[Constant.SCENE_NAME[i].length];
			failTimes[i] = new int[Constant.SCENE_NAME[i].length];
			levels_pass[i] = new boolean[Constant.SCENE_NAME[i].length];
			levels_unlock[i] = new boolean[Constant.SCENE_NAME[i].length];
			collect[i] = new boolean[Constant.SCENE_NAME[i].length];
			showRate[i] = new boolean[Constant.SCENE_NAME[i].length];
		}
		// Flags chapter 0, level index 2 for a rating prompt, which needs chapter 0 to have at
		// least three levels.
		showRate[0][2] = true;
		for (int i = 0; i < Constant.SCENE_NAME.length; i++) {
			initBooleans(levels_pass[i]);
			initBooleans(levels_unlock[i]);
		}
		// Only the first level starts unlocked; the rest open one at a time through passLevel.
		levels_unlock[0][0] = true;
	}

	/** 解锁某level */
	boolean unLockLevel(int chapterId, int levelId) {
		boolean unlock = false;

		// Returns false and changes nothing when the level is already unlocked or levelId is one
		// past the end of the chapter, so true means this call opened it.
		if (levelId == Constant.SCENE_NAME[chapterId].length
				|| chapterId == Constant.SCENE_NAME.length || levels_unlock[chapterId][levelId]) {
		} else {
			levels_unlock[chapterId][levelId] = true;
			unlock = true;
		}
		return unlock;
	}

	/** 当前关卡过关 */
	boolean passLevel() {
		boolean firstPass = true;

		// On the first pass of the current level, the next level is unlocked. For example, with 5
		// levels in chapter 0, passing level 4 rolls over to level 0 of chapter 1, and passing the
		// last level of the last chapter unlocks nothing. A repeat pass changes nothing and
		// returns false.
		if (!levels_pass[Setting.chapterId][Setting.levelId]) {
			levels_pass[Setting.chapterId][Setting.levelId] = true;
			int nextLevelId = Setting.levelId + 1;
			int nextChapterId = Setting.chapterId;
			if (nextLevelId == Constant.SCENE_NAME[Setting.chapterId].length) {
				nextLevelId = 0;
				nextChapterId++;
			}
			if (nextChapterId < Constant.SCENE_NAME.length) {
				unLockLevel(nextChapterId, nextLevelId);
			}
		} else {
			firstPass = false;
		}

		return firstPass;
	}

	/** 获取关卡是否过关 */
	boolean isLevelPassed(int chapterId, int levelId) {
		boolean isPassed = false;
		try {
			// Out-of-range indexes throw here and are caught, so they read as not passed.
			isPassed = levels_pass[chapterId][levelId];
		} catch (Exception e) {
		}
		return isPassed;
	}

	/** 获取关卡是否解锁 */
	boolean isLevelUnlocked(int chapterId, int levelId) {

		// When Setting.unLockAllLevel is set, every level reports unlocked, whatever the stored
		// table holds.
		return Setting.unLockAllLevel ? true : levels_unlock[chapterId][levelId];
	}

	/** 关卡是否可解锁 */
	boolean levelUnlockable(int chapterId, int levelId) {
		int preChapterId = chapterId;
		int preLevelId = levelId - 1;
		// 若上一关是前一个章节的最后一关
		if (preLevelId == -1) {
			preChapterId--;
			preLevelId = Constant.SCENE_NAME[preChapterId].length - 1;
		}

		// A level is unlockable when it is still locked and the level before it is unlocked.
		return !isLevelUnlocked(chapterId, levelId)
				&& isLevelUnlocked(preChapterId, preLevelId);
	}

	private void initBooleans(boolean[] datas) {
		for (int i = 0; i < datas.length; i++) {
			datas[i] = false;
		}
	}

	int getKeys() {
		// Caps the value callers see at 999; the stored count can be higher.
		return keys <= 999 ? keys : 999;
	}

	void addKeys(int value) {
		keys += value;
		if (value < 0) {
			// A negative value is a spend and adds its size to useKeyNum, so addKeys(-2) raises it
			// by 2. Grants leave it alone.
			useKeyNum -= value;
		}
	}

	int getHint() {
		return hint <= 999 ? hint : 999;
	}

	void addHint(int value) {
		// Same bookkeeping as addKeys, applied to hints and useHintNum.
		hint += value;
		if (value < 0) {
			useHintNum -= value;
		}
	}

	void addCoins(int value) {
		coins += value;
	}

	int getCoins() {
		// The cap of 99999 applies only on read; addCoins stores the full sum.
		return coins < 99999 ? coins : 99999;
	}

	String toJsonString() {
		Json json = new Json();
		return json.prettyPrint(this);
	}

	boolean isNotifactionOn() {
		return notifactionOn;
	}

	void setNotifactionOn(boolean notifactionOn) {
		this.notifactionOn = notifactionOn;
	}

	boolean isMusicOn() {
		return musicOn;
	}

	void setMusicOn(boolean musicOn) {
		this.musicOn = musicOn;
	}

	boolean isSoundOn() {
		return soundOn;
	}

	void setSoundOn(boolean soundOn) {
		this.soundOn = soundOn;
	}

	long getFirstStartTime() {
		return firstStartTime;
	}

	boolean isLimitSale() {
		return limitSale;
	}

	void limitSale() {
		this.limitSale = true;
	}

	boolean isMoreGame() {
		return isMoreGame;
	}

	void setIsMoreGame(boolean isMoreGame) {
		this.isMoreGame = isMoreGame;
	}

	int getPlayTime() {
		return playTime;
	}

	void addPlayTimes() {
		playTime++;
	}

	void setScore(int chapterId, int levelId, int value) {
		// Keeps the first score set for a level: once the cell is nonzero, later calls are
		// ignored, so scoreTotal counts each level once. Setting 0 leaves the cell open for a
		// later value.
		if (score[chapterId][levelId] == 0) {
			score[chapterId][levelId] = value;
			scoreTotal += value;
		}
	}

	int getScore(int chapterId, int levelId) {
		return score[chapterId][levelId];
	}

	int getScoreTotal() {
		return scoreTotal;
	}

	public boolean isFinish_tutorial() {
		return finish_tutorial;
	}

	public void setFinish_tutorial(boolean finish_tutorial) {
		// One-way flag: once it is true, passing false does nothing.
		if (!this.finish_tutorial) {
			this.finish_tutorial = finish_tutorial;
		}
	}

	void setUseHint_tutorial(boolean useHint_tutorial) {
		// One-way like finish_tutorial: once set, it stays true.
		if (!this.useHint_tutorial) {
			this.useHint_tutorial = useHint_tutorial;
		}
	}

	boolean isUseHint_tutorial() {
		return useHint_tutorial;
	}

	int getFailTime(int chapterId, int leveId) {
		return failTimes[chapterId][leveId];
	}

	void resetFailTime(int chapterId, int leveId) {
		failTimes[chapterId][leveId] = 0;
	}

	void addFailTime(int chapterId, int leveId) {
		failTimes[chapterId][leveId]++;
	}

	boolean isAnimationFinish(int scene) {
		return finishAnimation[scene];
	}

	void finishAnimation(int scene) {
		finishAnimation[scene] = true;
	}

	boolean isCollected(int chapterId, int levelId) {
		return collect[chapterId][levelId];
	}

	void collected(int chapterId, int levelId) {
		this.collect[chapterId][levelId] = true;

	}

	boolean isShowRate(int chapterId, int levelId) {
		// A prompt shows only for a flagged level, and only until rate() has been called.
		return showRate[chapterId][levelId] && !rate;
	}

	void setShowRate(int chapterId, int levelId) {
		// Clears the level's flag, so isShowRate reports false there from now on.
		this.showRate[chapterId][levelId] = false;
	}

	void rate() {
		if(!rate){
			rate = true;
		}
	}

	void adFree() {
		adFree = true;
	}

	boolean isAdFree() {
		return adFree;
	}

	int getcollectNum(int chapterId) {
		int num = 0;
		// Counts the collected levels of one chapter by walking its row.
		for (int i = 0; i < Constant.SCENE_NAME[chapterId].length; i++) {
			if (collect[chapterId][i]) {
				num++;
			}
		}
		return num;
	}

	public int getUseKeyNum() {
		return useKeyNum;
	}

	public int getUseHintNum() {
		return useHintNum;
	}
	
}
