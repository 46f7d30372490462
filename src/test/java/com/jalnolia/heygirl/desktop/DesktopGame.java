package com.jalnolia.heygirl.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnolia.heygirl.BaseScreen;
import com.jalnolia.heygirl.ChapterScreen;
import com.jalnolia.heygirl.HeyGirlGame;
import com.jalnolia.heygirl.LevelScreen;
import com.jalnolia.heygirl.MenuScreen;
import com.jalnolia.heygirl.asset.Music;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.dialog.DialogUtils;
import com.jalnolia.heygirl.global.Constant;
import com.jalnolia.heygirl.scene.GameScreen;
import com.jalnolia.heygirl.scene.circus.BaseScene;
import com.jalnolia.heygirl.scene.circus.BaseScene.GameState;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One game per test JVM, started as the README's start command does, and driven through its
 * input processor on the render thread; with the helpers that the test classes share.
 */
public class DesktopGame {
	public static HeyGirlGame game;
	/** The chapters as the level screen names their buttons and locks: level_daliy_0, lock_hw_1, ... */
	static final String[] CHAPTERS = { "daliy", "hw", "circus" };

	/** Starts the game once, as a new user: with no saved data. */
	public static HeyGirlGame start() {
		if (game == null) {
			File prefs = new File(System.getProperty("user.home"), ".prefs");
			for (String name : new String[] { "game_data", "dgp" }) {
				new File(prefs, name).delete();
			}
			game = new HeyGirlGame();
			DesktopLauncher.start(game);
		}
		return game;
	}

	/** Leaves as the exit dialog does, so that OpenAL is shut before the JVM ends. */
	public static void end() {
		Gdx.app.exit();
		for (int i = 0; i < 100 && !game.isDisposed(); i++) {
			sleep(0.05f);
		}
	}

