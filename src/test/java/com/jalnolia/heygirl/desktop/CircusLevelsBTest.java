/*
 * Drives the Circus chapter's levels 6 to 10 on one desktop game, which startTheGame starts and
 * endTheGame ends. The tests run in name order, a_ to k_, and each one picks up the level, dialog
 * or screen the one before it left. So c_, e_, g_, i_ and k_ never open their level: they rely on
 * the retry that ends the failing test before them. The helpers touchBack, failedAndRetried,
 * passed and hintShows wrap the waits and checks that every level repeats. Actors are found by
 * name with lv and read on the GL thread through onGl.
 */
package com.jalnolia.heygirl.desktop;

import static com.jalnolia.heygirl.desktop.DesktopGame.drag;
import static com.jalnolia.heygirl.desktop.DesktopGame.level;
import static com.jalnolia.heygirl.desktop.DesktopGame.lv;
import static com.jalnolia.heygirl.desktop.DesktopGame.onGl;
import static com.jalnolia.heygirl.desktop.DesktopGame.open;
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

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.jalnolia.heygirl.LevelScreen;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.scene.circus.BaseScene.GameState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The Circus chapter's levels 6 to 10 (EntranceScene, FreeGiftScene, Knife, CannonGroup,
 * MagicScene), opened from its level screen on the desktop start by a player who has passed the
 * levels before them. Each level: its ways to fail, then its hint and the moves that win it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CircusLevelsBTest {
	@BeforeClass
	public static void startTheGame() {
		DesktopGame.start();
	}

	@AfterClass
	public static void endTheGame() {
		DesktopGame.end();
	}

	/**
	 * Waits up to 30 s until the level takes touches again, which is how these tests tell that the
	 * animation set off by the last tap is over.
	 */
	static void touchBack(String what) {
		until(what, 30, DesktopGame::touchOn);
	}

	/**
	 * Waits up to 45 s for the failure dialog and checks the level's state (the enum spells it
	 * Faliure). Then retry_failure replays the same level, so the next test starts inside it.
	 */
	static void failedAndRetried() {
		result("failure", 45);
		assertEquals(GameState.Faliure, state());
		replay("retry_failure");
	}

	/** The level passed: its success dialog, its score saved and the next level open. */
	static void passed(int level) {
		// Success gets a longer wait, 90 s, than failure gets in failedAndRetried.
		// DesktopGame.passed then checks chapter 2's record for this level index.
		result("success", 90);
		DesktopGame.passed(2, level);
	}

	/**
	 * Presses the hint button with hints left: the scene shows its hint, pauses, and the hint's
	 * ring lies on the actor to touch.
	 */
	static void hintShows(String target) {
		DesktopGame.hintShows();
		Actor hand = lv("hand");
		Actor to = lv(target);
		// The point (130, 80) in the hand's own coordinates is turned into stage coordinates. A
		// touchable hit test there must land on the target or on one of its children, so a hint
		// drawn over the wrong actor fails with the target's name in the message.
		assertTrue("the hint on " + target, onGl(() -> {
			Vector2 p = hand.localToStageCoordinates(new Vector2(130, 80));
			Actor hit = hand.getStage().hit(p.x, p.y, true);
			return hit != null && (hit == to || hit.isDescendantOf(to));
		}));
	}

	/** A player who has passed the Daliy and Halloween chapters and the Circus's first five levels. */
	@Test
	public void a_theCircusLevelsOpenAfterTheFirstFive() {
		toTheChapters(35, 5000, true);
		assertFalse(onGl(() -> screen().findActor("Circus_lock").isVisible()));
		ChapterAndLevelTest.drag(ui("chapterGroup"), 500, 140, -400);
		tap(ui("Circus"));
		ready(LevelScreen.class);
		assertFalse(onGl(() -> screen().findActor("lock_circus_5").isVisible()));
		assertTrue(onGl(() -> screen().findActor("lock_circus_6").isVisible()));
	}

	@Test
	public void b_entranceSceneLiftedThreeTimesByAPlainBoyFails() {
		// Level index 5, the sixth level, matching Setting.isCollected(2, 5) and passed(5) in the
		// next test.
		open(2, 5, "music_31");
		assertEquals(GameState.Gaming, state());
		// what only plays: the tent's cannon fires confetti, the toy car flies off, balloons wobble
		for (String gag : new String[] { "tent_top_3", "toycar", "balloon_value_6", "balloon_green_4" }) {
			tap(lv(gag));
		}
		Actor confetti = lv("yeah_25");
		Actor out = lv("yeahGroup_out");
		// The confetti counts as fired only once it is visible and has been moved under
		// yeahGroup_out; the state check after it shows that these gags never end the level.
		until("the confetti", 15, () -> confetti.isVisible() && confetti.getParent() == out);
		assertEquals(GameState.Gaming, state());
		Actor tooth = lv("entrance_tooth");
		// The tooth's resting height, read before any lift, so each of the first two lifts can be
		// shown to drop back to it.
		float y = onGl(() -> tooth.getY());
		for (int i = 0; i < 3; i++) {
			tap(lv("toothSwitch"));
			// Touch is off right after the tap while the lift plays. On the third lift the loop
			// skips the wait for touch and goes straight to the failure dialog.
			assertFalse(onGl(DesktopGame::touchOn));
			if (i < 2) {
				touchBack("the tooth down");
				assertEquals(y, onGl(() -> tooth.getY()), 0.01f);
				assertEquals(GameState.Gaming, state());
			}
		}
		failedAndRetried();
	}

	@Test
	public void c_entranceSceneHintsTheBallThenTheToothAndLetsTheClownIn() {
		// Tapping the collectible records it in Setting at once, under chapter 2 and level index
		// 5.
		tap(lv("collect_Switch"));
		assertTrue(onGl(() -> Setting.isCollected(2, 5)));
		hintShows("ballSwitch");
		tap(lv("ballSwitch"));
		assertFalse(shown("hint"));
		assertTrue(shown("boy_turn"));
		// Only after the ball has reached his nose does the scene take touches again. The hint
		// then moves on to the tooth, so the order ball then tooth is what wins.
		touchBack("the ball on his nose");
		assertTrue(shown("head_ball_2") && !shown("z_head_side_normal_14") && !shown("boy_turn"));
		hintShows("toothSwitch");
		tap(lv("toothSwitch"));
		assertFalse(shown("hint"));
		Actor boy = lv("boy");
		// Exact float equality: the wait ends only when the boy's move has finished on exactly
		// these coordinates.
		until("the boy in", 30, () -> boy.getX() == 560.49f && boy.getY() == 63.15f);
		passed(5);
	}

	@Test
	public void d_freeGiftSceneTheBoxAndJanFail() {
		open(2, 6, "music_41");
		// The level is not in Gaming until the boy has come in, so state is polled through level()
		// before anything is tapped.
		until("the boy in", 15, () -> level().getGameState() == GameState.Gaming);
		// what only plays: the blue balloon wobbles, one of Jan's balloons pops for a while
		tap(lv("balloonSwitch"));
		assertFalse(onGl(DesktopGame::touchOn));
		touchBack("the balloon still");
		tap(lv("ball_3"));
		// The popped balloon is hidden right after the tap and must be visible again within 15 s.
		assertFalse(shown("ballon_blue_1_3"));
		Actor balloon = lv("ballon_blue_1_3");
		until("the balloon back", 15, () -> balloon.isVisible());

		tap(lv("boxSwitch"));
		assertTrue(shown("box1") && !shown("box2"));
		Actor puffer = lv("puffer_29");
		until("the puffer picked", 15, () -> puffer.isVisible());
		failedAndRetried();
		// Checked after the retry: the replayed level shows box2 and hides back.
		assertTrue(shown("box2") && !shown("back"));

		until("the boy in", 15, () -> level().getGameState() == GameState.Gaming);
		tap(lv("janSwitch"));
		assertTrue(shown("j_face_bear_anger_8"));
		Actor down = lv("reloDown");
		// Jan's angry face comes at once. Failure follows only once the boy has been knocked down
		// and his normal actor hidden.
		until("the boy knocked down", 30, () -> down.isVisible());
		assertFalse(shown("boy"));
		failedAndRetried();
	}

	@Test
	public void e_freeGiftSceneHintThenTheBigBalloonSqueezesJanAndWins() {
		until("the boy in", 15, () -> level().getGameState() == GameState.Gaming);
		tap(lv("collect_Switch"));
		assertTrue(onGl(() -> Setting.isCollected(2, 6)));
		hintShows("bigBalloonSwitch");
		tap(lv("bigBalloonSwitch"));
		assertFalse(shown("hint"));
		Actor kiss = lv("balloon_kissface");
		until("the kiss", 30, () -> kiss.isVisible());
		assertTrue(shown("j_face_bear_hate_2"));
		Actor basket = lv("basketGroup2");
		// The basket group turning visible marks the gift carried off; Jan above y 480 shows that
		// the balloon lifted her.
		until("the gift carried off", 60, () -> basket.isVisible());
		assertTrue(shown("z_head_biglaugh1_5") && !shown("basketGroup1"));
		Actor jan = lv("jan");
		assertTrue(onGl(() -> jan.getY() > 480));
		passed(6);
	}

	@Test
	public void f_knifeThrownBeforeTheSunglassesArePickedUpFails() {
		open(2, 7, "music_37");
		// what only plays: a loose knife flies at the wall by Tom, Jan laughs
		tap(lv("knife_60"));
		assertTrue(shown("t_clown_face_sad_23"));
		assertFalse(onGl(DesktopGame::touchOn));
		touchBack("Tom over the shock");
		assertTrue(shown("knife_wall_2") && !shown("knife_60") && shown("t_clown_face_smile_39"));
		Actor jan = lv("j_face_bear_laugh_6");
		tap(lv("janSwitch"));
		// Tapping Jan gives her laughing face one action, and no more than one.
		assertEquals(1, (int) onGl(() -> jan.getActions().size));

		tap(lv("knifeSwitch"));
		Actor back = lv("tom_back");
		until("Tom running off", 15, () -> back.isVisible());
		failedAndRetried();

		// Sunglasses first, then the bottle: the sunglasses drop back (sunglass_48 again) while
		// the bottle plays, so the knife still fails. The winning order in g_ is bottle first,
		// then sunglasses.
		tap(lv("sunglassSwitch"));
		assertTrue(shown("sunglass_15") && !shown("sunglass_48"));
		tap(lv("bottleSwitch"));
		assertFalse(shown("bottleSwitch"));
		touchBack("the sunglasses down");
		assertTrue(shown("sunglass_48") && !shown("sunglass_15"));
		tap(lv("knifeSwitch"));
		until("Tom running off", 15, () -> back.isVisible());
		failedAndRetried();
	}

	@Test
	public void g_knifeHintsTheBottleTheSunglassesAndTheKnivesAndWins() {
		hintShows("bottleSwitch");
		tap(lv("bottleSwitch"));
		assertFalse(shown("hint"));
		touchBack("the sunglasses down");
		hintShows("sunglassSwitch");
		tap(lv("sunglassSwitch"));
		assertFalse(shown("hint"));
		// After the bottle, tapping the sunglasses puts them on Tom and raises his left arm in
		// place of the hanging one. The wait that follows lasts until he holds the apple up, which
		// the knife needs.
		assertTrue(shown("sunglass_49") && shown("leftArmGroup") && !shown("t_arm_down_19"));
		touchBack("the apple held up");
		assertTrue(shown("apple_41") && !shown("apple_24"));
		hintShows("knifeSwitch");
		tap(lv("knifeSwitch"));
		assertFalse(shown("hint"));
		Actor stuck = lv("knife_43_0");
		until("the knives in the apple", 30, () -> stuck.isVisible());
		// tom_back hidden means Tom did not run off as he does when the knife fails.
		assertTrue(shown("apple_24") && !shown("tom_back"));
		passed(7);
	}

	@Test
	public void h_cannonGroupJanLightingTheFuseFails() {
		open(2, 8, "music_38");
		// what only plays: the balls and small cannons wobble, the boy pulls faces for 2 s
		Actor ball = lv("ball_1");
		Actor cannon = lv("cannon_10");
		tap(ball);
		tap(cannon);
		// Each of the two wobbles is a single action on its actor.
		assertTrue(onGl(() -> ball.getActions().size == 1 && cannon.getActions().size == 1));
		tap(lv("boySwitch"));
		assertFalse(shown("z_head_soworry_70"));
		assertFalse(onGl(DesktopGame::touchOn));
		touchBack("the boy's face back");
		assertTrue(shown("z_head_soworry_70") && !shown("z_head_disgusting_71") && !shown("z_head_disgusting_72"));
		Actor fire = lv("fire_1_85");
		// The flame's current drawable is taken as a reference; the torch flickers when a
		// different drawable object replaces it within 6 s.
		Drawable flame = onGl(() -> ((Image) fire).getDrawable());
		until("the torch flickering", 6, () -> ((Image) fire).getDrawable() != flame);

		// Both fuses fail the same way, each followed by a retry. lit and boy are looked up again
		// on every pass.
		for (String fuse : new String[] { "fireSwitch", "fireSwitch2" }) {
			tap(lv(fuse));
			Actor lit = lv("fire_1_86");
			until("the fuse lit", 15, () -> lit.isVisible());
			assertTrue(shown("z_face_worry_73") && !shown("z_head_soworry_70"));
			Actor boy = lv("boy");
			until("the boy running off", 15, () -> boy.getX() > 40);
			failedAndRetried();
		}
	}

	@Test
	public void i_cannonGroupHintThenTheCannonSwipedUpTurnsAndTheFireIsBlownOut() {
		tap(lv("collect_Switch"));
		Actor girl = lv("girl_31");
		// The level waits until girl_31 has gone before the hint is asked for.
		until("the girl gone", 15, () -> !girl.isVisible());
		hintShows("cannonSwitch");
		// The cannon is swiped upward through DesktopGame.drag rather than tapped. That alone
		// drops the hint and switches the rope actors.
		drag(lv("cannonSwitch"), 0, 100, 5);
		assertFalse(shown("hint"));
		assertTrue(shown("thickrope_68") && !shown("thickrope_87"));
		Actor cannon = lv("cannon");
		// Exact rotation: the wait ends only once the cannon's turn has come to rest at 170
		// degrees.
		until("the cannon turned", 15, () -> cannon.getRotation() == 170);
		Actor fire = lv("fire_1_85");
		// The fire counts as blown out once it has been removed from its parent.
		until("the fire blown out", 30, () -> fire.getParent() == null);
		assertTrue(shown("z_head_biglaugh1_1") && shown("j_face_bear_hate_3"));
		passed(8);
	}

	@Test
	public void j_magicSceneThreeWrongGuessesFail() {
		open(2, 9, "music_40");
		Actor ball = lv("ball_10");
		// The ball is first shown under the first cup. The cups are then shuffled, and the level
		// reaches Gaming with the ball and the magician's moving arm hidden.
		until("the ball shown under the first cup", 15, () -> ball.isVisible());
		until("the cups shuffled", 30, () -> level().getGameState() == GameState.Gaming);
		assertFalse(shown("ball_10") || shown("o_arm_left_move_17"));
		// what only plays: an owl flies out of the crystal ball, the black cat blinks
		tap(lv("ball_normal_12"));
		assertTrue(shown("owl") && shown("ball_half_left_13") && !shown("ball_normal_12"));
		tap(lv("blackcat"));
		assertTrue(shown("eye_close") && !shown("eye_normal"));

		// Every cup is a wrong guess. Each shows the balls and the laughing face with touch off.
		// The first two then go back to shuffled cups with the balls hidden, and the third ends in
		// failure.
		for (int cup = 1; cup <= 3; cup++) {
			tap(lv("cup" + cup));
			assertTrue(shown("o_face_biglaugh_21"));
			assertFalse(onGl(DesktopGame::touchOn));
			Actor balls = lv("ball_11");
			until("the balls shown", 15, () -> balls.isVisible());
			if (cup < 3) {
				touchBack("the cups shuffled");
				assertFalse(shown("ball_11"));
				assertEquals(GameState.Gaming, state());
			}
		}
		failedAndRetried();
	}

	@Test
	public void k_magicSceneHintThenTheBallInTheHatWins() {
		// The retry at the end of j_ shuffles the cups again, so the test waits for Gaming before
		// tapping.
		until("the cups shuffled", 30, () -> level().getGameState() == GameState.Gaming);
		tap(lv("collect_Switch"));
		assertTrue(onGl(() -> Setting.isCollected(2, 9)));
		// Once collected, the collectible's switch is hidden.
		assertFalse(shown("collect_Switch"));
		hintShows("hatSwitch");
		tap(lv("hatSwitch"));
		assertFalse(shown("hint"));
		assertTrue(shown("o_face_unhappy_22") && !shown("o_face_normal_4"));
		passed(9);
	}
}
