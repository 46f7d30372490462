/*
 * Plays a cat-and-computer puzzle scene in libGDX scene2d. Actors are looked up by name with
 * findActor and animated through chained Actions, and listeners send taps to one of several
 * scripted outcomes. Tapping the cat a third time, the mouse, or the box each plays a long timed
 * sequence that ends in faliure(). Swiping the tape sets state to 1 and unlocks icon_4_10, whose
 * tap plays fishShow and ends in success(). The state field is shared by the tape listener, the
 * icon_4_10 listener and hint(), and touchNum keeps the cat tap count across catTouched calls.
 */
package com.jalnolia.heygirl.scene.daliy;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.scene.circus.BaseScene;

public class CatScene extends BaseScene {
    /**
     * Counts cat taps across calls to catTouched. It picks the reaction: 1 squints, 2 adds a
     * laugh, and anything else runs the failure sequence. It is never reset in this class.
     */
    private int touchNum = 0;
    /**
     * Stays 0 until the tape is swiped, then becomes 1 and never goes back. While it is 0,
     * icon_4_10 ignores taps and hint() shows the move hint instead of hint2().
     */
    private int state = 0;

    @Override
    public void initScene() {
        // The base setup runs first so that the named actors used by every findActor call below
        // can be found.
        super.initScene();
        // The tail swings -20 then +20 degrees over 2 s, so each cycle returns it to its starting
        // angle and the forever loop does not drift.
        findActor("mice_tail_290").addAction(forever(sequence(rotateBy(-20, 1), rotateBy(20, 1))));
        // This starts the typing animation whose 2 s cursor move calls start(). Listeners are
        // attached afterwards in initSwitch, in the same frame.
        initComputer();
        initCat();
        initSwitch();
    }

    @Override
    public boolean playMusic() {
        // Returning true after starting the loop tells the caller that this scene handled its own
        // music.
        AudioProcess.playMusicLoop("music_13");
        return true;
    }

