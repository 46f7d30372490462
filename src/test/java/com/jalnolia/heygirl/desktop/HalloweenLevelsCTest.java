package com.jalnolia.heygirl.desktop;

import static com.jalnolia.heygirl.desktop.DesktopGame.game;
import static com.jalnolia.heygirl.desktop.DesktopGame.onGl;
import static com.jalnolia.heygirl.desktop.DesktopGame.tap;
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
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnolia.heygirl.AnimationScreen;
import com.jalnolia.heygirl.BaseScreen;
import com.jalnolia.heygirl.ChapterScreen;
import com.jalnolia.heygirl.LevelScreen;
import com.jalnolia.heygirl.MenuScreen;
import com.jalnolia.heygirl.asset.Music;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.dialog.DialogUtils;
import com.jalnolia.heygirl.scene.GameScreen;
import com.jalnolia.heygirl.scene.circus.BaseScene;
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
		until("the menu", 20, () -> game.getScreen() instanceof MenuScreen);
		// A player who has passed the Daliy chapter and Halloween's first ten levels, seen the
		// comics before both chapters and kept the rewards of those 25 levels.
		onGl(() -> {
			for (int level = 0; level < 25; level++) {
				Setting.chapterId = level / 15;
				Setting.levelId = level % 15;
				Setting.passLevel();
				Setting.setScore(Setting.chapterId, Setting.levelId, 5000);
			}
			Setting.finishAnimation(0);
			Setting.finishAnimation(1);
			Setting.addCoins(250);
			Setting.addHint(5);
			Setting.addKeys(5);
		});
		ready(MenuScreen.class);
		tap(ui("btn_start"));
		ready(ChapterScreen.class);
		tap(ui("Halloween"));
		ready(LevelScreen.class);
	}

	@AfterClass
	public static void endTheGame() {
		Gdx.app.exit();
		for (int i = 0; i < 100 && !game.isDisposed(); i++) {
			DesktopGame.sleep(0.05f);
		}
	}

	static BaseScreen screen() {
		return (BaseScreen) game.getScreen();
	}

	/** Until the screen's fade is over and it takes touches. */
	static void ready(final Class<?> type) {
		until(type.getSimpleName(), 10, () -> type.isInstance(game.getScreen())
				&& screen().getScene().getTouchable() == Touchable.childrenOnly);
	}

	/** The screen's own actors. */
	static Actor ui(final String name) {
		return onGl(() -> screen().findActor(name));
	}

	/** The game screen's level, on the render thread. */
	static BaseScene level() throws Exception {
		Field f = GameScreen.class.getDeclaredField("currentScene");
		f.setAccessible(true);
		return (BaseScene) f.get(screen());
	}

	/** The level's actors. */
	static Actor lv(final String name) {
		return onGl(() -> level().findActor(name));
	}

	static Actor d(String name) {
		return onGl(() -> DialogUtils.getInstance().findActor(name));
	}

	static boolean shown(final Actor actor) {
		return onGl(() -> actor.isVisible());
	}

	static Object field(String name) {
		return onGl(() -> {
			Field f = level().getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(level());
		});
	}

	static GameState state() {
		return onGl(() -> level().getGameState());
	}

	/** Until the level has started and takes touches. */
	static void playing() {
		until("the level's start", 5, () -> level().getGameState() == GameState.Gaming
				&& level().getScene().getTouchable() == Touchable.enabled);
	}

	/** Opens the level by its button on the level screen and waits for its music and start. */
	static void open(int level, String music) {
		ready(LevelScreen.class);
		tap(ui("level_hw_" + level));
		until("the game screen", 5, () -> game.getScreen() instanceof GameScreen
				&& screen().getScene().getTouchable() == Touchable.childrenOnly);
		assertEquals("2 - " + (level + 1), onGl(() -> ((Label) screen().findActor("label_level")).getText().toString()));
		until("its music", 2, () -> Music.isPlaying(music));
		playing();
	}

	static void result(String dialog, float seconds) {
		until("the " + dialog + " dialog", seconds, () -> DialogUtils.getInstance().findActor("dialog_" + dialog).isVisible());
	}

	/** Taps a button of the result dialog once its cover is off. */
	static void press(final String button) {
		until(button, 4, () -> !DialogUtils.getInstance().findActor(button + "_layer").isVisible());
		tap(d(button));
	}

	/** The level lost, and retried through the failure dialog. */
	static void failedAndRetried(float seconds) {
		result("failure", seconds);
		final Object before = game.getScreen();
		press("retry_failure");
		until("the level again", 5, () -> game.getScreen() != before
				&& screen().getScene().getTouchable() == Touchable.childrenOnly);
		playing();
	}

	/** The level won: its score saved and the next level open. */
	static void won(int level, float seconds) {
		result("success", seconds);
		assertTrue(onGl(() -> Setting.getScore(1, level) > 0 && Setting.isLevelPassed(1, level)
				&& Setting.isLevelUnlocked(level < 14 ? 1 : 2, (level + 1) % 15)));
	}

	/** The hint button pressed with hints left: the scene shows its hint and one is spent. */
	static void hint() {
		int hints = onGl(() -> Setting.getHint());
		tap(ui("btn_hint"));
		assertTrue(shown(lv("hint")));
		assertEquals(GameState.Pause, state());
		assertEquals(hints - 1, (int) onGl(() -> Setting.getHint()));
	}

	/** A finger pressed on the actor's centre, moved (dx, dy) in steps of 15, and lifted. */
	static void drag(final Actor actor, final float dx, final float dy) {
		onGl(() -> {
			Vector2 p = actor.getStage().stageToScreenCoordinates(
					actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
			InputProcessor input = Gdx.input.getInputProcessor();
			int steps = (int) (Math.max(Math.abs(dx), Math.abs(dy)) / 15);
			input.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
			for (int i = 1; i <= steps; i++) {
				// screen y grows downwards
				input.touchDragged((int) (p.x + dx * i / steps), (int) (p.y - dy * i / steps), 0);
			}
			input.touchUp((int) (p.x + dx), (int) (p.y - dy), 0, Input.Buttons.LEFT);
		});
	}

	@Test
	public void a1_ghostSceneBoneGuyAndBoyTappedFail() {
		open(10, "music_24");
		tap(lv("moon"));
		tap(lv("owl"));
		tap(lv("redone"));
		tap(lv("deadguy"));
		until("the moon, the dead guy and the red one", 2, () -> level().findActor("moon_thin_face").isVisible()
				&& level().findActor("deadguy_arm").isVisible() && level().findActor("redone_arm_4").isVisible());
		tap(lv("dogGroup"));
		until("the dog pees", 2, () -> level().findActor("pee_20").isVisible());
		playing();
		assertEquals(GameState.Gaming, state());

		// the bone falls before the dog turned: the dog runs after it, the boy walks off
		tap(lv("boneguy"));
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
		hint();
		tap(lv("hole_dark_3_29"));
		assertFalse(shown(lv("hint")));
		assertEquals(Touchable.disabled, onGl(() -> level().getScene().getTouchable()));
		until("the zombie dog", 3, () -> level().findActor("dog_body_zoimbie_0").isVisible());
		assertTrue(shown(lv("dogGroup_0")) && !shown(lv("dogGroup")));
		playing();
		// the bone now only drops
		tap(lv("boneguy"));
		assertEquals(GameState.Gaming, state());
		tap(lv("hole_dark_3_29"));
		assertEquals(GameState.GameOver, state());
		won(10, 8);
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
		until("the curtain open", 2, () -> Math.abs(curtain.getX() - x + 110) < 0.01f);
		tap(lv("curtainSwitch"));
		until("the curtain shut", 2, () -> Math.abs(curtain.getX() - x) < 0.01f);
		tap(lv("zombie_diao_1"));
		tap(lv("cat_nangua"));
		tap(lv("status"));
		assertTrue(shown(lv("statue_face_scary")));

		tap(lv("tom"));
		assertTrue(shown(lv("drink")) && !shown(lv("idle")));
		playing();
		assertTrue(shown(lv("idle")));
		tap(lv("tom"));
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
		hint();
		drag(lv("wineSwitch"), 0, 120);
		assertTrue(shown(lv("wine_114")) && !shown(lv("wine_113")) && !shown(lv("hint")));
		hint();
		// its corner into the hand's box
		drag(lv("wine_114"), -52, -115);
		assertTrue(shown(lv("rightArm_2")) && !shown(lv("rightArm")) && !shown(lv("wine_114")));
		hint();
		tap(lv("tom"));
		assertEquals(GameState.GameOver, state());
		until("the crazy dance", 3, () -> level().findActor("crazy").isVisible());
		won(11, 15);
		assertTrue(shown(lv("ninja_normal")) && shown(lv("shadow")) && !shown(lv("crazy")));
		press("menu_success");
	}

	@Test
	public void c1_doorSceneBrokenDownFailsWithOrWithoutTheBoard() {
		open(12, "music_23");
		tap(lv("yangtuo"));
		assertTrue(shown(lv("yangtuo2_5")) && !shown(lv("yangtuo1_4")));
		tap(lv("yangtuo"));
		assertTrue(shown(lv("yangtuo1_4")));
		tap(lv("panzi1_7"));
		tap(lv("panzi1_10"));
		tap(lv("panzi2_8"));
		assertTrue(shown(lv("panzi3_9")) && !shown(lv("panzi2_8")));
		final Actor pumpkin = lv("walkpk");
		final float x = pumpkin.getX();
		tap(pumpkin);
		until("the pumpkin walks off", 5, () -> pumpkin.getX() < x - 200);
		// the zombie breaks the door in three stages
		until("the door's first crack", 6, () -> level().findActor("door_break_1").isVisible());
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
		until("the door down", 15, () -> level().findActor("door_break_3_9").isVisible());
		assertTrue(shown(lv("shock")) && !shown(lv("stand")));
		until("the board fallen", 1, () -> Math.abs(board.getY() - y + 160) < 0.01f);
		failedAndRetried(4);
	}

	@Test
	public void c2_doorSceneBoardAndTapeHoldTheDoor() {
		tap(lv("collect_Switch"));
		assertTrue(onGl(() -> Setting.isCollected(1, 12)));
		assertEquals("1/5", onGl(() -> ((Label) screen().findActor("collectNum")).getText().toString()));
		assertTrue(shown(lv("collectObject")) && !shown(lv("collectObject2")));

		// the knocks stand still while the hint shows
		hint();
		Object knocks = field("knockNum");
		DesktopGame.sleep(1.5f);
		assertEquals(knocks, field("knockNum"));
		tap(lv("skateSwitch"));
		assertFalse(shown(lv("hint")));
		playing();
		final Actor hint = lv("hint");
		final float x = hint.getX(), y = hint.getY();
		hint();
		until("the hint on the tape", 1, () -> hint.getX() == x + 90 && hint.getY() == y + 70);
		tap(lv("tapSwitch"));
		assertEquals(GameState.GameOver, state());
		won(12, 5);
		assertTrue(shown(lv("tape_wall_44")) && shown(lv("tape_wall_45")) && shown(lv("z_head_biglaugh1_13")));
		assertTrue(shown(lv("door_normal_1_4")) && !shown(lv("door_break_3_9")));
		press("menu_success");
	}

	@Test
	public void d1_candySceneCandyGivenOrZombieTappedFails() {
		open(13, "music_21");
		tap(lv("cowSwitch"));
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
		until("the cat lady seen", 2, () -> lady.getColor().a == 1 && level().findActor("deadguy_arm").isVisible());

		tap(lv("camdy_2_119"));
		assertEquals(GameState.GameOver, state());
		until("the zombie ate the candy", 8, () -> level().findActor("zombie_mouth_smile_16").isVisible());
		assertTrue(shown(lv("zombie_eye_laugh_17")) && !shown(lv("month_open_106")));
		failedAndRetried(4);

		tap(lv("zombieSwitch"));
		assertEquals(GameState.GameOver, state());
		until("the boy knocked down", 5, () -> level().findActor("down").isVisible());
		assertFalse(shown(lv("normal")));
		failedAndRetried(4);
	}

	@Test
	public void d2_candySceneRockAtTheOwlGivesTheMagnet() {
		hint();
		tap(lv("rock_1_102"));
		assertFalse(shown(lv("hint")));
		playing();
		assertTrue(shown(lv("rock")) && shown(lv("arm_rock")) && !shown(lv("rock_1_102")));
		final Actor hint = lv("hint");
		final float x = hint.getX(), y = hint.getY();
		hint();
		until("the hint on the owl", 1, () -> hint.getX() == x + 70 && hint.getY() == y + 320);
		tap(lv("owl"));
		assertEquals(GameState.GameOver, state());
		until("the magnet in his hand", 4, () -> level().findActor("arm_magnet").isVisible());
		assertTrue(shown(lv("owl_0")) && !shown(lv("owl")));
		won(13, 10);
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
		assertEquals(240, onGl(() -> level().findActor("zombie").getX()), 0.01f);
		failedAndRetried(4);
		// the grenade's smell brings the bats, and the boy runs
		tap(lv("grenade"));
		assertEquals(GameState.GameOver, state());
		until("the boy running", 10, () -> level().findActor("out").isVisible());
		assertTrue(onGl(() -> level().findActor("bat_0").getColor().a == 1));
		failedAndRetried(4);
		// the candy makes the zombie come the faster
		tap(lv("candys"));
		assertEquals(GameState.GameOver, state());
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
		hint();
		final float x = onGl(() -> level().findActor("zombie").getX());
		DesktopGame.sleep(0.5f);
		assertEquals(x, onGl(() -> level().findActor("zombie").getX()), 0);
		tap(lv("pillSwitch"));
		assertFalse(shown(lv("hint")));
		assertEquals(GameState.GameOver, state());
		until("the boy green", 6, () -> level().findActor("green").isVisible());
		won(14, 6);
		assertTrue(shown(lv("green_0")) && shown(lv("zombie_dance")) && !shown(lv("out")));
		// the chapter's last level: the next chapter's comic
		final Object before = game.getScreen();
		press("continue_success");
		until("the comic", 10, () -> game.getScreen() != before);
		assertTrue(onGl(() -> game.getScreen() instanceof AnimationScreen && Setting.currentAnimation == 2));
	}
}