	/** Runs on the render thread, between frames, and hands back its result or its exception. */
	public static <T> T onGl(final Callable<T> call) {
		final Object[] result = new Object[1];
		final Throwable[] failure = new Throwable[1];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					result[0] = call.call();
				} catch (Throwable t) {
					failure[0] = t;
				}
				done.countDown();
			}
		});
		try {
			if (!done.await(20, TimeUnit.SECONDS)) {
				throw new AssertionError("the render thread did not run the call");
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	public static void onGl(final Runnable run) {
		onGl(new Callable<Object>() {
			@Override
			public Object call() {
				run.run();
				return null;
			}
		});
	}

	/**
	 * Waits, frame by frame, until the condition holds. The game's time runs slower than the clock
	 * on a loaded machine (a stage's step is at most 1/30 s a frame), so the limit is three times
	 * the seconds given.
	 */
	public static void until(String what, float seconds, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + (long) (seconds * 3000);
		while (!onGl(condition)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			sleep(0.05f);
		}
	}

	public static void sleep(float seconds) {
		try {
			Thread.sleep((long) (seconds * 1000));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** A finger down and up on the actor's centre, as the screen reports it. */
	public static void tap(Actor actor) {
		touch(actor, actor.getWidth() / 2, actor.getHeight() / 2, true, true);
	}

	/** A finger down or up at (x, y) in the actor's own coordinates. */
	public static void touch(final Actor actor, final float x, final float y, final boolean down,
			final boolean up) {
		onGl(new Runnable() {
			@Override
			public void run() {
				Vector2 point = actor.getStage().stageToScreenCoordinates(
						actor.localToStageCoordinates(new Vector2(x, y)));
				InputProcessor input = Gdx.input.getInputProcessor();
				if (down) {
					input.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
				}
				if (up) {
					input.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
				}
			}
		});
	}

	/** A key pressed and let go. */
	public static void key(final int keycode) {
		onGl(new Runnable() {
			@Override
			public void run() {
				InputProcessor input = Gdx.input.getInputProcessor();
				input.keyDown(keycode);
				input.keyUp(keycode);
			}
		});
	}

	/**
	 * Writes a player who has passed the game's first levels, 15 a chapter: each passed, with the
	 * score given (none if 0) and, if rewards, the coins, hints and keys it gives. On the render
	 * thread.
	 */
	public static void passLevels(int levels, int score, boolean rewards) {
		for (int i = 0; i < levels; i++) {
			Setting.chapterId = i / 15;
			Setting.levelId = i % 15;
			Setting.passLevel();
			if (score > 0) {
				Setting.setScore(Setting.chapterId, Setting.levelId, score);
			}
			if (rewards) {
				Setting.addCoins(Constant.REWARD_COIN[Setting.chapterId][Setting.levelId]);
				Setting.addHint(Constant.REWARD_HINT[Setting.chapterId][Setting.levelId]);
				Setting.addKeys(Constant.REWARD_KEY[Setting.chapterId][Setting.levelId]);
			}
		}
	}

	/**
	 * From the menu to the chapters, for a player who has passed the game's first levels (as
	 * passLevels writes them) and seen the comics before the chapters they open.
	 */
	public static void toTheChapters(int levels, int score, boolean rewards) {
		until("the menu", 60, on(MenuScreen.class));
		onGl(() -> {
			passLevels(levels, score, rewards);
			for (int i = 0; i <= levels / 15; i++) {
				Setting.finishAnimation(i);
			}
			Setting.saveData();
		});
		ready(MenuScreen.class);
		tap(ui("btn_start"));
		ready(ChapterScreen.class);
	}

	public static BaseScreen screen() {
		return (BaseScreen) game.getScreen();
	}

	public static Callable<Boolean> on(Class<?> type) {
		return () -> type.isInstance(game.getScreen());
	}

	/**
	 * Until the screen's fade is over and it takes touches; with the longest room that a test class
	 * gave it.
	 */
	public static void ready(Class<?> type) {
		until(type.getSimpleName(), 30, () -> type.isInstance(game.getScreen())
				&& screen().getScene().getTouchable() == Touchable.childrenOnly);
	}

	/** The screen's own actors. */
	public static Actor ui(String name) {
		return onGl(() -> screen().findActor(name));
	}

	/** The dialogs' actors. */
	public static Actor d(String name) {
		return onGl(() -> DialogUtils.getInstance().findActor(name));
	}

	/** The level's group: it lies first on the game screen's stage. On the render thread. */
	public static Group levelGroup() {
		return (Group) screen().getScene().getStage().getRoot().getChildren().first();
	}

	/** The level's actors, in its group. */
	public static Actor lv(String name) {
		return onGl(() -> levelGroup().findActor(name));
	}

	public static boolean shown(Actor actor) {
		return onGl(() -> actor.isVisible());
	}

	public static boolean shown(String levelActor) {
		return shown(lv(levelActor));
	}

	public static String text(Actor label) {
		return onGl(() -> ((Label) label).getText().toString());
	}

	public static float x(Actor actor) {
		return onGl(() -> actor.getX());
	}

	public static int hints() {
		return onGl(() -> Setting.getHint());
	}

	public static Object field(Object o, Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The level's scene object, the game screen's currentScene; on the render thread. */
	public static BaseScene level() throws Exception {
		return (BaseScene) field(screen(), GameScreen.class, "currentScene");
	}

	public static GameState state() {
		return onGl(() -> level().getGameState());
	}

	/** Whether the level takes touches; on the render thread. */
	public static Boolean touchOn() throws Exception {
		return level().getScene().getTouchable() == Touchable.enabled;
	}

	/**
	 * Waits for the game screen's fade-in to end: in the frame that it ends, the screen takes
	 * touches (ready(GameScreen.class)).
	 */
	public static void faded() {
		until("the fade-in", 10, () -> {
			Actor layer = (Actor) field(screen(), GameScreen.class, "layer");
			return layer.getColor().a == 0 && layer.getActions().size == 0;
		});
	}

	/**
	 * Taps the level's button on the level screen and waits for the level to fade in: its label
	 * reads "chapter - level", counted from 1.
	 */
	public static void open(int chapter, int level) {
		ready(LevelScreen.class);
		tap(ui("level_" + CHAPTERS[chapter] + "_" + level));
		ready(GameScreen.class);
		faded();
		assertEquals((chapter + 1) + " - " + (level + 1), text(ui("label_level")));
	}

	/** The same, and until its music plays. */
	public static void open(int chapter, int level, String music) {
		open(chapter, level);
		until("its music", 15, () -> Music.isPlaying(music));
	}

	public static void result(String dialog, float seconds) {
		until("the " + dialog + " dialog", seconds, () -> DialogUtils.getInstance().findActor("dialog_" + dialog).isVisible());
	}

	/**
	 * Taps a button of the result dialog once its cover is off: on a loaded machine its 2 s
	 * timeline takes a while.
	 */
	public static void press(String button) {
		until(button, 40, () -> !DialogUtils.getInstance().findActor(button + "_layer").isVisible());
		tap(d(button));
	}

	/** Until the game screen that follows the one given has faded in. */
	public static void replayed(Object before) {
		until("a new game screen", 30, () -> game.getScreen() != before);
		ready(GameScreen.class);
		faded();
	}

	/** The level again, built anew, through a button of the result dialog. */
	public static void replay(String button) {
		Object before = game.getScreen();
		press(button);
		replayed(before);
	}

	/**
	 * The level's success saved: its score, its pass and the next level open (the next chapter's
	 * first after a chapter's last).
	 */
	public static void levelPassed(int chapter, int level) {
		assertTrue(onGl(() -> Setting.getScore(chapter, level) > 0 && Setting.isLevelPassed(chapter, level)
				&& Setting.isLevelUnlocked(level < 14 ? chapter : chapter + 1, (level + 1) % 15)));
	}

	/** The level won: its success dialog, and its success saved. */
	public static void won(int chapter, int level, float seconds) {
		result("success", seconds);
		levelPassed(chapter, level);
	}

	/**
	 * The level passed, and back through the success dialog's menu to the level screen, where the
	 * next level is open.
	 */
	public static void passed(int chapter, int level) {
		levelPassed(chapter, level);
		press("menu_success");
		ready(LevelScreen.class);
		assertFalse(shown(ui("lock_" + CHAPTERS[chapter] + "_" + (level + 1))));
	}

	/** Presses the hint button with hints left: the scene shows its hint and one is spent. */
	public static void hintShown() {
		int hints = hints();
		tap(ui("btn_hint"));
		assertTrue(shown("hint"));
		assertEquals(hints - 1, hints());
	}

	/** The same, and the scene is paused. */
	public static void hintShows() {
		hintShown();
		assertEquals(GameState.Pause, state());
	}

	/**
	 * A finger put down at (x, y) in the actor, moved (dx, dy) on the stage in the steps given, and
	 * lifted (even if the actor goes meanwhile).
	 */
	public static void drag(Actor actor, float x, float y, float dx, float dy, int steps) {
		onGl(() -> {
			Vector2 s = actor.localToStageCoordinates(new Vector2(x, y));
			Stage stage = actor.getStage();
			InputProcessor input = Gdx.input.getInputProcessor();
			for (int i = 0; i <= steps; i++) {
				Vector2 p = stage.stageToScreenCoordinates(new Vector2(s.x + dx * i / steps, s.y + dy * i / steps));
				if (i == 0) {
					input.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
				} else {
					input.touchDragged((int) p.x, (int) p.y, 0);
				}
				if (i == steps) {
					input.touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
				}
			}
		});
	}

	/** The same from the actor's centre. */
	public static void drag(Actor actor, float dx, float dy, int steps) {
		drag(actor, actor.getWidth() / 2, actor.getHeight() / 2, dx, dy, steps);
	}

	/** A finger pressed on the actor's centre, moved (dx, dy) in steps of 15 on the screen, and lifted. */
	public static void swipe(Actor actor, float dx, float dy) {
		onGl(() -> {
			Vector2 p = actor.getStage().stageToScreenCoordinates(
					actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
			InputProcessor input = Gdx.input.getInputProcessor();
			input.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
			int steps = (int) (Math.max(Math.abs(dx), Math.abs(dy)) / 15);
			for (int i = 1; i <= steps; i++) {
				// screen y grows downwards
				input.touchDragged((int) (p.x + dx * i / steps), (int) (p.y - dy * i / steps), 0);
			}
			input.touchUp((int) (p.x + dx), (int) (p.y - dy), 0, Input.Buttons.LEFT);
		});
	}
}
