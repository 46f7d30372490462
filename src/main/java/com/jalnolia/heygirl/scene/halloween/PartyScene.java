/*
 * Runs a party scene on top of BaseScene: initScene starts looping animations for the music notes,
 * angel, banana, dinosaur and boy, then wires touch listeners onto named actors. Most listeners
 * play short gags that lock their actor while they run and unlock it afterwards. Two switches lead
 * to the two endings. Tapping boySwitch makes the boy walk in, freezes the party in shock, has the
 * dinosaur stomp and the boy run off, then calls faliure(). An upward drag on fabricSwitch
 * disguises the boy and brings in a ghost, then calls success(). The init methods save rest poses
 * into fields that the shock methods write back, so each init method must run before its matching
 * shock method.
 */
package com.jalnolia.heygirl.scene.halloween;

import static com.badlogic.gdx.math.Interpolation.*;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.scene.circus.BaseScene;
import com.jalnolia.heygirl.utils.MyRandom;

public class PartyScene extends BaseScene {

	/**
	 * Rest Y of the angel, read by initAngel before its bounce loop starts; angelShock writes it
	 * back after clearing that loop, so the angel does not freeze partway through a hop.
	 */
	float angelY;
	/**
	 * Rest Y of the banana, saved by initBanana and written back by bananaShocked for the same
	 * reason as angelY.
	 */
	float bananaY;
	/**
	 * Rotation of dinosaur_arm_21 before its swing loop, restored by dinosaurShocked.
	 */
	float angelDinosaur_21;
	/**
	 * Rotation of dinosaur_arm_29 before its swing loop, restored by dinosaurShocked.
	 */
	float angleDinosaur_29;
	int state;

	@Override
	public void initScene() {
		super.initScene();

		// Each of these starts forever loops, and the angel, banana and dinosaur calls also save
		// the rest poses that the shock methods depend on.
		initMusic();
		initAngel();
		initBanana();
		initDinosaur();
		initBoy();
		initSwitch();

		start();
	}
	
	@Override
	public boolean playMusic() {
		// Loops the track named music_16 and returns true to the base class.
		AudioProcess.playMusicLoop("music_16");
		return true;
	}

