/*
 * Drives the Circus chapter's levels 11 to 15, and then the ending, on one desktop game that
 * startTheGame starts and endTheGame ends. The tests run in name order, each taking up the level,
 * dialog or screen the one before it left. a_ writes the player's progress into Setting on the GL
 * thread and saves it, then walks the menu, chapter and level screens. Each level then opens
 * through open, is failed one or more ways with result and replay, and is won after hintShows,
 * with passed checking the saved result. path feeds raw touch-down, drag and touch-up events to
 * the input processor for the swipes and shakes that a tap can't make.
 */
package com.jalnolia.heygirl.desktop;

import static com.jalnolia.heygirl.desktop.DesktopGame.game;
import static com.jalnolia.heygirl.desktop.DesktopGame.hintShows;
import static com.jalnolia.heygirl.desktop.DesktopGame.level;
import static com.jalnolia.heygirl.desktop.DesktopGame.lv;
import static com.jalnolia.heygirl.desktop.DesktopGame.onGl;
import static com.jalnolia.heygirl.desktop.DesktopGame.passLevels;
import static com.jalnolia.heygirl.desktop.DesktopGame.passed;
import static com.jalnolia.heygirl.desktop.DesktopGame.press;
import static com.jalnolia.heygirl.desktop.DesktopGame.ready;
import static com.jalnolia.heygirl.desktop.DesktopGame.replay;
import static com.jalnolia.heygirl.desktop.DesktopGame.result;
import static com.jalnolia.heygirl.desktop.DesktopGame.shown;
import static com.jalnolia.heygirl.desktop.DesktopGame.state;
import static com.jalnolia.heygirl.desktop.DesktopGame.tap;
import static com.jalnolia.heygirl.desktop.DesktopGame.ui;
import static com.jalnolia.heygirl.desktop.DesktopGame.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalnolia.heygirl.AnimationScreen;
import com.jalnolia.heygirl.ChapterScreen;
import com.jalnolia.heygirl.LevelScreen;
import com.jalnolia.heygirl.MenuScreen;
import com.jalnolia.heygirl.asset.Music;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.scene.circus.BaseScene.GameState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The Circus chapter's levels 11 to 15 (LotteryScene, Chili, LionFireGroup, PondScene, MonkeyGroup),
 * opened from its level screen on the desktop start by a player who has passed the levels before.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CircusLevelsCTest {
	@BeforeClass
	public static void startTheGame() {
		DesktopGame.start();
	}

	@AfterClass
	public static void endTheGame() {
		DesktopGame.end();
	}

	/**
	 * DesktopGame.touchOn read on the GL thread, for use in assertions.
	 */
	static boolean touchOn() {
		return onGl(DesktopGame::touchOn);
	}

	/** A finger put down on the actor's centre and moved to each of the offsets given, then lifted. */
	static void path(Actor actor, float... offsets) {
		onGl(() -> {
			// s is the actor's centre in stage coordinates and never moves. Each pair of offsets
			// is therefore taken from the centre, not from the previous point: offsets 30, 0, 60,
			// 0 drag to centre+30 and then to centre+60.
			Vector2 s = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			InputProcessor input = Gdx.input.getInputProcessor();
			// Stage points are turned into screen points before they reach the input processor,
			// all on pointer 0. Each position is truncated to whole pixels.
			Vector2 p = actor.getStage().stageToScreenCoordinates(new Vector2(s));
			input.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
			for (int i = 0; i < offsets.length; i += 2) {
				p = actor.getStage().stageToScreenCoordinates(new Vector2(s.x + offsets[i], s.y + offsets[i + 1]));
				input.touchDragged((int) p.x, (int) p.y, 0);
			}
			// The finger lifts where the last drag left it, or at the centre when no offsets are
			// given.
			input.touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
		});
	}

	static void open(int level) {
		// Passing a level ends on the level screen, so each level waits for it (up to 40 s) before
		// chapter 2's level index is opened; index 10 is the eleventh level, as passed(2, 10) in
		// c_ shows.
		until("the level screen", 40, () -> game.getScreen() instanceof LevelScreen);
		DesktopGame.open(2, level);
	}

	/** The countdown's units digit shown. */
	static int units() {
		// Counts up from 0 to the first units_ digit that is shown. With units_3 shown it checks
		// 0, 1 and 2, then returns 3.
		int d = 0;
		while (!shown("units_" + d)) {
			d++;
		}
		return d;
	}

	/** A player who has passed Daliy, Halloween and the Circus up to its tenth level. */
	@Test
	public void a_theCircusOpensAtItsEleventhLevel() {
		until("the menu", 20, () -> game.getScreen() instanceof MenuScreen);
		onGl(() -> {
			// Runs on the GL thread so that the progress, 8 hints and three finished comics are
			// all in Setting and saved before the start button is pressed.
			passLevels(40, 0, false);
			// the hints those levels give
			Setting.addHint(8);
			for (int i = 0; i < 3; i++) {
				Setting.finishAnimation(i);
			}
			Setting.saveData();
		});
		ready(MenuScreen.class);
		tap(ui("btn_start"));
		ready(ChapterScreen.class);
		ChapterAndLevelTest.drag(ui("chapterGroup"), 500, 140, -400);
		tap(ui("Circus"));
		open(10);
		// Music.isPlaying("music_42") is the sign that level index 10 has opened, before its state
		// is checked.
		until("its music", 5, () -> Music.isPlaying("music_42"));
		assertEquals(GameState.Gaming, state());
	}

	@Test
	public void b_lotteryBallsPlayAndTheBoxTappedOrTheHangerFails() {
		tap(lv("yellow_ball"));
		assertFalse(touchOn());
		Actor eat1 = lv("ball_yellow_eat_1_44"), eat2 = lv("ball_yellow_eat_2_45");
		// The yellow ball's eating shows in one of two frames; while it plays, touch is off.
		until("the yellow ball eating", 5, () -> eat1.isVisible() || eat2.isVisible());
		until("touch back", 10, DesktopGame::touchOn);
		assertTrue(shown("ball_yellow_normal_43"));

		tap(lv("boxGroup"));
		// Tapping the box ends the game at once, before the mouse turns and the failure dialog
		// comes.
		assertEquals(GameState.GameOver, state());
		Actor back = lv("back");
		until("the mouse turned", 10, () -> back.isVisible());
		result("failure", 15);
		// Exactly one of the blue and red thank-you balls is shown on failure; the gold one, kept
		// for the win, is not.
		assertTrue(shown("ball_thx_blue_6") ^ shown("ball_thx_red_8"));
		assertFalse(shown("ball_gold_7"));
		replay("retry_failure");

		tap(lv("hangerSwitch"));
		Actor shake = lv("z_arm_shake_10");
		until("the arm at the hanger", 10, () -> shake.isVisible());
		result("failure", 15);
		assertTrue(shown("hanger_3"));
		replay("retry_failure");
	}

	@Test
	public void c_lotteryHintThenTheBoxShakenMakesTheMouseDizzyAndATapWins() {
		hintShows();
		Actor box = lv("boxGroup");
		// Twelve drag points, swinging between centre+30 and centre-10, 40 px each way, make the
		// shake that turns the mouse dizzy. The level stays in Gaming until the box is tapped.
		path(box, 30, 0, -10, 0, 30, 0, -10, 0, 30, 0, -10, 0, 30, 0, -10, 0, 30, 0, -10, 0, 30, 0, -10, 0);
		assertTrue(shown("dizzy") && !shown("normal") && !shown("hint"));
		assertEquals(GameState.Gaming, state());
		tap(box);
		Actor gold = lv("ball_gold_7");
		until("the gold ball", 10, () -> gold.isVisible());
		result("success", 15);
		// After the win, ball_gold_32 and the mouse's turned-back look are both hidden.
		assertFalse(shown("ball_gold_32") || shown("back"));
		passed(2, 10);
	}

	@Test
	public void d_chiliBallsAndJanPlayAndTheLionTappedBitesAndFails() {
		open(11);
		until("its music", 5, () -> Music.isPlaying("music_39"));
		Actor ball2 = lv("ball_2_4"), ball1 = lv("ball_1_1");
		tap(ball2);
		assertTrue(onGl(() -> ball2.getActions().size == 1));
		float x = ball1.getX();
		// The finger goes to centre+30 and then centre+60, so once its roll has finished the ball
		// sits 60 further right: an x of 100 becomes 160.
		path(ball1, 30, 0, 60, 0);
		until("the ball rolled", 10, () -> ball1.getActions().size == 0);
		assertEquals(x + 60, ball1.getX(), 0.01f);
		Actor jan = lv("janSwitch");
		tap(jan);
		// Jan's switch takes no touches while she waves and is enabled again when the wave ends.
		assertFalse(onGl(() -> jan.getTouchable() == Touchable.enabled));
		until("the wave over", 10, () -> jan.getTouchable() == Touchable.enabled);

		tap(lv("lionSwitch1"));
		// Tapping the lion ends the game at once with the biting head; Jan then pushes, and her
		// plain actor is hidden.
		assertEquals(GameState.GameOver, state());
		assertTrue(shown("headGroup_bite") && !shown("headGroup_22"));
		Actor push = lv("j_arm_push_2");
		until("jan pushing", 10, () -> push.isVisible());
		assertTrue(shown("janCruve") && shown("j_face_bear_angerer_1") && !shown("jan"));
		result("failure", 15);
		replay("retry_failure");
	}

	@Test
	public void e_chiliHintThenTheLionsHeadTappedLiftsItOffAndWins() {
		hintShows();
		tap(lv("headSwitch"));
		// The head tap lifts it off to show a cat's head and hides the hint at once.
		assertTrue(shown("cat_head") && !shown("hint"));
		Actor curve = lv("janCruve_0");
		until("the cat shown", 10, () -> curve.isVisible());
		assertTrue(shown("cat_face_shock_3") && !shown("tortoiseGroup") && !shown("jan"));
		result("success", 15);
		passed(2, 11);
	}

	@Test
	public void f_lionFireFiresFlareAndTheToyOrTheBeerFails() {
		open(12);
		until("its music", 5, () -> Music.isPlaying("music_33"));
		Actor fire = lv("fire_1_4");
		tap(lv("fireSwitch"));
		// The flare shows as the fire scaled beyond 1.2 in x.
		until("the fire flared", 5, () -> fire.getScaleX() > 1.2f);

		tap(lv("blueButtonSwitch"));
		// Touch is off while the blue button's toy reaches the lion; the failure dialog then hides
		// the toy group.
		assertFalse(touchOn());
		Actor toy = lv("toy2Group");
		until("the lion with the toy", 10, () -> toy.isVisible());
		assertTrue(shown("lion_face_inlove_15"));
		result("failure", 15);
		assertFalse(shown("toy2Group"));
		replay("retry_failure");

		// Looked up again after the replay. After the beer's failure this fire has been taken off
		// the stage, and lv finds no water_1_1 any more.
		Actor fire2 = lv("fire_1_4");
		tap(lv("beerbottleSwitch"));
		assertEquals(GameState.GameOver, state());
		assertTrue(shown("bottleArmGroup") && !shown("beerbottle"));
		Actor out = lv("firecycle2_7_0");
		until("the water spat", 10, () -> out.isVisible());
		assertTrue(shown("water_1_1") && !shown("firecycle2_7"));
		result("failure", 15);
		assertTrue("the fires gone", onGl(() -> fire2.getParent() == null));
		assertTrue("the water gone", lv("water_1_1") == null);
		replay("retry_failure");
	}

	@Test
	public void g_lionFireHintThenTheTortoiseTappedTipsTheLionAndWins() {
		hintShows();
		Actor group = lv("tortoiseGroup"), lion = lv("lion");
		float x = group.getX();
		tap(lv("tortoiseSwitch"));
		// The tortoise ends the game at once, before the success dialog.
		assertEquals(GameState.GameOver, state());
		assertFalse(shown("hint"));
		assertTrue(shown("lion_eyes_happy_14") && !shown("lion_eyes_boring_13"));
		result("success", 20);
		// With the success dialog up, the tortoise group has moved 133 to the right of where it
		// stood, and the lion has been taken off the stage.
		assertEquals(x + 133, group.getX(), 0.01f);
		assertTrue(onGl(() -> lion.getParent() == null));
		passed(2, 12);
	}

	@Test
	public void h_pondPlaysAndTheCountdownRunsOutAndFails() {
		open(13);
		until("its music", 5, () -> Music.isPlaying("music_35"));
		Actor umbrella = lv("umbrella");
		tap(umbrella);
		assertTrue(shown("umbrella_face_worry_6") && shown("umbrella_arm_4"));
		until("the umbrella calm", 5, () -> umbrella.getTouchable() == Touchable.enabled);
		tap(lv("water_1_1"));
		assertTrue(shown("water_drop_5"));
		tap(lv("pufferGroup"));
		assertFalse(touchOn());
		assertTrue(shown("shock1"));
		Actor normal = lv("normal1");
		until("the puffer calm", 15, () -> DesktopGame.touchOn() && normal.isVisible());
		assertFalse(shown("shock1"));

		// Four taps take out the first screw only. With three screws left the box drag is ignored,
		// and the countdown runs on until Tom has sunk, the digits then reading tens_0 and
		// units_3.
		for (int i = 0; i < 4; i++) {
			tap(lv("screwSwitch_1_0"));
		}
		Actor screw = lv("screw_1_0");
		until("the screw out", 5, () -> screw.getActions().size == 0);
		path(lv("box"), 30, 0, 60, 0);
		assertEquals("three screws hold the box", GameState.Gaming, state());
		Actor sink = lv("t_clown_face_sink2_2");
		until("tom sunk", 60, () -> sink.isVisible());
		assertTrue(shown("tens_0") && shown("units_3") && !shown("t_clown_face_sink_1"));
		result("failure", 10);
		assertEquals(GameState.Faliure, state());
		replay("retry_failure");
	}

	@Test
	public void i_pondHintPausesTheCountdownAndTheScrewsOutTheBoxDraggedWins() {
		hintShows();
		int units = units();
		// While the hint is up the countdown's units digit stays the same across 1.5 s.
		DesktopGame.sleep(1.5f);
		assertEquals("the countdown paused", units, units());
		// Four taps, one on each of the four screws, take out all of them and hide the hint.
		// screw_3_3 showing is the sign that they are out, and only then does dragging the box
		// win.
		for (int i = 0; i < 4; i++) {
			tap(lv("screwSwitch_1_" + i));
		}
		assertFalse(shown("hint"));
		Actor hole = lv("screw_3_3");
		until("the screws out", 5, () -> hole.isVisible());
		path(lv("box"), 30, 0, 60, 0);
		assertEquals(GameState.GameOver, state());
		Actor laugh = lv("t_clown_face_biglaugh_115");
		until("tom laughing", 10, () -> laugh.isVisible());
		result("success", 15);
		passed(2, 13);
	}

	@Test
	public void j_monkeyPlaysAndTheCrownTappedOrTheMonkeyTappedFails() {
		open(14);
		until("its music", 5, () -> Music.isPlaying("music_36"));
		until("tom in", 15, () -> level().getGameState() == GameState.Gaming);
		assertTrue(shown("t_head_what_31"));
		Actor god = lv("god");
		tap(god);
		Actor laugh = lv("god_face_laugh_108");
		until("the god laughing", 5, () -> laugh.isVisible());
		until("the god calm", 5, () -> god.getTouchable() == Touchable.enabled);
		tap(lv("cloud_small"));
		Actor unicorn = lv("unicorn");
		tap(unicorn);
		assertFalse(onGl(() -> unicorn.getTouchable() == Touchable.enabled));
		// A swipe up on the crown leaves the level in Gaming; only a tap on the crown fails it.
		path(lv("crownSwitch"), 0, 25, 0, 50);
		assertEquals("swiped up: nothing", GameState.Gaming, state());

		tap(lv("crownSwitch"));
		assertEquals(GameState.GameOver, state());
		Actor angry = lv("t_clown_face_angerer_1");
		until("the stick broken", 10, () -> angry.isVisible());
		assertTrue(shown("stick_half_1_1") && !shown("stick_12"));
		result("failure", 15);
		replay("retry_failure");

		until("tom in", 15, () -> level().getGameState() == GameState.Gaming);
		tap(lv("monkeyGroup"));
		assertEquals(GameState.GameOver, state());
		Actor sad = lv("t_clown_face_sad_32");
		until("the birds landed", 10, () -> sad.isVisible());
		assertTrue(shown("bird1_0_1_0") && shown("monkey_hat_29"));
		result("failure", 15);
		// The failure dialog hides Tom's group.
		assertFalse(shown("tomGroup"));
		replay("retry_failure");
	}

	@Test
	public void k_monkeyHintThenTheStickSwipedUpShowsUglyTomAndWinsTheGame() {
		until("tom in", 15, () -> level().getGameState() == GameState.Gaming);
		hintShows();
		// Swiping the stick up, not the crown, ends the game and wins.
		path(lv("stickSwitch"), 0, 30, 0, 60);
		assertEquals(GameState.GameOver, state());
		assertFalse(shown("hint"));
		Actor ugly = lv("tomUgly");
		until("ugly tom", 10, () -> ugly.isVisible());
		result("success", 20);
		assertTrue(shown("monkeyGroup_1") && !shown("monkeyGroup") && shown("god_shock_face"));
		// The last level's score and pass are saved, and the success dialog's menu button leads to
		// the ending comic instead of the level screen.
		assertTrue(onGl(() -> Setting.getScore(2, 14) > 0 && Setting.isLevelPassed(2, 14)));
		press("menu_success");
		until("the ending comic", 10, () -> game.getScreen() instanceof AnimationScreen);
	}
}
