/*
 * Drives Halloween levels 11 to 15 through the running desktop game, with each level's failure
 * test run before its hint-and-success test. The success test plays on the level the failure test
 * left retried. Unlike HalloweenLevelsBTest, the waits here are DesktopGame's own, with no
 * stretching. The local open fixes the chapter at 1 and waits for the level to be playing.
 * failedAndRetried chains the failure dialog, the retry and that same wait, so each next tap lands
 * on a level that takes touches. field and DesktopGame.field read the level's private state by
 * reflection, so a test can wait on counters the screen does not show.
 */
package com.jalnolia.heygirl.desktop;

import static com.jalnolia.heygirl.desktop.DesktopGame.game;
import static com.jalnolia.heygirl.desktop.DesktopGame.hintShows;
import static com.jalnolia.heygirl.desktop.DesktopGame.level;
import static com.jalnolia.heygirl.desktop.DesktopGame.onGl;
import static com.jalnolia.heygirl.desktop.DesktopGame.press;
import static com.jalnolia.heygirl.desktop.DesktopGame.ready;
import static com.jalnolia.heygirl.desktop.DesktopGame.replay;
import static com.jalnolia.heygirl.desktop.DesktopGame.result;
import static com.jalnolia.heygirl.desktop.DesktopGame.screen;
import static com.jalnolia.heygirl.desktop.DesktopGame.shown;
import static com.jalnolia.heygirl.desktop.DesktopGame.state;
import static com.jalnolia.heygirl.desktop.DesktopGame.swipe;
import static com.jalnolia.heygirl.desktop.DesktopGame.tap;
import static com.jalnolia.heygirl.desktop.DesktopGame.toTheChapters;
import static com.jalnolia.heygirl.desktop.DesktopGame.ui;
import static com.jalnolia.heygirl.desktop.DesktopGame.until;
import static com.jalnolia.heygirl.desktop.DesktopGame.won;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnolia.heygirl.AnimationScreen;
import com.jalnolia.heygirl.LevelScreen;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.scene.halloween.DoorScene;
import com.jalnolia.heygirl.scene.circus.BaseScene.GameState;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Halloween levels 11 to 15 (GhostScene, DrunkScene, DoorScene, CandyScene, ZombieScene), opened
 * from the chapter's level screen on the desktop start by a player who has passed the levels
 * before them, and played to their failures, hints and success.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HalloweenLevelsCTest {

	@BeforeClass
	public static void startTheGame() {
		DesktopGame.start();
		// A player who has passed the Daliy chapter and Halloween's first ten levels, seen the
		// comics before both chapters and kept the rewards of those 25 levels.
		toTheChapters(25, 5000, true);
		// The chapter's level screen has to be up before any test, since every open starts from
		// its level buttons.
		tap(ui("Halloween"));
		ready(LevelScreen.class);
	}

	@AfterClass
	public static void endTheGame() {
		DesktopGame.end();
	}

	/** The level's actors. */
	static Actor lv(final String name) {
		// Lookups run on the GL thread, which owns the stage. findActor gives null for an unknown
		// name, and the failure comes only at the first use.
		return onGl(() -> level().findActor(name));
	}

	static Object field(String name) {
		return onGl(() -> {
			// getDeclaredField sees only fields declared in the level's own class, not inherited
			// ones. The read runs on the GL thread, so the value is taken between frames.
			Field f = level().getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(level());
		});
	}

	/** Until the level has started and takes touches. */
	static void playing() {
		// Both conditions are needed. Some levels reach Gaming and still hold touches for an intro
		// or for a reaction, and a tap then would be lost.
		until("the level's start", 5, () -> level().getGameState() == GameState.Gaming
				&& level().getScene().getTouchable() == Touchable.enabled);
	}

	/** Opens the level by its button on the level screen and waits for its music and start. */
	static void open(int level, String music) {
		// The index counts from zero, so open(10, ...) opens the eleventh level.
		DesktopGame.open(1, level, music);
		playing();
	}

	/** The level lost, and retried through the failure dialog. */
	static void failedAndRetried(float seconds) {
		result("failure", seconds);
		// Replay restarts the level, so playing waits for its start again before the next step.
		replay("retry_failure");
		playing();
	}

	@Test
	public void a1_ghostSceneBoneGuyAndBoyTappedFail() {
		open(10, "music_24");
		tap(lv("moon"));
		tap(lv("owl"));
		tap(lv("redone"));
		tap(lv("deadguy"));
		// The moon, the dead guy and the red one have each reacted once their new pieces show.
		until("the moon, the dead guy and the red one", 2, () -> level().findActor("moon_thin_face").isVisible()
				&& level().findActor("deadguy_arm").isVisible() && level().findActor("redone_arm_4").isVisible());
		tap(lv("dogGroup"));
		until("the dog pees", 2, () -> level().findActor("pee_20").isVisible());
		// The dog holds the scene while it pees, so the next tap waits for touches.
		playing();
		assertEquals(GameState.Gaming, state());

		// the bone falls before the dog turned: the dog runs after it, the boy walks off
		tap(lv("boneguy"));
		// GameOver comes at the bone's tap. The failure dialog comes only after the dog's chase.
		assertEquals(GameState.GameOver, state());
		until("the dog angry", 3, () -> level().findActor("dog_eye_anger_2").isVisible());
		failedAndRetried(6);
		// the boy tapped walks under the ghost, which comes down crazy
		tap(lv("boySwitch"));
		until("the ghost crazy, the boy angry", 3, () -> level().findActor("crazy").isVisible()
				&& level().findActor("z_head_anger_1").isVisible());
		failedAndRetried(8);
	}

	@Test
	public void a2_ghostSceneHoleTappedTwiceThrowsTheZombieDog() {
		hintShows();
		tap(lv("hole_dark_3_29"));
		assertFalse(shown(lv("hint")));
		// The scene holds touches while the zombie dog comes out.
		assertEquals(Touchable.disabled, onGl(() -> level().getScene().getTouchable()));
		until("the zombie dog", 3, () -> level().findActor("dog_body_zoimbie_0").isVisible());
		assertTrue(shown(lv("dogGroup_0")) && !shown(lv("dogGroup")));
		playing();
		// the bone now only drops
		tap(lv("boneguy"));
		assertEquals(GameState.Gaming, state());
		// After the bone, a second tap on the hole ends the level, this time as a success.
		tap(lv("hole_dark_3_29"));
		assertEquals(GameState.GameOver, state());
		// A deadline of 8 s for the success.
		won(1, 10, 8);
		assertTrue(shown(lv("ghost_scare_1")) && shown(lv("z_head_biglaugh1_21")));
		press("menu_success");
	}

	@Test
	public void b1_drunkSceneSecondPlainDrinkAndTheKeyFail() {
		open(11, "music_22");
		final Actor curtain = lv("curtain_26");
		final float x = curtain.getX();
		tap(lv("curtainSwitch"));
		tap(lv("curtainSwitch2"));
		// Both switches are tapped before the wait. The curtain then stands 110 to the left of its
		// start, and the next tap brings it back.
		until("the curtain open", 2, () -> Math.abs(curtain.getX() - x + 110) < 0.01f);
		tap(lv("curtainSwitch"));
		until("the curtain shut", 2, () -> Math.abs(curtain.getX() - x) < 0.01f);
		tap(lv("zombie_diao_1"));
		tap(lv("cat_nangua"));
		tap(lv("status"));
		assertTrue(shown(lv("statue_face_scary")));

		tap(lv("tom"));
		// The drink shows at once. idle returns once the scene takes touches again.
		assertTrue(shown(lv("drink")) && !shown(lv("idle")));
		playing();
		assertTrue(shown(lv("idle")));
		tap(lv("tom"));
		// A second plain drink knocks Tom down and fails the level.
		until("Tom down", 4, () -> level().findActor("down").isVisible());
		assertEquals(GameState.GameOver, state());
		failedAndRetried(6);

		tap(lv("keySwitch"));
		assertEquals(GameState.GameOver, state());
		until("Tom at the door", 5, () -> level().findActor("head_anger").isVisible());
		failedAndRetried(6);
	}

	@Test
	public void b2_drunkSceneBottleInHisHandMakesTheNinjaTakeHim() {
		hintShows();
		// Dragging the wine up 120 swaps its two sprites and ends the hint. Each step after it
		// gets its own hint.
		swipe(lv("wineSwitch"), 0, 120);
		assertTrue(shown(lv("wine_114")) && !shown(lv("wine_113")) && !shown(lv("hint")));
		hintShows();
		// its corner into the hand's box
		swipe(lv("wine_114"), -52, -115);
		assertTrue(shown(lv("rightArm_2")) && !shown(lv("rightArm")) && !shown(lv("wine_114")));
		hintShows();
		tap(lv("tom"));
		assertEquals(GameState.GameOver, state());
		until("the crazy dance", 3, () -> level().findActor("crazy").isVisible());
		won(1, 11, 15);
		assertTrue(shown(lv("ninja_normal")) && shown(lv("shadow")) && !shown(lv("crazy")));
		press("menu_success");
	}

	@Test
	public void c1_doorSceneBrokenDownFailsWithOrWithoutTheBoard() {
		open(12, "music_23");
		tap(lv("yangtuo"));
		// The alpaca toggles between its two frames on each tap.
		assertTrue(shown(lv("yangtuo2_5")) && !shown(lv("yangtuo1_4")));
		tap(lv("yangtuo"));
		assertTrue(shown(lv("yangtuo1_4")));
		tap(lv("panzi1_7"));
		tap(lv("panzi1_10"));
		tap(lv("panzi2_8"));
		// The plates change on each tap: panzi2_8 gives way to panzi3_9.
		assertTrue(shown(lv("panzi3_9")) && !shown(lv("panzi2_8")));
		final Actor pumpkin = lv("walkpk");
		final float x = pumpkin.getX();
		tap(pumpkin);
		until("the pumpkin walks off", 5, () -> pumpkin.getX() < x - 200);
		// the zombie breaks the door in three stages
		until("the door's first crack", 6, () -> level().findActor("door_break_1").isVisible());
		// Exactly one of the two scary heads shows, as the two booleans differ.
		until("the door's second stage", 4, () -> level().findActor("door_break_2").isVisible()
				&& level().findActor("z_head_scary_1_26").isVisible() != level().findActor("z_head_scary_2_27").isVisible());
		until("the door down", 4, () -> level().findActor("door_break_3_9").isVisible());
		assertEquals(GameState.GameOver, state());
		assertTrue(shown(lv("shock")) && !shown(lv("curve")));
		failedAndRetried(4);

		final Actor board = lv("skateboardGroup");
		final float y = board.getY();
		tap(lv("skateSwitch"));
		assertTrue(shown(lv("stand")) && !shown(lv("skateSwitch")));
		until("the board against the door", 2, () -> level().findActor("skateboardGroup").isVisible());
		// The board only delays the door, so the wait is 15 s.
		until("the door down", 15, () -> level().findActor("door_break_3_9").isVisible());
		assertTrue(shown(lv("shock")) && !shown(lv("stand")));
		// The falling board ends 160 below its start.
		until("the board fallen", 1, () -> Math.abs(board.getY() - y + 160) < 0.01f);
		failedAndRetried(4);

		// the board put up in the last half second before the door falls: the tape no longer takes
		until("the door's last rest half over", 15, () -> {
			Actor door = level().findActor("door");
			return (Integer) DesktopGame.field(level(), DoorScene.class, "breakState") == 2
					&& (Integer) DesktopGame.field(level(), DoorScene.class, "knockNum") == 1
					&& ((DelayAction) ((SequenceAction) ((RepeatAction) door.getActions().first()).getAction())
							.getActions().get(3)).getTime() > 0.55f;
		});
		tap(lv("skateSwitch"));
		// The door falls within a second of the board's tap. The tape tapped then never shows its
		// arm.
		until("the door down", 1, () -> level().findActor("door_break_3_9").isVisible());
		until("the board put up", 1, () -> level().findActor("skateboardGroup").isVisible());
		tap(lv("tapSwitch"));
		assertFalse(shown(lv("tapeArmGroup")));
		failedAndRetried(4);
	}

	@Test
	public void c2_doorSceneBoardAndTapeHoldTheDoor() {
		// The collectible is found on this level. The counter is read from the screen, not from
		// the level's stage.
		tap(lv("collect_Switch"));
		assertTrue(onGl(() -> Setting.isCollected(1, 12)));
		assertEquals("1/5", onGl(() -> ((Label) screen().findActor("collectNum")).getText().toString()));
		assertTrue(shown(lv("collectObject")) && !shown(lv("collectObject2")));

		// the knocks stand still while the hint shows
		hintShows();
		// knockNum is read before and after 1.5 s with the hint up and compared with equals. An
		// unchanged count shows the knocking paused.
		Object knocks = field("knockNum");
		DesktopGame.sleep(1.5f);
		assertEquals(knocks, field("knockNum"));
		tap(lv("skateSwitch"));
		assertFalse(shown(lv("hint")));
		playing();
		final Actor hint = lv("hint");
		final float x = hint.getX(), y = hint.getY();
		hintShows();
		// The second hint moves by exactly 90 and 70 onto the tape, checked as exact float
		// equality.
		until("the hint on the tape", 1, () -> hint.getX() == x + 90 && hint.getY() == y + 70);
		tap(lv("tapSwitch"));
		assertEquals(GameState.GameOver, state());
		// A deadline of 5 s for the success.
		won(1, 12, 5);
		assertTrue(shown(lv("tape_wall_44")) && shown(lv("tape_wall_45")) && shown(lv("z_head_biglaugh1_13")));
		assertTrue(shown(lv("door_normal_1_4")) && !shown(lv("door_break_3_9")));
		press("menu_success");
	}

	@Test
	public void d1_candySceneCandyGivenOrZombieTappedFails() {
		open(13, "music_21");
		tap(lv("cowSwitch"));
		// The cow's tap holds all touches until its reaction ends.
		assertEquals(Touchable.disabled, onGl(() -> level().getScene().getTouchable()));
		playing();
		// the owl only wobbles while the boy has no rock
		tap(lv("owl"));
		assertEquals(GameState.Gaming, state());
		tap(lv("deadSwitch"));
		tap(lv("cat_lady_103"));
		tap(lv("zombie_heart"));
		assertTrue(shown(lv("zombie_face_anger_15")));
		final Actor lady = lv("cat_lady_103");
		// The cat lady counts as seen at full alpha, together with the dead guy's arm.
		until("the cat lady seen", 2, () -> lady.getColor().a == 1 && level().findActor("deadguy_arm").isVisible());

		tap(lv("camdy_2_119"));
		assertEquals(GameState.GameOver, state());
		until("the zombie ate the candy", 8, () -> level().findActor("zombie_mouth_smile_16").isVisible());
		assertTrue(shown(lv("zombie_eye_laugh_17")) && !shown(lv("month_open_106")));
		// Half a second after the candy is eaten the state is still GameOver, as the level fails
		// later.
		DesktopGame.sleep(0.5f);
		assertEquals("the boy flies off 2 s before the level fails", GameState.GameOver, state());
		failedAndRetried(4);

		tap(lv("zombieSwitch"));
		assertEquals(GameState.GameOver, state());
		until("the boy knocked down", 5, () -> level().findActor("down").isVisible());
		// Once down, the boy's normal pose is hidden.
		assertFalse(shown(lv("normal")));
		failedAndRetried(4);
	}

	@Test
	public void d2_candySceneRockAtTheOwlGivesTheMagnet() {
		hintShows();
		tap(lv("rock_1_102"));
		assertFalse(shown(lv("hint")));
		playing();
		// The rock goes into his hand: the arm's rock shows and the ground rock hides.
		assertTrue(shown(lv("rock")) && shown(lv("arm_rock")) && !shown(lv("rock_1_102")));
		final Actor hint = lv("hint");
		final float x = hint.getX(), y = hint.getY();
		hintShows();
		// With the rock held, the hint moves 70 right and 320 up onto the owl.
		until("the hint on the owl", 1, () -> hint.getX() == x + 70 && hint.getY() == y + 320);
		tap(lv("owl"));
		assertEquals(GameState.GameOver, state());
		until("the magnet in his hand", 4, () -> level().findActor("arm_magnet").isVisible());
		assertTrue(shown(lv("owl_0")) && !shown(lv("owl")));
		won(1, 13, 10);
		assertTrue(shown(lv("zombie_face_dead_5")) && shown(lv("robotheart_4")) && shown(lv("z_head_biglaugh1_48")));
		press("menu_success");
	}

	@Test
	public void e1_zombieSceneGunGrenadeCandyOrTheZombieNearFails() {
		open(14, "music_17");
		tap(lv("boy"));
		assertTrue(shown(lv("worryHead")) && !shown(lv("z_head_embarrassed_6")));
		playing();
		tap(lv("owl"));
		assertEquals(GameState.Gaming, state());

		// the gun's line pulls the zombie to the boy
		tap(lv("gun_body_26"));
		assertEquals(GameState.GameOver, state());
		until("the boy shocked", 6, () -> level().findActor("out_0").isVisible());
		// The gun's line leaves the zombie at x 240.
		assertEquals(240, onGl(() -> level().findActor("zombie").getX()), 0.01f);
		failedAndRetried(4);
		// the grenade's smell brings the bats, and the boy runs
		tap(lv("grenade"));
		assertEquals(GameState.GameOver, state());
		until("the boy running", 10, () -> level().findActor("out").isVisible());
		// The bats are at full alpha once the boy runs.
		assertTrue(onGl(() -> level().findActor("bat_0").getColor().a == 1));
		failedAndRetried(4);
		// the candy makes the zombie come the faster; it lands after its 100 wide arc
		final Actor thrown = lv("camdy_2_39");
		// The candy's x is read before the throw. It lands exactly 100 further along.
		final float x = DesktopGame.x(thrown);
		tap(lv("candys"));
		assertEquals(GameState.GameOver, state());
		until("the candy landed", 3, () -> level().findActor("camdy_2_40").isVisible());
		assertEquals(x + 100, DesktopGame.x(thrown), 0.01f);
		until("the zombie in love", 4, () -> level().findActor("love_41").isVisible());
		until("the boy running", 6, () -> level().findActor("out").isVisible());
		failedAndRetried(4);
		// left alone, the zombie comes under x 400
		until("the boy running", 10, () -> level().findActor("out").isVisible()
				&& level().findActor("zombie_eye_laugh_65").isVisible());
		assertTrue(onGl(() -> level().findActor("zombie").getX() < 400));
		failedAndRetried(4);
	}

	@Test
	public void e2_zombieSceneThePillMakesThemDanceAndTheComicFollows() {
		// the zombie stands still while the hint shows
		hintShows();
		// The zombie's x is read twice, half a second apart with the hint up, and must match
		// exactly.
		final float x = onGl(() -> level().findActor("zombie").getX());
		DesktopGame.sleep(0.5f);
		assertEquals(x, onGl(() -> level().findActor("zombie").getX()), 0);
		tap(lv("pillSwitch"));
		assertFalse(shown(lv("hint")));
		assertEquals(GameState.GameOver, state());
		until("the boy green", 6, () -> level().findActor("green").isVisible());
		won(1, 14, 6);
		assertTrue(shown(lv("green_0")) && shown(lv("zombie_dance")) && !shown(lv("out")));
		// the chapter's last level: the next chapter's comic
		final Object before = game.getScreen();
		// This is the chapter's last level, so continue_success leads away from the level. The
		// screen change is waited for before the new screen is checked.
		press("continue_success");
		until("the comic", 10, () -> game.getScreen() != before);
		// Animation index 2 is the comic the following screen plays.
		assertTrue(onGl(() -> game.getScreen() instanceof AnimationScreen && Setting.currentAnimation == 2));
	}
}
