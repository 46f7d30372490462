/*
 * An ordered desktop test of the first five Circus levels, run in name order from a_ to k_ on one
 * game that is started before the class and ended after it. Each level is opened with
 * open(chapter, level), and the test waits for its music. It then plays losing paths to the
 * failure result, replays, shows the hint and plays the winning path to success, which passed
 * records. Actors are reached by name through lv and ui. The tests read touchOn as false while a
 * tap's animation runs and wait for it to turn true again.
 */
package com.jalnolia.heygirl.desktop;

import static com.jalnolia.heygirl.desktop.DesktopGame.drag;
import static com.jalnolia.heygirl.desktop.DesktopGame.hintShows;
import static com.jalnolia.heygirl.desktop.DesktopGame.level;
import static com.jalnolia.heygirl.desktop.DesktopGame.lv;
import static com.jalnolia.heygirl.desktop.DesktopGame.onGl;
import static com.jalnolia.heygirl.desktop.DesktopGame.open;
import static com.jalnolia.heygirl.desktop.DesktopGame.passed;
import static com.jalnolia.heygirl.desktop.DesktopGame.ready;
import static com.jalnolia.heygirl.desktop.DesktopGame.replay;
import static com.jalnolia.heygirl.desktop.DesktopGame.result;
import static com.jalnolia.heygirl.desktop.DesktopGame.screen;
import static com.jalnolia.heygirl.desktop.DesktopGame.shown;
import static com.jalnolia.heygirl.desktop.DesktopGame.state;
import static com.jalnolia.heygirl.desktop.DesktopGame.tap;
import static com.jalnolia.heygirl.desktop.DesktopGame.toTheChapters;
import static com.jalnolia.heygirl.desktop.DesktopGame.ui;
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
import com.jalnolia.heygirl.LevelScreen;
import com.jalnolia.heygirl.asset.Music;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.scene.circus.BaseScene.GameState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The Circus chapter's levels 1 to 5 (BoxGroup, BallGroup, SwordsGroup, SelectScene, ShootScene),
 * opened from its level screen on the desktop start by a player who has passed Halloween.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CircusLevelsATest {
	@BeforeClass
	public static void startTheGame() {
		DesktopGame.start();
	}

	@AfterClass
	public static void endTheGame() {
		DesktopGame.end();
	}

	/** A player who has passed the Daliy and Halloween chapters, seen their comics and got their rewards. */
	@Test
	public void a_theCircusOpensAfterHalloween() {
		toTheChapters(30, 0, true);
		assertFalse(shown(ui("Circus_lock")));
		// Scrolls the chapter group left, as ChapterAndLevelTest does, before Circus is tapped.
		ChapterAndLevelTest.drag(ui("chapterGroup"), 500, 140, -400);
		tap(ui("Circus"));
		ready(LevelScreen.class);
		// Only the first Circus level is open, so level 1 shows its lock.
		assertTrue(shown(ui("lock_circus_1")));
		open(2, 0);
		until("its music", 5, () -> Music.isPlaying("music_45"));
		assertEquals(GameState.Gaming, state());
	}

	@Test
	public void b_boxGroupKnifeAndScissorPlayAndTheBoxesInsideFail() {
		Actor knife = lv("knife");
		float x = knife.getX();
		// Tapping the knife turns input off until its animation ends. The knife must then be back
		// in knifeGroup at its old x.
		tap(knife);
		assertFalse(onGl(DesktopGame::touchOn));
		until("the knife back", 15, DesktopGame::touchOn);
		Actor group = lv("knifeGroup");
		assertTrue(onGl(() -> knife.getParent() == group));
		assertEquals(x, knife.getX(), 0.01f);
		tap(lv("scissor"));
		assertFalse(onGl(DesktopGame::touchOn));
		until("the scissor back", 15, DesktopGame::touchOn);

		// The box switch opens box 5, and boxes 4 to 1 are then tapped away in turn. Emptying them
		// all ends in failure.
		tap(lv("box5Switch"));
		assertFalse(shown("box5_5"));
		for (int i = 4; i > 0; i--) {
			assertTrue(shown("box" + i + "_" + i));
			tap(lv("box" + i + "_" + i));
			assertFalse(shown("box" + i + "_" + i));
		}
		result("failure", 10);
		assertEquals(GameState.Faliure, state());
		replay("retry_failure");
	}

	@Test
	public void c_boxGroupHintThenTheLidSwipedUpWins() {
		hintShows();
		// After the hint, a swipe on the box switch shows the gift box, hides box 5 and the hint,
		// and wins.
		drag(lv("box5Switch"), 0, 100, 10);
		assertTrue(shown("giftBox") && !shown("box5_5") && !shown("hint"));
		result("success", 10);
		passed(2, 0);
	}

	@Test
	public void d_ballGroupSpedUpRollsOverTheBoy() {
		open(2, 1);
		// The level does not start in Gaming, so the test waits for that state before tapping.
		until("the ball rolling", 15, () -> level().getGameState() == GameState.Gaming);
		until("its music", 5, () -> Music.isPlaying("music_34"));
		// The fast switch swaps the slow image for the fast one. The sped-up ball first worries
		// the boy and then knocks him down, which is the failure.
		tap(lv("fastSwitch"));
		assertTrue(shown("fast_253") && !shown("slow_254"));
		Actor worry = lv("reloWorry");
		until("the boy worried", 10, () -> worry.isVisible());
		result("failure", 15);
		assertTrue(shown("reloDown") && !shown("reloWorry"));
		replay("retry_failure");
	}

	@Test
	public void e_ballGroupHintPausesTheBallAndTheStickSwipedUpWins() {
		until("the ball rolling", 15, () -> level().getGameState() == GameState.Gaming);
		hintShows();
		Actor ball = lv("ballGroup");
		// The hint freezes the ball: its y must be the same 0.5 s later.
		float y = onGl(() -> ball.getY());
		DesktopGame.sleep(0.5f);
		assertEquals("paused", y, onGl(() -> ball.getY()), 0);
		// Swiping the stick switch hides the hint and shows the laughing head, and in this win the
		// boy is never knocked down.
		drag(lv("stickSwitch"), 0, 90, 6);
		assertFalse(shown("hint"));
		assertTrue(shown("z_head_biglaugh1_4"));
		result("success", 15);
		assertFalse(shown("reloDown"));
		passed(2, 1);
	}

	@Test
	public void f_swordsGroupTappedThrowsTheSwordsOnHisHead() {
		open(2, 2);
		until("its music", 5, () -> Music.isPlaying("music_32"));
		Actor ball = lv("bigball_1");
		tap(ball);
		// Tapping the big ball disables its touch and turns it, without ending the game.
		assertTrue(onGl(() -> ball.getTouchable() == Touchable.disabled && ball.getRotation() != 0));
		assertEquals(GameState.Gaming, state());
		tap(lv("swordSwitch"));
		assertTrue(shown("hand_throw_79") && !shown("hand_hold_6"));
		Actor head = lv("headSword");
		until("the swords on his head", 10, () -> head.isVisible());
		result("failure", 15);
		assertFalse(shown("headNormal"));
		replay("retry_failure");
	}

	/** A second finger on the switch, dragged up-right after the first lifts, does not also win. */
	@Test
	public void f_swordsGroupTwoFingersLoseOnly() {
		Actor sw = lv("swordSwitch");
		onGl(() -> {
			Vector2 p = sw.getStage().stageToScreenCoordinates(
					sw.localToStageCoordinates(new Vector2(sw.getWidth() / 2, sw.getHeight() / 2)));
			InputProcessor input = Gdx.input.getInputProcessor();
			input.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
			input.touchDown((int) p.x, (int) p.y, 1, Input.Buttons.LEFT);
			input.touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
			for (int i = 1; i <= 6; i++) {
				input.touchDragged((int) p.x + 8 * i, (int) p.y - 12 * i, 1);
			}
			input.touchUp((int) p.x + 48, (int) p.y - 72, 1, Input.Buttons.LEFT);
		});
		// The second finger's drag must not win: the level fails and the tongue head never shows.
		result("failure", 15);
		assertFalse(shown("headTongue"));
		replay("retry_failure");
	}

	@Test
	public void g_swordsGroupHintTurnsWithTheArmAndTheSwordDraggedOffWins() {
		hintShows();
		Actor arm = lv("rightArmGroup");
		Actor hint = lv("hint");
		// The hint is turned by the same angle as the arm.
		assertTrue(onGl(() -> hint.getRotation() == arm.getRotation()));
		// Dragging the sword switch removes the arm group from its parent, shows the ice cream arm
		// and the tongue head, and wins.
		drag(lv("swordSwitch"), 40, 60, 6);
		assertFalse(shown("hint"));
		Actor ice = lv("rightArmGroup_ice");
		until("the ice cream", 10, () -> ice.isVisible());
		assertTrue(shown("headTongue") && !shown("headNormal") && onGl(() -> arm.getParent() == null));
		result("success", 20);
		passed(2, 2);
	}

	@Test
	public void h_selectSceneCollectsShrugsAndTomOrJanFails() {
		open(2, 3);
		until("its music", 5, () -> Music.isPlaying("music_44"));
		tap(lv("collect_Switch"));
		// Finding chapter 2, level 3's collectible marks it collected, and the counter reads 1 of
		// Circus's 6.
		assertTrue(onGl(() -> Setting.isCollected(2, 3)) && shown("girlPoster"));
		assertEquals("1/6", onGl(() -> ((Label) screen().findActor("collectNum")).getText().toString()));
		// Tapping the boy turns his head in disgust, with input off until he turns back, while the
		// game goes on.
		tap(lv("boy"));
		assertTrue(shown("z_head_disgusting_325") && !shown("z_head_side_normal_4"));
		assertFalse(onGl(DesktopGame::touchOn));
		until("the boy's head back", 10, DesktopGame::touchOn);
		assertTrue(shown("z_head_side_normal_4") && !shown("z_head_disgusting_325"));
		assertEquals(GameState.Gaming, state());

		tap(lv("tomSwitch"));
		result("failure", 15);
		// Tom's switch sends the boy to x -240 and fails.
		assertEquals("flown", -240, lv("boy").getX(), 0);
		replay("retry_failure");
		// After a replay, a collectible already found stays hidden.
		assertFalse("a found one stays hidden", shown("collectObject") || shown("collect_Switch"));
		tap(lv("janSwitch"));
		Actor hold = lv("j_arm_right_hold_28"), cup = lv("j_arm_cup");
		until("the arm swapped", 5, () -> hold.isVisible());
		DesktopGame.sleep(0.15f);
		// 0.15 s after the arm swap, the cup is still at -40 degrees, because the throw waits 0.4
		// s.
		assertEquals("the throw waits 0.4 s", -40, onGl(() -> cup.getRotation()), 0.01f);
		Actor down = lv("down");
		until("the boy hit", 10, () -> down.isVisible());
		assertFalse(shown("boy") || shown("trophy_broken_26"));
		result("failure", 15);
		replay("retry_failure");
	}

	@Test
	public void i_selectSceneHintThenTheCurtainCleansTheCupAndWins() {
		hintShows();
		// The hint's finger runs a single tapping action.
		assertEquals("the finger taps", 1, lv("finger").getActions().size);
		tap(lv("curtain_6"));
		assertFalse(shown("hint"));
		Actor cup = lv("boy_cup");
		until("the cup cleaned", 15, () -> cup.isVisible());
		assertTrue(shown("curtain_table_386") && !shown("boy_idle"));
		result("success", 15);
		passed(2, 3);
	}

	@Test
	public void j_shootSceneHintEndsAtAShotAndSixShotsFail() {
		open(2, 4);
		until("its music", 5, () -> Music.isPlaying("music_43"));
		Actor girl = lv("girl_51");
		float x = girl.getX();
		tap(lv("collect_Switch"));
		assertTrue(onGl(() -> Setting.isCollected(2, 4)));
		Actor stick = lv("stick");
		float width = stick.getWidth();

		hintShows();
		// The six balloons are shot in turn, each once input is back on, and each shot hides the
		// hint and breaks its balloon. The game stays Gaming until the boy turns sad, and then
		// input goes off and the level fails.
		for (int i = 0; i < 6; i++) {
			until("a shot", 10, DesktopGame::touchOn);
			tap(lv("balloon" + i));
			assertFalse(shown("hint"));
			Actor broken = lv("break" + i);
			until("balloon " + i + " broken", 5, () -> broken.isVisible());
			assertFalse(shown("normal" + i));
		}
		assertEquals(GameState.Gaming, state());
		Actor sad = lv("z_face_sad_57");
		until("the boy sad", 10, () -> sad.isVisible());
		assertFalse(onGl(DesktopGame::touchOn));
		assertTrue(shown("q_face_laugh_36"));
		result("failure", 15);
		// At failure the stick is 18 wider, and the girl 130 further right, than at the start.
		assertEquals(width + 18, stick.getWidth(), 0.01f);
		assertEquals("the girl sent right", x + 130, girl.getX(), 0.01f);
		replay("retry_failure");
	}

	@Test
	public void k_shootSceneTheGunSwipedUpRightPullsTheCat() {
		// A swipe on the gun ends the game at once and pulls the cat, which wins.
		drag(lv("gunSwitch"), 90, 48, 6);
		assertEquals(GameState.GameOver, state());
		Actor cat = lv("catGroup_0");
		until("the cat pulled", 10, () -> cat.isVisible());
		assertFalse(shown("catGroup"));
		result("success", 15);
		assertTrue(shown("z_face_laugh_58"));
		passed(2, 4);
	}
}