	private void initSwitch() {
		findActor("boySwitch").addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only the first finger (pointer 0) starts this ending. Other pointers return
				// false, so the listener does not take those touches.
				if (pointer != 0) {
					return false;
				}
				boyTouched();
				end();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		findActor("fabricSwitch").addListener(new ActorGestureListener(){
			// paned latches so this listener starts the ghost ending at most once. offset adds up
			// deltaY within one drag and is set back to zero on every touchDown.
			boolean paned = false;
			float offset = 0;
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				offset = 0;
			}
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				super.pan(event, x, y, deltaX, deltaY);
				offset += deltaY;
				// fires once, on a fast enough upward drag
				if (!paned && deltaY > 10 && offset > 30) {
					paned = true;
					fabricTouched();
					end();
				}
			}
		});
		findActor("angel").addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Swaps in the second angel body sprite and disables the angel for good; no shown
				// code enables it again.
				findActor("angel_body_7").setVisible(false);
				findActor("angel_body_2_1").setVisible(true);
				findActor("angel").setTouchable(Touchable.disabled);
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		findActor("banana").addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The banana stays untouchable while the champagne tilts out and back, which takes
				// 0.2 + 0.5 + 0.2 = 0.9 s. The two moveBy offsets cancel, so the champagne ends
				// where it began.
				findActor("banana").setTouchable(Touchable.disabled);
				AudioProcess.playSound("sfx_20301", 1);
				findActor("banana_2").setVisible(true);
				findActor("champagne_1_2").addAction(sequence(moveBy(21.25f, 21.49f,0.2f),delay(0.5f),moveBy(-21.25f, -21.49f,0.2f),run(new Runnable(){
					@Override
					public void run() {
						findActor("banana_2").setVisible(false);
						findActor("banana").setTouchable(Touchable.enabled);
					}
				})));
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		findActor("dinosaur").addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				findActor("dinosaur").setTouchable(Touchable.disabled);
				// Ten hops of 0.06 + 0.06 + 0.1 s take 2.2 s. Only after the last hop does the
				// final run make the dinosaur touchable again.
				findActor("dinosaur").addAction(sequence(repeat(10, sequence(moveBy(0, 10,0.06f,exp5Out),moveBy(0,-10,0.06f,exp5In),delay(0.1f))),run(new Runnable(){
					@Override
					public void run() {
						findActor("dinosaur").setTouchable(Touchable.enabled);
					}
				})));
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		findActor("upSwitch").addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Drops 12 confetti actors, partypaper_0 to partypaper_11. Each waits 0.7 to just
				// under 1.7 s, falls 400 plus 0 to 99 px over 2 s, hides, then jumps straight back
				// up so it can fall again on the next tap.
				touchDisable();
				AudioProcess.playSound("sfx_20302", 1);
				for(int i = 0;i < 12;i++){
					findActor("partypaper_"+i).setVisible(true);
					int offset = MyRandom.getInstance().nextInt(100);
					float delayTime = 0.7f+MyRandom.getInstance().nextInt(10000)/10000f;
					findActor("partypaper_"+i).addAction(sequence(delay(delayTime),moveBy(0, -400-offset,2f),visible(false),moveBy(0, 400+offset,0)));
				}
				// Touch comes back 3.3 s after the tap. A paper with the longest delay ends at
				// about 3.7 s, so some papers may still be falling when input returns.
				scene.addAction(sequence(delay(3.3f),run(new Runnable(){
					@Override
					public void run() {
						touchEnable();
					}
				})));
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		findActor("clock").addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				clockTouched();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		findActor("lightSwitch").addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				lightTouched();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}
	
	@Override
	protected void collect() {
		super.collect();
		// Slides the collect switch 150 px left and blinks girl_cheek_7 30 times at 0.4 s each,
		// which takes 12 s. collectObject slides out 100 px after 0.6 s and back again 2 s later.
		findActor("collect_Switch").addAction(moveBy(-150, 0, 0.2f));
		findActor("girl_cheek_7").addAction(repeat(30, sequence(delay(0.2f),visible(false),delay(0.2f),visible(true))));
		findActor("collectObject").addAction(sequence(delay(0.6f),moveBy(100, 0,0.2f),delay(2f),moveBy(-100, 0,0.2f)));
	}
	
	private void lightTouched() {
		// The light is locked while it shows. The skull's 5 shakes of +5, −10, +5 degrees take 1.0
		// s and end at their start angle, inside the 1.5 s delay before the light hides and
		// unlocks.
		findActor("light").setTouchable(Touchable.disabled);
		findActor("light").addAction(sequence(visible(true),run(new Runnable() {
			@Override
			public void run() {
				findActor("light_skull_6").addAction(repeat(5, sequence(rotateBy(5, 0.05f),rotateBy(-10, 0.1f),rotateBy(5, 0.05f))));
			}
		}),delay(1.5f),run(new Runnable() {
			@Override
			public void run() {
				findActor("light").setVisible(false);
				findActor("light").setTouchable(Touchable.enabled);
			}
		})));
	}

	private void clockTouched() {
		// The clock is disabled and no shown code enables it again. Leg 1 spins −1440 degrees
		// (four turns) over 2 s with pow3In. Then both legs hide and the fly sprite flaps by
		// flipping scaleX 50 times, which takes 10 s.
		findActor("clock").setTouchable(Touchable.disabled);
		findActor("clock_leg_1_3").addAction(sequence(rotateBy(-1440, 2f, pow3In),run(new Runnable() {
			@Override
			public void run() {
				findActor("clock_leg_1_3").setVisible(false);
				findActor("clock_leg_2_2").setVisible(false);
				findActor("clock_fly_4").setVisible(true);
				findActor("clock_fly_4").addAction(repeat(50, sequence(delay(0.1f),scaleTo(-1, 1),delay(0.1f),scaleTo(1, 1))));
			}
		})));
		// After 2.5 s the clock drifts 400 px left over 3 s while bobbing 4 times at 1 s each. The
		// bobbing therefore runs 1 s longer than the drift.
		findActor("clock").addAction(sequence(delay(2.5f),parallel(moveBy(-400, 0,3f),repeat(4, sequence(moveBy(0, 40, 0.5f,sineIn),moveBy(0, -40, 0.5f,sineIn))))));
		findActor("clock_leg_2_2").addAction(sequence(rotateBy(-120, 2f, pow3In)));
	}

	private void fabricTouched() {
		// Hides the normal head, arm, anger mark and loose fabric, and shows fabricGroup, which
		// puts the boy in the costume. He then smiles, walks 300 px left in 0.6 s and hands off to
		// ghostShow.
		touchDisable();
		findActor("boyHeadGroup").setVisible(false);
		findActor("z_head_side_normal_6").setVisible(true);
		findActor("back").setVisible(true);
		findActor("anger").setVisible(false);
		findActor("fabric_1_21").setVisible(false);
		findActor("z_arm_right_normal1_20").setVisible(false);

		findActor("fabricGroup").setVisible(true);

		findActor("boy").addAction(sequence(delay(0.5f),run(new Runnable(){
			@Override
			public void run() {
				findActor("z_head_side_normal_6").setVisible(false);
				findActor("z_head_smile_7").setVisible(true);
			}
		}),delay(0.5f),run(new Runnable() {

			@Override
			public void run() {
				// The instant rotateBy(-10) moves the swing off centre. The right leg then swings
				// between −10 and +10 degrees, and the left leg, after +5, swings between +5 and
				// −15.
				findActor("z_leg_right_straight_15").addAction(sequence(rotateBy(-10),forever(sequence(rotateBy(20, 0.15f),rotateBy(-20, 0.15f)))));
				findActor("z_leg_left_straight_16").addAction(sequence(rotateBy(5),forever(sequence(rotateBy(-20,0.15f),rotateBy(20, 0.15f)))));
			}
		}),moveBy(-300, 0, 0.6f),run(new Runnable() {

			@Override
			public void run() {
				// Clearing the actions stops the forever swings, which would otherwise never end.
				// The rotation is set to 0 because the swing stops at whatever angle it had
				// reached.
				findActor("z_leg_right_straight_15").getActions().clear();
				findActor("z_leg_right_straight_15").setRotation(0f);
				findActor("z_leg_left_straight_16").getActions().clear();
				findActor("z_leg_left_straight_16").setRotation(0f);
				ghostShow();
			}
		})));
	}

	private void ghostShow() {
		// The ghost's legs are different actors from the boy's and get the same offset walk cycle.
		findActor("z_leg_right_straight_16").addAction(sequence(rotateBy(-10),forever(sequence(rotateBy(20, 0.15f),rotateBy(-20, 0.15f)))));
		findActor("z_leg_left_straight_17").addAction(sequence(rotateBy(5),forever(sequence(rotateBy(-20,0.15f),rotateBy(20, 0.15f)))));

		// The ghost glides 200 px left. It uses the same freeze as the failure path, then restores
		// everything 1 s later, and calls success() 2 s after that.
		findActor("gostGroup").addAction(sequence(moveBy(-200, 0,0.8f),run(new Runnable() {
			@Override
			public void run() {
				findActor("z_leg_right_straight_16").getActions().clear();
				findActor("z_leg_left_straight_17").getActions().clear();
				findActor("z_leg_right_straight_16").setRotation(0f);
				findActor("z_leg_left_straight_17").setRotation(0f);
				musicStop();
				angelShock();
				bananaShocked();
				dinosaurShocked();
			}
		}),delay(1f),run(new Runnable() {
			@Override
			public void run() {
				// Running the init methods again saves rest poses anew. This is safe here because
				// the shock methods have just reset Y and rotation to the saved values.
				initFaces();
				initMusic();
				initAngel();
				initBanana();
				initDinosaur();
				ghostHappy();
				// On this path the dinosaur gets an extra forever hop of 15 px, added on top of
				// the loops the init methods started.
				findActor("dinosaur").addAction(forever(sequence(moveBy(0, 15, 0.08f,exp5Out),moveBy(0, -15, 0.08f,exp5In),delay(0.2f))));
			}
		}),delay(2f),run(new Runnable() {
			@Override
			public void run() {
				success();
			}
		})));
	}

	private void ghostHappy() {
		// Swaps the ghost to happy eyes, waves both arms by ±10 degrees and bounces the whole
		// group 10 px without end.
		findActor("ghost_eye_look_12").setVisible(false);
		findActor("ghost_eye_happy_11").setVisible(true);
		findActor("ghost_arm_13").addAction(forever(sequence(rotateBy(10, 0.2f),rotateBy(-10, 0.2f))));
		findActor("ghost_arm_14").addAction(forever(sequence(rotateBy(10, 0.2f),rotateBy(-10, 0.2f))));
		findActor("gostGroup").addAction(forever(sequence(moveBy(0, 10,0.06f,pow3Out),moveBy(0, -10, 0.07f,pow3In),delay(0.2f))));
	}

	private void boyTouched() {
		// Locks input, then shows the boy standing for 1 s before he turns his back and walks 300
		// px left over 0.8 s. moveTo(800, 0) then places him at x 800, y 0 at once, and he walks a
		// further 150 px with his arms swinging.
		touchDisable();
		findActor("anger").setVisible(false);
		findActor("stand").setVisible(true);

		findActor("boy").addAction(sequence(delay(1f),run(new Runnable() {

			@Override
			public void run() {
				findActor("stand").setVisible(false);
				findActor("back").setVisible(true);
				findActor("z_leg_right_straight_15").addAction(sequence(rotateBy(-10),forever(sequence(rotateBy(20, 0.15f),rotateBy(-20, 0.15f)))));
				findActor("z_leg_left_straight_16").addAction(sequence(rotateBy(5),forever(sequence(rotateBy(-20,0.15f),rotateBy(20, 0.15f)))));
			}
		}),moveBy(-300, 0, 0.8f),moveTo(800, 0),run(new Runnable() {

			@Override
			public void run() {
				findActor("z_arm_right_normal1_20").addAction(forever(sequence(rotateBy(-15, 0.1f),rotateBy(15, 0.1f))));
				findActor("z_arm_lefy_normal_19").addAction(forever(sequence(rotateBy(15, 0.1f),rotateBy(-15, 0.1f))));
			}
		}),moveBy(-150, 0,0.6f),run(new Runnable(){
			@Override
			public void run() {
				// Tilts the head as he notices the party, starts the shock, and stops the leg
				// swings at angle 0.
				findActor("boyHeadGroup").addAction(rotateBy(15,0.05f));
				shock();
				findActor("z_leg_right_straight_15").getActions().clear();
				findActor("z_leg_right_straight_15").setRotation(0f);
				findActor("z_leg_left_straight_16").getActions().clear();
				findActor("z_leg_left_straight_16").setRotation(0f);
			}
		})));
	}

	private void shock() {
		// Freezes every character at once. After 2 s the dinosaur leans −15 degrees and turns
		// angry, then lunges 80 px. Its two legs stomp 0.1 s apart, and the boy then runs away.
		musicStop();
		angelShock();
		bananaShocked();
		dinosaurShocked();

		findActor("dinosaur").addAction(sequence(delay(2f),run(new Runnable(){
			@Override
			public void run() {
				findActor("dinosaurBody").addAction(rotateBy(-15,0.1f));
				findActor("dinosaur_face_shock_27").setVisible(false);
				findActor("dinosaur_face_anger_28").setVisible(true);
			}
		}),run(new Runnable(){
			@Override
			public void run() {
				findActor("dinosaur").addAction(moveBy(80, 0, 0.2f));
				AudioProcess.playSound("sfx_20303", 1);
				findActor("dinosaur_leg_24").addAction(sequence(rotateBy(15,0.1f),rotateBy(-15, 0.1f)));
				findActor("dinosaur_leg_20").addAction(sequence(delay(0.1f),rotateBy(15,0.1f),rotateBy(-15, 0.1f)));
				findActor("back").setVisible(false);
				boyRunAway();
			}
		})));
	}

	private void boyRunAway() {
		// Switches the boy to an angry stance with waving arms and plays the run-off sound. He
		// moves 240 px right in 0.5 s with his legs in the offset walk cycle.
		findActor("stand").setVisible(true);
		findActor("z_head_angerspeak_1_11").setVisible(false);
		findActor("z_head_angerspeak_2_12").setVisible(false);
		findActor("z_head_anger_3").setVisible(true);
		findActor("z_arm_right_normal1_14").setVisible(false);
		findActor("z_arm_lefy_normal_13").setVisible(false);
		findActor("z_arm_left_wave_1").setVisible(true);
		findActor("z_arm_right_take_2").setVisible(true);
		AudioProcess.playSound("sfx_20304", 1);
		findActor("z_arm_left_wave_1").addAction(forever(sequence(rotateBy(15,0.1f),rotateBy(-15,0.1f))));
		findActor("z_arm_right_take_2").addAction(forever(sequence(rotateBy(-15,0.1f),rotateBy(15, 0.1f))));

		findActor("boy").addAction(moveBy(240, 0, 0.5f));
		findActor("z_leg_right_straight_8").addAction(sequence(rotateBy(-10),forever(sequence(rotateBy(20, 0.15f),rotateBy(-20, 0.15f)))));
		findActor("z_leg_left_straight_9").addAction(sequence(rotateBy(5),forever(sequence(rotateBy(-20,0.15f),rotateBy(20, 0.15f)))));

		// After 1 s the faces and loops come back, and dinosaurBody rotates +15 degrees, undoing
		// the −15 degree lean from shock. faliure() runs 1.5 s later.
		scene.addAction(sequence(delay(1f),run(new Runnable() {
			@Override
			public void run() {
				initFaces();
				initMusic();
				findActor("dinosaurBody").addAction(rotateBy(15,0.1f));
				initAngel();
				initBanana();
				initDinosaur();
			}
		}),delay(1.5f),run(new Runnable() {
			@Override
			public void run() {
				faliure();
			}
		})));
	}

	private void initFaces() {
		// Shows the normal angel, banana and dinosaur faces and hides the angel and banana shock
		// faces and the dinosaur's angry face.
		findActor("angel_face_shock_11").setVisible(false);
		findActor("angel_face_normal_10").setVisible(true);
		findActor("banana_face_shock_18").setVisible(false);
		findActor("banana_face_happy_19").setVisible(true);
		findActor("dinosaur_face_anger_28").setVisible(false);
		findActor("dinosaur_face_normal_26").setVisible(true);
	}

	private void musicStop() {
		// Clearing the loop started by initMusic, then forcing frame one to show, leaves the note
		// on the same frame whatever point the loop had reached.
		findActor("music1_2").getActions().clear();
		findActor("music1_2").setVisible(true);
		findActor("music2_3").setVisible(false);
	}

	private void angelShock() {
		// Stops the angel's loops, zeroes the arm and head angles, and writes back angelY. It
		// relies on initAngel having run first.
		findActor("angel_face_normal_10").setVisible(false);
		findActor("angel_face_shock_11").setVisible(true);
		findActor("angel_arm_6").getActions().clear();
		findActor("angel_arm_6").setRotation(0);
		findActor("angel_arm_8").getActions().clear();
		findActor("angel_arm_8").setRotation(0);
		findActor("angel").getActions().clear();
		findActor("angel_head").getActions().clear();
		findActor("angel_head").setRotation(0);
		findActor("angel").setY(angelY);
	}

	private void bananaShocked() {
		// Like angelShock: stops the banana's loops, zeroes its arm angles and writes back
		// bananaY.
		findActor("banana_face_shock_18").setVisible(true);
		findActor("banana_face_happy_19").setVisible(false);
		findActor("banana_arm_15").getActions().clear();
		findActor("banana_arm_15").setRotation(0);
		findActor("banana_arm_13").getActions().clear();
		findActor("banana_arm_13").setRotation(0);
		findActor("banana").getActions().clear();
		findActor("banana").setY(bananaY);
	}

	private void dinosaurShocked() {
		// Uses the saved angles rather than 0, since these arms may not rest at zero.
		findActor("dinosaur_arm_29").getActions().clear();
		findActor("dinosaur_arm_29").setRotation(angleDinosaur_29);
		findActor("dinosaur_arm_21").getActions().clear();
		findActor("dinosaur_arm_21").setRotation(angelDinosaur_21);
		findActor("dinosaur_face_normal_26").setVisible(false);
		findActor("dinosaur_face_shock_27").setVisible(true);
	}

	private void initMusic() {
		// Each 0.5 s cycle shows music1_2 for 0.4 s and music2_3 for 0.1 s.
		findActor("music1_2").addAction(forever(sequence(delay(0.4f),run(new Runnable(){
			@Override
			public void run() {
				findActor("music1_2").setVisible(false);
				findActor("music2_3").setVisible(true);
			}
		}),delay(0.1f),run(new Runnable() {
			@Override
			public void run() {
				findActor("music1_2").setVisible(true);
				findActor("music2_3").setVisible(false);
			}
		}))));
	}

	private void initAngel() {
		// Reads Y before adding the bounce, so the saved value is the rest position. The two arms
		// use 0.2/0.18 s and 0.18/0.2 s, so they keep the same period but swing up and down at
		// different speeds.
		angelY = findActor("angel").getY();
		findActor("angel_arm_6").addAction(forever(sequence(rotateBy(20, 0.2f),rotateBy(-20,0.18f))));
		findActor("angel_arm_8").addAction(forever(sequence(rotateBy(20, 0.18f),rotateBy(-20, 0.2f))));
		findActor("angel").addAction(forever(sequence(moveBy(0, 10,0.1f,exp5Out),moveBy(0, -10,0.1f,exp5In),delay(0.2f))));
		findActor("angel_head").addAction(forever(sequence(rotateBy(10,0.08f),rotateBy(-10,0.08f),delay(0.1f))));
	}

	private void initBanana() {
		// Reads banana Y before its bounce starts, for the same reason as in initAngel.
		bananaY = findActor("banana").getY();
		findActor("banana_arm_15").addAction(forever(sequence(rotateBy(10,0.2f),rotateBy(-10,0.2f))));
		findActor("banana_arm_13").addAction(forever(sequence(rotateBy(10, 0.2f),rotateBy(-10,0.2f))));
		findActor("banana").addAction(forever(sequence(moveBy(0, 10,0.06f,exp5Out),moveBy(0, -10,0.06f,exp5In),delay(0.1f))));

	}

	private void initDinosaur() {
		// Reads both arm angles before their swings begin, so dinosaurShocked can put them back.
		angleDinosaur_29 = findActor("dinosaur_arm_29").getRotation();
		angelDinosaur_21 = findActor("dinosaur_arm_21").getRotation();
		findActor("dinosaur_arm_29").addAction(forever(sequence(rotateBy(-10,0.3f),rotateBy(10,0.3f))));
		findActor("dinosaur_arm_21").addAction(forever(sequence(rotateBy(10, 0.3f),rotateBy(-10,0.3f))));
	}

	private void initBoy() {
		// Wobbles the angry head. Each pair of talking frames swaps every 0.1 s, and each pair
		// runs its loop on its own first frame.
		findActor("z_head_anger_4").addAction(forever(sequence(rotateBy(10,0.15f),rotateBy(-10,0.15f))));
		findActor("z_head_angerspeak_1_11").addAction(forever(sequence(delay(0.1f),run(new Runnable(){
			@Override
			public void run() {
				findActor("z_head_angerspeak_1_11").setVisible(true);
				findActor("z_head_angerspeak_2_12").setVisible(false);
			}
		}),delay(0.1f),run(new Runnable() {
			@Override
			public void run() {
				findActor("z_head_angerspeak_1_11").setVisible(false);
				findActor("z_head_angerspeak_2_12").setVisible(true);
			}
		}))));
		findActor("z_head_angerspeak_1_18").addAction(forever(sequence(delay(0.1f),run(new Runnable(){
			@Override
			public void run() {
				findActor("z_head_angerspeak_1_18").setVisible(true);
				findActor("z_head_angerspeak_2_23").setVisible(false);
			}
		}),delay(0.1f),run(new Runnable() {
			@Override
			public void run() {
				findActor("z_head_angerspeak_1_18").setVisible(false);
				findActor("z_head_angerspeak_2_23").setVisible(true);
			}
		}))));
	}

	@Override
	public boolean hint() {
		// Does nothing unless the base class allows a hint. Otherwise it shifts the hint actor 60
		// px down at once, then adds hintMoveAction with the matching +60.
		if (!super.hint()) {
			return false;
		}
		findActor("hint").addAction(moveBy(0, -60));
		findActor("hint").addAction(hintMoveAction(0, 60));
		return true;
	}
}
