package com.jalnolia.heygirl.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnolia.heygirl.HeyGirlGame;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One game per test JVM, started as the README's start command does, and driven through its
 * input processor on the render thread.
 */
public class DesktopGame {
	public static HeyGirlGame game;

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
}
