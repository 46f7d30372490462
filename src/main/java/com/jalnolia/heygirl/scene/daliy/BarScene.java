/*
 * Runs a bar scene built from scene2d Action sequences on actors looked up by name. `initScene`
 * keeps input off and plays an intro: the boy walks in and checks his phone. The intro ends by
 * calling `idle()` and `start()`. It also loops the flickering lights and wires every tap and
 * swipe target. A rightward swipe on outSwitch leads through `outMove` to `success()`. Taps on
 * doorSwitch or trash_17 lead through `doorTouched` or `trashTouched` to `runAway` and, 2 s later,
 * `faliure()`. The bears and the boy only play short gags, and the actor tree is the only state
 * these methods share.
 */
package com.jalnolia.heygirl.scene.daliy;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.common.ReloUtil;
import com.jalnolia.heygirl.scene.circus.BaseScene;

public class BarScene extends BaseScene {

    @Override
    public void initScene() {
        super.initScene();
        // Input is switched off for the whole intro; in this class only `boyTouched` calls
        // `touchEnable`, while the end of `lookPhone`'s action calls `start()`.
        touchDisable();

        // Leg swing runs only while the boy slides 260 px in 0.5 s; the run step stops it as soon
        // as the slide ends.
        move("z_leg_left_straight_19","z_leg_right_straight_18",0.1f);
        // `lookPhone()` is evaluated while this sequence is being built, so its `stopidle()` runs
        // immediately at init; only the Runnable it returns waits for the walk plus the 0.5 s
        // pause.
        findActor("boy").addAction(Actions.sequence(Actions.moveBy(260,0,0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                stopMove("z_leg_left_straight_19","z_leg_right_straight_18");
            }
        }), Actions.delay(0.5f),lookPhone()));

        // Each light toggles visibility forever with its own cycle: 0.5 s here, 0.4 s for wine and
        // beer, 1.1 s for Image_3_0 and 1.0 s for Image_3_1.
        findActor("words_light_11").addAction(Actions.forever(Actions.sequence(Actions.visible(false),Actions.delay(0.3f)
                ,Actions.visible(true),Actions.delay(0.2f))));
        findActor("wine_light_13").addAction(Actions.forever(Actions.sequence(Actions.visible(false),Actions.delay(0.2f)
                ,Actions.visible(true),Actions.delay(0.2f))));
        findActor("beer_light_15").addAction(Actions.forever(Actions.sequence(Actions.delay(0.2f),Actions.visible(false)
                ,Actions.delay(0.2f),Actions.visible(true))));
        findActor("Image_3_0").addAction(Actions.forever(Actions.sequence(Actions.delay(0.5f),Actions.visible(false)
                ,Actions.delay(0.6f),Actions.visible(true))));
        findActor("Image_3_1").addAction(Actions.forever(Actions.sequence(Actions.delay(0.2f),Actions.visible(false)
                ,Actions.delay(0.8f),Actions.visible(true))));
        // The figure tips -2 degrees and back +2 every 0.2 s, so the net rotation per cycle is
        // zero and the angle never drifts.
        findActor("window_people_8").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-2,0.1f),Actions.rotateBy(2,0.1f,Interpolation.pow3Out))));
        
        initSwitch();
        ReloUtil.blink(findActor("z_head_side_eye"));
    }

    @Override
    public boolean playMusic() {
        // Starts the looping track named music_7, and the override returns true.
        AudioProcess.playMusicLoop("music_7");
        return true;
    }

    /**
     * Registers every input handler; runs once from `initScene`, after the intro actions are
     * queued.
     */
    private void initSwitch(){
        findActor("bear").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Touch is cut before the shake so a second tap cannot stack another copy of this
                // long sequence.
                findActor("bear").setTouchable(Touchable.disabled);
                // The shake does five rounds of -7, +14, -7 degrees, 0.16 s each, for 0.8 s and no
                // net tilt. After a 0.4 s pause the run step returns at once, so the 400 px slide
                // plays while the beer animates.
                findActor("bear").addAction(Actions.sequence(Actions.repeat(5,
                                Actions.sequence(Actions.rotateBy(-7,0.04f),Actions.rotateBy(14,0.08f),Actions.rotateBy(-7,0.04f)))
                        , Actions.delay(0.4f),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Two actions on beer_2_7 run in parallel. The pop-in grows it
                                // from 0.2 to 1.2 in 0.1 s; from 0.1 s the flip loop snaps scaleY
                                // between 1 and -1 every 0.05 s, 30 times, for 3 s.
                                findActor("beer_2_7").addAction(Actions.sequence(Actions.delay(0.1f),Actions.repeat(30,
                                        Actions.sequence(Actions.scaleTo(1,1),Actions.delay(0.05f),Actions.scaleTo(1,-1),Actions.delay(0.05f)))));
                                findActor("beer_2_7").addAction(Actions.sequence(Actions.scaleTo(0.2f,0.2f),Actions.visible(true),Actions.scaleBy(1,1,0.1f)));

                            }
                        }),Actions.moveBy(400,0,0.8f)));
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("bear_1").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Pop-in to 1.2 over 0.1 s, then 10 horizontal flips of 0.1 s each, then a 0.1 s
                // squash to (0.2, 0.02) before hiding: about 1.2 s per tap.
                findActor("beer_1_3_1").addAction(Actions.sequence(Actions.scaleTo(0.2f,0.2f),Actions.visible(true),
                        Actions.scaleBy(1,1,0.1f),
                        Actions.repeat(10,Actions.sequence(Actions.scaleTo(1,1),Actions.delay(0.05f),Actions.scaleTo(-1,1),Actions.delay(0.05f))),
                        Actions.scaleTo(0.2f,0.02f,0.1f),Actions.visible(false)));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("bear_2").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Same pop, flip and squash sequence as bear_1, applied to beer_1_3_0.
                findActor("beer_1_3_0").addAction(Actions.sequence(Actions.scaleTo(0.2f,0.2f),Actions.visible(true),
                        Actions.scaleBy(1,1,0.1f),
                        Actions.repeat(10,Actions.sequence(Actions.scaleTo(1,1),Actions.delay(0.05f),Actions.scaleTo(-1,1),Actions.delay(0.05f))),
                        Actions.scaleTo(0.2f,0.02f,0.1f),Actions.visible(false)));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("bear_3").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Same sequence again, for beer_1_3.
                findActor("beer_1_3").addAction(Actions.sequence(Actions.scaleTo(0.2f,0.2f),Actions.visible(true),
                        Actions.scaleBy(1,1,0.1f),
                        Actions.repeat(10,Actions.sequence(Actions.scaleTo(1,1),Actions.delay(0.05f),Actions.scaleTo(-1,1),Actions.delay(0.05f))),
                        Actions.scaleTo(0.2f,0.02f,0.1f),Actions.visible(false)));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("boy").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer counts; returning false means the listener takes no part
                // in this touch, so no touchUp or click follows for other fingers.
                if(pointer!=0)return false;
                boyTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("doorSwitch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer!=0)return false;
                // `end()` is called before the door branch starts, as the trash and swipe branches
                // also do.
                end();
                doorTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("outSwitch",Touchable.enabled).addListener(new ActorGestureListener(){
            // `offset` sums horizontal pan distance since the last touchDown, and `paned` latches
            // after the first trigger and is never reset, so `outMove` fires at most once.
            float offset;
            boolean paned = false;
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                offset = 0;
                super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                offset += deltaX;
                // Both a fast step and enough total travel are needed. For example, deltas of 12,
                // 12 and 12 give offsets 12, 24 and 36, so the third event fires. A slow drag
                // whose deltas stay at 10 or below never fires, however far it goes.
                if(deltaX>10&&offset>30&&!paned){
                    end();
                    outMove();
                    paned = true;
                }
            }
        });
        findActor("trash_17",Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer!=0)return false;
                trashTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    @Override
    protected void collect() {
        // The girl rises by (10, 90) in 0.3 s, holds 1.5 s, then drops by (-10, -100) and hides.
        // The net offset is 10 px lower than where she started, before the base `collect` runs.
        findActor("girl").addAction(Actions.sequence(Actions.moveBy(10,90,0.3f), Actions.delay(1.5f),
                Actions.moveBy(-10,-100,0.2f),Actions.visible(false)));
        super.collect();
    }

    private void trashTouched(){
        end();
        // Timeline: the can rises 120 px in 0.4 s, the face turns sour at 0.9 s, the mouse is spat
        // out at 1.8 s, and the laugh and boy reaction come at 2.3 s. `faliure()` is called about
        // 4.3 s after the tap.
        findActor("t").addAction(Actions.sequence(Actions.moveBy(0,120,0.4f), Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("t_face_laugh_68").setVisible(false);
                        findActor("t_face_feelbad_66").setVisible(true);
                    }
                }), Actions.delay(0.9f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("mice_real").setVisible(true);
                        findActor("t_face_feelbad_66").setVisible(false);
                        findActor("t_face_spit_69").setVisible(true);
                        // This and the downward move below run in parallel over the same 0.3 s:
                        // linear -140 px in x and pow3In -170 px in y, so the mouse falls in an
                        // arc.
                        findActor("mice_real").addAction(Actions.moveBy(-140,0,0.3f));
                        AudioProcess.playSound("sfx_11004",1);
                        findActor("mice_real_0").addAction(Actions.sequence(Actions.moveBy(-140,0,0.3f), Actions.delay(0.5f), Actions.moveBy(-300,0,0.7f)));
                        findActor("mice_real").addAction(Actions.moveBy(0,-170,0.3f, Interpolation.pow3In));
                        findActor("mice_real_0").addAction(Actions.moveBy(0,-170,0.3f, Interpolation.pow3In));
                        // Halfway through the fall (0.15 s) the visible mouse swaps to
                        // mice_real_0. That copy was given the same two moves, so the arc
                        // continues unbroken; it then waits 0.5 s and scurries 300 px left.
                        findActor("mice_real").addAction(Actions.sequence(Actions.delay(0.15f),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AudioProcess.playSound("sfx_11005",1);
                                findActor("mice_real_0").setVisible(true);
                                findActor("mice_real").setVisible(false);
                            }
                        })));
                    }
                }), Actions.delay(0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("t_face_spit_69").setVisible(false);
                        findActor("t_face_laugh_68").setVisible(true);
                        findActor("t_face_laugh_68").addAction(Actions.repeat(10,Actions.sequence(Actions.moveBy(0,-3,0.05f),Actions.moveBy(0,3,0.05f))));
                        // The boy turns his head -30 degrees and starts `runAway` 0.3 s later,
                        // while the can keeps laughing.
                        findActor("boy").addAction(Actions.sequence(Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("z_head_side_normal_23").addAction(Actions.rotateBy(-30,0.1f));
                            }
                        }), Actions.delay(0.3f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                runAway();
                            }
                        })));
                        findActor("z_arm_right_blue_39").setVisible(false);
                        findActor("z_arm_right_normal3_222").setVisible(true);
                    }
                }), Actions.delay(2), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        faliure();
                    }
                })));
    }

    /**
     * Success path. a's legs swing and bar_outside slides 1000 px over 3 s. At 2 s the boy bursts
     * out laughing; at 2.5 s he walks (330, 40) in 0.7 s while shrinking by 0.1. `success()` is
     * called 1 s after he stops, about 4.2 s after the swipe.
     */
    private void outMove(){
        touchDisable();
        move("a_leg_30_49","a_leg_29_47",0.2f);
        findActor("bar_outside").addAction(Actions.moveBy(1000,0,3));
        findActor("boy").addAction(Actions.sequence(Actions.delay(2), Actions.run(new Runnable() {
            @Override
            public void run() {
                AudioProcess.playSound("sfx_11003",1);
                AudioProcess.playSound("sfx_11006",1);
                findActor("z_head_biglaugh1_64").setVisible(true);
                findActor("z_head_biglaugh1_64").addAction(Actions.repeat(20,Actions.sequence(Actions.moveBy(0,-2,0.04f),Actions.moveBy(0,2,0.04f))));
                findActor("z_head_side_normal_23").setVisible(false);
            }
        }), Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
            	AudioProcess.playSound("sfx_11003",1);
            	move("z_leg_left_straight_19","z_leg_right_straight_18",0.1f);
            }
        }), Actions.parallel(Actions.moveBy(330,40,0.7f),Actions.scaleBy(-0.1f,-0.1f,0.6f)), Actions.run(new Runnable() {
            @Override
            public void run() {
            	AudioProcess.playSound("sfx_11003",1);
                stopMove("z_leg_left_straight_19","z_leg_right_straight_18");
            }
        }), Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                success();
            }
        })));

    }

    /**
     * Door path. The boy walks 340 px in 0.6 s and reaches toward the door, then the blue arm
     * fades in over the plain one. a walks in 230 px and the door sound plays, the boy runs away,
     * and `faliure()` follows 2 s later.
     */
    private void doorTouched(){
        touchDisable();
        // The idle head sway is a forever action, so it must be cleared here or it would fight the
        // rotateTo steps below.
        stopidle();
        move("z_leg_left_straight_19","z_leg_right_straight_18",0.1f);
        findActor("boy").addAction(Actions.sequence(Actions.moveBy(340,0,0.6f), Actions.run(new Runnable() {
            @Override
            public void run() {
                stopMove("z_leg_left_straight_19","z_leg_right_straight_18");
                // Alpha is set to 0 while the arm is still hidden, so the later `fadeIn` ramps
                // from fully transparent once it is made visible.
                findActor("z_arm_right_blue_26").setColor(1,1,1,0);
                // The 90 degree raise takes 0.3 s, and the parallel sway sequence waits exactly
                // 0.3 s, so two ±10 degree swings start as the raise ends.
                findActor("z_arm_right").addAction(Actions.rotateBy(90,0.3f));
                findActor("z_arm_right").addAction(Actions.sequence(Actions.delay(0.3f),Actions.repeat(2,
                        Actions.sequence(Actions.rotateBy(-10,0.2f),Actions.rotateBy(10,0.2f)))));
                // rotateTo lands at -25 whatever angle the sway left. The step where a opens the
                // door returns the head to 0 the same way.
                findActor("z_head_side_normal_23").addAction(Actions.rotateTo(-25,0.1f));
            }
        }), Actions.delay(0.4f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("z_arm_right_blue_26").setVisible(true);

                // The cross-fade runs both arms over the same 0.5 s, so one image replaces the
                // other without a gap.
                findActor("z_arm_right_blue_26").addAction(Actions.fadeIn(0.5f));
                findActor("z_arm_right_normal3_21").addAction(Actions.fadeOut(0.5f));
            }
        }), Actions.delay(0.5f), Actions.run(new Runnable() {
            //由a开门
            @Override
            public void run() {
                findActor("z_head_side_normal_23").addAction(Actions.rotateTo(0,0.1f));
                findActor("a_arm_left").addAction(Actions.repeat(10,Actions.sequence(Actions.rotateBy(-20,0.1f),Actions.rotateBy(20,0.1f))));
                move("a_leg_30","a_leg_29",0.1f);
                findActor("a").addAction(Actions.sequence(Actions.moveBy(-230,0,0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // a's legs are stopped through the four-argument `stopMove` overload,
                        // right as a's 0.5 s, 230 px walk ends.
                        stopMove("a_leg_30","a_leg_29",-0.43f,-29.85f);
                        AudioProcess.playSound("sfx_11002",1);
                    }
                })));
            }
        }), Actions.delay(0.6f), Actions.run(new Runnable() {
            //跑开
            @Override
            public void run() {
                runAway();
            }
        }), Actions.delay(2), Actions.run(new Runnable() {
            @Override
            public void run() {
                faliure();

            }
        })));
    }

    /**
     * Shared flee reaction for the door and trash paths. It flips the boy, swaps in the wave arm
     * and the angry head, and sends him 700 px left in 1.1 s. The leg swing started here is never
     * stopped in this class.
     */
    private void runAway(){
        AudioProcess.playSound("sfx_11001",1);
        // A negative scaleX mirrors the boy so he faces left; its magnitude 0.83 is kept.
        findActor("boy").setScaleX(-0.83f);
        findActor("z_arm_right").setVisible(false);
        findActor("z_arm_wave").setVisible(true);
        findActor("z_head_side_normal_23").setVisible(false);
        findActor("z_head_anger_37").setVisible(true);
        findActor("z_arm_right_phone_22").addAction(Actions.rotateBy(100,0.1f));
        move("z_leg_left_straight_19","z_leg_right_straight_18",0.1f);
        findActor("boy").addAction(Actions.moveBy(-700,0,1.1f));
        // Both arms swing 20 times at 0.16 s each, 3.2 s in all, in opposite directions. They
        // outlast the 1.1 s run.
        findActor("z_arm_wave").addAction(Actions.repeat(20,Actions.sequence(Actions.rotateBy(20,0.08f),Actions.rotateBy(-20,0.08f))));
        findActor("z_arm_right_phone_22").addAction(Actions.repeat(20,Actions.sequence(Actions.rotateBy(-20,0.08f),Actions.rotateBy(20,0.08f))));
    }
    
    /**
     * Gag that blocks input while the thought bubble plays: 0.2 s fade-in, 1.5 s hold, 0.2 s
     * fade-out, then input comes back 1.9 s after the tap.
     */
    private void boyTouched(){
    	touchDisable();
    	findActor("wantBeer").setVisible(true);
    	// After 0.4 s the small bubble wobbles +20, -40, +20 degrees twice, 0.8 s in all, ending
    	// at its original angle.
    	findActor("wantbeer_2").addAction(Actions.sequence(Actions.delay(0.4f),Actions.repeat(2, Actions.sequence(
    			Actions.rotateBy(20,0.1f),Actions.rotateBy(-40,0.2f),Actions.rotateBy(20,0.1f)
    					))));
    	findActor("wantBeer").addAction(Actions.sequence(Actions.fadeIn(0.2f),Actions.delay(1.5f),Actions.fadeOut(0.2f),
    			Actions.run(new Runnable() {
					@Override
					public void run() {
						findActor("wantBeer").setVisible(false);
						touchEnable();
					}
				})));
    }

    /**
     * Endless ±5 degree head sway with a 1.6 s period; `stopidle` is the only way it is cleared
     * here.
     */
    private void idle(){
        findActor("z_head_side_normal_23").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(5,0.8f),Actions.rotateBy(-5,0.8f))));
    }

    private void stopidle(){
        // Clearing all the head's actions removes the forever sway and anything else running on
        // it. The sway can stop mid-tilt, so the head is snapped back to 0 over 0.05 s.
        findActor("z_head_side_normal_23").getActions().clear();
        findActor("z_head_side_normal_23").addAction(Actions.rotateTo(0,0.05f));
    }

    /**
     * Builds the intro's final step. The phone arm lifts 40 degrees and the head tilts to -20 for
     * 0.5 s. Both return, then `idle()` and `start()` are called. `stopidle()` runs as soon as
     * this method is called, not when the action runs.
     */
    private Action lookPhone(){
        stopidle();
        return Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("z_arm_right_phone_22").addAction(Actions.rotateBy(40,0.1f));
                findActor("z_head_side_normal_23").addAction(Actions.sequence(Actions.rotateTo(-20,0.1f),Actions.delay(0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("z_arm_right_phone_22").addAction(Actions.rotateBy(-40,0.1f));
                    }
                }),Actions.rotateTo(0,0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        idle();
                        start();
                    }
                })));
            }
        });
    }

    @Override
    public boolean hint() {
        // The scene's own hint is shown only when the base `hint` returns true, and that result is
        // passed on.
        if(!super.hint())return false;
        findActor("hint").setVisible(true);
        findActor("hint").addAction(hintMoveAction(70,0));
        return true;
    }
}
