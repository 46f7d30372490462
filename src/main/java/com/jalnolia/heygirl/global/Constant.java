package com.jalnolia.heygirl.global;

import com.badlogic.gdx.graphics.Color;

/**
 * 游戏常量
 */
public class Constant {
	/**
	 * Chapter names, in play order. Each also names the chapter's folders image/<name>/ and
	 * data/<name>/.
	 */
	public static final String[] CHAPTER_NAME = { "Daliy", "Halloween", "Circus" };

	/**
	 * The levels of each chapter, in play order; each name is a key of scene.properties and the
	 * layout data/<chapter>/<name>.json.
	 */
	public static final String[][] SCENE_NAME = {
			{ "DontTouchScene", "SleepScene", "MummyScene", "UPhoneScene", "ComputerScene",
					"BasketballScene", "UFOCatcherScene", "AnimalScene", "BarScene", "OrderScene",
					"BridgeScene", "WorkScene", "GarbageScene", "PhotoScene", "CatScene" },
			{ "PumpkinScene", "PhoneScene", "CakeScene", "FluorescenceScene", "VampireScene",
					"PartyScene", "HandCandyScene", "BathScene", "RedHatScene", "CrossDressScene",
					"GhostScene", "DrunkScene", "DoorScene", "CandyScene", "ZombieScene" },
			{ "BoxGroup", "BallGroup", "SwordsGroup", "SelectScene", "ShootScene", "EntranceScene",
					"FreeGiftScene", "Knife", "CannonGroup", "MagicScene", "LotteryScene", "Chili",
					"LionFireGroup", "PondScene", "MonkeyGroup" } };

	/**
	 * Layout names by screen id: data/screen_<name>.json.
	 */
	public static final String[] SCREEN_NAME = { "loading", "menu", "chapter", "level", "game",
			"animation" };

	/**
	 * Collectibles to find in each chapter: one in each level that holds one.
	 */
	public static final int[] COLLECT_NUM = { 10, 5, 6 };

	/**
	 * The store's key and hint items: the price in coins and how many each gives.
	 */
	public static final int[] KEY_COIN = { 100, 270, 480 };
	public static final int[] KEY_NUM = { 1, 3, 6 };
	public static final int[] HINT_COIN = { 50, 135, 240 };
	public static final int[] HINT_NUM = { 1, 3, 6 };

	public static final Color COIN_COLOR = new Color(0xfccc2bff);
	public static final Color HINT_COLOR = new Color(0x35da7aff);
	public static final Color KEY_COLOR = new Color(0x3fa9f5ff);

	/**
	 * The seven days of the daily bonus: type 0 is coins, 1 hints, 2 keys.
	 */
	public static final int[] DALIY_BONUS_TYPE = { 0, 0, 1, 0, 2, 1, 0 };
	public static final int[] DALIY_BONUS_VALUE = { 20, 30, 1, 50, 1, 2, 100 };

	/**
	 * What each level gives when it is passed, by chapter and level.
	 */
	public static final int[][] REWARD_COIN = {
			{ 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10 },
			{ 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10 },
			{ 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10 } };
	public static final int[][] REWARD_HINT = {
			{ 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0 },
			{ 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0 },
			{ 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0 } };
	public static final int[][] REWARD_KEY = {
			{ 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 },
			{ 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 },
			{ 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 } };
}
