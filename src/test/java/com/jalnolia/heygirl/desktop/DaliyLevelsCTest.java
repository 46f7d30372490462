package com.jalnolia.heygirl.desktop;

import static com.jalnolia.heygirl.desktop.DesktopGame.game;
import static com.jalnolia.heygirl.desktop.DesktopGame.hintShown;
import static com.jalnolia.heygirl.desktop.DesktopGame.levelGroup;
import static com.jalnolia.heygirl.desktop.DesktopGame.lv;
import static com.jalnolia.heygirl.desktop.DesktopGame.on;
import static com.jalnolia.heygirl.desktop.DesktopGame.onGl;
import static com.jalnolia.heygirl.desktop.DesktopGame.passLevels;
import static com.jalnolia.heygirl.desktop.DesktopGame.press;
import static com.jalnolia.heygirl.desktop.DesktopGame.ready;
import static com.jalnolia.heygirl.desktop.DesktopGame.replay;
import static com.jalnolia.heygirl.desktop.DesktopGame.result;
import static com.jalnolia.heygirl.desktop.DesktopGame.screen;
import static com.jalnolia.heygirl.desktop.DesktopGame.shown;
import static com.jalnolia.heygirl.desktop.DesktopGame.swipe;
import static com.jalnolia.heygirl.desktop.DesktopGame.tap;
import static com.jalnolia.heygirl.desktop.DesktopGame.text;
import static com.jalnolia.heygirl.desktop.DesktopGame.ui;
import static com.jalnolia.heygirl.desktop.DesktopGame.until;
import static com.jalnolia.heygirl.desktop.DesktopGame.x;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalnolia.heygirl.AnimationScreen;
import com.jalnolia.heygirl.ChapterScreen;
import com.jalnolia.heygirl.MenuScreen;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.scene.GameScreen;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The Daliy chapter's levels 12 to 15 (WorkScene, GarbageScene, PhotoScene, CatScene) opened from
 * the level screen on the desktop start and played to success and to each of their failures.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DaliyLevelsCTest {
	@BeforeClass
	public static void startTheGame() {
		DesktopGame.start();
	}

	@AfterClass
	public static void endTheGame() {
		DesktopGame.end();
	}

	/** Until the game screen has faded in and its level has started. */
	static void playing() {
		until("the level's start", 20, () -> game.getScreen() instanceof GameScreen
				&& screen().getScene().getTouchable() == Touchable.childrenOnly
				&& levelGroup().getTouchable() == Touchable.enabled);
	}

	/** Opens the level from the level screen, on the page that the screen shows. */
	static void open(int level) {
		DesktopGame.open(0, level);
		playing();
	}

	/** The level played again from its result dialog. */
	static void again(String dialog) {
		replay("retry_" + dialog);
		playing();
	}

	/** The level's success: its score saved and the next level open. */
	static void passed(int level, float seconds) {
		result("success", seconds);
		assertTrue(onGl(() -> Setting.getScore(0, level) > 0 && Setting.isLevelPassed(0, level)));
		if (level < 14) {
			assertTrue(onGl(() -> Setting.isLevelUnlocked(0, level + 1)));
		}
	}

	/**
	 * A player who has passed the chapter's first eleven levels opens WorkScene from the level
	 * screen, works while the boss comes, and leaves (where the hint points) while he walks away.
	 */
	@Test
	public void a_workSceneIsLeftWhileTheBossWalksAway() {
		until("the menu", 30, on(MenuScreen.class));
		ready(MenuScreen.class);
		tap(ui("btn_start"));
		until("comic 0", 10, on(AnimationScreen.class));
		ready(ChapterScreen.class);
		onGl(() -> {
			passLevels(11, 0, false);
			Setting.saveData();
		});
		tap(ui("Daliy"));
		open(11);

		tap(lv("screenSwitch"));
		assertTrue(shown("word") && !shown("game_loading"));
		final Actor boss = lv("boss");
		until("the boss walking away", 30, () -> boss.getScaleX() == -1);
		hintShown();
		tap(lv("paperSwitch"));
		assertFalse(shown("hint"));
		passed(11, 12);
		assertTrue(shown("notwork_11"));
	}

	/**
	 * Caught playing when the boss looks, back to the game while he looks, leaving while he comes,
	 * the game played until its virus, and the work typed to its end.
	 */
	@Test
	public void b_workSceneFails() {
		again("success");
		Actor boss = lv("boss");
		tap(lv("screenSwitch"));
		until("the boss coming", 30, () -> boss.getX() < 330);
		tap(lv("screenSwitch"));
		result("failure", 6);
		assertTrue(shown("boss_face_anger") && shown("face_cry") && shown("game_loading"));

		again("failure");
		final Actor boss2 = lv("boss");
		tap(lv("screenSwitch"));
		until("the boss looking", 30, () -> boss2.getX() < 120 && boss2.getScaleX() == 1);
		tap(lv("screenSwitch"));
		result("failure", 3);
		assertTrue(shown("boss_face_anger"));

		again("failure");
		final Actor boss3 = lv("boss");
		tap(lv("screenSwitch"));
		until("the boss coming", 30, () -> boss3.getX() < 400);
		tap(lv("paperSwitch"));
		result("failure", 4);
		assertTrue(x(boss3) <= 150 && shown("face_cry") && !shown("window_bg_1_17"));
		Actor words = lv("words");
		Actor cursor = lv("cursor");
		assertEquals("the typing stopped", 0, (int) onGl(() -> words.getActions().size + cursor.getActions().size));

		again("failure");
		// the game played whenever the boss is far or walking off
		final Actor boss4 = lv("boss");
		boolean playing = true;
		long end = System.currentTimeMillis() + 60000;
		while (!shown("virus_35") && System.currentTimeMillis() < end) {
			boolean safe = onGl(() -> boss4.getX() > (boss4.getScaleX() == -1 ? 200 : 270));
			if (safe != playing) {
				tap(lv("screenSwitch"));
				playing = safe;
			}
			DesktopGame.sleep(0.05f);
		}
		assertTrue(shown("virus_35"));
		result("failure", 5);
		assertTrue(shown("face_cry"));

		again("failure");
		tap(lv("screenSwitch"));
		result("failure", 40);
		assertTrue(shown("hand_hold") && shown("word_6_0"));
	}

	/**
	 * A new user's hint locks the boxes until the lid's logo is swiped open; then the hint shows
	 * the bin to tap.
	 */
	@Test
	public void c_garbageSceneOpensTheLidThenThrowsInTheBin() {
		press("menu_failure");
		open(12);
		assertFalse(onGl(() -> Setting.isUseHint_tutorial()));
		hintShown();
		final Actor hint = lv("hint");
		until("the hint's swipe", 5, () -> hint.getX() > 10);
		final Actor boy = lv("boy");
		float x = x(boy);
		tap(lv("box_blue_20"));
		tap(lv("boxOutside"));
		DesktopGame.sleep(0.5f);
		assertEquals("both locked", x, x(boy), 0);
		assertTrue(onGl(() -> Setting.isUseHint_tutorial()));

		swipe(lv("logo_3_24"), 90, 0);
		assertTrue(shown("logo_5_1") && shown("trashpaper") && !shown("logo_3_24") && !shown("hint"));
		hintShown();
		assertEquals("back where it began", 0, x(hint), 0);
		tap(lv("boxOutside"));
		passed(12, 8);
		assertTrue(shown("z_head_biglaugh1_89") && !shown("hint"));
	}

	/** The trash thrown in the blue box or in the shut bin bounces back; the hole swallows the boy. */
	@Test
	public void d_garbageSceneFails() {
		again("success");
		tap(lv("box_blue_20"));
		result("failure", 6);
		assertTrue(shown("z_head_died_26"));

		again("failure");
		tap(lv("boxOutside"));
		result("failure", 8);
		assertTrue(shown("z_head_died_26"));

		again("failure");
		tap(lv("hole_7"));
		result("failure", 6);
		assertTrue(shown("z_head_scary_1_27"));
	}

	/**
	 * The sun and the boat only play along; the waterfall's third tap sends down the collectible,
	 * caught as it runs off; the ground dragged up lets the boy walk off.
	 */
	@Test
	public void e_photoSceneLiftsTheGround() {
		press("menu_failure");
		open(13);
		tap(lv("sunGroup"));
		final Actor tongue = lv("sun_tongue_1");
		until("the sun's tongue", 5, () -> tongue.isVisible());
		final Actor boat = lv("boat");
		until("the boat in sight", 10, () -> boat.getX() < 700);
		tap(lv("boatSwitch"));
		assertEquals(Touchable.disabled, onGl(() -> boat.getTouchable()));

		final Actor waterfall = lv("waterfall");
		tap(waterfall);
		assertTrue(shown("animal_0") && !shown("animal_1"));
		until("the animal gone", 25, () -> waterfall.getTouchable() == Touchable.enabled);
		tap(waterfall);
		assertTrue(shown("animal_1") && !shown("animal_0"));
		until("the animal gone", 25, () -> waterfall.getTouchable() == Touchable.enabled);
		tap(waterfall);
		assertTrue(shown("collectObject") && !shown("animal_1"));
		final Actor animal = lv("animal");
		until("the collectible", 5, () -> animal.isVisible());
		tap(lv("collect_Switch"));
		assertTrue(onGl(() -> Setting.isCollected(0, 13)) && !shown("animal"));
		assertEquals("1/10", text(ui("collectNum")));

		// a player who has got three more hints in the store
		onGl(() -> Setting.addHint(3));
		hintShown();
		swipe(lv("ground"), 0, 90);
		assertFalse(shown("hint"));
		passed(13, 10);
		assertEquals("the landscape lifted", 77, onGl(() -> levelGroup().findActor("scene_game").getY()), 0f);
	}

	/** The boy tapped falls over, the rock's pear knocks him down, the mountain's rocket takes him. */
	@Test
	public void f_photoSceneFails() {
		again("success");
		tap(lv("boy"));
		result("failure", 5);
		assertTrue(shown("z_head_scary_1_253"));

		again("failure");
		tap(lv("rock_34"));
		result("failure", 8);
		assertTrue(shown("pear") && shown("cruve_0"));

		again("failure");
		tap(lv("mountain_top_3"));
		result("failure", 10);
		assertTrue(shown("cruve_0_0"));
	}

	/**
	 * The tape swiped aside opens the icon under it, whose fish the cat watches. Its hint shows the
	 * swipe, then the icon; its collectible pops out.
	 */
	@Test
	public void g_catSceneTurnsTheTapeAndPlaysTheFish() {
		press("menu_failure");
		open(14);
		tap(lv("collect_Switch"));
		assertTrue(shown("collectObject") && onGl(() -> Setting.isCollected(0, 14)));
		assertEquals("2/10", text(ui("collectNum")));

		hintShown();
		final Actor hint = lv("hint");
		until("the hint's swipe", 5, () -> hint.getX() > 10);
		Actor icon = lv("icon_4_10");
		DesktopGame.touch(icon, 20, 36, true, true);
		assertFalse("shut under the tape", shown("fish"));
		final Actor tape = lv("tape_1_83");
		swipe(tape, 75, 0);
		assertFalse(shown("hint"));
		assertEquals(Touchable.disabled, onGl(() -> tape.getTouchable()));
		hintShown();
		assertTrue(shown("hand"));
		tap(icon);
		assertTrue(shown("fish") && !shown("hint"));
		passed(14, 10);
		assertTrue(shown("cat_watch"));
		assertTrue("the next chapter opens", onGl(() -> Setting.isLevelUnlocked(1, 0)));
	}

	/** The mouse thrown, the box dived into, and the cat poked three times. */
	@Test
	public void h_catSceneFails() {
		again("success");
		tap(lv("mice"));
		result("failure", 10);
		assertTrue(shown("mice_1"));

		again("failure");
		tap(lv("box_up_288"));
		result("failure", 12);
		assertTrue(shown("box_0") && shown("cat_eye_anger_2") && !shown("cat"));

		again("failure");
		final Actor cat = lv("cat");
		tap(cat);
		playing();
		tap(cat);
		final Actor laugh = lv("cat_mouth_laugh_47");
		until("the second poke's laugh", 5, () -> laugh.isVisible());
		playing();
		tap(cat);
		result("failure", 15);
		assertTrue(shown("monster") && !shown("icon_pc_6"));
	}

	/** Won again (the tape swiped up), the chapter's last level goes on to the next chapter's comic. */
	@Test
	public void i_catSceneLeadsToTheNextComic() {
		again("failure");
		final Actor tape = lv("tape_1_83");
		swipe(tape, 0, 75);
		until("the tape turned up", 5, () -> Math.abs(tape.getRotation() + 120) < 0.5f);
		tap(lv("icon_4_10"));
		result("success", 10);
		press("continue_success");
		until("comic 1", 10, on(AnimationScreen.class));
		assertEquals(1, (int) onGl(() -> Setting.currentAnimation));
		ready(ChapterScreen.class);
		assertTrue(onGl(() -> Setting.isAnimationFinish(1)));
	}
}
