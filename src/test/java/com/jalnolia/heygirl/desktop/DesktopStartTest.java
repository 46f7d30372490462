/*
 * Checks the desktop start end to end on the one game DesktopGame keeps per JVM: the loading
 * screen gives way to the menu with its music, blink and sale, the R key wipes the saved data, and
 * the back key's exit dialog closes the game. The tests run in name order and each picks up the
 * screen the one before left, so the last one, which disposes the game, must stay last.
 */
package com.jalnolia.heygirl.desktop;

import static com.jalnolia.heygirl.desktop.DesktopGame.game;
import static com.jalnolia.heygirl.desktop.DesktopGame.onGl;
import static com.jalnolia.heygirl.desktop.DesktopGame.screen;
import static com.jalnolia.heygirl.desktop.DesktopGame.tap;
import static com.jalnolia.heygirl.desktop.DesktopGame.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.jalnolia.heygirl.LoadScreen;
import com.jalnolia.heygirl.MenuScreen;
import com.jalnolia.heygirl.asset.Music;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.dialog.DialogUtils;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The desktop start, from the loading screen to the menu and out of the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DesktopStartTest {

	/**
	 * DesktopGame.start deletes the saved preferences before it builds the game, so the menu below
	 * sees a new user; if the game already runs in this JVM it is handed back as it is.
	 */
	@BeforeClass
	public static void startTheGame() {
		DesktopGame.start();
	}

	/**
	 * A condition for until or onGl that looks the actor up on whatever screen is current when it
	 * runs; a missing actor ends in the AssertionError that onGl throws.
	 */
	static Callable<Boolean> visible(final String name) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen().findActor(name).isVisible();
			}
		};
	}

	@Test
	public void a_theLoadingScreenPlaysThenTheMenuOpens() {
		until("the loading screen", 10, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return game.getScreen() instanceof LoadScreen;
			}
		});
		// Timed from the moment the loading screen is seen, so the wait above does not count
		// toward the 4 s check below.
		long start = System.currentTimeMillis();
		until("a loading dot", 2, visible("point_0"));
		assertTrue(onGl(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen().findActor("boy_head").getActions().size == 1;
			}
		}));
		until("the menu", 15, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return game.getScreen() instanceof MenuScreen;
			}
		});
		assertTrue("the loading screen holds for 5 s", System.currentTimeMillis() - start > 4000);
		until("the menu's music", 3, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Music.isPlaying("music_0");
			}
		});
		// until triples its seconds, so the blink has up to 12 s of clock time.
		until("the boy's blink", 4, visible("closeeye_96"));
		assertTrue("a new user sees the 48-hour sale", onGl(visible("btn_sale")));
		String left = onGl(new Callable<String>() {
			@Override
			public String call() {
				return ((com.badlogic.gdx.scenes.scene2d.ui.Label) screen().findActor("btn_sale_time")).getText().toString();
			}
		});
		assertTrue(left, left.startsWith("47:59:"));
	}

	@Test
	public void b_theRKeyResetsTheSavedData() {
		onGl(new Runnable() {
			@Override
			public void run() {
				Setting.addCoins(100);
			}
		});
		DesktopGame.key(Input.Keys.R);
		assertEquals(0, (int) onGl(new Callable<Integer>() {
			@Override
			public Integer call() {
				// The coins are read after the 100 added above and the R key, with settingData
				// cleared, and must come back as 0.
				Setting.settingData = null;
				return Setting.getCoins();
			}
		}));
	}

	@Test
	public void c_theBackKeyAsksBeforeLeaving() {
		final Callable<Boolean> exitShown = new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return DialogUtils.getInstance().getDialog("exit").isShow();
			}
		};
		DesktopGame.key(Input.Keys.BACK);
		assertTrue(onGl(exitShown));
		tap(DialogUtils.getInstance().findActor("btn_no"));
		assertFalse(onGl(exitShown));

		DesktopGame.key(Input.Keys.BACK);
		tap(DialogUtils.getInstance().findActor("btn_yes"));
		// Polls up to 100 times, 0.05 s apart (5 s in all), for the game to be disposed; the yes
		// button has already asked it to exit, so DesktopGame.end is not called.
		for (int i = 0; i < 100 && !game.isDisposed(); i++) {
			DesktopGame.sleep(0.05f);
		}
		assertTrue("the game ends", game.isDisposed());
	}
}
