/*
 * Drives the desktop game's menu dialogs by tapping named actors and then checks what is shown and
 * what is saved. The tests run in name order, and each one starts from the state the one before it
 * left: the saved settings, the claimed bonus days, the coins spent and the recording listener. d
 * finds actors in the dialog layer and m finds them on the current screen. Reads go through onGl,
 * and opened, closed and until poll with a time limit. The bonus rounds move
 * DGlobalPrefences.serverTime one day at a time, and platform calls collect in calls from d_
 * onward.
 */
package com.jalnolia.heygirl.desktop;

import static com.jalnolia.heygirl.desktop.DesktopGame.game;
import static com.jalnolia.heygirl.desktop.DesktopGame.onGl;
import static com.jalnolia.heygirl.desktop.DesktopGame.tap;
import static com.jalnolia.heygirl.desktop.DesktopGame.text;
import static com.jalnolia.heygirl.desktop.DesktopGame.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.jalnolia.heygirl.BaseScreen;
import com.jalnolia.heygirl.HeyGirlGame;
import com.jalnolia.heygirl.MenuScreen;
import com.jalnolia.heygirl.asset.Music;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.dialog.DialogUtils;
import com.jalnolia.heygirl.global.Constant;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The menu's dialogs on the desktop start, tried as a new user would. Where a job needs the
 * server time or the network, the test sets them as the Android launcher does.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuDialogsTest {
	/**
	 * Seconds in one day, because serverTime counts seconds, so TODAY + i * DAY is i days later.
	 */
	static final long DAY = 86400;
	/** Today on the server's clock, with the zone offset added, as the platform gives it. */
	static final long TODAY = System.currentTimeMillis() / 1000 + DGlobalPrefences.GetTimeZoneOffsetSecond();
	/** What reaches the platform: "buy 3", "showMoreGames", ... */
	static final List<String> calls = new CopyOnWriteArrayList<String>();

	/**
	 * The game starts once for the whole class, so all tests share one game and one save.
	 */
	@BeforeClass
	public static void startTheGame() {
		DesktopGame.start();
	}

	@AfterClass
	public static void endTheGame() {
		DesktopGame.end();
	}

	static Actor d(String name) {
		return DialogUtils.getInstance().findActor(name);
	}

	/**
	 * Looks up the screen shown now, so after f_ replaces the screen it finds the new menu's
	 * actors.
	 */
	static Actor m(String name) {
		return ((BaseScreen) game.getScreen()).findActor(name);
	}

	static boolean shown(final String name) {
		return onGl(() -> d(name).isVisible());
	}

	static void opened(final String dialog) {
		// Waits until the dialog is visible and has no actions left, so its opening animation has
		// ended before the next tap.
		until(dialog + " open", 3, () -> d("dialog_" + dialog).isVisible() && d("dialog_" + dialog).getActions().size == 0);
	}

	static void closed(final String dialog) {
		until(dialog + " closed", 3, () -> !d("dialog_" + dialog).isVisible());
	}

	/** Coins, hints and keys as saved. */
	static int[] items() {
		return onGl(() -> new int[] { Setting.getCoins(), Setting.getHint(), Setting.getKeys() });
	}

	/** The store's coin, hint and key labels. */
	static String balances() {
		return text(d("label_coin_store")) + " " + text(d("label_hint_store")) + " " + text(d("label_key_store"));
	}

	/** Each bonus day as shown: g claimed, c claimable, l locked. */
	static String days() {
		return onGl(() -> {
			String s = "";
			for (int i = 0; i < 7; i++) {
				// Each state needs both its frame and its overlay. A mix that fits none of them
				// gives "?", which makes the compared string fail.
				boolean got = d("dailyframe_got_" + i).isVisible() && d("day_get_" + i).isVisible();
				boolean can = d("dailyframe_enable_" + i).isVisible() && !d("day_layer_" + i).isVisible();
				boolean locked = d("dailyframe_disable_" + i).isVisible() && d("day_layer_" + i).isVisible();
				s += got ? "g" : can ? "c" : locked ? "l" : "?";
			}
			return s;
		});
	}

	static String repeat(String s, int n) {
		// Replaces each of n NUL chars with s: repeat("l", 3) is "lll", and repeat("l", 0) is "".
		return new String(new char[n]).replace("\0", s);
	}

	@Test
	public void a_theMenuOpens() {
		// Also waits for the settings button to get a listener, because a tap before that would do
		// nothing.
		until("the menu's buttons", 20, () -> game.getScreen() instanceof MenuScreen
				&& m("btn_setting").getListeners().size > 0);
	}

	@Test
	public void b_settingsSwitchAndKeepTheirState() {
		tap(m("btn_setting"));
		opened("setting");
		assertTrue(shown("music_on") && shown("sound_on") && shown("notification_on"));
		assertTrue(Music.isPlaying("music_0"));

		tap(d("switch_music"));
		assertFalse(shown("music_on"));
		// Checks the playback and the saved flag in one read.
		assertFalse(onGl(() -> Music.isPlaying("music_0") || Setting.isMusicOn()));
		tap(d("switch_music"));
		assertTrue(shown("music_on"));
		until("the music again", 3, () -> Music.isPlaying("music_0"));

		tap(d("switch_sound"));
		tap(d("switch_notification"));
		assertFalse(shown("sound_on") || shown("notification_on"));
		tap(d("setting_close"));
		closed("setting");

		// A restart reads the saved data again.
		onGl(() -> Setting.settingData = null);
		tap(m("btn_setting"));
		opened("setting");
		assertTrue(shown("music_on"));
		assertFalse(shown("sound_on") || shown("notification_on"));
		assertFalse(onGl(() -> Setting.isSoundOn() || Setting.isNotifactionOn()));

		tap(d("btn_credits"));
		assertTrue(shown("panel_credits"));
		assertFalse(shown("panel_setting"));
		tap(d("setting_close"));
		closed("setting");
		tap(m("btn_setting"));
		opened("setting");
		// The credits panel is not kept after the dialog closes and opens again.
		assertTrue("it opens on the settings again", shown("panel_setting") && !shown("panel_credits"));
		tap(d("setting_close"));
		closed("setting");
	}

	@Test
	public void c_theDailyBonusGivesTheSevenDays() {
		tap(m("btn_daily"));
		opened("daliy");
		// No server time has been set yet, so the notice shows and all seven days stay locked.
		until("the network notice without a server time", 1, () -> d("daliy_network").isVisible());
		assertEquals(repeat("l", 7), days());
		tap(d("daliy_close"));
		closed("daliy");

		for (int i = 0; i < 7; i++) {
			// Round i moves the clock i days on. For i = 2 the expected pattern is "ggcllll".
			final long time = TODAY + i * DAY;
			onGl(() -> DGlobalPrefences.serverTime = time);
			tap(m("btn_daily"));
			opened("daliy");
			assertEquals(repeat("g", i) + "c" + repeat("l", 6 - i), days());
			int[] before = items();
			// Only on day 0: a tap while offline shows the notice and grants nothing.
			if (i == 0) {
				onGl(() -> Setting.onLine = false);
				tap(d("day_0"));
				until("the network notice offline", 1, () -> d("daliy_network").isVisible());
				assertArrayEquals(before, items());
				onGl(() -> Setting.onLine = true);
			}
			tap(d("day_" + i));
			// The day's type is an index into items(): 0 for coins, 1 for hints, 2 for keys.
			before[Constant.DALIY_BONUS_TYPE[i]] += Constant.DALIY_BONUS_VALUE[i];
			assertArrayEquals("day " + i, before, items());
			tap(d("day_" + i));
			assertArrayEquals("a claimed day gives nothing more", before, items());
			assertEquals(repeat("g", i + 1) + repeat("l", 6 - i), days());
			tap(d("daliy_close"));
			closed("daliy");
		}
		// These totals are the balances that d_ starts from.
		assertArrayEquals(new int[] { 200, 6, 1 }, items());
	}

	@Test
	public void d_theStoreSellsForCoins() {
		// Opened straight from the dialog layer, without any menu button.
		onGl(() -> DialogUtils.getInstance().getDialog("store").show());
		opened("store");
		assertEquals("200 6 1", balances());
		assertTrue(shown("store_0") && !shown("store_1") && shown("store_choice_layer_1"));
		tap(d("store_choice_1"));
		assertTrue(shown("store_1") && !shown("store_0") && shown("store_choice_layer_0"));

		tap(d("key_item_0"));
		assertTrue(shown("dialog_confirm") && shown("confirm_content"));
		assertEquals("PAY 100 COINS FOR 1 KEYS? ", text(d("confirm_content")));
		// 200 coins go to 100 and keys go from 1 to 2, so a key costs 100.
		tap(d("confirm_ok"));
		assertArrayEquals(new int[] { 100, 6, 2 }, items());
		tap(d("hint_item_0"));
		tap(d("confirm_ok"));
		// A hint costs 50: coins go from 100 to 50 and hints from 6 to 7.
		assertArrayEquals(new int[] { 50, 7, 2 }, items());
		assertEquals("50 7 2", balances());
		tap(d("key_item_0"));
		// With 50 coins a key is out of reach, so the special message replaces the price.
		assertTrue("too few coins", shown("confirm_content_special") && !shown("confirm_content"));
		// Here OK buys nothing and switches the store to the coin tab.
		tap(d("confirm_ok"));
		assertArrayEquals(new int[] { 50, 7, 2 }, items());
		assertTrue("the coin tab instead", shown("store_0") && !shown("store_1") && !shown("dialog_confirm"));

		tap(d("coin_item_3"));
		assertArrayEquals("no listener: nothing more", new int[] { 50, 7, 2 }, items());
		// Records the method name and the first argument, and answers false to boolean methods and
		// null to all others.
		game.setGameListener((HeyGirlGame.GameListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HeyGirlGame.GameListener.class }, (proxy, method, args) -> {
					calls.add(method.getName() + (args == null ? "" : " " + args[0]));
					return method.getReturnType() == boolean.class ? false : null;
				}));
		tap(d("coin_item_3"));
		assertEquals("[buy 3]", calls.toString());
		tap(d("btn_close"));
		closed("store");
	}

	@Test
	public void e_theSaleNeedsTheNetwork() {
		// While offline, the menu's hint appears in place of the sale dialog.
		onGl(() -> Setting.onLine = false);
		tap(m("btn_sale"));
		until("the network hint", 1, () -> m("network_hint").isVisible());
		assertFalse(shown("dialog_sale"));

		onGl(() -> Setting.onLine = true);
		tap(m("btn_sale"));
		opened("sale");
		// The dialog's countdown must match the menu button's countdown.
		until("the same countdown", 2, () -> ((Label) d("levelTime")).getText().toString()
				.equals(((Label) m("btn_sale_time")).getText().toString()));
		Actor buy = d("sale_btn_buy");
		// The press alone only shrinks the button; the release restores it and sends "buy 6",
		// which follows the "buy 3" left by d_.
		DesktopGame.touch(buy, buy.getWidth() / 2, buy.getHeight() / 2, true, false);
		assertEquals("the pressed button shrinks", 0.95f, buy.getScaleX(), 0.001f);
		DesktopGame.touch(buy, buy.getWidth() / 2, buy.getHeight() / 2, false, true);
		assertEquals(1f, buy.getScaleX(), 0.001f);
		assertEquals("[buy 3, buy 6]", calls.toString());
		tap(d("sale_close"));
		closed("sale");
	}

	@Test
	public void f_theNextStartOpensTheBonusAndMoreGames() {
		// Kept so the test can show that startGame builds a new screen.
		final Object menu = game.getScreen();
		onGl(() -> {
			// Reloads the save, then sets the clock one day after the last claimed day, so a new
			// cycle starts with day 0 claimable and the bonus opens by itself.
			Setting.settingData = null;
			Setting.getPlayTimes();
			DGlobalPrefences.serverTime = TODAY + 7 * DAY;
			game.startGame();
		});
		assertNotSame(menu, game.getScreen());
		opened("daliy");
		assertEquals("c" + repeat("l", 6), days());
		tap(d("daliy_close"));
		closed("daliy");

		assertTrue(onGl(() -> m("redpoint").isVisible()));
		// The tap clears the red point, sends showMoreGames and saves the more-games flag.
		tap(m("btn_moregame"));
		assertFalse(onGl(() -> m("redpoint").isVisible()));
		assertTrue(calls.contains("showMoreGames"));
		assertTrue(onGl(() -> Setting.isMoreGame()));
	}
}
