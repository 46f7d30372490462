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
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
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

import java.util.concurrent.Callable;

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
		until("comic 0", 5, on(AnimationScreen.class));
		until("the chapters", 10, on(ChapterScreen.class));
		ready(ChapterScreen.class);
		onGl(new Runnable() {
			@Override
			public void run() {
				Setting.unLockLevel(0, 2);
			}
		});
		tap(ui("Daliy"));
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

	/** An actor of the screen's own layout. */
	static Actor ui(final String name) {
		return get(new Callable<Actor>() {
			@Override
			public Actor call() {
				return screen().findActor(name);
			}
		});
	}

	/** An actor of the level's layout: the game screen's stage holds the level's group first. */
	static Actor a(final String name) {
		return get(new Callable<Actor>() {
			@Override
			public Actor call() {
				for (InputProcessor p : screen().getInputProcessor().getProcessors()) {
					if (p instanceof Stage) {
						return ((Group) ((Stage) p).getActors().first()).findActor(name);
					}
				}
				return null;
			}
		});
	}

	static Actor d(String name) {
		return DialogUtils.getInstance().findActor(name);
	}

	static <T> T get(Callable<T> call) {
		return onGl(call);
	}

	static Callable<Boolean> on(final Class<?> type) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return type.isInstance(game.getScreen());
			}
		};
	}

	/** Until the screen's fade is over and its buttons take touches. */
	static void ready(final Class<?> type) {
		until(type.getSimpleName(), 15, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return type.isInstance(game.getScreen())
						&& screen().getScene().getTouchable() == Touchable.childrenOnly;
			}
		});
	}

	static boolean visible(final Actor actor) {
		return get(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return actor.isVisible();
			}
		});
	}

	static boolean shown(String name) {
		return visible(a(name));
	}

	static float x(final Actor actor) {
		return get(new Callable<Float>() {
			@Override
			public Float call() {
				return actor.getX();
			}
		});
	}

	static float y(final Actor actor) {
		return get(new Callable<Float>() {
			@Override
			public Float call() {
				return actor.getY();
			}
		});
	}

	static Callable<Boolean> isShown(final Actor actor) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return actor.isVisible();
			}
		};
	}

	/** Opens level id of chapter 1 from the level screen. */
	static void play(int id) {
		ready(LevelScreen.class);
		tap(ui("level_daliy_" + id));
		ready(GameScreen.class);
		assertEquals(id, Setting.levelId);
	}

	/** Until the named dialog is the top one. */
	static void dialog(final String name, float seconds) {
		until("the " + name + " dialog", seconds, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				DialogUtils dialogs = DialogUtils.getInstance();
				return dialogs.getTopDialog() == dialogs.getDialog(name);
			}
		});
	}

	/** Presses a button of the success or failure dialog once its buttons take touches. */
	static void press(String dialog, String button) {
		final Actor group = d("dialog_" + dialog);
		until(button + " to take touches", 10, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return group.getTouchable() == Touchable.enabled;
			}
		});
		tap(d(button + "_" + dialog));
	}

	/** The level again, from the success or the failure dialog. */
	static void retry(String dialog) {
		final Object old = game.getScreen();
		press(dialog, "retry");
		until("the level again", 5, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return game.getScreen() != old;
			}
		});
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
		assertEquals("" + (hints - 1), get(new Callable<String>() {
			@Override
			public String call() {
				return ((Label) screen().findActor("label_hint")).getText().toString();
			}
		}));
	}

	/** A finger put down at (x, y) in the actor, moved by (dx, dy) in n equal steps and lifted. */
	static void drag(final Actor actor, final float x, final float y, final float dx, final float dy, final int n) {
		onGl(new Runnable() {
			@Override
			public void run() {
				Vector2 p = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
				InputProcessor input = Gdx.input.getInputProcessor();
				input.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
				// screen y grows downwards
				for (int i = 1; i <= n; i++) {
					input.touchDragged((int) (p.x + dx * i / n), (int) (p.y - dy * i / n), 0);
				}
				input.touchUp((int) (p.x + dx), (int) (p.y - dy), 0, Input.Buttons.LEFT);
			}
		});
	}

	// ---------------------------------------------------------------- level 3: MummyScene

	@Test
	public void c1_mummyIsBlownAwayByTheFanSwipedRight() {
		play(2);
		assertTrue(Music.isPlaying("music_11"));
		// the toys play and end nothing
		tap(a("pig_17"));
		tap(a("saw_0_20"));
		tap(a("bat_1"));
		tap(a("leg_18"));
		assertTrue(shown("saw_1_21"));
		assertEquals(Touchable.disabled, a("bat_1").getTouchable());
		// the collectible slides out of the crack
		final Actor collect = a("collectObject");
		final float x = x(collect);
		tap(a("collect_Switch"));
		assertTrue(Setting.isCollected(0, 2));
		until("the collectible out", 3, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return collect.getX() < x - 60;
			}
		});

		drag(a("turnon"), 35, 45, 60, 0, 5);
		assertFalse(shown("mummy"));
		assertTrue(shown("wind_18") || shown("wind_19"));
		until("the weak mummy", 8, isShown(a("weak")));
		until("the boy laughing", 3, isShown(a("z_head_biglaugh1_26")));
		// Level 3 asks for a rating once.
		dialog("rate", 10);
		tap(d("rate_close"));
		succeeded(2, 5);
		assertTrue("the boy walked off", x(a("boy")) < 0);
	}

	@Test
	public void c2_mummyHintShowsTheSwipe() {
		retry("success");
		hintShows();
		final Actor hint = a("hint");
		final float x = x(hint);
		until("the hint swiping right", 4, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return hint.getX() > x + 20;
			}
		});
	}

	@Test
	public void c3_mummyThrowsTheBoyWhenTappedOrTappingHim() {
		tap(a("boy"));
		assertFalse("the hint goes", shown("hint"));
		assertTrue(shown("mummy"));
		final float y = y(a("boy"));
		dialog("failure", 10);
		assertTrue("thrown up", y(a("boy")) > y + 300);

		retry("failure");
		tap(a("mummy"));
		dialog("failure", 10);
		assertTrue(y(a("boy")) > y + 300);
		toLevels("failure");
	}

	// ---------------------------------------------------------------- level 4: UPhoneScene

	/** Five taps on the billboard's number, 7 to 12: the phone grows 20 px a tap. */
	static void growThePhone() {
		float h = a("uphone").getHeight();
		for (int i = 0; i < 5; i++) {
			tap(a("num_switch"));
		}
		assertEquals("12", ((Label) a("num")).getText().toString());
		assertEquals(Touchable.disabled, a("num_switch").getTouchable());
		until("the phone grown", 3, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Math.abs(uphone.getHeight() - h - 100) < 0.5f;
			}
		});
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
		uphone = a("uphone");
		tap(a("phone_line_2_3"));
		tap(a("sale_12"));
		growThePhone();
		assertTrue("still running up to the gap", x(a("boy_clip")) < 320);
		dragThePhone();
		assertFalse(visible(uphone));
		assertTrue(shown("phone_long_40"));
		succeeded(3, 25);
		assertTrue("the boy ran over it", x(a("boy_clip")) > 620);
		assertTrue(y(a("boy")) > 0);
	}

	@Test
	public void d2_uphoneBoyFallsWhenThePhoneComesTooLate() {
		retry("success");
		uphone = a("uphone");
		final Actor boy = a("boy_clip");
		until("the boy in", 5, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return boy.getX() >= 0;
			}
		});
		// the TV's show: the collectible, and the boy stops to watch
		tap(a("tv_ad"));
		assertTrue(Setting.isCollected(0, 3));
		assertFalse(shown("tv_ad"));
		assertTrue(shown("z_head_back_47"));
		float x = x(boy);
		DesktopGame.sleep(1);
		assertEquals(x, x(boy), 0);

		growThePhone();
		until("the boy past x 320", 15, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return boy.getX() >= 320;
			}
		});
		final float phoneX = x(uphone);
		dragThePhone();
		until("the phone back", 2, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Math.abs(uphone.getX() - phoneX) < 0.5f && uphone.getActions().size == 0;
			}
		});
		assertTrue(visible(uphone));
		assertFalse(shown("phone_long_40"));
		dialog("failure", 15);
		assertTrue("fallen", y(a("boy")) < -300);
		assertTrue(shown("z_head_anger_49"));
	}

	@Test
	public void d3_uphoneHintShowsTheTapsThenTheDrag() {
		retry("failure");
		uphone = a("uphone");
		final Actor boy = a("boy_clip");
		hintShows();
		float x = x(boy);
		DesktopGame.sleep(0.5f);
		assertEquals("the boy waits", x, x(boy), 0);
		assertTrue(a("finger").getActions().size > 0);

		growThePhone();
		assertTrue("moved to the phone", x(a("hint")) < -60 && y(a("hint")) < -80);
		dragThePhone();
		assertFalse(shown("hint"));
		assertTrue(shown("phone_long_40"));
		succeeded(3, 25);
		toLevels("success");
	}
}
