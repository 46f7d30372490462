package com.jalnolia.heygirl.desktop;

import static com.jalnolia.heygirl.desktop.DesktopGame.d;
import static com.jalnolia.heygirl.desktop.DesktopGame.game;
import static com.jalnolia.heygirl.desktop.DesktopGame.lv;
import static com.jalnolia.heygirl.desktop.DesktopGame.onGl;
import static com.jalnolia.heygirl.desktop.DesktopGame.passLevels;
import static com.jalnolia.heygirl.desktop.DesktopGame.ready;
import static com.jalnolia.heygirl.desktop.DesktopGame.screen;
import static com.jalnolia.heygirl.desktop.DesktopGame.shown;
import static com.jalnolia.heygirl.desktop.DesktopGame.tap;
import static com.jalnolia.heygirl.desktop.DesktopGame.ui;
import static com.jalnolia.heygirl.desktop.DesktopGame.until;
import static com.jalnolia.heygirl.desktop.DesktopGame.x;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnolia.heygirl.AnimationScreen;
import com.jalnolia.heygirl.ChapterScreen;
import com.jalnolia.heygirl.LevelScreen;
import com.jalnolia.heygirl.MenuScreen;
import com.jalnolia.heygirl.asset.Music;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.dialog.DialogUtils;
import com.jalnolia.heygirl.scene.GameScreen;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Daliy levels 3 to 7 (MummyScene, UPhoneScene, ComputerScene, BasketballScene,
 * UFOCatcherScene), each opened from the level screen and played as a new user would: to success,
 * by each way to fail, and with the hint.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DaliyLevelsATest {

	/** From the menu through comic 0 to the level screen, for a player who has passed levels 1 and 2. */
	@BeforeClass
	public static void startTheGame() {
		DesktopGame.start();
		ready(MenuScreen.class);
		tap(ui("btn_start"));
		until("comic 0", 5, () -> game.getScreen() instanceof AnimationScreen);
		until("the chapters", 10, () -> game.getScreen() instanceof ChapterScreen);
		ready(ChapterScreen.class);
		onGl(() -> passLevels(2, 0, false));
		tap(ui("Daliy"));
		ready(LevelScreen.class);
	}

	@AfterClass
	public static void endTheGame() {
		DesktopGame.end();
	}

	/** The level's group: it lies first on the game screen's stage. */
	static Group level() {
		return onGl(DesktopGame::levelGroup);
	}

	static void untilShown(String name, float seconds) {
		Actor actor = lv(name);
		until(name, seconds, () -> actor.isVisible());
	}

	static float y(Actor actor) {
		return onGl(() -> actor.getY());
	}

	/** Until the level takes touches again. */
	static void touchable() {
		Group level = level();
		until("the level to take touches", 5, () -> level.getTouchable() == Touchable.enabled);
	}

	/** Opens level id of chapter 1 from the level screen. */
	static void play(int id) {
		ready(LevelScreen.class);
		tap(ui("level_daliy_" + id));
		ready(GameScreen.class);
		assertEquals(id, Setting.levelId);
	}

	/** Until the named dialog is the top one. */
	static void dialog(String name, float seconds) {
		DialogUtils dialogs = DialogUtils.getInstance();
		until("the " + name + " dialog", seconds, () -> dialogs.getTopDialog() == dialogs.getDialog(name));
	}

	/** Presses a button of the success or failure dialog once its buttons take touches. */
	static void press(String dialog, String button) {
		Actor group = d("dialog_" + dialog);
		until(button + " to take touches", 10, () -> group.getTouchable() == Touchable.enabled);
		tap(d(button + "_" + dialog));
	}

	/** The level again, from the success or the failure dialog. */
	static void retry(String dialog) {
		Object old = game.getScreen();
		press(dialog, "retry");
		until("the level again", 5, () -> game.getScreen() != old);
		ready(GameScreen.class);
	}

	static void toLevels(String dialog) {
		press(dialog, "menu");
		ready(LevelScreen.class);
	}

	/** Success: the dialog, the score saved and the next level open. */
	static void succeeded(int id, float seconds) {
		dialog("success", seconds);
		assertTrue(Setting.getScore(0, id) > 0);
		assertTrue(Setting.isLevelPassed(0, id));
		assertTrue(Setting.isLevelUnlocked(0, id + 1));
	}

	/** With hints left, the hint button spends one and the level shows its hint. */
	static void hintShows() {
		int hints = Setting.getHint();
		assertTrue("hints left", hints > 0);
		assertFalse(shown("hint"));
		tap(ui("btn_hint"));
		assertTrue(shown("hint"));
		assertEquals(hints - 1, Setting.getHint());
		assertEquals("" + (hints - 1), onGl(() -> ((Label) screen().findActor("label_hint")).getText().toString()));
	}

	/** A finger put down at (x, y) in the actor, moved by (dx, dy) in n equal steps and lifted. */
	static void drag(Actor actor, float x, float y, float dx, float dy, int n) {
		onGl(() -> {
			Vector2 p = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
			InputProcessor input = Gdx.input.getInputProcessor();
			input.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
			// screen y grows downwards
			for (int i = 1; i <= n; i++) {
				input.touchDragged((int) (p.x + dx * i / n), (int) (p.y - dy * i / n), 0);
			}
			input.touchUp((int) (p.x + dx), (int) (p.y - dy), 0, Input.Buttons.LEFT);
		});
	}

	// ---------------------------------------------------------------- level 3: MummyScene

	@Test
	public void c1_mummyIsBlownAwayByTheFanSwipedRight() {
		play(2);
		assertTrue(Music.isPlaying("music_11"));
		// the toys play and end nothing
		tap(lv("pig_17"));
		tap(lv("saw_0_20"));
		tap(lv("bat_1"));
		tap(lv("leg_18"));
		assertTrue(shown("saw_1_21"));
		assertEquals(Touchable.disabled, lv("bat_1").getTouchable());
		// the collectible slides out of the crack
		Actor collect = lv("collectObject");
		float x = x(collect);
		tap(lv("collect_Switch"));
		assertTrue(Setting.isCollected(0, 2));
		until("the collectible out", 3, () -> collect.getX() < x - 60);

		drag(lv("turnon"), 35, 45, 60, 0, 5);
		assertFalse(shown("mummy"));
		Actor wind = lv("wind_18"), wind2 = lv("wind_19");
		assertTrue("the fan blows", onGl(() -> wind.isVisible() || wind2.isVisible()));
		untilShown("weak", 8);
		untilShown("z_head_biglaugh1_26", 3);
		// Level 3 asks for a rating once.
		dialog("rate", 10);
		tap(d("rate_close"));
		succeeded(2, 5);
		assertTrue("the boy walked off", x(lv("boy")) < 0);
	}

	@Test
	public void c2_mummyHintShowsTheSwipe() {
		retry("success");
		hintShows();
		Actor hint = lv("hint");
		float x = x(hint);
		until("the hint swiping right", 4, () -> hint.getX() > x + 20);
	}

	@Test
	public void c3_mummyThrowsTheBoyWhenTappedOrTappingHim() {
		tap(lv("boy"));
		assertFalse("the hint goes", shown("hint"));
		assertTrue(shown("mummy"));
		float y = y(lv("boy"));
		dialog("failure", 10);
		assertTrue("thrown up", y(lv("boy")) > y + 300);

		retry("failure");
		tap(lv("mummy"));
		dialog("failure", 10);
		assertTrue(y(lv("boy")) > y + 300);
		toLevels("failure");
	}

	// ---------------------------------------------------------------- level 4: UPhoneScene

	/** Five taps on the billboard's number, 7 to 12: the phone grows 20 px a tap. */
	static void growThePhone() {
		float h = lv("uphone").getHeight();
		for (int i = 0; i < 5; i++) {
			tap(lv("num_switch"));
		}
		assertEquals("12", ((Label) lv("num")).getText().toString());
		assertEquals(Touchable.disabled, lv("num_switch").getTouchable());
		until("the phone grown", 3, () -> Math.abs(uphone.getHeight() - h - 100) < 0.5f);
	}

	static Actor uphone;

	/** The phone dragged 70 down and to the left. */
	static void dragThePhone() {
		drag(uphone, 22, 60, -70, -70, 7);
	}

	@Test
	public void d1_uphoneBridgesTheGapForTheRunningBoy() {
		play(3);
		assertTrue(Music.isPlaying("music_14"));
		uphone = lv("uphone");
		tap(lv("phone_line_2_3"));
		tap(lv("sale_12"));
		growThePhone();
		assertTrue("still running up to the gap", x(lv("boy_clip")) < 320);
		dragThePhone();
		assertFalse(shown(uphone));
		assertTrue(shown("phone_long_40"));
		succeeded(3, 25);
		assertTrue("the boy ran over it", x(lv("boy_clip")) > 620);
		assertTrue(y(lv("boy")) > 0);
	}

	@Test
	public void d2_uphoneBoyFallsWhenThePhoneComesTooLate() {
		retry("success");
		uphone = lv("uphone");
		Actor boy = lv("boy_clip");
		until("the boy in", 5, () -> boy.getX() >= 0);
		// the TV's show: the collectible, and the boy stops to watch
		tap(lv("tv_ad"));
		assertTrue(Setting.isCollected(0, 3));
		assertFalse(shown("tv_ad"));
		assertTrue(shown("z_head_back_47"));
		float x = x(boy);
		DesktopGame.sleep(1);
		assertEquals(x, x(boy), 0);

		growThePhone();
		until("the boy past x 320", 15, () -> boy.getX() >= 320);
		float phoneX = x(uphone);
		dragThePhone();
		until("the phone back", 2, () -> Math.abs(uphone.getX() - phoneX) < 0.5f && uphone.getActions().size == 0);
		assertTrue(shown(uphone));
		assertFalse(shown("phone_long_40"));
		dialog("failure", 15);
		assertTrue("fallen", y(lv("boy")) < -300);
		assertTrue(shown("z_head_anger_49"));
	}

	@Test
	public void d3_uphoneHintShowsTheTapsThenTheDrag() {
		retry("failure");
		uphone = lv("uphone");
		Actor boy = lv("boy_clip");
		hintShows();
		float x = x(boy);
		DesktopGame.sleep(0.5f);
		assertEquals("the boy waits", x, x(boy), 0);
		assertTrue(lv("finger").getActions().size > 0);

		growThePhone();
		assertTrue("moved to the phone", x(lv("hint")) < -60 && y(lv("hint")) < -80);
		dragThePhone();
		assertFalse(shown("hint"));
		assertTrue(shown("phone_long_40"));
		succeeded(3, 25);
		toLevels("success");
	}

	// ---------------------------------------------------------------- level 5: ComputerScene

	static void pillowAway() {
		Group level = level();
		tap(lv("pillow"));
		until("the pillow gone", 3, () -> level.findActor("pillow") == null);
	}

	@Test
	public void e1_computerSpringTwiceSetsHimTyping() {
		play(4);
		assertTrue(Music.isPlaying("music_3"));
		int keys = Setting.getKeys();
		// one turn of the clock: sleepy, the head 10 lower, and the chips out of reach
		Actor head = lv("headGroup");
		float y = y(head);
		tap(lv("staff_3_3"));
		touchable();
		assertTrue(shown("z_face_sosleepy_327"));
		assertNull(lv("badfoodSwitch"));
		until("the head down", 3, () -> Math.abs(head.getY() - y + 10) < 0.5f);

		pillowAway();
		tap(lv("box_1_341"));
		assertTrue(shown("box_1_342") && !shown("box_1_341"));
		Actor spring = lv("spring_1_344");
		tap(spring);
		// the second tap after the first spin's run is over (a tap within its last 0.3 s would
		// have that run set him typing too, and the head would come up twice)
		until("the first spin over", 3, () -> spring.getActions().size == 0);
		tap(spring);
		untilShown("head_crazy", 5);
		assertTrue(shown("box_1_341") && shown("mice_9_0") && shown("hand_type_0"));
		succeeded(4, 10);
		assertEquals("the head back up", y, y(head), 0.5f);
		assertEquals(keys + 1, Setting.getKeys());
	}

	@Test
	public void e2_computerHintShowsTheSwipeThenTheTaps() {
		retry("success");
		hintShows();
		Actor hint = lv("hint");
		float x = x(hint), y = y(hint);
		until("the hint swiping down", 4, () -> hint.getY() < y - 20);
		pillowAway();
		assertFalse("the pillow ends it", shown("hint"));
		hintShows();
		assertEquals(x - 15, x(hint), 0.5f);
		assertEquals(y - 10, y(hint), 0.5f);
		assertTrue(shown("hand") && lv("finger").getActions().size > 0);
	}

	@Test
	public void e3_computerFailsByTheChipsOrByTheClock() {
		tap(lv("badfoodSwitch"));
		assertFalse(shown("hint"));
		untilShown("face_eat", 5);
		untilShown("z_face_dizzy_265", 10);
		dialog("failure", 10);

		retry("failure");
		tap(lv("staff_3_3"));
		touchable();
		tap(lv("staff_3_3"));
		touchable();
		assertTrue(shown("z_face_soosleepy_328"));
		tap(lv("staff_3_3"));
		untilShown("boy_sleep", 3);
		assertFalse(shown("boy"));
		dialog("failure", 8);
		toLevels("failure");
	}

	// ---------------------------------------------------------------- level 6: BasketballScene

	/** The rope pulled 60 down: the board and the net come 200 down. */
	static void pullTheRope() {
		Actor net = lv("web_1_8");
		float y = y(net);
		drag(lv("shelfSwitch"), 12, 40, 0, -60, 5);
		until("the net down", 3, () -> Math.abs(net.getY() - y + 200) < 0.5f);
	}

	@Test
	public void f1_basketballHoopLoweredTheBoyDropsTheBallIn() {
		play(5);
		assertTrue(Music.isPlaying("music_10"));
		// the toys play and end nothing
		tap(lv("catGroup"));
		assertTrue(shown("cat_face_laugh_29") && shown("cat_arm_up_28"));
		tap(lv("bottle_22"));
		assertEquals(Touchable.disabled, lv("bottle_22").getTouchable());
		tap(lv("bag_20"));
		tap(lv("sun_4"));
		assertTrue(shown("sun_eye_open_71_8"));
		Actor clouds = lv("cloudGroup");
		until("the clouds blown off", 5, () -> clouds.getX() < -100);

		pullTheRope();
		tap(lv("boy"));
		untilShown("ball_26", 5);
		assertTrue(shown("z_head_biglaugh1_28") && !shown("ball_3"));
		succeeded(5, 10);
		assertTrue("walked to the hoop", x(lv("boy")) > 550);
	}

	@Test
	public void f2_basketballShotFallsShort() {
		retry("success");
		Actor boy = lv("boy"), bar = lv("power_bar");
		DesktopGame.touch(boy, 50, 110, true, false);
		assertTrue(shown("cruve") && !shown("stand"));
		DesktopGame.sleep(0.5f);
		DesktopGame.touch(boy, 50, 110, false, true);
		float energy = onGl(() -> bar.getHeight() - 23);
		assertTrue("charged", energy > 0 && energy <= 240);
		assertTrue(shown("stand"));
		Actor ball = lv("ball_22");
		float x = x(ball);
		untilShown("ball_22", 2);
		dialog("failure", 10);
		assertTrue("thrown", x(ball) > x + 100);
	}

	@Test
	public void f3_basketballHintShowsThePullThenThePress() {
		retry("failure");
		// a player who has bought two
		onGl(() -> Setting.addHint(2 - Setting.getHint()));
		hintShows();
		Actor hint = lv("hint");
		float y = y(hint);
		until("the hint swiping down", 4, () -> hint.getY() < y - 20);
		pullTheRope();
		assertFalse("the pull ends it", shown("hint"));
		hintShows();
		assertEquals(-10, x(hint), 0);
		assertEquals(80, y(hint), 0);
		assertTrue(lv("finger").getActions().size > 0);
		tap(lv("boy"));
		assertFalse(shown("hint"));
		succeeded(5, 10);
		toLevels("success");
	}

	// ---------------------------------------------------------------- level 7: UFOCatcherScene

	/** The machine swiped 60 to the left. */
	static void tilt() {
		drag(lv("ufocatcher"), 140, 200, -60, 0, 5);
	}

	/** The button pressed: the claw runs, and the boy, the button and the fish take no touches. */
	static Actor pressTheButton() {
		Actor ball = lv("ball_2_10");
		tap(lv("button"));
		assertEquals(Touchable.disabled, lv("fish_64").getTouchable());
		assertEquals(Touchable.disabled, lv("boy").getTouchable());
		return ball;
	}

	@Test
	public void g1_ufoTiltedMachineDropsTheToyOut() {
		play(6);
		assertTrue(Music.isPlaying("music_8"));
		// the chapter's last collectible, the others found by the player in its other levels
		onGl(() -> {
			for (int level : new int[] { 0, 1, 7, 8, 11, 13, 14 }) {
				Setting.collected(0, level);
			}
		});
		Actor poster = lv("fix_poster");
		float x = x(poster);
		tap(lv("collect_Switch"));
		assertTrue(Setting.isCollected(0, 6));
		assertEquals("10/10", onGl(() -> ((Label) screen().findActor("collectNum")).getText().toString()));
		until("the poster aside", 3, () -> poster.getX() < x - 120);
		tap(lv("boy"));
		assertTrue(shown("z_head_think_55"));
		touchable();
		assertTrue(shown("z_head_smile_52"));

		Actor ball = pressTheButton();
		float y = y(ball);
		until("the toy lifted", 10, () -> Math.abs(ball.getY() - y - 80) < 0.5f);
		tilt();
		assertTrue(shown("boy_push") && !shown("boy"));
		untilShown("z_head_side_laugh_51", 8);
		assertTrue("out of the machine", y(ball) < y - 150);
		succeeded(6, 10);
	}

	@Test
	public void g2_ufoToyFallsBackWithoutTheTiltAndTheFishSendsTheBoyOff() {
		retry("success");
		Actor ball = pressTheButton();
		float y = y(ball);
		dialog("failure", 20);
		assertTrue(shown("z_head_anger_53"));
		assertEquals("back in", y, y(ball), 0.5f);

		retry("failure");
		tilt();
		assertFalse("no tilt before the button", shown("boy_push"));
		tap(lv("fish_64"));
		untilShown("fish_66", 8);
		dialog("failure", 10);
		assertTrue("ran off", x(lv("boy")) < 0);
		retry("failure");
	}

	@Test
	public void g3_ufoHintShowsTheButtonThenTheSwipe() {
		// the hint the chapter's collectibles gave
		hintShows();
		assertTrue(shown("hand") && !shown("hand_0"));
		Actor ball = pressTheButton();
		assertFalse(shown("hint"));
		untilShown("hint", 10);
		assertTrue("at the toy's top", shown("hand_0") && !shown("hand"));
		float y = y(ball);
		DesktopGame.sleep(0.5f);
		assertEquals("the claw waits", y, y(ball), 0);
		tilt();
		assertFalse(shown("hint"));
		succeeded(6, 10);
		toLevels("success");
	}
}
