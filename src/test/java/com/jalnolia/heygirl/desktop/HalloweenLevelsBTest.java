/*
 * Drives Halloween levels 6 to 10 through the running desktop game, two tests per level.
 * Name-ascending order runs each failure test before its success test, and the second starts where
 * the first stops: on the same level, just retried through the failure dialog. The local until and
 * result wrap the DesktopGame waits with three times the time. lv reads actors on the GL thread,
 * and pinch feeds raw two-pointer touches straight to the input processor. Each success test ends
 * by pressing menu_success, and the last one waits for the level screen after it.
 */
package com.jalnolia.heygirl.desktop;

import static com.jalnolia.heygirl.desktop.DesktopGame.hintShown;
import static com.jalnolia.heygirl.desktop.DesktopGame.level;
import static com.jalnolia.heygirl.desktop.DesktopGame.onGl;
import static com.jalnolia.heygirl.desktop.DesktopGame.open;
import static com.jalnolia.heygirl.desktop.DesktopGame.press;
import static com.jalnolia.heygirl.desktop.DesktopGame.ready;
import static com.jalnolia.heygirl.desktop.DesktopGame.replay;
import static com.jalnolia.heygirl.desktop.DesktopGame.shown;
import static com.jalnolia.heygirl.desktop.DesktopGame.state;
import static com.jalnolia.heygirl.desktop.DesktopGame.swipe;
import static com.jalnolia.heygirl.desktop.DesktopGame.tap;
import static com.jalnolia.heygirl.desktop.DesktopGame.toTheChapters;
import static com.jalnolia.heygirl.desktop.DesktopGame.ui;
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
import com.jalnolia.heygirl.LevelScreen;
import com.jalnolia.heygirl.scene.circus.BaseScene.GameState;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Halloween levels 6 to 10 (PartyScene, HandCandyScene, BathScene, RedHatScene, CrossDressScene),
 * opened from the chapter's level screen on the desktop start by a player who has passed the
 * levels before them, and played to their failures, hints and success.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HalloweenLevelsBTest {

	@BeforeClass
	public static void startTheGame() {
		DesktopGame.start();
		// A player who has passed the Daliy chapter and Halloween's first five levels, seen the
		// comics before both chapters and got their rewards.
		toTheChapters(20, 5000, true);
		// The chapter's level screen has to be up before any test, since every open starts from
		// its level buttons.
		tap(ui("Halloween"));
		ready(LevelScreen.class);
	}

	@AfterClass
	public static void endTheGame() {
		DesktopGame.end();
	}

	/**
	 * DesktopGame.until with room for a busy machine: the stage's actions run at most 1/30 s a
	 * frame, so the levels' timelines stretch when frames are slow.
	 */
	static void until(String what, float seconds, Callable<Boolean> condition) {
		// The time is tripled before DesktopGame's wait: until("the clock flies", 6, ...) allows
		// up to 18 s.
		DesktopGame.until(what, seconds * 3, condition);
	}

	/** The level's actors. */
	static Actor lv(final String name) {
		// Lookups run on the GL thread, which owns the stage. findActor gives null for an unknown
		// name, so a wrong name fails later, at the first use of the actor.
		return onGl(() -> level().findActor(name));
	}

	/** DesktopGame.result with the same room. */
	static void result(String dialog, float seconds) {
		// The same tripling: result("failure", 8) waits up to 24 s for the failure dialog.
		DesktopGame.result(dialog, seconds * 3);
	}

	/** Two fingers put down dx either side of the actor's centre, closed in by 40 each, and lifted. */
	static void pinch(final Actor actor, final float dx) {
		// All the touches go inside one onGl call, so no frame runs between the downs, the drags
		// and the ups, and the level sees one continuous gesture.
		onGl(() -> {
			// The centre is taken to stage and then to screen coordinates, because the input
			// processor takes screen coordinates, as a real window's events would arrive.
			Vector2 p = actor.getStage().stageToScreenCoordinates(
					actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
			InputProcessor input = Gdx.input.getInputProcessor();
			// Both pointers go down before either moves, so the level sees two fingers at once:
			// pointer 0 left of the centre and pointer 1 right of it.
			input.touchDown((int) (p.x - dx), (int) p.y, 0, Input.Buttons.LEFT);
			input.touchDown((int) (p.x + dx), (int) p.y, 1, Input.Buttons.LEFT);
			// Four steps of 10 bring each finger 40 inward. With dx 60 the fingers go from 120
			// apart to 40 apart.
			for (int i = 10; i <= 40; i += 10) {
				input.touchDragged((int) (p.x - dx + i), (int) p.y, 0);
				input.touchDragged((int) (p.x + dx - i), (int) p.y, 1);
			}
			// Each finger lifts where its last drag left it, so no jump comes between the last
			// move and the lift.
			input.touchUp((int) (p.x - dx + 40), (int) p.y, 0, Input.Buttons.LEFT);
			input.touchUp((int) (p.x + dx - 40), (int) p.y, 1, Input.Buttons.LEFT);
		});
	}

	@Test
	public void a1_partyGuestsReactAndTheBoyTappedFails() {
		// Chapter 1, level 5: the level index counts from zero, so this is the sixth Halloween
		// level.
		open(1, 5, "music_16");
		tap(lv("angel"));
		tap(lv("banana"));
		tap(lv("clock"));
		tap(lv("lightSwitch"));
		assertTrue(shown(lv("angel_body_2_1")) && shown(lv("banana_2")) && shown(lv("light")));
		final Actor clock = lv("clock");
		// The clock flies off after its tap. Only its leaving is checked, as x under 500.
		until("the clock flies", 6, () -> clock.getX() < 500);
		tap(lv("upSwitch"));
		assertTrue(shown(lv("partypaper_11")));
		// The confetti holds the whole scene's touches. The boy is tapped only after it ends, or
		// the tap would go nowhere.
		assertEquals(Touchable.disabled, onGl(() -> level().getScene().getTouchable()));
		until("the confetti down", 5, () -> level().getScene().getTouchable() == Touchable.enabled);
		assertEquals(GameState.Gaming, state());

		tap(lv("boySwitch"));
		// The state turns to GameOver at the tap itself, before the failure dialog that result
		// waits for.
		assertEquals(GameState.GameOver, state());
		result("failure", 10);
		assertTrue(shown(lv("stand")) && shown(lv("dinosaur_face_normal_26")));
		// Ends on a retried, fresh run, which a2 plays without opening the level.
		replay("retry_failure");
	}

	@Test
	public void a2_partyClothDrawnUpMakesTheBoyAGhost() {
		hintShown();
		// The cloth is dragged 90 up.
		swipe(lv("fabricSwitch"), 0, 90);
		assertTrue(shown(lv("fabricGroup")) && !shown(lv("hint")));
		// won is DesktopGame's own, so its 30 s is not tripled.
		won(1, 5, 30);
		assertTrue(shown(lv("ghost_eye_happy_11")));
		press("menu_success");
	}

	@Test
	public void b1_handCandyFailsByTheAngelOrTheBanana() {
		open(1, 6, "music_19");
		final Actor curtain = lv("curtain_7");
		final float x = curtain.getX();
		tap(lv("curtainSwitch"));
		// The first tap slides the curtain 80 to the left, and the second slides it back to where
		// it was.
		until("the curtain open", 2, () -> Math.abs(curtain.getX() - x + 80) < 0.01f);
		tap(lv("curtainSwitch"));
		until("the curtain shut", 2, () -> Math.abs(curtain.getX() - x) < 0.01f);
		tap(lv("door_6"));
		final Actor print = lv("handprint_2");
		// The handprint fades in after the door's tap. More than half its alpha counts as shown.
		until("a handprint", 3, () -> print.getColor().a > 0.5f);
		final Actor cat = lv("cat");
		final float y = cat.getY();
		tap(lv("nangua"));
		// The pumpkin's tap makes the cat jump more than 30 above its resting y.
		until("the cat jumps", 2, () -> cat.getY() > y + 30);

		tap(lv("angel"));
		assertEquals(GameState.GameOver, state());
		result("failure", 8);
		assertTrue(shown(lv("candy_1_52")) && shown(lv("banana_face_anger_19")));
		// Retried, so the banana gets a fresh level.
		replay("retry_failure");
		tap(lv("banana"));
		result("failure", 8);
		assertTrue(shown(lv("camdy_2_53")) && shown(lv("angel_face_anger_32")));
		replay("retry_failure");
	}

	@Test
	public void b2_handCandyColumnDownAndItsButtonPressed() {
		hintShown();
		final Actor hint = lv("hint");
		// The hint's y is kept to measure where the second hint lands.
		final float y = hint.getY();
		// the column takes the touch over its button, and ends the hint
		tap(lv("button_17"));
		// The first tap only lowers the column, which hides the plain column and the hint, while
		// the level goes on.
		assertTrue(shown(lv("columnGroup")) && !shown(lv("column_15")) && !shown(hint));
		assertEquals(GameState.Gaming, state());
		hintShown();
		// The second hint stands 32 lower, over the button the column now shows.
		until("the hint on the button", 1, () -> Math.abs(hint.getY() - y + 32) < 0.01f);
		tap(lv("button_17"));
		won(1, 6, 30);
		assertTrue(shown(lv("z_head_biglaugh1_55")) && shown(lv("back")));
		press("menu_success");
	}

	@Test
	public void c1_bathFailsByTheTentacleOrTheFireTurnedUp() {
		open(1, 7, "music_27");
		tap(lv("book"));
		tap(lv("bottle"));
		tap(lv("crow_1"));
		tap(lv("jurenSwitch"));
		assertTrue(shown(lv("book_fly")) && !shown(lv("xizao_book_1_6")));
		final Actor ghost = lv("ghost");
		final Actor giant = lv("juren");
		final Actor pumpkin = lv("pumkin_big_148_0");
		final Actor crow = lv("crow_1");
		final float x = giant.getX();
		// The bottle's ghost grows in until its scale is exactly 1.
		until("the ghost out of the bottle", 4, () -> ghost.getScaleX() == 1);
		// The giant moves no more than 100 to the left while his pumpkin comes out.
		until("the giant's pumpkin", 6, () -> pumpkin.isVisible() && giant.getX() > x - 100);
		// The crow takes touches again once its reaction is over.
		assertEquals(Touchable.enabled, onGl(() -> crow.getTouchable()));

		tap(lv("chushouSwitch"));
		result("failure", 5);
		assertTrue(shown(lv("z_head_anger_17")));
		replay("retry_failure");
		tap(lv("fireSmall"));
		assertTrue(shown(lv("fireBig")));
		result("failure", 10);
		final Actor pot = lv("pot");
		// With the big fire the pot ends 140 high. The success test checks that it stays under
		// that.
		assertTrue(shown(lv("z_head_died_146")) && onGl(() -> pot.getHeight() == 140));
		replay("retry_failure");
	}

	@Test
	public void c2_bathBoyPulledUpOutOfTheBath() {
		hintShown();
		final Actor pot = lv("pot");
		final float height = pot.getHeight();
		// Half a second with the hint up leaves the pot's height exactly unchanged.
		DesktopGame.sleep(0.5f);
		assertEquals("the heat waits while the hint shows", height, onGl(() -> pot.getHeight()), 0);
		swipe(lv("boySwitch"), 0, 90);
		won(1, 7, 30);
		assertTrue(shown(lv("out")) && shown(lv("z_head_smile_88")) && pot.getHeight() < 140);
		press("menu_success");
	}

	/** RedHatScene starts once the girl has walked in. */
	static void girlIn() {
		// Touches only count once the state is Gaming, so each run, first or retried, waits for
		// the girl's walk.
		until("the girl in", 3, () -> level().getGameState() == GameState.Gaming);
	}

	/** The girl tapped: she walks on and the wolf shows in the bed. */
	static void wolfShows() {
		tap(lv("girl"));
		final Actor wolf = lv("wolfGroup");
		// The wolf counts as shown at full scale with the shock mark visible.
		until("the wolf", 3, () -> wolf.getScaleX() == 1 && level().findActor("shock").isVisible());
	}

	@Test
	public void d1_redHatFailsByTheSkeletonTheWolfOrItsWait() {
		open(1, 8, "music_29");
		girlIn();
		final Actor dog = lv("xiaohongmao_dog_head_33");
		final float y = dog.getY();
		tap(dog);
		tap(lv("cat"));
		tap(lv("crow_0"));
		assertTrue(shown(lv("xiaohongmao_cat_face2_3")) && !shown(lv("xiaohongmao_cat_face1_2")));
		// The dog's head takes no touch while it sinks 70.
		assertEquals(Touchable.disabled, onGl(() -> dog.getTouchable()));
		until("the dog's head down", 2, () -> Math.abs(dog.getY() - y + 70) < 0.01f);

		tap(lv("deadman"));
		result("failure", 5);
		assertTrue(shown(lv("shock_0")) && shown(lv("deadman_mouth")));
		replay("retry_failure");
		girlIn();
		wolfShows();
		tap(lv("wolf_head_3"));
		result("failure", 3);
		assertTrue(shown(lv("wolf_eat")) && !shown(lv("girl")));
		replay("retry_failure");
		girlIn();
		wolfShows();
		// The time is taken once the wolf shows. The failure has to come more than 5 s later, and
		// result allows up to 24 s for it.
		long shown = System.currentTimeMillis();
		tap(lv("deadman"));
		// After the wolf shows, the skeleton's tap no longer ends the level.
		assertEquals("the skeleton no longer counts", GameState.Gaming, state());
		result("failure", 8);
		assertTrue("the wolf waits 5 s", System.currentTimeMillis() - shown > 5000);
		assertTrue(shown(lv("wolf_eat")));
		replay("retry_failure");
	}

	@Test
	public void d2_redHatZipDownShowsDeathUnderTheCloak() {
		girlIn();
		hintShown();
		final Actor hint = lv("hint");
		tap(lv("girl"));
		assertFalse(shown(hint));
		// The girl's tap hides the hint. It comes back for the zip with the level paused, and the
		// zip is swiped down 90 under it.
		until("the wolf and the zip's hint", 3, () -> hint.isVisible());
		assertTrue(shown(lv("shock")));
		assertEquals(GameState.Pause, state());
		swipe(lv("zipSwitch"), 0, -90);
		won(1, 8, 30);
		assertTrue(shown(lv("deathGroup")) && shown(lv("wolf_scary")) && !shown(lv("wolf")));
		// A single action on the arm means death was shown, and the arm swung, once.
		assertEquals("death shown once, its arm swung once", 1,
				(int) onGl(() -> level().findActor("death_arm_2_85").getActions().size));
		press("menu_success");
	}

	/** A drawer pulled, and the curtain up again over the costume it holds. */
	static void dress(int drawer, String costume) {
		tap(lv("drawer_" + drawer));
		// Both the costume and scene touches are waited for, since the curtain holds touches while
		// it is up. The 3 s becomes 9.
		until(costume, 3, () -> level().findActor(costume).isVisible()
				&& level().getScene().getTouchable() == Touchable.enabled);
	}

	@Test
	public void e1_crossDressFailsByEachCostumesThing() {
		open(1, 9, "music_30");
		final Actor drawer = lv("drawer_4");
		final float x = drawer.getX();
		tap(drawer);
		// The tap moves this drawer 80 to the right of where it stood.
		until("the open drawer shut", 1, () -> Math.abs(drawer.getX() - x - 80) < 0.01f);
		dress(0, "magic");
		tap(lv("rabbit"));
		assertEquals("the rabbit blinks", 1, (int) onGl(() -> level().findActor("rabbit").getActions().size));
		tap(lv("drawer_0"));
		// The same drawer pulled again takes the costume off.
		until("the costume off", 3, () -> !level().findActor("magic").isVisible()
				&& level().getScene().getTouchable() == Touchable.enabled);
		hintShown();
		dress(0, "magic");
		assertFalse("a costume ends the hint", shown(lv("hint")));
		// A further press of the hint button shows no hint while the costume is on.
		tap(ui("btn_hint"));
		assertFalse("and allows none", shown(lv("hint")));

		tap(lv("magic_owl_1_17"));
		result("failure", 5);
		assertTrue(shown(lv("mouth_tongue_death_33")) && shown(lv("death_eye_death_34")));
		replay("retry_failure");
		// Each costume comes from its own drawer, 0, 1 or 2, and each fails through its own thing.
		dress(1, "yummy");
		tap(lv("mice"));
		result("failure", 5);
		assertTrue(shown(lv("mice_in")) && !shown(lv("mice")));
		replay("retry_failure");
		dress(2, "death");
		tap(lv("death_sword_27"));
		result("failure", 5);
		assertTrue(shown(lv("mouth_tongue_death_33")));
		replay("retry_failure");
	}

	@Test
	public void e2_crossDressFatOnePinchedThin() {
		hintShown();
		assertTrue(shown(lv("hand_0")));
		// Fingers start 60 either side of the fat one's centre and close to 40 apart.
		pinch(lv("fat"), 60);
		assertTrue(shown(lv("shinny")) && !shown(lv("fat")) && !shown(lv("hint")));
		won(1, 9, 30);
		assertTrue(shown(lv("skinny_eye_2_30")));
		press("menu_success");
		// The final wait leaves the level screen up before endTheGame.
		ready(LevelScreen.class);
	}
}
