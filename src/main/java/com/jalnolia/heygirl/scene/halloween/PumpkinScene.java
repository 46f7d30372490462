/*
 * Runs a two-button scene where tapping "left" raises a skeleton and tapping "right" raises a
 * monster, then decides the ending from which flags are already set. Each reveal is one action
 * sequence whose final Runnable calls shock() (leading to faliure()) or boyHappy() (leading to
 * success()). The fields carry state between the two sequences, so the outcome depends on tap
 * order and timing. The footprints and the door are side gags that lock themselves while animating
 * and unlock when done. initScene wires the listeners before start() runs.
 */
package com.jalnolia.heygirl.scene.halloween;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.scene.circus.BaseScene;

public class PumpkinScene extends BaseScene {

	/**
	 * skeleton and monster record which reveal has begun. shock and happy make each ending run at
	 * most once, even if both reveal sequences reach their final step.
	 */
	private boolean shock = false, monster = false, skeleton = false, happy = false;

	@Override
	public void initScene() {
		super.initScene();
		// Listeners are attached before start(), so they are in place from the first frame of the
		// scene.
		initSwitch();
		start();
	}

	@Override
	public boolean playMusic() {
		AudioProcess.playMusicLoop("music_26");
		return true;
	}

	private void initSwitch() {
		findActor("left").addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				leftTouched();
				// Any tap on a switch also hides the hint, whichever side was chosen.
				hintInvisible();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		findActor("right").addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				rightTouched();
				hintInvisible();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		findActor("foodprint_1_8", Touchable.enabled).addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The same actor is looked up again by name, so foodprintTouched gets the instance
				// that owns this listener.
				foodprintTouched(findActor("foodprint_1_8"));
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		findActor("foodprint_2_9", Touchable.enabled).addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				foodprintTouched(findActor("foodprint_2_9"));
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		findActor("door", Touchable.enabled).addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				doorTouched();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}

