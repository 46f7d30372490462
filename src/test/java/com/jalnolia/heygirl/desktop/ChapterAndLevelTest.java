/*
 * An ordered desktop test that starts the real game once and follows a new user from the menu,
 * using DesktopGame's helpers to tap, wait and read state. The method names begin a_ to h_ so that
 * JUnit runs them in name order. Each test relies on the screen and the saved progress left by the
 * one before, so none can run alone. Reads of actors and game state are wrapped in onGl calls, and
 * the helpers find actors by name on the current screen or in DialogUtils' dialogs.
 */
package com.jalnolia.heygirl.desktop;

import static com.jalnolia.heygirl.desktop.DesktopGame.game;
import static com.jalnolia.heygirl.desktop.DesktopGame.on;
import static com.jalnolia.heygirl.desktop.DesktopGame.onGl;
import static com.jalnolia.heygirl.desktop.DesktopGame.passLevels;
import static com.jalnolia.heygirl.desktop.DesktopGame.ready;
import static com.jalnolia.heygirl.desktop.DesktopGame.screen;
import static com.jalnolia.heygirl.desktop.DesktopGame.tap;
import static com.jalnolia.heygirl.desktop.DesktopGame.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalnolia.heygirl.AnimationScreen;
import com.jalnolia.heygirl.ChapterScreen;
import com.jalnolia.heygirl.LevelScreen;
import com.jalnolia.heygirl.LoadScreen;
import com.jalnolia.heygirl.MenuScreen;
import com.jalnolia.heygirl.asset.Music;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.scene.GameScreen;
import com.jalnolia.heygirl.dialog.DialogUtils;
import com.jalnolia.heygirl.utils.MyAsset;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * From the menu's start button: the comics, the chapter screen and the level screen, as a new
 * user goes through them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChapterAndLevelTest {

	@BeforeClass
	public static void startTheGame() {
		DesktopGame.start();
		until("the menu", 20, on(MenuScreen.class));
	}

	static Actor find(String name) {
		return screen().findActor(name);
	}

	static <T> T get(Callable<T> call) {
		return onGl(call);
	}

	static boolean visible(final String name) {
		return get(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return find(name).isVisible();
			}
		});
	}

	static String text(final String name) {
		return get(new Callable<String>() {
			@Override
			public String call() {
				return ((Label) find(name)).getText().toString();
			}
		});
	}

	static float x(final String name) {
		return get(new Callable<Float>() {
			@Override
			public Float call() {
				return find(name).getX();
			}
		});
	}

	/** Whether the named dialog is the top one open. */
	static boolean dialogShown(final String name) {
		return get(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				DialogUtils dialogs = DialogUtils.getInstance();
				// The null check stops a missing top dialog from matching a name that has no
				// dialog, since both sides would then be null.
				return dialogs.getTopDialog() != null && dialogs.getTopDialog() == dialogs.getDialog(name);
			}
		});
	}

	/** The comic screen's skip button, added after the comic. */
	static Actor skipButton() {
		return get(new Callable<Actor>() {
			@Override
			public Actor call() {
				// Index 1 relies on the comic being the stage's first actor and the skip button
				// its second.
				return screen().stage.getActors().get(1);
			}
		});
	}

	static Callable<Boolean> shown(final Actor actor) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return actor.isVisible();
			}
		};
	}

	/** A finger put down at (x, y) in the actor, moved dx sideways in 10 px steps and lifted. */
	static void drag(final Actor actor, final float x, final float y, final float dx) {
		onGl(new Runnable() {
			@Override
			public void run() {
				// The local point is turned into stage and then screen coordinates, because the
				// input processor takes screen pixels.
				Vector2 p = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
				InputProcessor input = Gdx.input.getInputProcessor();
				input.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
				// This sends one drag event per whole 10 px. For example, dx of -400 gives 40
				// events at p.x-10 down to p.x-400. A remainder under 10 is reached only by the
				// final touchUp at p.x+dx.
				for (int i = 1; i <= Math.abs(dx) / 10; i++) {
					input.touchDragged((int) (p.x + Math.signum(dx) * 10 * i), (int) p.y, 0);
				}
				input.touchUp((int) (p.x + dx), (int) p.y, 0, Input.Buttons.LEFT);
			}
		});
	}

	static void storeOpensOn(String button, int tab) {
		tap(find(button));
		storeOpens(button, tab);
	}

	/** The store on the tab given, once it has slid into place. */
	static void storeOpens(String by, int tab) {
		// The first argument names the step in failure messages.
		assertTrue(by, dialogShown("store"));
		assertTrue(by, DialogUtils.getInstance().findActor("store_" + tab).isVisible());
		until("the store in place", 5, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The store counts as in place once its dialog group's y is exactly 0.
				return DialogUtils.getInstance().findActor("dialog_store").getY() == 0;
			}
		});
	}

	/** Until the store has slid away, closed by its button or the back key. */
	static void closeStore(boolean backKey) {
		if (backKey) {
			DesktopGame.key(Input.Keys.BACK);
		} else {
			tap(DialogUtils.getInstance().findActor("btn_close"));
		}
		// The store stops being the top dialog at once, but its group becomes invisible only after
		// it has slid away, which is why the test waits.
		assertFalse(dialogShown("store"));
		until("the store gone", 5, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !DialogUtils.getInstance().findActor("dialog_store").isVisible();
			}
		});
	}

	@Test
	public void a_theFirstStartPlaysComicZeroToItsEnd() {
		ready(MenuScreen.class);
		tap(find("btn_start"));
		until("comic 0", 8, on(AnimationScreen.class));
		long start = System.currentTimeMillis();
		Actor skip = skipButton();
		assertFalse("no skip at first", skip.isVisible());
		until("the skip button", 8, shown(skip));
		// Times are measured from when the comic screen is seen. The bounds of 1800 and 2800 ms
		// leave 200 ms of slack below the 2 s skip delay and the 3 s comic.
		assertTrue("the skip button waits 2 s", System.currentTimeMillis() - start > 1800);
		until("the comic's end", 10, on(ChapterScreen.class));
		assertTrue("the comic lasts its 3 s", System.currentTimeMillis() - start > 2800);
		// Once the comic has ended, it is recorded as finished and its texture atlas has been
		// released.
		assertTrue(Setting.isAnimationFinish(0));
		assertTrue(MyAsset.getInstance().animationAtlasAsset[0].getTextureAtlas() == null);
	}

	/** The comics after chapters 1 to 3 are opened as the game screen opens them. */
	@Test
	public void b_theComicsAfterEachChapterPlayAndSkip() {
		// Each comic is started as the game screen starts it: the current animation id is set, its
		// atlas is queued on the shared AssetManager, and a new AnimationScreen is shown.
		for (int i = 1; i <= 3; i++) {
			final int id = i;
			onGl(new Runnable() {
				@Override
				public void run() {
					Setting.currentAnimation = id;
					MyAsset.getInstance().animationAtlasAsset[id].loading(MyAsset.getAssetManager());
					game.setScreen(new AnimationScreen(game, 5));
				}
			});
			final Actor skip = skipButton();
			// on a slow machine the comic, which runs on the clock, may end before its skip shows
			until("comic " + i + "'s skip button", 8, new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					return on(ChapterScreen.class).call() || shown(skip).call();
				}
			});
			// The skip is tapped only while the comic is still showing. Either way, the chapter
			// screen must follow and the comic must be marked finished.
			if (get(on(AnimationScreen.class))) {
				tap(skip);
			}
			assertTrue("comic " + i + " left", get(on(ChapterScreen.class)));
			assertTrue(Setting.isAnimationFinish(i));
		}
	}

	@Test
	public void c_theChapterScreenCountsSellsAndGoesBack() {
		ready(ChapterScreen.class);
		// A new user starts with 0 coins, 3 hints and 0 keys.
		assertEquals("0", text("label_coin"));
		assertEquals("3", text("label_hint"));
		assertEquals("0", text("label_key"));
		// The store and add-coin buttons open tab 0, while the add-hint and add-key buttons both
		// open tab 1.
		storeOpensOn("btn_store", 0);
		onGl(new Runnable() {
			@Override
			public void run() {
				// Coins are added while the store is open, so closing the store must refresh the
				// counter to 120.
				Setting.addCoins(120);
			}
		});
		closeStore(true);
		assertEquals("the counters follow the store", "120", text("label_coin"));
		storeOpensOn("btn_add_coin", 0);
		closeStore(false);
		storeOpensOn("btn_add_hint", 1);
		closeStore(false);
		storeOpensOn("btn_add_key", 1);
		closeStore(false);

		// The test goes back to the menu and starts again. With comic 0 seen, start now leads
		// straight to the chapter screen.
		tap(find("btn_back"));
		until("the menu", 8, on(MenuScreen.class));
		ready(MenuScreen.class);
		tap(find("btn_start"));
		until("the chapters, the comic seen", 5, on(ChapterScreen.class));
	}

	@Test
	public void d_chaptersScrollAndOnlyOpenOnesOpen() {
		ready(ChapterScreen.class);
		Actor group = find("chapterGroup");
		// A 400 px drag to the left moves the chapter group to -200, and 400 px to the right
		// brings it back to 0. The drag must not count as a tap on a chapter.
		drag(group, 500, 140, -400);
		assertEquals(-200, x("chapterGroup"), 0);
		drag(group, 500, 140, 400);
		assertEquals("the drag opened no chapter", 0, x("chapterGroup"), 0);
		assertTrue(get(on(ChapterScreen.class)));

		// Halloween and Circus start locked, so tapping Halloween and waiting 0.6 s leaves the
		// chapter screen in place.
		assertTrue(visible("Halloween_lock") && visible("Halloween_shadow") && visible("Circus_lock"));
		tap(find("Halloween"));
		DesktopGame.sleep(0.6f);
		assertTrue("a locked chapter stays shut", get(on(ChapterScreen.class)));

		// A player who has passed level 1 and got 2 points for it.
		onGl(new Runnable() {
			@Override
			public void run() {
				passLevels(1, 2, false);
			}
		});
		// An open chapter goes through LoadScreen to the level screen, which has loaded the
		// chapter's image/Daliy/pic.atlas by then.
		tap(find("Daliy"));
		assertTrue(get(on(LoadScreen.class)));
		until("the level screen", 10, on(LevelScreen.class));
		assertTrue(MyAsset.getAssetManager().isLoaded("image/Daliy/pic.atlas"));
	}

	@Test
	public void e_theLevelScreenShowsTheLevelsOnThreePages() {
		ready(LevelScreen.class);
		assertTrue(visible("bg_Daliy") && visible("level_Daliy"));
		assertFalse(visible("bg_Halloween") || visible("level_Halloween"));
		// The thumbnail for level index 3 is the atlas region named after the chapter and
		// SCENE_NAME[0][3], that is Daliy_UPhoneScene.
		Image thumbnail = (Image) find("level_image_daliy_3");
		assertSame(MyAsset.getInstance().levels.getTextureAtlas().findRegion("Daliy_UPhoneScene"),
				((TextureRegionDrawable) thumbnail.getDrawable()).getRegion());
		// After passLevels, level 0 is marked passed, level 1 is open with no mark, and level 2 is
		// locked. The total score is 2, and none of Daliy's 10 collectibles has been found.
		assertTrue("passed", visible("level_daliy_pass_0") && !visible("lock_daliy_0"));
		assertFalse("open", visible("level_daliy_pass_1") || visible("lock_daliy_1"));
		assertTrue("locked", visible("level_daliy_lock_2") && visible("lock_daliy_2"));
		assertEquals("2", text("totalScore"));
		assertEquals("0/10", text("collectNum"));

		// Page 0 of three shows no left button and highlights point_0. Two taps to the right reach
		// page 2 at x -1600, so the pages are 800 px apart.
		assertFalse(visible("btn_left"));
		assertEquals(new Color(0xcbedccff), find("point_0").getColor());
		tap(find("btn_right"));
		ready(LevelScreen.class);
		tap(find("btn_right"));
		ready(LevelScreen.class);
		assertEquals(-1600, x("level_Daliy"), 0.01f);
		assertFalse(visible("btn_right"));
		assertEquals(new Color(0xcbedccff), find("point_2").getColor());
		// A 150 px drag to the right moves back one page only, to -800, and the left button then
		// returns to page 0.
		drag(find("level_Daliy"), 1900, 150, 150);
		ready(LevelScreen.class);
		assertEquals("one page a drag", -800, x("level_Daliy"), 0.01f);
		tap(find("btn_left"));
		ready(LevelScreen.class);
		assertEquals(0, x("level_Daliy"), 0.01f);
	}

	@Test
	public void f_aLockedLevelCostsAKey() {
		// With no keys, tapping locked level 2 shows a confirm dialog whose OK opens the store on
		// tab 1. After a key is added, the same tap offers to spend it.
		tap(find("level_daliy_2"));
		assertTrue(dialogShown("confirm"));
		assertTrue(text2("confirm_content").startsWith("NO MORE KEYS"));
		tap(DialogUtils.getInstance().findActor("confirm_ok"));
		storeOpens("no key", 1);
		onGl(new Runnable() {
			@Override
			public void run() {
				Setting.addKeys(1);
			}
		});
		closeStore(false);
		assertEquals("1", text("label_key"));

		tap(find("level_daliy_2"));
		assertTrue(text2("confirm_content").startsWith("DO YOU WANT TO COST 1 KEY"));
		tap(DialogUtils.getInstance().findActor("confirm_ok"));
		// Spending the key closes the confirm dialog and its layer, unlocks level 2, brings the
		// keys to 0 and moves the lock marker on to level 3.
		assertFalse(dialogShown("confirm") || DialogUtils.getInstance().findActor("layer").isVisible());
		assertTrue(Setting.isLevelUnlocked(0, 2));
		assertEquals("0", text("label_key"));
		assertFalse(visible("level_daliy_lock_2") || visible("lock_daliy_2"));
		assertTrue(visible("lock_daliy_3"));

		// Level 4 does not directly follow an open level, so the tap shows level_hint instead of
		// the confirm dialog.
		tap(find("level_daliy_4"));
		assertTrue("no key for a level two ahead", visible("level_hint"));
		assertFalse(dialogShown("confirm"));
	}

	/**
	 * Reads a label among the dialogs; unlike text, it makes the call without onGl.
	 */
	static String text2(String name) {
		return ((Label) DialogUtils.getInstance().findActor(name)).getText().toString();
	}

	@Test
	public void g_theCollectionBoardAndBackToTheChapters() {
		tap(find("collectBoard"));
		assertTrue(dialogShown("collect"));
		// The back key closes the collection board.
		DesktopGame.key(Input.Keys.BACK);
		assertFalse(dialogShown("collect"));

		// Chapter 2 opens for a player who has passed chapter 1.
		onGl(new Runnable() {
			@Override
			public void run() {
				// Unlocking Halloween's first level opens that chapter on the chapter screen,
				// while Circus stays locked.
				Setting.unLockLevel(1, 0);
			}
		});
		tap(find("btn_back"));
		until("the chapters", 8, on(ChapterScreen.class));
		// Leaving the level screen unloads the Daliy atlas.
		assertFalse(MyAsset.getAssetManager().isLoaded("image/Daliy/pic.atlas"));
		assertFalse(visible("Halloween_lock") || visible("Halloween_shadow"));
		assertTrue(visible("Circus_lock"));
	}

	/**
	 * Up to the hand-over: the game screen itself cannot be built yet (it has no
	 * data/screen_game.json, scene.properties or level layouts).
	 */
	@Test
	public void h_anOpenLevelStartsTheGameScreen() {
		ready(ChapterScreen.class);
		tap(find("Daliy"));
		ready(LevelScreen.class);
		// The level screen's music plays until a level is chosen. The tap then sets
		// Setting.levelId, stops the music and puts exactly one fade action on layer before the
		// switch.
		assertTrue(Music.isPlaying("music_0"));
		tap(find("level_daliy_1"));
		assertEquals(1, Setting.levelId);
		assertFalse("the music stops", Music.isPlaying("music_0"));
		assertEquals("the screen fades out to the game screen", 1, get(new Callable<Integer>() {
			@Override
			public Integer call() {
				return find("layer").getActions().size;
			}
		}).intValue());
		until("the game screen", 10, on(GameScreen.class));
	}
}
