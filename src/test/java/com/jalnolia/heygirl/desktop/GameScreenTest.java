/*
 * Plays the Daliy chapter's first two levels on one game and one new user's save, in test-name
 * order, each test starting where the one before stopped. Tests a to f stay in DontTouchScene,
 * whose success dialog continues into SleepScene for g and h; i goes back to the level screen,
 * from which j opens SleepScene again. Counts carry over between tests: hints go 3, 0, then 1 from
 * the full collection and 0 after the replay's hint, and coins go 10 then 20. Reordering or
 * skipping a test changes what the next one asserts.
 */
package com.jalnolia.heygirl.desktop;

import static com.jalnolia.heygirl.desktop.DesktopGame.d;
import static com.jalnolia.heygirl.desktop.DesktopGame.faded;
import static com.jalnolia.heygirl.desktop.DesktopGame.field;
import static com.jalnolia.heygirl.desktop.DesktopGame.game;
import static com.jalnolia.heygirl.desktop.DesktopGame.hints;
import static com.jalnolia.heygirl.desktop.DesktopGame.key;
import static com.jalnolia.heygirl.desktop.DesktopGame.lv;
import static com.jalnolia.heygirl.desktop.DesktopGame.onGl;
import static com.jalnolia.heygirl.desktop.DesktopGame.press;
import static com.jalnolia.heygirl.desktop.DesktopGame.ready;
import static com.jalnolia.heygirl.desktop.DesktopGame.replay;
import static com.jalnolia.heygirl.desktop.DesktopGame.replayed;
import static com.jalnolia.heygirl.desktop.DesktopGame.result;
import static com.jalnolia.heygirl.desktop.DesktopGame.screen;
import static com.jalnolia.heygirl.desktop.DesktopGame.shown;
import static com.jalnolia.heygirl.desktop.DesktopGame.state;
import static com.jalnolia.heygirl.desktop.DesktopGame.swipe;
import static com.jalnolia.heygirl.desktop.DesktopGame.tap;
import static com.jalnolia.heygirl.desktop.DesktopGame.text;
import static com.jalnolia.heygirl.desktop.DesktopGame.ui;
import static com.jalnolia.heygirl.desktop.DesktopGame.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.jalnolia.heygirl.AnimationScreen;
import com.jalnolia.heygirl.ChapterScreen;
import com.jalnolia.heygirl.HeyGirlGame;
import com.jalnolia.heygirl.LevelScreen;
import com.jalnolia.heygirl.MenuScreen;
import com.jalnolia.heygirl.asset.Music;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.dialog.DialogUtils;
import com.jalnolia.heygirl.scene.GameScreen;
import com.jalnolia.heygirl.scene.circus.BaseScene.GameState;
import com.jalnolia.heygirl.utils.FontUtil;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The game screen with the Daliy chapter's first two levels, DontTouchScene and SleepScene, on the
 * desktop start, played by the moves their code reacts to.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameScreenTest {
	/**
	 * Reuses the game if another class in this JVM has already started it; otherwise starts it
	 * with no saved data.
	 */
	@BeforeClass
	public static void startTheGame() {
		DesktopGame.start();
	}

	@AfterClass
	public static void endTheGame() {
		DesktopGame.end();
	}

	/** From the menu, as a new user: the start button, the comic skipped, the Daliy chapter. */
	static void toTheLevelScreen() {
		ready(MenuScreen.class);
		tap(ui("btn_start"));
		// the comic's skip button, unless the comic has already played to its end
		until("the comic's skip button", 10, () -> game.getScreen() instanceof ChapterScreen
				|| game.getScreen() instanceof AnimationScreen
				&& screen().stage.getActors().get(1).isVisible());
		// Because && binds tighter than ||, the wait above ends either on the chapter screen alone
		// or on the comic once its second actor (the skip button) shows; that actor is tapped only
		// in the second case.
		if (onGl(() -> game.getScreen() instanceof AnimationScreen)) {
			tap(onGl(() -> screen().stage.getActors().get(1)));
		}
		ready(ChapterScreen.class);
		tap(ui("Daliy"));
	}

	/** A tap on the level's button on the Daliy chapter's level screen. */
	static void openLevelFromTheLevelScreen(final int level) {
		ready(LevelScreen.class);
		tap(ui("level_daliy_" + level));
		// Waits only for the screen to change, not for its fade; callers follow with faded() when
		// they need touches.
		until("the game screen", 10, () -> game.getScreen() instanceof GameScreen);
	}

	/** The screen that the game screen hands over to when its fade to black ends. */
	static Class<?> handOver() {
		// Held by reference: a retry builds a new screen of the same class, so the loop waits for
		// a different object, not a different class.
		final Object before = game.getScreen();
		until("the next screen", 20, () -> game.getScreen() != before);
		return onGl(() -> game.getScreen().getClass());
	}

	/** SleepScene's win: the sock swiped right, and tapped where it has slid to. */
	static void winSleepScene() {
		final Actor sock = lv("sock_7");
		// swipe moves 90 in steps of 15, six drags to the right, then lifts; the sock is tapped
		// only once its slide has stopped past x 400.
		swipe(sock, 90, 0);
		until("the sock slid", 5, () -> sock.getActions().size == 0 && sock.getX() > 400);
		tap(sock);
		result("success", 20);
	}

	@Test
	public void a_theLevelOpensFadesInAndPlaysItsMusic() {
		toTheLevelScreen();
		openLevelFromTheLevelScreen(0);
		// Just after the switch, the black layer is still above half opacity and music_16 is not
		// yet playing; the music is awaited only after the fade ends.
		assertTrue(onGl(() -> ((Actor) field(screen(), GameScreen.class, "layer")).getColor().a > 0.5f));
		assertFalse(onGl(() -> Music.isPlaying("music_16")));
		faded();
		until("its music", 3, () -> Music.isPlaying("music_16"));
		assertEquals("1 - 1", text(ui("label_level")));
		assertEquals(GameState.Gaming, state());
	}

	@Test
	public void b_pauseResumesRestartsAndLeaves() {
		final Actor phone = lv("phone_normal");
		// The phone's first action is a sequence that starts with a DelayAction. Its elapsed time
		// is read, then read again after 0.3 s of pause, and equal values show that the delay is
		// held.
		final SequenceAction phoneWaits = onGl(() -> (SequenceAction) phone.getActions().first());
		tap(ui("btn_pause"));
		assertTrue(shown(d("dialog_pause")));
		assertEquals(GameState.Pause, state());
		// the phone's 30 s stand still, as far as they had gone, and go on after
		float waited = onGl(() -> ((DelayAction) phoneWaits.getActions().first()).getTime());
		assertTrue(waited > 0);
		DesktopGame.sleep(0.3f);
		assertEquals(waited, onGl(() -> ((DelayAction) phoneWaits.getActions().first()).getTime()), 0);
		tap(d("continue_pause"));
		assertFalse(shown(d("dialog_pause")));
		assertEquals(GameState.Gaming, state());
		// The same sequence object is still first after resuming, so the delay carries on rather
		// than starting over.
		assertTrue(onGl(() -> phone.getActions().first() == phoneWaits));

		key(Input.Keys.BACK);
		assertTrue(shown(d("dialog_pause")));
		assertEquals(GameState.Pause, state());
		key(Input.Keys.BACK);
		assertFalse(shown(d("dialog_pause")) || shown(d("layer")));
		assertEquals(GameState.Gaming, state());

		// Retry builds a new GameScreen, which replayed tells apart from this one by reference.
		Object before = game.getScreen();
		tap(ui("btn_pause"));
		tap(d("retry_pause"));
		replayed(before);
		assertEquals(GameState.Gaming, state());

		tap(ui("btn_pause"));
		tap(d("menu_pause"));
		assertEquals(LevelScreen.class, handOver());
		openLevelFromTheLevelScreen(0);
		faded();
	}

	@Test
	public void c_dontTouchSceneOffersNoHintAndNoneLeftOffersTheStore() {
		// In DontTouchScene, the hint button with 3 hints left spends none, opens no dialog and
		// does not pause.
		tap(ui("btn_hint"));
		assertEquals(3, hints());
		assertFalse(shown(d("dialog_confirm")));
		assertEquals(GameState.Gaming, state());

		// a player who has spent them all
		onGl(() -> Setting.addHint(-Setting.getHint()));
		// With hints at zero (the addHint above passes minus the current count, e.g. -3 from 3),
		// the same button offers the store and pauses the game.
		tap(ui("btn_hint"));
		assertTrue(shown(d("dialog_confirm")));
		assertEquals("NO MORE HINTS, GET ONE\nIN THE STORE?", text(d("confirm_content")));
		assertEquals(GameState.Pause, state());
		tap(d("confirm_close"));
		assertFalse(shown(d("dialog_confirm")) || shown(d("layer")));
		assertEquals(GameState.Gaming, state());

		tap(ui("btn_hint"));
		tap(d("confirm_ok"));
		// The store is checked only once its opening actions have run out, so the checks see it in
		// its end state.
		until("the store", 5, () -> DialogUtils.getInstance().findActor("dialog_store").getActions().size == 0);
		assertTrue(shown(d("dialog_store")) && shown(d("store_1")));
		assertEquals(GameState.Pause, state());
		tap(d("btn_close"));
		until("the store closed", 5, () -> !DialogUtils.getInstance().findActor("dialog_store").isVisible());
		assertFalse(shown(d("layer")));
		assertEquals(GameState.Gaming, state());
	}

	@Test
	public void d_aCollectibleCountsForTheChapter() {
		// The board's y is taken before the tap; it must rise by 140, within 0.5, and then return
		// to where it was.
		final Actor board = ui("collectBoard");
		final float y = board.getY();
		tap(lv("collect_Switch"));
		assertTrue(onGl(() -> Setting.isCollected(0, 0)));
		assertEquals("1/10", text(ui("collectNum")));
		until("the board up", 5, () -> Math.abs(board.getY() - y - 140) < 0.5f);
		until("the board back", 10, () -> Math.abs(board.getY() - y) < 0.5f);
		// Hints are still 0 from the previous test; the collectible adds none.
		assertEquals(0, hints());
	}

	@Test
	public void e_thePhonePressedFailsAndThreeFailuresPulseTheHint() {
		tap(lv("phone_normal"));
		result("failure", 10);
		assertTrue(shown(lv("phone_break")));
		replay("retry_failure");
		// A retry brings the phone back whole, but the collectible found in d stays hidden.
		assertFalse("a found one stays hidden", shown(lv("collectObject")) || shown(lv("collect_Switch")));
		assertFalse(shown(ui("hint_text")));

		tap(lv("phone_normal"));
		result("failure", 10);
		press("menu_failure");
		assertEquals(LevelScreen.class, handOver());
		openLevelFromTheLevelScreen(0);
		faded();

		tap(lv("phone_normal"));
		result("failure", 10);
		// The second failure left through the menu and reopened the level, yet Setting's fail
		// count still reaches 3 on the third, so it outlives the screen.
		assertEquals(3, (int) onGl(() -> Setting.getFailTime(0, 0)));
		replay("retry_failure");
		final Actor hint = ui("btn_hint_0");
		// After the third failure's retry, the hint text shows and the hint button carries one
		// action; touching the scissors hides the text, clears the action and leaves the button at
		// scale 0.8.
		assertTrue(shown(ui("hint_text")) && onGl(() -> hint.getActions().size == 1));
		tap(lv("scissor"));
		assertFalse(shown(ui("hint_text")));
		assertTrue(onGl(() -> hint.getActions().size == 0 && hint.getScaleX() == 0.8f));
	}

	@Test
	public void f_dontTouchSceneLeftAloneSucceeds() {
		// until triples the 120 s, so an untouched level may take up to six minutes of clock time
		// to succeed on a loaded machine.
		result("success", 120);
		assertTrue(shown(lv("hand")) && shown(lv("num_2")));
		int score = onGl(() -> Setting.getScore(0, 0));
		assertTrue(score > 0);
		assertEquals(FontUtil.toString(score), text(d("score")));
		// The reward shown is coins only, 10 of them, and the saved balance is 10.
		assertTrue(shown(d("reward_coin_group")) && !shown(d("reward_keyhint_group")));
		assertEquals("10", text(d("reward_coin")));
		assertEquals(10, (int) onGl(() -> Setting.getCoins()));
		// The win opens level 1 and sets this level's fail count, 3 from the previous test, back
		// to 0.
		assertTrue(onGl(() -> Setting.isLevelUnlocked(0, 1) && Setting.getFailTime(0, 0) == 0));
		Object before = game.getScreen();
		press("continue_success");
		// No rate dialog follows the chapter's first level; j shows that it comes after the third.
		assertFalse("the rate is not due", shown(d("dialog_rate")));
		replayed(before);
	}

	@Test
	public void g_sleepSceneTeachesItsHintAndTheBearFails() {
		// Continue led to the next level, 1 - 2 (SleepScene), which opens with its tutorial: a
		// finger at the hint button and the scene's own hint text.
		assertEquals("1 - 2", text(ui("label_level")));
		until("its music", 3, () -> Music.isPlaying("music_4"));
		assertTrue("the finger at the hint button", shown(ui("hint")));
		assertTrue("the scene's own hint", shown(lv("hint")) && shown(lv("text_0")));

		// the chapter's last collectible, the others found by the player in its other levels
		onGl(() -> {
			// The eight levels marked here, level 0's collectible from d and this level's make
			// ten, so the count reads 10/10.
			for (int level : new int[] { 2, 3, 6, 7, 8, 11, 13, 14 }) {
				Setting.collected(0, level);
			}
		});
		tap(lv("collect_Switch"));
		assertFalse("the first touch ends the finger", shown(ui("hint")));
		assertEquals("10/10", text(ui("collectNum")));
		// With the collection complete, hints go from 0 to 1 within the wait, and the label shows
		// it.
		until("the book's hint", 15, () -> Setting.getHint() == 1);
		assertEquals("1", text(ui("label_hint")));

		tap(lv("bear"));
		result("failure", 15);
		// The tapped bear gives way to its arm, and the level fails.
		assertTrue(shown(lv("arm_bear")) && !shown(lv("bear")));
		replay("retry_failure");
	}

	@Test
	public void h_sleepSceneSucceedsAndItsReplayHasTheHintForOne() {
		// After the retry, the tutorial's first text is still up, since the tutorial has not yet
		// been finished.
		assertTrue(shown(lv("text_0")));
		final Actor sock = lv("sock_7");
		swipe(sock, 90, 0);
		until("the hint's second step", 5, () -> sock.getActions().size == 0);
		// Once the swipe's slide ends, the hint moves to its second step (text_1 with a hand), and
		// the tap on the sock then wins.
		assertTrue(shown(lv("text_1")) && shown(lv("hand_0")) && !shown(lv("text_0")));
		tap(sock);
		result("success", 20);
		// Winning marks the tutorial as finished and adds another 10 coins, 20 in all.
		assertTrue(onGl(() -> Setting.isFinish_tutorial()));
		assertEquals(20, (int) onGl(() -> Setting.getCoins()));
		replay("retry_success");

		// In the replay neither the hint nor the collectible shows by itself; the button shows the
		// hint, spends the one hint (1 to 0) and pauses.
		assertFalse(shown(lv("hint")) || shown(lv("collectObject")));
		tap(ui("btn_hint"));
		assertTrue(shown(lv("hint")) && shown(lv("text_0")));
		assertEquals(0, hints());
		assertEquals("0", text(ui("label_hint")));
		assertEquals(GameState.Pause, state());
	}

	@Test
	public void i_aWonLevelGoesBackToTheLevels() {
		// Wins SleepScene again from the replay the previous test left, then leaves through the
		// menu.
		winSleepScene();
		press("menu_success");
		assertEquals(LevelScreen.class, handOver());
	}

	/**
	 * The rate is due after the chapter's third level and the comic after its last: SleepScene's
	 * success dialog stands for theirs, with Setting.levelId theirs.
	 */
	@Test
	public void j_theRateAndTheNextComicComeAfterTheirLevels() {
		// The proxy records each listener method called, answering false to boolean ones and null
		// to the rest; the list is thread-safe because the calls come on the render thread while
		// the test thread reads it.
		final List<String> calls = new CopyOnWriteArrayList<String>();
		game.setGameListener((HeyGirlGame.GameListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HeyGirlGame.GameListener.class }, (proxy, method, args) -> {
					calls.add(method.getName());
					return method.getReturnType() == boolean.class ? false : null;
				}));
		openLevelFromTheLevelScreen(1);
		faded();
		winSleepScene();
		// After the success dialog is up, levelId is set to 2, the chapter's third level counting
		// from 0, and the rate dialog must then appear; its OK reaches the listener's rate.
		onGl(() -> Setting.levelId = 2);
		until("the rate dialog", 5, () -> DialogUtils.getInstance().findActor("dialog_rate").isVisible());
		tap(d("rate_ok"));
		assertTrue(calls.contains("rate"));
		assertFalse(shown(d("dialog_rate")));

		// With levelId 14, the chapter's last, continue goes to the comic, and
		// Setting.currentAnimation is then 1.
		onGl(() -> Setting.levelId = 14);
		press("continue_success");
		assertEquals(AnimationScreen.class, handOver());
		assertEquals(1, (int) onGl(() -> Setting.currentAnimation));
	}
}
