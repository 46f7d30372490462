package com.jalnolia.heygirl.desktop;

import static com.jalnolia.heygirl.desktop.CircusLevelsATest.hintShows;
import static com.jalnolia.heygirl.desktop.CircusLevelsATest.lv;
import static com.jalnolia.heygirl.desktop.CircusLevelsATest.open;
import static com.jalnolia.heygirl.desktop.CircusLevelsATest.passed;
import static com.jalnolia.heygirl.desktop.CircusLevelsATest.ready;
import static com.jalnolia.heygirl.desktop.CircusLevelsATest.result;
import static com.jalnolia.heygirl.desktop.CircusLevelsATest.retry;
import static com.jalnolia.heygirl.desktop.CircusLevelsATest.shown;
import static com.jalnolia.heygirl.desktop.CircusLevelsATest.state;
import static com.jalnolia.heygirl.desktop.CircusLevelsATest.ui;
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
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalnolia.heygirl.ChapterScreen;
import com.jalnolia.heygirl.LevelScreen;
import com.jalnolia.heygirl.MenuScreen;
import com.jalnolia.heygirl.asset.Music;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.global.Constant;
import com.jalnolia.heygirl.scene.circus.BaseScene.GameState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The Circus chapter's levels 11 to 15 (LotteryScene, Chili, LionFireGroup, PondScene, MonkeyGroup),
 * opened from its level screen on the desktop start by a player who has passed the levels before.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CircusLevelsCTest {
	@BeforeClass
	public static void startTheGame() {
		DesktopGame.start();
	}

	@AfterClass
	public static void endTheGame() {
		CircusLevelsATest.endTheGame();
	}

	static boolean touchOn() {
		return onGl(CircusLevelsATest::touchOn);
	}

	/** A finger put down on the actor's centre and moved to each of the offsets given, then lifted. */
	static void path(Actor actor, float... offsets) {
		onGl(() -> {
			Vector2 s = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			InputProcessor input = Gdx.input.getInputProcessor();
			Vector2 p = actor.getStage().stageToScreenCoordinates(new Vector2(s));
			input.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
			for (int i = 0; i < offsets.length; i += 2) {
				p = actor.getStage().stageToScreenCoordinates(new Vector2(s.x + offsets[i], s.y + offsets[i + 1]));
				input.touchDragged((int) p.x, (int) p.y, 0);
			}
			input.touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
		});
	}

	/** A player who has passed Daliy, Halloween and the Circus up to its tenth level. */
	@Test
	public void a_theCircusOpensAtItsEleventhLevel() {
		until("the menu", 20, () -> game.getScreen() instanceof MenuScreen);
		onGl(() -> {
			for (int c = 0; c < 3; c++) {
				for (int l = 0; l < (c < 2 ? 15 : 10); l++) {
					Setting.chapterId = c;
					Setting.levelId = l;
					Setting.passLevel();
					Setting.addHint(Constant.REWARD_HINT[c][l]);
				}
			}
			for (int i = 0; i < 3; i++) {
				Setting.finishAnimation(i);
			}
			Setting.saveData();
		});
		ready(MenuScreen.class);
		tap(ui("btn_start"));
		ready(ChapterScreen.class);
		ChapterAndLevelTest.drag(ui("chapterGroup"), 500, 140, -400);
		tap(ui("Circus"));
		open(10);
		until("its music", 5, () -> Music.isPlaying("music_42"));
		assertEquals(GameState.Gaming, state());
	}

	@Test
	public void b_lotteryBallsPlayAndTheBoxTappedOrTheHangerFails() {
		tap(lv("yellow_ball"));
		assertFalse(touchOn());
		Actor eat1 = lv("ball_yellow_eat_1_44"), eat2 = lv("ball_yellow_eat_2_45");
		until("the yellow ball eating", 5, () -> eat1.isVisible() || eat2.isVisible());
		until("touch back", 10, CircusLevelsATest::touchOn);
		assertTrue(shown("ball_yellow_normal_43"));

		tap(lv("boxGroup"));
		assertEquals(GameState.GameOver, state());
		Actor back = lv("back");
		until("the mouse turned", 10, () -> back.isVisible());
		result("failure", 15);
		assertTrue(shown("ball_thx_blue_6") ^ shown("ball_thx_red_8"));
		assertFalse(shown("ball_gold_7"));
		retry();

		tap(lv("hangerSwitch"));
		Actor shake = lv("z_arm_shake_10");
		until("the arm at the hanger", 10, () -> shake.isVisible());
		result("failure", 15);
		assertTrue(shown("hanger_3"));
		retry();
	}

	@Test
	public void c_lotteryHintThenTheBoxShakenMakesTheMouseDizzyAndATapWins() {
		hintShows();
		Actor box = lv("boxGroup");
		path(box, 30, 0, -10, 0, 30, 0, -10, 0, 30, 0, -10, 0, 30, 0, -10, 0, 30, 0, -10, 0, 30, 0, -10, 0);
		assertTrue(shown("dizzy") && !shown("normal") && !shown("hint"));
		assertEquals(GameState.Gaming, state());
		tap(box);
		Actor gold = lv("ball_gold_7");
		until("the gold ball", 10, () -> gold.isVisible());
		result("success", 15);
		assertFalse(shown("ball_gold_32") || shown("back"));
		passed(10);
	}

	@Test
	public void d_chiliBallsAndJanPlayAndTheLionTappedBitesAndFails() {
		open(11);
		until("its music", 5, () -> Music.isPlaying("music_39"));
		Actor ball2 = lv("ball_2_4"), ball1 = lv("ball_1_1");
		tap(ball2);
		assertTrue(onGl(() -> ball2.getActions().size == 1));
		float x = ball1.getX();
		path(ball1, 30, 0, 60, 0);
		until("the ball rolled", 10, () -> ball1.getActions().size == 0);
		assertEquals(x + 60, ball1.getX(), 0.01f);
		Actor jan = lv("janSwitch");
		tap(jan);
		assertFalse(onGl(() -> jan.getTouchable() == Touchable.enabled));
		until("the wave over", 10, () -> jan.getTouchable() == Touchable.enabled);

		tap(lv("lionSwitch1"));
		assertEquals(GameState.GameOver, state());
		assertTrue(shown("headGroup_bite") && !shown("headGroup_22"));
		Actor push = lv("j_arm_push_2");
		until("jan pushing", 10, () -> push.isVisible());
		assertTrue(shown("janCruve") && shown("j_face_bear_angerer_1") && !shown("jan"));
		result("failure", 15);
		retry();
	}

	@Test
	public void e_chiliHintThenTheLionsHeadTappedLiftsItOffAndWins() {
		hintShows();
		tap(lv("headSwitch"));
		assertTrue(shown("cat_head") && !shown("hint"));
		Actor curve = lv("janCruve_0");
		until("the cat shown", 10, () -> curve.isVisible());
		assertTrue(shown("cat_face_shock_3") && !shown("tortoiseGroup") && !shown("jan"));
		result("success", 15);
		passed(11);
	}
}
