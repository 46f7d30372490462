/*
 * Plays levels 8 to 11 of chapter 0 end to end in one desktop game that is started once for the
 * whole class, so each test begins on whatever screen the previous test left. Sorting the test
 * names puts a_ to h_ in order, and the later tests rely on that order. Test a_ writes and saves
 * progress, then goes from the menu through the chapters to level index 7. After that, each
 * level's success test leaves its result dialog open. The matching failure test retries from that
 * dialog, then presses menu to return to the level screen, where the next test opens the next
 * level.
 */
package com.jalnolia.heygirl.desktop;

import static com.jalnolia.heygirl.desktop.DesktopGame.game;
import static com.jalnolia.heygirl.desktop.DesktopGame.hintShows;
import static com.jalnolia.heygirl.desktop.DesktopGame.levelGroup;
import static com.jalnolia.heygirl.desktop.DesktopGame.lv;
import static com.jalnolia.heygirl.desktop.DesktopGame.onGl;
import static com.jalnolia.heygirl.desktop.DesktopGame.open;
import static com.jalnolia.heygirl.desktop.DesktopGame.passLevels;
import static com.jalnolia.heygirl.desktop.DesktopGame.ready;
import static com.jalnolia.heygirl.desktop.DesktopGame.replay;
import static com.jalnolia.heygirl.desktop.DesktopGame.result;
import static com.jalnolia.heygirl.desktop.DesktopGame.screen;
import static com.jalnolia.heygirl.desktop.DesktopGame.shown;
import static com.jalnolia.heygirl.desktop.DesktopGame.state;
import static com.jalnolia.heygirl.desktop.DesktopGame.tap;
import static com.jalnolia.heygirl.desktop.DesktopGame.ui;
import static com.jalnolia.heygirl.desktop.DesktopGame.until;
import static com.jalnolia.heygirl.desktop.DesktopGame.won;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.scene.circus.BaseScene.GameState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The Daliy chapter's levels 8 to 11 (AnimalScene, BarScene, OrderScene, BridgeScene) opened from
 * the level screen on the desktop start and played to success, to each of their failures, and
 * with their hints.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DaliyLevelsBTest {
	@BeforeClass
	public static void startTheGame() {
		DesktopGame.start();
		// Test a_ taps btn_start straight after ready, so the menu has to be the current screen
		// before any test runs.
		until("the menu", 20, () -> game.getScreen() instanceof MenuScreen);
	}

	@AfterClass
	public static void endTheGame() {
		DesktopGame.end();
	}

	/** The level's actors on the render thread: its group lies first on the game's stage. */
	static Actor level(String name) {
		// Unlike lv, this does a bare findActor with no thread hop of its own, so every caller
		// here runs it inside an onGl or until lambda.
		return levelGroup().findActor(name);
	}

	/** Until the level's opening is over and it is played. */
	static void playing() {
		until("play", 15, () -> DesktopGame.level().getGameState() == GameState.Gaming);
	}

	/** Taps a button of the result dialog once its cover is off, and waits for the level again or the level screen. */
	static void press(final String button) {
		// A retry button keeps the game in the level through replay. Any other button, such as
		// menu_failure, should lead to the level screen, and the call blocks until that screen is
		// current.
		if (button.startsWith("retry")) {
			replay(button);
		} else {
			DesktopGame.press(button);
			until("the level screen", 15, () -> game.getScreen() instanceof LevelScreen);
		}
	}

	/**
	 * A finger put down on the actor's point (x, y), moved by (dx, dy) in steps of the given
	 * length along the longer way, and lifted.
	 */
	static void drag(final Actor actor, final float x, final float y, final float dx, final float dy, final float step) {
		onGl(() -> {
			InputProcessor input = Gdx.input.getInputProcessor();
			Vector2 p = actor.localToStageCoordinates(new Vector2(x, y));
			// The number of moves comes from the longer axis. For example, dx 60 with step 15
			// gives n = 4: a touchDown at offset 0, touchDragged at 15, 30, 45 and 60, and touchUp
			// at 60.
			int n = (int) Math.ceil(Math.max(Math.abs(dx), Math.abs(dy)) / step);
			for (int i = 0; i <= n; i++) {
				// Each point is worked out in stage coordinates and then converted, because the
				// input processor takes rounded screen pixels.
				Vector2 s = actor.getStage().stageToScreenCoordinates(new Vector2(p.x + dx * i / n, p.y + dy * i / n));
				int sx = Math.round(s.x), sy = Math.round(s.y);
				if (i == 0) {
					input.touchDown(sx, sy, 0, Input.Buttons.LEFT);
				} else {
					input.touchDragged(sx, sy, 0);
				}
				// On the last step the touch is both dragged and lifted at the same point, so the
				// finger ends where the drag ended.
				if (i == n) {
					input.touchUp(sx, sy, 0, Input.Buttons.LEFT);
				}
			}
		});
	}

	static void swipe(Actor actor, float dx, float step) {
		// The swipe is horizontal only and starts from the actor's centre.
		drag(actor, actor.getWidth() / 2, actor.getHeight() / 2, dx, 0, step);
	}

	// ------------------------------------------------------------------ AnimalScene (level 8)

	@Test
	public void a_animalSceneTheSnakeOutScaresTheCatIntoTheBoysArms() {
		// a player who has passed the chapter's first seven levels
		onGl(() -> {
			// Progress is changed and saved on the render thread before btn_start is tapped, so
			// the level screen offers level index 7.
			passLevels(7, 1, false);
			Setting.saveData();
		});
		ready(MenuScreen.class);
		tap(ui("btn_start"));
		until("the chapters", 20, () -> game.getScreen() instanceof ChapterScreen);
		ready(ChapterScreen.class);
		tap(ui("Daliy"));
		open(0, 7);
		assertEquals(GameState.Gaming, state());

		hintShows();
		assertTrue(shown(lv("hand")) && !shown(lv("hand_0")));
		tap(lv("collect_Switch"));
		assertTrue(onGl(() -> Setting.isCollected(0, 7)));

		final Actor snack = lv("snack");
		tap(lv("snackSwitch"));
		assertFalse("the hint steps aside", shown(lv("hint")));
		// out, the snake waits while the second hint shows its head
		until("the head's hint", 8, () -> level("hint").isVisible() && level("hand_0").isVisible());
		// While the game is paused, the snake stays out at 430. Test b_ expects it back at 610.
		assertEquals(430, onGl(() -> snack.getX()), 0.5f);
		assertEquals(GameState.Pause, state());
		tap(lv("snackHead"));
		assertTrue(shown(lv("snackHead_0")) && !shown(lv("hint")));
		won(0, 7, 30);
		assertTrue(shown(lv("with_cat")) && !shown(lv("idle")));
	}

	@Test
	public void b_animalSceneFailsByTheBoyOrTheAppleAndTheHeadOutOfItsTime() {
		// Neither tap on the head counts: one comes before the snake is out and the other after it
		// has gone back. Either way the state stays Gaming and snackHead_0 stays hidden.
		press("retry_success");
		assertFalse("a found one stays hidden", shown(lv("collectObject")));
		Actor head = lv("snackHead");
		tap(head);
		tap(lv("snackSwitch"));
		final Actor snack = lv("snack");
		// The check needs both the actions to be finished and x to be 610, so the second head tap
		// falls after the return and not during it.
		until("the snake back", 10, () -> snack.getActions().size == 0 && Math.abs(snack.getX() - 610) < 0.5f);
		tap(head);
		assertEquals(GameState.Gaming, state());
		assertFalse(shown(lv("snackHead_0")));

		tap(lv("boy"));
		result("failure", 30);
		assertTrue(shown(lv("catch_cat")) && shown(lv("cat_anger")) && !shown(lv("cat")));
		press("retry_failure");

		tap(lv("badapple_77"));
		result("failure", 30);
		assertTrue(shown(lv("down")) && !shown(lv("badapple_77")));
		// This returns to the level screen, which c_ uses to open level index 8.
		press("menu_failure");
	}

	// ------------------------------------------------------------------ BarScene (level 9)

	@Test
	public void c_barSceneTheManOutsideSwipedAwayLetsTheBoyIn() {
		open(0, 8);
		playing();
		// After walking in, the boy's centre (x plus half his width) should sit at 160.
		assertEquals("the boy walked in", 160, onGl(() -> level("boy").getX() + level("boy").getWidth() / 2), 0.5f);
		hintShows();
		tap(lv("collect_Switch"));
		assertTrue(onGl(() -> Setting.isCollected(0, 8)));

		// Test d_ swipes the same 60 but in steps of 10 and stays Gaming, so only the step size
		// separates a win from no effect.
		swipe(lv("outSwitch"), 60, 15);
		assertFalse(shown(lv("hint")));
		assertEquals(GameState.GameOver, state());
		won(0, 8, 30);
		assertTrue(shown(lv("z_head_biglaugh1_64")) && onGl(() -> level("bar_outside").getX() > 800));
	}

	@Test
	public void d_barSceneFailsByTheDoorOrTheTrashAndASlowSwipeDoesNothing() {
		press("retry_success");
		playing();
		swipe(lv("outSwitch"), 60, 10);
		assertEquals(GameState.Gaming, state());
		tap(lv("boy"));
		assertTrue(shown(lv("wantBeer")));
		// This is the first child of the scene stage's root. It must be disabled while the
		// wantBeer bubble shows, and the wait that follows blocks until it is enabled again before
		// doorSwitch is tapped.
		final Actor bar = onGl(() -> screen().getScene().getStage().getRoot().getChildren().first());
		assertEquals(Touchable.disabled, onGl(() -> bar.getTouchable()));
		until("the bubble gone", 10, () -> !level("wantBeer").isVisible() && bar.getTouchable() == Touchable.enabled);

		tap(lv("doorSwitch"));
		result("failure", 30);
		assertTrue(onGl(() -> level("a").getX() < 300 && level("boy").getScaleX() < 0));
		press("retry_failure");
		playing();
		tap(lv("trash_17"));
		result("failure", 30);
		assertTrue(shown(lv("mice_real_0")) && shown(lv("z_head_anger_37")));
		press("menu_failure");
	}

	// ------------------------------------------------------------------ OrderScene (level 10)

	@Test
	public void e_orderSceneTheBoardSwipedMakesACombo() {
		open(0, 9);
		assertEquals(GameState.Gaming, state());
		hintShows();
		// from between the burger and the chicken, to the right
		drag(lv("saleBoard"), 120, 55, 60, 0, 15);
		assertEquals(GameState.GameOver, state());
		won(0, 9, 30);
		assertTrue(shown(lv("burger_combo_149")) && shown(lv("waiter_laugh_150")) && !shown(lv("saleBoard")));
	}

	@Test
	public void f_orderSceneFailsByTheDonutOrAnyFoodEaten() {
		press("retry_success");
		tap(lv("donut_poster_2_3"));
		result("failure", 30);
		assertTrue(shown(lv("boy_down")) && onGl(() -> level("donut_gaint_137").getY() < 200));

		String[][] foods = { { "burger_normal_9", "burger_normal_12", "boy_burger" },
				{ "chicken_1_10", "chicken_1_11", "boy_chicken" }, { "chips_1_11", "chips_1_10", "boy_chip" } };
		for (int i = 0; i < 3; i++) {
			// The other food is the next one around the list: burger then chicken, chicken then
			// chips, chips then burger. This checks that a second food cannot be started while the
			// first is out. The first pass retries from the donut failure.
			String[] food = foods[i], other = foods[(i + 1) % 3];
			press("retry_failure");
			tap(lv(food[0]));
			assertTrue(shown(lv(food[1])));
			tap(lv(other[0]));
			assertFalse("one food only", shown(lv(other[1])));
			tap(lv(food[1]));
			assertTrue(shown(lv(food[2])) && !shown(lv("boy_idle")));
			result("failure", 30);
		}
		press("menu_failure");
	}

	// ------------------------------------------------------------------ BridgeScene (level 11)

	/** The boy dragged by (dx, dy) from the middle of his body. */
	static void dragBoy(float dx, float dy) {
		Actor body = lv("normal");
		// Steps of 20 mean dragBoy(500, 0) makes 25 moves and dragBoy(220, 0) makes 11.
		drag(body, body.getWidth() / 2, body.getHeight() / 2, dx, dy, 20);
	}

	static float boyX() {
		return onGl(() -> level("boy").getX());
	}

	@Test
	public void g_bridgeSceneTheBoyCarriedOverTheBridgeCrossesIt() {
		open(0, 10);
		playing();
		assertEquals("on the bridge's end", 160, boyX(), 0.5f);
		assertEquals(94, onGl(() -> level("boy").getY()), 0.5f);
		hintShows();
		dragBoy(500, 0);
		// Starting at 160, a 500 drag would reach 660, but the boy stops at 625.
		assertEquals("no farther than the far end", 625, boyX(), 0.5f);
		assertEquals(GameState.GameOver, state());
		won(0, 10, 30);
		assertTrue(shown(lv("z_head_biglaugh1_114")) && shown(lv("bridge_good_14")) && boyX() > 800);
	}

	@Test
	public void h_bridgeSceneFailsOnTheBridgeOrFromHigh() {
		press("retry_success");
		playing();
		tap(lv("normal"));
		until("on the bridge", 10, () -> level("bridge_broken_clip").isVisible());
		// A plain tap walks the boy to about 358, within 1, where the bridge breaks.
		assertEquals(358, boyX(), 1);
		result("failure", 30);
		assertTrue(shown(lv("z_head_anger_18")));

		press("retry_failure");
		playing();
		dragBoy(220, 0);
		// A 220 drag from 160 leaves him at 380, and the broken bridge must show within 3.
		assertEquals(380, boyX(), 0.5f);
		until("the bridge broken at once", 3, () -> level("bridge_broken_clip").isVisible());
		result("failure", 30);

		press("retry_failure");
		playing();
		// The rise of 200 ends in a fall while bridge_good_14 stays shown. This test ends with the
		// failure dialog still open.
		dragBoy(460, 200);
		result("failure", 30);
		assertTrue(shown(lv("down")) && !shown(lv("normal")) && shown(lv("bridge_good_14")));
	}
}
