package com.jalnolia.heygirl.desktop;

import static com.jalnolia.heygirl.desktop.DesktopGame.d;
import static com.jalnolia.heygirl.desktop.DesktopGame.drag;
import static com.jalnolia.heygirl.desktop.DesktopGame.game;
import static com.jalnolia.heygirl.desktop.DesktopGame.hints;
import static com.jalnolia.heygirl.desktop.DesktopGame.level;
import static com.jalnolia.heygirl.desktop.DesktopGame.levelPassed;
import static com.jalnolia.heygirl.desktop.DesktopGame.onGl;
import static com.jalnolia.heygirl.desktop.DesktopGame.open;
import static com.jalnolia.heygirl.desktop.DesktopGame.passLevels;
import static com.jalnolia.heygirl.desktop.DesktopGame.press;
import static com.jalnolia.heygirl.desktop.DesktopGame.ready;
import static com.jalnolia.heygirl.desktop.DesktopGame.replay;
import static com.jalnolia.heygirl.desktop.DesktopGame.result;
import static com.jalnolia.heygirl.desktop.DesktopGame.screen;
import static com.jalnolia.heygirl.desktop.DesktopGame.state;
import static com.jalnolia.heygirl.desktop.DesktopGame.tap;
import static com.jalnolia.heygirl.desktop.DesktopGame.ui;
import static com.jalnolia.heygirl.desktop.DesktopGame.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalnolia.heygirl.ChapterScreen;
import com.jalnolia.heygirl.LevelScreen;
import com.jalnolia.heygirl.MenuScreen;
import com.jalnolia.heygirl.asset.Music;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.global.Constant;
import com.jalnolia.heygirl.scene.circus.BaseScene.GameState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The Halloween chapter's first five levels (PumpkinScene, PhoneScene, CakeScene,
 * FluorescenceScene, VampireScene) on the desktop start, opened from the level screen by a player
 * who has passed the Daliy chapter, and played by the moves their code reacts to.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HalloweenLevelsATest {
	/** A player who has passed the Daliy chapter: its rewards taken, its comics seen. */
	@BeforeClass
	public static void aPlayerWhoPassedTheFirstChapter() {
		DesktopGame.start();
		ready(MenuScreen.class);
		onGl(() -> {
			passLevels(Constant.SCENE_NAME[0].length, 6000, true);
			Setting.setShowRate(0, 2);
			Setting.setUseHint_tutorial(true);
			Setting.setFinish_tutorial(true);
			Setting.finishAnimation(0);
			Setting.finishAnimation(1);
		});
		tap(ui("btn_start"));
		ready(ChapterScreen.class);
		tap(ui("Halloween"));
	}

	@AfterClass
	public static void endTheGame() {
		DesktopGame.end();
	}

	/** The level's actors. */
	static Actor lv(String name) {
		return onGl(() -> level().findActor(name));
	}

	static boolean shown(String name) {
		return onGl(() -> level().findActor(name).isVisible());
	}

	/** Until the level takes touches again after holding them. */
	static void playable() {
		until("the level to take touches", 5, () -> level().getScene().getTouchable() == Touchable.enabled);
	}

	static void backToTheLevels() {
		Object before = game.getScreen();
		press("menu_success");
		until("the level screen", 20, () -> game.getScreen() != before);
		assertTrue(onGl(() -> game.getScreen() instanceof LevelScreen));
	}

	/** The hint shown, one hint spent, and the level paused under it. */
	static void hintShown(int hintsBefore) {
		tap(ui("btn_hint"));
		assertTrue(shown("hint"));
		assertEquals(hintsBefore - 1, hints());
		assertEquals(GameState.Pause, state());
	}

	/** What a finger put where the hint's ring turns on the hand would touch. */
	static Actor underRing(String hand) {
		return onGl(() -> {
			Actor h = level().findActor(hand);
			Vector2 p = h.localToStageCoordinates(new Vector2(130, 80));
			return h.getStage().hit(p.x, p.y, true);
		});
	}

	static Vector2 onScreen(Actor actor, Vector2 stage) {
		return actor.getStage().stageToScreenCoordinates(stage);
	}

	/** Fingers put down together on the actors' centres, one pointer each, and lifted. */
	static void pressTogether(Actor... actors) {
		onGl(() -> {
			InputProcessor input = Gdx.input.getInputProcessor();
			Vector2[] p = new Vector2[actors.length];
			for (int i = 0; i < actors.length; i++) {
				p[i] = onScreen(actors[i], actors[i].localToStageCoordinates(
						new Vector2(actors[i].getWidth() / 2, actors[i].getHeight() / 2)));
				input.touchDown((int) p[i].x, (int) p[i].y, i, Input.Buttons.LEFT);
			}
			for (int i = 0; i < actors.length; i++) {
				input.touchUp((int) p[i].x, (int) p[i].y, i, Input.Buttons.LEFT);
			}
		});
	}

	// ------------------------------------------------------------------ 2 - 1 PumpkinScene

	@Test
	public void a1_pumpkinBothPumpkinsPressedTogetherMakeTheBoyLaugh() {
		open(1, 0);
		until("its music", 3, () -> Music.isPlaying("music_26"));
		pressTogether(lv("left"), lv("right"));
		result("success", 10);
		assertTrue(shown("z_head_laugh") && !shown("z_face_normal") && shown("eye_heart_4") && shown("monster_eye_heary"));
		levelPassed(1, 0);
		// the hearts pulse to 1.1 and back, and end at their size
		until("the hearts' pulse over", 3, () -> level().findActor("eye_heart_4").getActions().size == 0);
		assertEquals(1, lv("eye_heart_4").getScaleX(), 0.001f);
	}

	@Test
	public void a2_pumpkinOnePumpkinAloneShocksTheBoy() {
		replay("retry_success");
		// the door slides open and the footprints show; neither ends the level
		Actor door = lv("door"), print = lv("foodprint_1_8");
		float x = door.getX();
		tap(door);
		tap(print);
		until("the door open", 3, () -> Math.abs(door.getX() - x + 180) < 0.5f);
		assertTrue(onGl(() -> print.getColor().a > 0 && print.getTouchable() == Touchable.disabled));
		assertEquals(GameState.Gaming, state());

		tap(lv("left"));
		result("failure", 10);
		assertTrue(shown("z_big_face_shock_7") && shown("z_big_arm_9") && !shown("z_big_arm_5"));
		replay("retry_failure");
		tap(lv("right"));
		result("failure", 10);
		assertTrue(shown("z_big_face_shock_7") && !shown("eye_heart_4"));
	}

	@Test
	public void a3_pumpkinHintPointsAtBothPumpkins() {
		replay("retry_failure");
		hintShown(hints());
		assertSame(lv("left"), underRing("hand"));
		assertSame(lv("right"), underRing("hand_0"));
		pressTogether(lv("left"), lv("right"));
		assertFalse(shown("hint"));
		result("success", 10);
		backToTheLevels();
	}

	// ------------------------------------------------------------------ 2 - 2 PhoneScene

	/** Two presses of the home button, and the app card shrunk. */
	static void cardUp(Actor card) {
		Actor button = lv("button");
		tap(button);
		tap(button);
		until("the card shrunk", 2, () -> card.getScaleX() < 1 && card.getActions().size == 0);
	}

	@Test
	public void b1_phoneTwoPressesAndASwipeUpCloseTheApp() {
		open(1, 1);
		Actor card = lv("uiGroup");
		cardUp(card);
		// the finger goes on up past y 90 while the card flies off: it flies off once
		drag(card, 200, 190, 0, 120, 12);
		result("success", 10);
		until("the card reset", 2, () -> card.getActions().size == 0);
		assertEquals(190, card.getX(), 0.01f);
		assertFalse(shown("uiGroup"));
		levelPassed(1, 1);
	}

	@Test
	public void b2_phoneTheMonsterHitFiveTimesTheClockOrTheCatFail() {
		replay("retry_success");
		// presses more than half a second apart leave the card
		Actor card = lv("uiGroup"), monster = lv("monster");
		for (int i = 0; i < 2; i++) {
			tap(lv("button"));
			until("the press forgotten", 3, () -> level().getScene().getActions().size == 0);
		}
		assertTrue(card.getScaleX() == 1 && card.getActions().size == 0);
		for (int i = 0; i < 4; i++) {
			tap(monster);
		}
		assertTrue(shown("eye_beat") && !shown("brokenline_60"));
		assertEquals(GameState.Gaming, state());
		tap(monster);
		assertTrue(shown("brokenline_60"));
		result("failure", 10);

		replay("retry_failure");
		tap(lv("timeGroup"));
		assertTrue(shown("time70") && !shown("time659"));
		result("failure", 15);
		assertTrue(shown("dizzy") && shown("warn_109"));

		replay("retry_failure");
		tap(lv("ui_cat"));
		result("failure", 15);
		assertTrue(shown("anger") && shown("cat_anger") && shown("ghost_107"));
	}

	@Test
	public void b3_phoneHintPointsAtTheButtonThenAtTheCard() {
		replay("retry_failure");
		hintShown(hints());
		assertSame(lv("button"), underRing("hand"));
		Actor card = lv("uiGroup");
		cardUp(card);
		assertFalse(shown("hint"));
		// the card up: the cat takes no tap, and a short swipe springs back
		tap(lv("ui_cat"));
		assertEquals(GameState.Gaming, state());
		drag(card, 200, 190, 0, 40, 4);
		until("the card back down", 2, () -> card.getY() == 39 && card.getActions().size == 0);

		hintShown(hints());
		until("the hint on the card", 2, () -> level().findActor("hint").getX() == 200);
		assertSame(card, underRing("hand"));
		// one press puts the card back
		tap(lv("button"));
		until("the card back", 2, () -> card.getScaleX() == 1 && card.getActions().size == 0);
		assertFalse(shown("hint"));
		assertEquals(190, card.getX(), 0.01f);
		tap(ui("btn_pause"));
		tap(d("menu_pause"));
		until("the level screen", 20, () -> game.getScreen() instanceof LevelScreen);
	}

	// ------------------------------------------------------------------ 2 - 3 CakeScene

	/** A quick stroke down the chicken's face: 50 in two steps. */
	static void unmask() {
		drag(lv("faceSwitch"), 60, 90, 0, -50, 2);
	}

	@Test
	public void c1_cakeTheChickenUnmaskedThrowsThePie() {
		open(1, 2);
		unmask();
		result("success", 10);
		assertTrue(shown("girlface") && !shown("chikenface") && shown("wolf_eye_worry_49") && !shown("pie_normal_21"));
		levelPassed(1, 2);
	}

	@Test
	public void c2_cakeTheCakeTappedFails() {
		replay("retry_success");
		// the nose turns the comb round 1, 2, 3, 1; the candle swaps its flame; the little wolf
		// holds every touch while he sways
		for (int top : new int[] { 2, 3, 1 }) {
			tap(lv("noseSwitch"));
			assertTrue(shown("chicken_top_" + top) && shown("chicken_top_" + top + "_arm"));
			playable();
		}
		assertFalse(shown("chicken_top_2") || shown("chicken_top_3"));
		tap(lv("candle"));
		assertTrue(shown("fire_green") && !shown("fire_red"));
		tap(lv("wolfSwitch"));
		assertEquals(Touchable.disabled, onGl(() -> level().getScene().getTouchable()));
		playable();
		// a slow stroke down the face does nothing
		drag(lv("faceSwitch"), 60, 90, 0, -50, 5);
		assertFalse(shown("girlface"));
		assertEquals(GameState.Gaming, state());

		tap(lv("cakeSwitch"));
		result("failure", 10);
		assertTrue(shown("pie_onface_45") && shown("wolf_eye_badlaugh_22"));
	}

	@Test
	public void c3_cakeHintStrokesTheChickenFace() {
		replay("retry_failure");
		hintShown(hints());
		assertSame(lv("faceSwitch"), underRing("hand"));
		unmask();
		assertFalse(shown("hint"));
		result("success", 10);
		backToTheLevels();
	}

	// ------------------------------------------------------------------ 2 - 4 FluorescenceScene

	/** The lights off after 2 s, and the dark man walked in (3 s more), his audience staring. */
	static void darkManIn() {
		until("the lights off", 5, () -> !level().findActor("bg").isVisible());
		assertTrue(shown("angelShock") && !shown("angel") && shown("dinosaurShock") && shown("bananaShock") && shown("ghostShock"));
		until("the dark man in", 6, () -> level().findActor("eyeball_ghost_left").getActions().size > 0);
	}

	@Test
	public void d1_fluorescenceTheSwitchLightsTheRoomUp() {
		open(1, 3);
		assertTrue(shown("bg") && shown("angel"));
		darkManIn();
		tap(lv("switch"));
		assertTrue(shown("bg") && shown("angel") && !shown("angelShock") && shown("angel_face_shock_11"));
		result("success", 10);
		assertTrue(shown("angel_face_normal_10") && shown("darkman_face_laugh_99"));
		levelPassed(1, 3);
	}

	@Test
	public void d2_fluorescenceTheDarkManTappedFails() {
		replay("retry_success");
		darkManIn();
		tap(lv("darkmanGroup"));
		assertTrue(shown("darkman_face_anger_100") && !shown("darkman_face_laugh_99"));
		result("failure", 10);
		assertTrue(!shown("bg") && shown("darkman_face_laugh_99"));
	}

	@Test
	public void d3_fluorescenceHintPointsAtTheSwitch() {
		replay("retry_failure");
		darkManIn();
		hintShown(hints());
		assertSame(lv("switch"), underRing("hand"));
		tap(lv("switch"));
		assertFalse(shown("hint"));
		result("success", 10);
		backToTheLevels();
	}

	// ------------------------------------------------------------------ 2 - 5 VampireScene

	/** The night swiped to the left across the moon: 75 in steps of 15. */
	static void swipeTheNightAway() {
		drag(lv("moonSwitch"), 260, 50, -75, 0, 5);
	}

	@Test
	public void e1_vampireTheNightSwipedAwayTurnsHimToRock() {
		open(1, 4);
		until("its music", 3, () -> Music.isPlaying("music_25"));
		swipeTheNightAway();
		assertFalse(shown("moonSwitch"));
		result("success", 12);
		assertTrue(shown("rock") && !shown("normal") && shown("boyHappy") && !shown("boyNormal"));
		assertEquals(-800, lv("weather").getX(), 0);
		levelPassed(1, 4);
	}

	@Test
	public void e2_vampireTheVampireOrTheOnionTappedFails() {
		replay("retry_success");
		tap(lv("collect_Switch"));
		assertTrue(onGl(() -> Setting.isCollected(1, 4)));
		assertTrue(!shown("collectObject") && shown("collectObject2"));
		assertEquals("1/5", onGl(() -> ((com.badlogic.gdx.scenes.scene2d.ui.Label) screen().findActor("collectNum")).getText().toString()));
		// the bats, the cat, the zombie's head and the socks react and hold their touch a while
		for (String name : new String[] { "bat_1", "cat", "head_zombie", "socks_275" }) {
			Actor actor = lv(name);
			tap(actor);
			until(name + " busy", 2, () -> actor.getTouchable() == Touchable.disabled);
		}
		assertTrue(shown("cat_head") && !shown("cat_head_272"));
		// the boy tapped holds every touch for a second
		tap(lv("boySwitch"));
		assertTrue(shown("z_head_scary_1_46") && !shown("z_head_soworry_11"));
		assertEquals(Touchable.disabled, onGl(() -> level().getScene().getTouchable()));
		playable();
		assertTrue(shown("z_head_soworry_11"));
		// a slow swipe leaves the night
		drag(lv("moonSwitch"), 260, 50, -80, 0, 8);
		assertTrue(shown("moonSwitch"));
		assertEquals(GameState.Gaming, state());

		tap(lv("vampireSwitch"));
		result("failure", 10);
		assertTrue(shown("boybite") && !shown("boy") && shown("vampire_head_drink_1_30"));

		replay("retry_failure");
		assertFalse("a found one stays hidden", shown("collectObject") || shown("collect_Switch"));
		tap(lv("onion"));
		result("failure", 10);
		assertTrue(shown("boy_back") && shown("z_head_died_313") && !shown("onion"));
	}

	@Test
	public void e3_vampireHintSwipesTheMoon() {
		replay("retry_failure");
		hintShown(hints());
		assertSame(lv("moonSwitch"), underRing("hand"));
		swipeTheNightAway();
		assertFalse(shown("hint"));
		result("success", 12);
		backToTheLevels();
	}
}