	/**
	 * Disabling the door first stops repeat taps from stacking more slides and blinks. The door
	 * stays locked for 0.3 + 3 + 0.3 = 3.6 s.
	 */
	private void doorTouched() {
		findActor("door").setTouchable(Touchable.disabled);
		// Blinks fit inside the door's open time. The head eye takes 3 × 1.05 = 3.15 s, the other
		// eye 4 × 0.65 = 2.6 s, and the mouth 2 × 1.55 = 3.1 s.
		findActor("headman_eye_4").addAction(Actions.repeat(3,
				Actions.sequence(Actions.delay(1f), Actions.visible(true), Actions.delay(0.05f), Actions.visible(false))));
		findActor("brug_eye_5").addAction(Actions.repeat(4,
				Actions.sequence(Actions.delay(0.6f), Actions.visible(true), Actions.delay(0.05f), Actions.visible(false))));
		findActor("burg_mouth_open_7").addAction(Actions.repeat(2,
				Actions.sequence(Actions.delay(1.5f), Actions.visible(false), Actions.delay(0.05f), Actions.visible(true))));
		findActor("door").addAction(Actions.sequence(Actions.moveBy(-180, 0, 0.3f), Actions.delay(3), Actions.moveBy(180, 0, 0.3f),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						findActor("door").setTouchable(Touchable.enabled);
					}
				})));
	}

	/**
	 * The footprint is locked for the full 3 s cycle of fade in, hold and fade out, then unlocks
	 * so it can be replayed.
	 */
	private void foodprintTouched(final Actor actor) {
		actor.setTouchable(Touchable.disabled);
		actor.addAction(Actions.sequence(Actions.fadeIn(1), Actions.delay(1), Actions.fadeOut(1), Actions.run(new Runnable() {

			@Override
			public void run() {
				actor.setTouchable(Touchable.enabled);
			}
		})));
	}

	/**
	 * The flag is set at tap time, so a right-side sequence already running sees it at its next
	 * check.
	 */
	private void leftTouched() {
		skeleton = true;
		findActor("left").setTouchable(Touchable.disabled);
		findActor("skeleton").addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, 200, 0.2f), Actions.scaleTo(1, 1, 0.2f)),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						// touchDisable runs only after the 0.2 s rise, so input is still live
						// during the pop-up.
						touchDisable();
					}
				}), Actions.delay(0.6f), Actions.run(new Runnable() {

					@Override
					public void run() {
						findActor("skeleton_arm_60")
								.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(20, 0.15f), Actions.rotateBy(-20, 0.1f))));
						findActor("skeleton_arm_59")
								.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-20, 0.15f), Actions.rotateBy(20, 0.1f))));
						findActor("skeleton_mouth_2_64")
								.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 5, 0.1f), Actions.moveBy(0, -5, 0.1f))));
					}
				}), Actions.delay(0.2f), Actions.run(new Runnable() {

					@Override
					public void run() {
						// The decision runs 0.2 + 0.6 + 0.2 = 1.0 s after the tap. If the monster
						// was not raised by then, the boy is shocked; otherwise he laughs.
						if (!monster) {
							end();
							shock();
						} else {
							end();
							boyHappy();
						}
					}
				})));
	}

	/**
	 * Mirrors leftTouched with the same 1.0 s total (0.2 + 0.3 + 0.3 + 0.2) before deciding. The
	 * eye changes run only if the skeleton is already out.
	 */
	private void rightTouched() {
		findActor("right").setTouchable(Touchable.disabled);
		monster = true;
		findActor("monster").addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, 90, 0.2f), Actions.scaleTo(1, 1, 0.2f)),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						touchDisable();
					}
				}), Actions.delay(0.3f), Actions.run(new Runnable() {

					@Override
					public void run() {
						if (skeleton) {
							findActor("monster_eye_shock_73").setVisible(false);
							findActor("monster_eye_shock_10").setVisible(true);
						}
					}
				}), Actions.delay(0.3f), Actions.run(new Runnable() {

					@Override
					public void run() {
						// When both are up, the shocked eyes swap to heart eyes. Hearts 1–4 each
						// pulse 10 times at 0.2 s, which is 2 s, but only eye_heart_4 is made
						// visible here.
						if (skeleton) {
							findActor("monster_eye_shock_10").setVisible(false);
							findActor("monster_eye_heary").setVisible(true);
							findActor("skeleton_eye_shock_66").setVisible(false);
							findActor("eye_heart_4").setVisible(true);
							for (int i = 1; i < 5; ++i) {
								findActor("eye_heart_" + i).addAction(Actions.repeat(10,
										Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.1f), Actions.scaleTo(1, 1, 0.1f))));
							}
						}
						findActor("monster_arm_69").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(20, 0.15f), Actions.rotateBy(-20, 0.1f))));
						findActor("monster_arm_68").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-20, 0.15f), Actions.rotateBy(20, 0.1f))));
						findActor("monster_mouth_2_74").addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 8, 0.1f), Actions.moveBy(0, -8, 0.1f))));
					}
				}), Actions.delay(0.2f), Actions.run(new Runnable() {

					@Override
					public void run() {
						// Here end() is not called, unlike in leftTouched.
						if (!skeleton) {
							shock();
						} else {
							boyHappy();
						}
					}
				})));
	}

	private void boyHappy() {
		// The guard ensures success() is scheduled once, even if both reveal sequences land here.
		if (!happy) {
			happy = true;
			findActor("z_face_normal").setVisible(false);
			AudioProcess.playSound("sfx_20801", 1.0f);
			findActor("z_head_laugh").setVisible(true);
			findActor("z_big_face_laugh_eyebow_1").addAction(
					Actions.forever(Actions.sequence(Actions.moveBy(3, 5, 0.05f), Actions.moveBy(-3, -5, 0.05f), Actions.delay(0.1f))));
			findActor("z_head_laugh").addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, -4, 0.05f), Actions.moveBy(0, 4, 0.05f))));
			// success() is delayed 1.2 s on the boy actor so the laugh plays first.
			findActor("boy").addAction(Actions.sequence(Actions.delay(1.2f), Actions.run(new Runnable() {

				@Override
				public void run() {
					success();
				}
			})));
		}
	}

	private void shock() {
		if (!shock) {
			shock = true;
			findActor("z_big_face_shock_7").setVisible(true);
			findActor("z_face_normal").setVisible(false);
			// rotateBy without a duration turns the arm 100 degrees instantly.
			findActor("z_big_arm_6").addAction(Actions.sequence(Actions.rotateBy(-100)));
			findActor("z_big_arm_5").setVisible(false);
			findActor("z_big_arm_9").setVisible(true);
			AudioProcess.playSound("sfx_20802", 1.0f);
			findActor("z_big_face_shock_7")
					.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, -4, 0.05f), Actions.moveBy(0, 4, 0.05f))));
			// After 1 s the boy tips 90 degrees over 0.2 s, then faliure() ends the scene.
			findActor("boy").addAction(Actions.sequence(Actions.delay(1), Actions.rotateBy(-90, 0.2f), Actions.run(new Runnable() {

				@Override
				public void run() {
					faliure();
				}
			})));
		}
	}

	@Override
	public boolean hint() {
		// The fingers animate only when the base class accepts the hint request.
		if (!super.hint()) {
			return false;
		}
		findActor("finger").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-15, 0.1f), Actions.rotateBy(15, 0.1f), Actions.delay(0.5f))));
		findActor("finger_0").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-15, 0.1f), Actions.rotateBy(15, 0.1f), Actions.delay(0.5f))));
		return true;
	}

}