    private void initSwitch() {
        initIconSwitch("icon_1_7");
        initIconSwitch("icon_2_8");
        initIconSwitch("icon_3_9");
        // A ClickListener touchDown that returns false declines the touch. Every pointer check
        // below therefore lets only the first finger (pointer 0) trigger an outcome, and extra
        // fingers are ignored.
        findActor("cat").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) return false;
                catTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("mice").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) return false;
                // end() is called before miceTouched builds its sequence, so any end-of-level
                // handling in the base class happens before the throw animation is queued.
                end();
                miceTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("box_up_288", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) return false;
                // The box tap also calls end() first and then starts the box failure sequence.
                end();
                boxTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("pipe_1", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // This wobble has no pointer check, so any finger can trigger it. Three -7/+7
                // cycles of 0.16 s each take 0.48 s and leave the net rotation at zero. Taps that
                // overlap add parallel wobbles, which still cancel out.
                findActor("pipe_1").addAction(repeat(3, sequence(rotateBy(-7, 0.08f), rotateBy(7, 0.08f))));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("mice_3", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) return false;
                // Three left/right 6-unit shakes of 0.1 s each bring mice_3 back to its starting
                // position.
                findActor("mice_3").addAction(repeat(3, sequence(moveBy(-6, 0, 0.05f), moveBy(6, 0, 0.05f))));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("tape_1_83", Touchable.enabled).addListener(new ActorGestureListener() {
            // Set once a swipe is accepted and never cleared. It keeps a second swipe from
            // rotating the tape again and stops the touchUp wiggle from playing.
            boolean paned = false;
            // Running totals of the pan deltas since the last touchDown. They separate a straight
            // swipe from a diagonal drag.
            float offsetX, offsetY;

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                // Each new touch starts the offsets from zero, so a half-finished drag does not
                // count towards the next one.
                offsetX = 0;
                offsetY = 0;
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                offsetX += deltaX;
                offsetY += deltaY;
                // A rightward swipe needs this step to move more than 10, a total of more than 30,
                // and a vertical drift inside ±10. For example, three steps of deltaX 12 give
                // offsetX 12, 24, 36, and the third step triggers. If offsetY drifts to 11,
                // nothing triggers.
                if (deltaX > 10 && offsetX > 30 && !paned && offsetY < 10 && offsetY > -10) {
                    paned = true;
                    state = 1;
                    findActor("tape_1_83").addAction(rotateBy(60, 0.2f));
                    // Turning off touch after the 60-degree turn keeps further drags or taps from
                    // reaching this listener.
                    findActor("tape_1_83").setTouchable(Touchable.disabled);
                    // The swipe is the puzzle step, so the hint is closed here at the same moment
                    // state becomes 1.
                    hintEnd();
                } else if (deltaY > 10 && offsetY > 30 && !paned && offsetX > -10 && offsetX < 10) {
                    paned = true;
                    state = 1;
                    findActor("tape_1_83").addAction(rotateBy(-120, 0.2f));
                    findActor("tape_1_83").setTouchable(Touchable.disabled);
                    hintEnd();
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // A release without an accepted swipe plays a 0.4 s wiggle. Touch is disabled
                // while it runs, so a new drag cannot begin mid-wiggle, and then it is re-enabled.
                if (!paned)
                    findActor("tape_1_83").addAction(sequence(touchable(Touchable.disabled), repeat(2, sequence(rotateBy(-10, 0.1f), rotateBy(10, 0.1f))), touchable(Touchable.enabled)));
            }
        });
        findActor("tape_2_1", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // This tape only wiggles on release and never changes state. Touch is disabled for
                // the 0.4 s wiggle.
                findActor("tape_2_1").addAction(sequence(touchable(Touchable.disabled), repeat(2, sequence(rotateBy(-10, 0.1f), rotateBy(10, 0.1f))), touchable(Touchable.enabled)));
            }
        });
        findActor("tape_3_1", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Same decorative wiggle as tape_2_1, with no effect on the puzzle.
                findActor("tape_3_1").addAction(sequence(touchable(Touchable.disabled), repeat(2, sequence(rotateBy(-10, 0.1f), rotateBy(10, 0.1f))), touchable(Touchable.enabled)));
            }
        });
        findActor("icon_4_10", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Until the tape swipe sets state to 1, this returns false and the icon ignores
                // taps. After that, the first-finger tap ends the level and plays the success
                // path.
                if (pointer != 0 || state == 0) return false;
                end();
                fishShow();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    @Override
    protected void collect() {
        super.collect();
        // collectObject is shown at full scale over 0.15 s, held for 1.5 s, shrunk to 0.3 in 0.1
        // s, and hidden again.
        findActor("collectObject").addAction(sequence(visible(true), scaleTo(1, 1, 0.15f), delay(1.5f), scaleTo(0.3f, 0.3f, 0.1f), visible(false)));
    }

    private void fishShow() {
        // Touch is disabled first so that no other outcome can start while the roughly 5.2 s
        // success timeline (0.2 + 0.5 + 0.5 + 2 + 2) plays.
        touchDisable();
        // Clearing the looping paw animation from initCat and zeroing its rotation puts the leg
        // back in a neutral pose before the cat reacts.
        findActor("leg_front_right").getActions().clear();
        findActor("leg_front_right").setRotation(0);
        findActor("fish").setVisible(true);
        // The fish pops in over 0.2 s. The steps then run 0.5 s, 0.5 s, 2 s and 2 s apart: the cat
        // reacts, the cat runs, the typing plays, and success() is called.
        findActor("fish").addAction(sequence(scaleTo(1, 1, 0.2f), delay(0.5f), run(new Runnable() {
            @Override
            public void run() {
                // Swaps fish_0 and fish_1 every 0.1 s, so the fish flaps with a 0.2 s period for
                // as long as the scene lives.
                findActor("fish_0").addAction(forever(sequence(delay(0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("fish_0").setVisible(true);
                        findActor("fish_1").setVisible(false);
                    }
                }), delay(0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("fish_0").setVisible(false);
                        findActor("fish_1").setVisible(true);
                    }
                }))));
                // Resets the eye scales that catTouched may have squashed, hides the laugh mouth
                // and shifts the eyebrow by (5, 2) over 0.1 s.
                findActor("cat_eye_eyebow_shine_32").setScale(1, 1);
                findActor("cat_eye_normal_31").setScale(1, 1);
                findActor("cat_mouth_laugh_47").setVisible(false);
                findActor("cat_eye_eyebow_shine_32").addAction(moveBy(5, 2, 0.1f));
            }
        }), delay(0.5f), run(new Runnable() {
            @Override
            public void run() {
                findActor("cat").setVisible(false);
                findActor("cat_crazy_0").setVisible(true);
                // The crazy cat lunges (100, 40) in 0.1 s and is then swapped for the watching
                // cat. The watching cat's legs swing in opposite directions and its tail sways,
                // all forever.
                findActor("cat_crazy_0").addAction(sequence(moveBy(100, 40, 0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("cat_crazy_0").setVisible(false);
                        findActor("cat_watch").setVisible(true);
                        findActor("leg_back_right_watch").addAction(forever(sequence(rotateBy(-20, 0.6f), rotateBy(20, 0.6f))));
                        findActor("leg_back_left_watch").addAction(forever(sequence(rotateBy(20, 0.6f), rotateBy(-20, 0.6f))));
                        findActor("cat_tail_112").addAction(forever(sequence(rotateBy(-40, 1), rotateBy(40, 1))));
                    }
                })));
                AudioProcess.playSound("sfx_10305", 1);
            }
        }), delay(2), run(new Runnable() {
            @Override
            public void run() {
                AudioProcess.playSound("sfx_10302", 1);
                // Repeats the opening typing from initComputer: ten 0.2 s hand cycles, with the
                // second hand starting 0.1 s later.
                findActor("hand_normal_37").addAction(repeat(10, sequence(rotateBy(5, 0.1f), rotateBy(-5, 0.1f))));
                findActor("hand_normal_35").addAction(sequence(delay(0.1f), repeat(10, sequence(rotateBy(5, 0.1f), rotateBy(-5, 0.1f)))));
                // The first cursor's blink loop is cleared and the cursor hidden, so only the new
                // cursor word_2_41_0 blinks.
                findActor("word_2_41").getActions().clear();
                findActor("word_2_41").setVisible(false);
                findActor("word_0").setVisible(true);
                // Over 2 s, word_0 grows 80 units wide while its cursor moves 76, the same 76 used
                // for the first line in initComputer.
                findActor("word_0").addAction(sizeBy(80, 0, 2));
                findActor("word_2_41_0").addAction(moveBy(76, 0, 2));
                findActor("word_2_41_0").addAction(forever(sequence(delay(0.25f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("word_2_41_0").setVisible(false);
                    }
                }), delay(0.25f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("word_2_41_0").setVisible(true);
                    }
                }))));
            }
        }), delay(2), run(new Runnable() {
            @Override
            public void run() {
                // Runs 2 s after the second typing starts, when the typing's 2 s animations have
                // also finished.
                success();
            }
        })));
    }

    private void boxTouched() {
        // The mouse tips 50 degrees in 0.1 s and is hidden, as if it dropped into the box.
        touchDisable();
        findActor("mice").addAction(sequence(rotateBy(50, 0.1f), visible(false)));

        findActor("box_up_288_9").addAction(rotateBy(50, 0.1f));
        // Both lid parts open 50 degrees together. When the lid on box_up_288 finishes, the
        // open-box image replaces the closed one.
        findActor("box_up_288").addAction(sequence(rotateBy(50, 0.1f), run(new Runnable() {
            @Override
            public void run() {
                findActor("box_0_0").setVisible(true);
                findActor("box_0").setVisible(false);
            }
        })));
        // The cat's timeline: 0.5 s wait, pose swap, 0.3 s wait, a 1 s move of (-440, 220), a 0.2
        // s drop, and then the cat is hidden.
        findActor("cat").addAction(sequence(delay(0.5f), run(new Runnable() {
            @Override
            public void run() {
                findActor("hand_hold_370").setVisible(true);
                findActor("hand_normal_35").setVisible(false);
                findActor("idle").setVisible(false);
                findActor("idle_0").setVisible(true);
            }
        }), delay(0.3f), moveBy(-440, 220, 1), run(new Runnable() {
            @Override
            public void run() {
                // The held hand jumps up 130 while the cat itself moves down 130 over the same 0.2
                // s and pow3In curve, so on screen the hand stays put while the body drops into
                // the box.
                findActor("hand_hold_370").addAction(moveBy(0, 130, 0.2f, Interpolation.pow3In));
            }
        }), moveBy(0, -130, 0.2f, Interpolation.pow3In), visible(false), run(new Runnable() {
            @Override
            public void run() {
                // Once the cat is hidden, the box is shown closed again with both lid parts turned
                // back -50, and the angry eyes appear.
                findActor("hand_normal_35").setVisible(true);
                findActor("box_0_0").setVisible(false);
                findActor("box_0").setVisible(true);
                findActor("box_up_288").addAction(rotateBy(-50, 0.1f));
                findActor("box_up_288_9").addAction(rotateBy(-50, 0.1f));
                findActor("cat_eye_anger_2").setVisible(true);
                findActor("eyeball_big_81").setVisible(true);
                findActor("eyeball_big_82").setVisible(true);
            }
        }), delay(1), run(new Runnable() {
            @Override
            public void run() {
                // The box hops up 20 in 0.05 s and drops 60, a net 40 lower. Seven hops then move
                // it 60 right each (420 in total) with a 30-unit bounce, and ten hops follow in
                // place with a 50-unit bounce. Each hop takes 0.32 s.
                findActor("box_0").addAction(sequence(moveBy(0, 20, 0.05f, Interpolation.pow3Out), moveBy(0, -60, 0.13f, Interpolation.pow3In), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AudioProcess.playSound("sfx_10303", 1);
                    }
                }), repeat(7, sequence(delay(0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Before each hop the jumping frame is shown, and after the hop the
                        // resting frame is restored. This gives a two-frame flip per hop.
                        findActor("box_jump_2_3").setVisible(true);
                        findActor("box_jump_1_1").setVisible(false);
                    }
                }), parallel(moveBy(60, 0, 0.12f), sequence(moveBy(0, 30, 0.06f, Interpolation.pow3Out), moveBy(0, -30, 0.06f, Interpolation.pow3In))), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("box_jump_2_3").setVisible(false);
                        findActor("box_jump_1_1").setVisible(true);
                    }
                }))), repeat(10, sequence(delay(0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // These ten hops only move vertically, so the box stays where the seven
                        // hops left it.
                        findActor("box_jump_2_3").setVisible(true);
                        findActor("box_jump_1_1").setVisible(false);
                    }
                }), parallel(sequence(moveBy(0, 50, 0.06f, Interpolation.pow3Out), moveBy(0, -50, 0.06f, Interpolation.pow3In))), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("box_jump_2_3").setVisible(false);
                        findActor("box_jump_1_1").setVisible(true);
                    }
                })))));
            }
        }), delay(4), run(new Runnable() {
            @Override
            public void run() {
                // faliure() is called 4 s after the hop sequence starts. The hops on box_0 run in
                // their own action and take about 5.6 s, so they carry on after this call.
                faliure();
            }
        })));
    }

    private void miceTouched() {
        // As in the other outcomes, touch is disabled first and the looping front paw is stopped
        // and set back to zero rotation.
        touchDisable();
        findActor("leg_front_right").getActions().clear();
        findActor("leg_front_right").setRotation(0);
        findActor("hand_hold_295").setVisible(true);
        findActor("hand_normal_35").setVisible(false);
        // The timeline is attached to the scene field rather than to the mouse, because the
        // mouse's own actions are used for its flight below.
        scene.addAction(sequence(delay(0.5f), run(new Runnable() {
            @Override
            public void run() {
                // The mouse gets three actions that run at the same time: a 1 s move of 830 right,
                // a vertical arc of +200 in 0.4 s then -300 in 0.6 s (a net 100 lower), and the
                // hand swap 0.2 s in.
                findActor("mice").addAction(moveBy(830, 0, 1));

                AudioProcess.playSound("sfx_10301", 1);
                findActor("mice").addAction(sequence(moveBy(0, 200, 0.4f, Interpolation.pow3Out), moveBy(0, -300, 0.6f, Interpolation.pow3In)));
                findActor("mice").addAction(sequence(delay(0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("hand_hold_295").setVisible(false);
                        // The hand that threw the mouse disappears 0.2 s into the flight, and the
                        // normal hand returns 0.3 s later.
                        findActor("hand_normal_35").addAction(sequence(delay(0.3f), visible(true)));
                    }
                })));
            }
        }), delay(1), run(new Runnable() {
            @Override
            public void run() {
                // Undoes any squint or laugh left by catTouched and shifts the eyebrow 6 right.
                // The matching -6 shift comes later, when the normal cat is shown again.
                findActor("cat_eye_eyebow_shine_32").setScale(1, 1);
                findActor("cat_eye_normal_31").setScale(1, 1);
                findActor("cat_mouth_laugh_47").setVisible(false);
                findActor("cat_eye_eyebow_shine_32").addAction(moveBy(6, 0, 0.1f));
            }
        }), delay(0.5f), run(new Runnable() {
            @Override
            public void run() {
                findActor("cat").setVisible(false);
                findActor("cat_crazy_0").setVisible(true);
                // The crazy cat dashes 500 right in 0.4 s. It switches mouths and shows mice_0
                // (the caught mouse) for 0.4 s, then dashes 500 back to where it started.
                findActor("cat_crazy_0").addAction(sequence(moveBy(500, 0, 0.4f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The crazy cat's scale is set to 1 here, before its catch pose is shown.
                        findActor("cat_crazy_0").setScale(1, 1);
                        findActor("cat_mouth_happy_337").setVisible(false);
                        findActor("mice_0").setVisible(true);
                        findActor("cat_mouth_biglaugh_62_324").setVisible(true);
                        findActor("cat_mouth_littlesmile_335").setVisible(true);
                    }
                }), delay(0.4f), moveBy(-500, 0, 0.4f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AudioProcess.playSound("sfx_10306", 1);
                        // Both hands flap forever, in opposite directions, at a 0.2 s period.
                        findActor("hand_normal_37").addAction(forever(sequence(rotateBy(20, 0.1f), rotateBy(-20, 0.1f))));
                        findActor("hand_normal_35").addAction(forever(sequence(rotateBy(-20, 0.1f), rotateBy(20, 0.1f))));
                        findActor("cat_crazy_0").setVisible(false);
                        // A moveBy with no duration applies at once, so the 6-unit eyebrow shift
                        // from earlier is cancelled before the normal cat becomes visible.
                        findActor("cat_eye_eyebow_shine_32").addAction(moveBy(-6, 0));
                        findActor("cat").setVisible(true);
                        findActor("mice_1").setVisible(true);
                        findActor("cat_mouth_littlesmile_33").setVisible(true);
                        // The paw is cleared again here because the normal cat becomes visible
                        // again at this point.
                        findActor("leg_front_right").getActions().clear();
                        findActor("leg_front_right").setRotation(0);
                    }
                }), delay(0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // mice_1 drops 80 and waits 0.2 s. Its legs then start running, it moves
                        // 490 left in 0.6 s, turns -90 degrees at once, and moves 560 up over 1 s.
                        findActor("mice_1").addAction(sequence(moveBy(0, -80, 0.2f, Interpolation.pow3In), delay(0.2f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("mice_leg_293_355").addAction(forever(sequence(rotateBy(20, 0.1f), rotateBy(-20, 0.1f))));
                                findActor("mice_leg_294_357").addAction(forever(sequence(rotateBy(-20, 0.1f), rotateBy(20, 0.1f))));
                                findActor("mice_leg_292_365").addAction(forever(sequence(rotateBy(-20, 0.1f), rotateBy(20, 0.1f))));
                                findActor("mice_leg_291_363").addAction(forever(sequence(rotateBy(-20, 0.1f), rotateBy(20, 0.1f))));
                            }
                        }), moveBy(-490, 0, 0.6f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // rotateBy with no duration turns the mouse a quarter turn at
                                // once, before the upward run.
                                findActor("mice_1").addAction(rotateBy(-90));
                            }
                        }), moveBy(0, 560, 1)));
                    }
                }), delay(2), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // faliure() is called 2 s after the mouse's escape starts, while its 1.8 s
                        // run may still be finishing its last frames.
                        faliure();
                    }
                })));
                // These back legs of the crazy cat spin forever from the moment it appears (±100
                // and ±70 degrees at a 0.4 s period). They are never stopped in this class.
                findActor("leg_back_left_0_58").addAction(forever(sequence(rotateBy(100, 0.2f), rotateBy(-100, 0.2f))));
                findActor("leg_back_left_0_0_64").addAction(forever(sequence(rotateBy(100, 0.2f), rotateBy(-100, 0.2f))));
                findActor("leg_back_left_0_1_60").addAction(forever(sequence(rotateBy(-70, 0.2f), rotateBy(70, 0.2f))));
                findActor("leg_back_left_0_2_66").addAction(forever(sequence(rotateBy(-70, 0.2f), rotateBy(70, 0.2f))));
            }
        })));
    }

    private void catTouched() {
        touchDisable();
        // The count goes up before the branch below, so the first tap is handled as touchNum 1.
        touchNum++;
        findActor("leg_front_right").getActions().clear();
        findActor("leg_front_right").setRotation(0);
        findActor("hand_normal_35").setVisible(false);
        findActor("hand_normal_43").setVisible(true);
        // The tapping hand moves (40, 40) in 0.2 s. It then swaps back to the normal hand and
        // snaps back (-40, -40) at once, so it starts from the same spot on each tap.
        findActor("hand_normal_43").addAction(sequence(moveBy(40, 40, 0.2f), run(new Runnable() {
            @Override
            public void run() {
                findActor("hand_normal_35").setVisible(true);
                findActor("hand_normal_43").setVisible(false);
                // Touch is given back after the first two taps only. On the third tap it stays
                // disabled, because the failure sequence follows.
                if (touchNum != 3)
                    touchEnable();
            }
        }), moveBy(-40, -40)));
        // The first tap squints the eyes to 70 percent height after 0.2 s.
        if (touchNum == 1) {
            findActor("cat").addAction(sequence(delay(0.2f), run(new Runnable() {
                @Override
                public void run() {
                    findActor("cat_eye_eyebow_shine_32").addAction(scaleTo(1, 0.7f, 0.2f));
                    findActor("cat_eye_normal_31").addAction(scaleTo(1, 0.7f, 0.1f));
                }
            })));
        } else if (touchNum == 2) {
            // The second tap narrows the eyebrow shine to 60 percent and shows the laughing mouth.
            findActor("cat").addAction(sequence(delay(0.2f), run(new Runnable() {
                @Override
                public void run() {
                    findActor("cat_eye_eyebow_shine_32").addAction(scaleTo(1, 0.6f, 0.2f));
                    findActor("cat_eye_normal_31").addAction(scaleTo(1, 0.7f, 0.1f));
                    findActor("cat_mouth_laugh_47").setVisible(true);
                }
            })));
        } else {
            // The else branch handles the third tap (touchNum values other than 1 and 2). It ends
            // the level at once and then plays the monster failure sequence, about 7.2 s long.
            end();
            findActor("cat").addAction(sequence(delay(0.2f), run(new Runnable() {
                @Override
                public void run() {
                    findActor("cat_eye_normal_31").setVisible(false);
                    findActor("cat_eye_eyebow_shine_32").setVisible(false);
                    findActor("eyeball_51").setVisible(true);
                    findActor("eyeball_52").setVisible(true);
                    findActor("cat_eye_smile_49").setVisible(true);
                    findActor("cat_eye_smile_48").setVisible(true);
                    findActor("cat_mouth_laugh_47").setVisible(false);
                    findActor("cat_mouth_biglaugh_53").setVisible(true);
                }
            }), delay(1), moveBy(20, 10, 0.05f), run(new Runnable() {
                @Override
                public void run() {
                    // After a 1 s wait and a quick (20, 10) nudge, the normal cat is swapped for
                    // the crazy cat, which runs 100 left in 0.2 s.
                    findActor("cat").setVisible(false);
                    findActor("cat_crazy").setVisible(true);
                    findActor("cat_crazy").addAction(sequence(moveBy(-100, 0, 0.2f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            findActor("cat_crazy").setVisible(false);
                            findActor("cat_crazy_2").setVisible(true);
                            // The left front leg flips between two frames every 0.1 s, 20 times,
                            // which is 4 s in all.
                            findActor("leg_front_left_23").addAction(repeat(20, sequence(delay(0.1f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    findActor("leg_front_left_23").setVisible(false);
                                    findActor("leg_front_left_23_0").setVisible(true);
                                }
                            }), delay(0.1f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    findActor("leg_front_left_23").setVisible(true);
                                    findActor("leg_front_left_23_0").setVisible(false);
                                }
                            }))));
                            // The right leg loop swaps first and waits afterwards, so it is half a
                            // period out of step with the left leg and the two legs alternate.
                            findActor("leg_front_right_25").addAction(repeat(20, sequence(Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    findActor("leg_front_right_25").setVisible(false);
                                    findActor("leg_front_right_25_0").setVisible(true);
                                }
                            }), delay(0.1f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    findActor("leg_front_right_25").setVisible(true);
                                    findActor("leg_front_right_25_0").setVisible(false);
                                }
                            }), delay(0.1f))));
                        }
                    })));
                }
            }), delay(1.5f), run(new Runnable() {
                @Override
                public void run() {
                    AudioProcess.playSound("sfx_10304", 1);
                    // The monster appears 1.5 s after the crazy cat starts. Its mouth is offset 5
                    // down at once and then bobs 10 up and back every 0.2 s, around that lowered
                    // spot.
                    findActor("monster").setVisible(true);
                    findActor("hand_normal_37").addAction(forever(sequence(rotateBy(20, 0.1f), rotateBy(-20, 0.1f))));
                    findActor("hand_normal_35").addAction(forever(sequence(rotateBy(-20, 0.1f), rotateBy(20, 0.1f))));
                    findActor("monster_mouth_2_3_159").addAction(moveBy(0, -5));
                    findActor("monster_mouth_2_3_159").addAction(forever(sequence(moveBy(0, 10, 0.1f), moveBy(0, -10, 0.1f))));
                }
            }), delay(0.5f), run(new Runnable() {
                @Override
                public void run() {
                    // Four desktop icons are eaten 0.5 s apart. Each flies to the same point in
                    // eatIconAction.
                    findActor("icon_pc_6").addAction(eatIconAction("icon_pc_6"));
                }
            }), delay(0.5f), run(new Runnable() {
                @Override
                public void run() {
                    findActor("icon_bird_11").addAction(eatIconAction("icon_bird_11"));
                }
            }), delay(0.5f), run(new Runnable() {
                @Override
                public void run() {
                    findActor("icon_trash_12").addAction(eatIconAction("icon_trash_12"));
                }
            }), delay(0.5f), run(new Runnable() {
                @Override
                public void run() {
                    findActor("icon_bag_13").addAction(eatIconAction("icon_bag_13"));
                }
            }), delay(0.6f), run(new Runnable() {
                @Override
                public void run() {
                    // The monster is moved and shrunk to 0.4 scale so that the next three icons
                    // fly to it at its new spot.
                    findActor("monster").setPosition(563, 166.44f);
                    findActor("monster").setScale(0.4f);
                }
            }), delay(0.5f), run(new Runnable() {
                @Override
                public void run() {
                    // The three tappable icons are eaten in reverse order, 3, 2, then 1, using the
                    // second target point.
                    findActor("icon_3_9").addAction(eatIconAction2("icon_3_9"));
                }
            }), delay(0.5f), run(new Runnable() {
                @Override
                public void run() {
                    findActor("icon_2_8").addAction(eatIconAction2("icon_2_8"));
                }
            }), delay(0.5f), run(new Runnable() {
                @Override
                public void run() {
                    findActor("icon_1_7").addAction(eatIconAction2("icon_1_7"));
                }
            }), delay(1), run(new Runnable() {
                @Override
                public void run() {
                    // faliure() is called 1 s after the last icon starts flying.
                    faliure();
                }
            })));
        }
    }

    /**
     * Flies the named actor to the first monster point in 0.1 s, hides it, shows the actor named
     * with an added "_0" suffix, and removes that actor from its parent 0.5 s later. Each eaten
     * icon must have this "_0" sibling.
     */
    private Action eatIconAction(final String name) {
        return sequence(moveTo(300.9f, 180.36f, 0.1f), run(new Runnable() {
            @Override
            public void run() {
                findActor(name).setVisible(false);
                findActor(name + "_0").setVisible(true);
                findActor(name + "_0").addAction(sequence(delay(0.5f), removeActor()));
            }
        }));
    }

    private Action eatIconAction2(final String name) {
        // Same as eatIconAction, but the icon flies to the monster's second point, (610.85, 230).
        return sequence(moveTo(610.85f, 230, 0.1f), run(new Runnable() {
            @Override
            public void run() {
                findActor(name).setVisible(false);
                findActor(name + "_0").setVisible(true);
                findActor(name + "_0").addAction(sequence(delay(0.5f), removeActor()));
            }
        }));
    }

    private void initIconSwitch(final String name) {
        // Each call adds its own listener that wiggles the icon on every touch, with no pointer
        // check.
        findActor(name, Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                findActor(name).addAction(getIconAction());
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    private Action getIconAction() {
        // Each cycle rotates +6, -12, +6 in 0.12 s, a net zero, so six cycles (0.72 s) end at the
        // starting angle. Overlapping taps add up their rotations but still cancel out.
        return repeat(6, sequence(rotateBy(6, 0.03f), rotateBy(-12, 0.06f), rotateBy(6, 0.03f)));
    }

    private void initComputer() {
        // The typing sound and the hand cycles start together with the scene.
        AudioProcess.playSound("sfx_10302", 1);
        // Ten ±5-degree cycles of 0.2 s take 2 s. The second hand starts 0.1 s later, so the hands
        // alternate.
        findActor("hand_normal_37").addAction(repeat(10, sequence(rotateBy(5, 0.1f), rotateBy(-5, 0.1f))));
        findActor("hand_normal_35").addAction(sequence(delay(0.1f), repeat(10, sequence(rotateBy(5, 0.1f), rotateBy(-5, 0.1f)))));
        // The text grows 76 wide in 2 s while its cursor moves the same 76, so the cursor stays at
        // the end of the text.
        findActor("word").addAction(sizeBy(76, 0, 2));
        // start() is only called when this 2 s cursor move finishes, after the opening typing.
        findActor("word_2_41").addAction(sequence(moveBy(76, 0, 2), run(new Runnable() {
            @Override
            public void run() {
                start();
            }
        })));
        // This second action on the same cursor runs alongside the move. It hides and shows the
        // cursor every 0.25 s forever, until fishShow clears it.
        findActor("word_2_41").addAction(forever(sequence(delay(0.25f), run(new Runnable() {
            @Override
            public void run() {
                findActor("word_2_41").setVisible(false);
            }
        }), delay(0.25f), run(new Runnable() {
            @Override
            public void run() {
                findActor("word_2_41").setVisible(true);
            }
        }))));
    }

    private void initCat() {
        // The tail sways ±40 degrees every 2 s and always returns to its start angle.
        findActor("cat_tail_42").addAction(forever(sequence(rotateBy(40, 1), rotateBy(-40, 1))));
        // After 1 s the paw turns 90 degrees and then waves ±20 forever. Each outcome clears these
        // actions and sets the rotation back to 0, which undoes the 90-degree offset.
        findActor("leg_front_right").addAction(sequence(delay(1), rotateBy(90, 0.1f), forever(sequence(rotateBy(-20, 0.3f), rotateBy(20, 0.3f)))));
    }

    @Override
    public boolean hint() {
        // If the base class turns the hint down, nothing else runs and false is passed on.
        if (!super.hint()) return false;
        // Once the tape has been swiped, the tap hint is shown. Before that, the hint actor gets a
        // move hint with an x offset of 60, twice the 30-unit pan the tape listener needs.
        if (state == 1) {
            hint2();
        } else
            findActor("hint").addAction(hintMoveAction(60, 0));
        return true;
    }

    @Override
    protected void hint2() {
        super.hint2();
        // fadeIn with a zero duration makes the hint fully opaque at once, in case an earlier hint
        // faded it out.
        findActor("hint").addAction(fadeIn(0));
        findActor("hand").setVisible(true);
        findActor("finger").addAction(hintTouchAction());
    }
}
