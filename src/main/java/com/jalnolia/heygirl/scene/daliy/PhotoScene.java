/*
 * Runs one animated level scene: initScene starts the idle loops (arm wave, light blink, boat
 * patrol, waves, waterfall flicker) and attaches touch listeners to scene actors. Each listener
 * starts a scripted chain of scene2d actions. The chains end in success() (pulling the ground up),
 * in faliure() (boy, rock or mountain), or in a reversible gag (sun, waterfall, boat). The
 * waterfall path and collect() share the tap counter waterFallNum and Setting's collected flag.
 * The counter decides when the collectable appears instead of an animal. Every fail or success
 * path calls end() or stops the light_6 blink loop before its animation runs.
 */
package com.jalnolia.heygirl.scene.daliy;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.scene.circus.BaseScene;

public class PhotoScene extends BaseScene {
    // waterfall taps; the third one shows the collectable
    private int waterFallNum = 0;
    boolean collectShow = false;
    /**
     * Which of the two waterfall animals plays next: waterfallTouch flips it before use, so
     * starting at 1 makes the first tap show animal_0, the second animal_1, and so on alternately.
     */
    int id = 1;

    @Override
    public void initScene() {
        // The superclass setup runs first because every later step looks actors up with findActor.
        super.initScene();
        findActor("Image_1").setColor(0.9f, 1f, 1f, 1f);
        findActor("z_arm_left_wave_251").addAction(forever(sequence(rotateBy(10, 0.7f), rotateBy(-10, 0.7f))));
        // light_6 blinks: shown for 0.04s, then hidden for 1.5s, in a loop of about 1.54s. The
        // fail and success paths clear this action to freeze it.
        findActor("light_6").addAction(forever(sequence(visible(true), delay(0.04f), visible(false), delay(1.5f))));
        initBoat();
        initSwitch();
        // start() runs after the listeners are attached and before the waterfall loops begin.
        start();
        initwaterFall();

    }

    /**
     * Loops the track music_9 for this scene and returns true.
     */
    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_9");
        return true;
    }

    /**
     * Three endless flicker loops; each cycle returns its actor to where it started, so the loops
     * never drift.
     */
    private void initwaterFall() {
        // Jumps by (10, 60) in 0.02s, holds 0.3s, then jumps back by (-10, -60). The net move per
        // 0.64s cycle is zero, so the actor hops between two fixed spots.
        findActor("waterfall_3_3").addAction(forever(sequence(moveBy(10, 60, 0.02f), delay(0.3f), moveBy(-10, -60, 0.02f), delay(0.3f))));
        // Mirrors horizontally every 0.1s (scaleX -1 then 1). watercover_4 on the next line does
        // the same at 0.2s, so the two layers flicker out of step.
        findActor("waterfall_2_2").addAction(forever(sequence(scaleTo(-1, 1), delay(0.1f), scaleTo(1, 1), delay(0.1f))));
        findActor("watercover_4").addAction(forever(sequence(scaleTo(-1, 1), delay(0.2f), scaleTo(1, 1), delay(0.2f))));
    }

    /**
     * Sets up two endless loops: the boat patrol, and the wave sprites swapping every half second.
     */
    private void initBoat() {
        // The boat drifts 900 units left over 15s, mirrors to face the other way, drifts 900 back
        // over 15s and unmirrors. Each 30s lap ends where it began. boatTouched clears this loop
        // to stop the patrol.
        findActor("boat").addAction(forever(sequence(moveBy(-900, 0, 15), run(new Runnable() {
            @Override
            public void run() {
                findActor("boat").setScaleX(-1);
            }
        }), moveBy(900, 0, 15), run(new Runnable() {
            @Override
            public void run() {
                // setScale(1) resets both axes, which undoes the earlier setScaleX(-1).
                findActor("boat").setScale(1);
            }
        }))));
        // Toggles wave_1_2 and wave_2_3 every 0.5s so exactly one is visible at a time, giving a
        // 1s cycle.
        findActor("wave_1_2").addAction(forever(sequence(delay(0.5f), run(new Runnable() {
            @Override
            public void run() {
                findActor("wave_1_2").setVisible(false);
                findActor("wave_2_3").setVisible(true);
            }
        }), delay(0.5f), run(new Runnable() {
            @Override
            public void run() {
                findActor("wave_1_2").setVisible(true);
                findActor("wave_2_3").setVisible(false);
            }
        }))));
    }

    /**
     * Attaches the touch triggers. The boy, rock, mountain and ground handlers only react to
     * pointer 0. The waterfall and sun handlers take any pointer. The boat switch acts on release,
     * not on press.
     */
    private void initSwitch() {
        findActor("boy").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Touches from pointers other than 0 are rejected: returning false means this
                // listener does not track that pointer.
                if (pointer != 0) {
                    return false;
                }
                boyTouched();
                // end() runs right after boyTouched has queued the boy's fall, so the fall
                // animation is already on the boy when the level is ended.
                end();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // waterFallNum grows by one on every accepted tap in both branches. Taps while the
        // waterfall is untouchable do not count.
        findActor("waterfall").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Worked example when nothing has been collected: tap 1 (count 0) and tap 2 (count
                // 1) run waterfallTouch, and tap 3 (count 2) runs collectShow. From then on the
                // count is 3 or more, so the collectable cannot show again. If the level is
                // already collected, tap 3 is just another animal.
                if (waterFallNum == 2 && !Setting.isCollected(Setting.chapterId, Setting.levelId)) {
                    collectShow();
                } else {
                    waterfallTouch();
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // findActor with Touchable.enabled is used for the rock and the mountain top, so these
        // actors take input before their listeners are attached.
        findActor("rock_34", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                rockTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("mountain_top_3", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                mountainTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // The touchUp override calls super first, so ClickListener's own release handling runs
        // before the boat sinks.
        findActor("boatSwitch").addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                boatTouched();
            }
        });
        // The sun takes any pointer. sunTouched disables sunGroup itself, so repeat taps are
        // ignored until its gag ends.
        findActor("sunGroup").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                sunTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // Drag the ground upward to win. The per-listener fields keep the scene_game actor, its Y
        // at press time, the accumulated upward drag, and a one-shot flag.
        findActor("ground").addListener(new ActorGestureListener() {
            Actor sceneGame;
            boolean done;
            float offset;
            float originY;

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                // Only pointer 0 starts a drag, which records scene_game's starting Y and resets
                // the accumulated offset to 0.
                if (pointer != 0) {
                    return;
                }
                sceneGame = findActor("scene_game");
                originY = sceneGame.getY();
                offset = 0;
            }

            // Each pan event adds its upward delta. Below 30 units scene_game follows the finger.
            // At 30 or more the win animation fires once.
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                // Downward or zero deltas are ignored rather than subtracted, so the total only
                // grows. After done is set, every later pan is ignored, even in a new drag,
                // because done is never cleared.
                if (done || deltaY <= 0) {
                    return;
                }
                offset += deltaY;
                // Example: deltas 12, 10 and 9 give offsets 12 and 22, which move scene_game up.
                // The third delta makes 31 and triggers the win.
                if (offset < 30) {
                    sceneGame.setY(originY + offset);
                } else {
                    done = true;
                    end();
                    // scene_game bounces to the fixed position (0, 77) in 0.4s, whatever the drag
                    // reached. groundUp only starts after the bounce lands.
                    sceneGame.addAction(sequence(moveTo(0, 77, 0.4f, Interpolation.bounceOut), run(new Runnable() {
                        @Override
                        public void run() {
                            groundUp();
                        }
                    })));
                }
            }
        });
    }

    /**
     * A repeatable gag. Every rotation and move is undone at the end, so the sun returns to its
     * start pose before it can be tapped again.
     */
    private void sunTouched() {
        findActor("sunGroup").setTouchable(Touchable.disabled);
        // Timeline: a 0.1s hop, a 0.2s tilt and a 0.3s pause, then the mouth opens. Five tongue
        // wags of 0.3s each take 1.5s, which matches the delay(1.5f) before the mouth closes.
        findActor("sun").addAction(sequence(moveBy(25, 35, 0.1f), rotateBy(10, 0.2f), delay(0.3f),
                run(new Runnable() {
                                          @Override
                                          public void run() {
                                              findActor("sun_tongue_1").setVisible(true);
                                              findActor("sun_tongue_1").addAction(repeat(5, sequence(rotateBy(20, 0.2f), rotateBy(-20, 0.1f))));
                                              findActor("sun_mouth_open_1_72").setVisible(true);
                                              findActor("sun_mouth_open_2_73").setVisible(true);
                                              findActor("sun_mouth_close_69").setVisible(false);
                                              findActor("sun_mouth_open_1_72").addAction(rotateBy(10, 0.1f));
                                          }
                                      }
        ), delay(1.5f), run(new Runnable() {
            @Override
            public void run() {
                findActor("sun_tongue_1").setVisible(false);
                findActor("sun_mouth_open_1_72").setVisible(false);
                findActor("sun_mouth_open_2_73").setVisible(false);
                findActor("sun_mouth_close_69").setVisible(true);
                // The instant rotateBy(-10) cancels the +10 given to sun_mouth_open_1_72 when the
                // mouth opened. Without it the piece would tilt another 10 degrees on each tap.
                findActor("sun_mouth_open_1_72").addAction(rotateBy(-10));
            }
        }), rotateBy(-10), moveBy(-25, -35, 0.1f), run(new Runnable() {
            @Override
            public void run() {
                findActor("sunGroup").setTouchable(Touchable.enabled);
            }
        })));
    }

    /**
     * Plays the collectable variant of the waterfall drop. The structure matches waterfallTouch,
     * but collectObject_0 rises instead of an animal, and the ground walk is slower (6s instead of
     * 3s).
     */
    private void collectShow() {
        waterFallNum++;
        findActor("waterfall").setTouchable(Touchable.disabled);
        findActor("animal_1").setVisible(false);
        findActor("animal_0").setVisible(false);
        findActor("collectObject").setVisible(true);
        findActor("watercover_4").setVisible(false);
        // collectObject_0 rises 48 units, then the animal actor takes over. The tail after the
        // run() moves collectObject_0 back down 48 and shows it again. That happens within a frame
        // or two while the animal keeps animating, so the emerging piece is back in its start
        // state.
        findActor("collectObject_0").addAction(sequence(
                moveBy(0, 48, 0.2f), run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("collectObject_0").setVisible(false);
                        findActor("animal").setVisible(true);
                        // The two moveBy run in parallel and their offsets add up: (-30, 0) plus
                        // (-30, -190) gives a fall of (-60, -190). The 1.5s pow3In part makes the
                        // drop speed up.
                        findActor("animal").addAction(sequence(parallel(moveBy(-30, 0, 0.2f), moveBy(-30, -190, 1.5f, Interpolation.pow3In)), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        findActor("watercover_4").setVisible(true);
                                    }
                                }), moveBy(-300, 0, 6),
                                delay(0.3f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        findActor("animal").setVisible(false);
                                        // While hidden, the animal is moved back instantly: +300
                                        // cancels the walk, and the parallel (30, 0) plus (30,
                                        // 190) cancels the (-60, -190) fall. The next waterfall
                                        // tap then starts from the same spot.
                                        findActor("animal").addAction(moveBy(300, 0));
                                        findActor("animal").addAction(
                                                parallel(moveBy(30, 0),
                                                        moveBy(30, 190)));
                                    }
                                }),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        findActor("waterfall").setTouchable(Touchable.enabled);
                                    }
                                })));
                    }
                }),
                moveBy(0, -48), visible(true)));
    }

    /**
     * Collects only if the current chapter and level are not yet recorded as collected, hiding the
     * animal before notifying the listener. A repeat call after collection does nothing.
     */
    @Override
    protected void collect() {
        if (!Setting.isCollected(Setting.chapterId, Setting.levelId)) {
            findActor("animal").setVisible(false);
            listener.collect();
        }
    }


    /**
     * Plays one of two animals dropping down the waterfall. The waterfall stays untouchable until
     * the whole chain ends, which also keeps id fixed while the Runnables that read it are
     * pending.
     */
    private void waterfallTouch() {
        waterFallNum++;
        // Flips id between 1 and 0. id picks which sprite pair shows and which animal_<id>_0 actor
        // rises, for example animal_0_0 after the first flip from 1.
        if (id == 1) {
            id = 0;
        } else {
            id = 1;
        }
        findActor("waterfall").setTouchable(Touchable.disabled);
        if (id == 0) {
            findActor("animal_0").setVisible(true);
            findActor("animal_1").setVisible(false);
        } else {
            findActor("animal_0").setVisible(false);
            findActor("animal_1").setVisible(true);
        }
        findActor("collectObject").setVisible(false);
        findActor("watercover_4").setVisible(false);
        // Same motion as collectShow: rise 48, hand off to animal, fall (-60, -190) in 1.5s, walk
        // -300 in 3s, then reset hidden and re-enable the waterfall. The closing moveBy and
        // visible restore animal_<id>_0 right after the hand-off.
        findActor("animal_" + id + "_0").addAction(sequence(
                moveBy(0, 48, 0.2f), run(new Runnable() {
                    @Override
                    public void run() {
                        // id is read when this Runnable fires, not when it was created.
                        findActor("animal_" + id + "_0").setVisible(false);
                        findActor("animal").setVisible(true);
                        findActor("animal").addAction(sequence(parallel(moveBy(-30, 0, 0.2f), moveBy(-30, -190, 1.5f, Interpolation.pow3In)), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        findActor("watercover_4").setVisible(true);
                                    }
                                }), moveBy(-300, 0, 3),
                                delay(0.3f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        findActor("animal").setVisible(false);
                                        findActor("animal").addAction(moveBy(300, 0));
                                        findActor("animal").addAction(
                                                parallel(moveBy(30, 0),
                                                        moveBy(30, 190)));
                                    }
                                }),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        findActor("waterfall").setTouchable(Touchable.enabled);
                                    }
                                })));

                    }
                }),
                moveBy(0, -48), visible(true)));
    }

    /**
     * Sinks the boat: touch is disabled and the boat's patrol loop is cleared, so it stops where
     * it is. Then boat_1 tips and goes down.
     */
    private void boatTouched() {
        findActor("boat").setTouchable(Touchable.disabled);
        findActor("boat").getActions().clear();
        AudioProcess.playSound("10803", 1);
        // boat_1 tilts -50 degrees in 0.5s, waits 1s, and sinks 150 units over 3s. Then the whole
        // boat is hidden, so its total run is 4.5s.
        findActor("boat_1").addAction(sequence(
                rotateBy(-50, 0.5f),
                delay(1f), moveBy(0, -150, 3), run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("boat").setVisible(false);
                    }
                })));
    }


    /**
     * Fail path: the mountain top opens, the rockets launch, and the boy is carried off, ending in
     * faliure() about 5s after the tap.
     */
    private void mountainTouched() {
        end();
        // Clearing the blink loop leaves light_6 frozen in whatever visibility it had at that
        // moment.
        findActor("light_6").getActions().clear();
        findActor("mountain_top_3").addAction(rotateBy(90, 0.4f));
        // Each rocket flame swaps between two sprites every 0.1s forever and plays sound 10801 on
        // each swap. These loops are never cleared here.
        findActor("rocket_small_fire_54").addAction(forever(
                sequence(delay(0.1f), run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("rocket_small_fire_54").setVisible(false);
                        findActor("rocket_small_fire_55").setVisible(true);
                        AudioProcess.playSound("10801", 1f);
                    }
                }), delay(0.1f), run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("rocket_small_fire_54").setVisible(true);
                        findActor("rocket_small_fire_55").setVisible(false);
                        AudioProcess.playSound("10801", 1f);
                    }
                }))
        ));
        findActor("rocket_large_fire_57").addAction(forever(
                sequence(delay(0.1f), run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("rocket_large_fire_57").setVisible(false);
                        findActor("rocket_large_fire_58").setVisible(true);
                        AudioProcess.playSound("10801", 1f);
                    }
                }), delay(0.1f), run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("rocket_large_fire_57").setVisible(true);
                        findActor("rocket_large_fire_58").setVisible(false);
                        AudioProcess.playSound("10801", 1f);
                    }
                }))
        ));

        // The small rocket waits 0.6s, then climbs 400 units over 2s with a pow2In speed-up.
        findActor("rocket_small").addAction(sequence(delay(0.6f), moveBy(0, 400, 2, Interpolation.pow2In)));
        // The big rocket starts at 2.6s, slides -360 in 0.7s, and so finishes that leg at 3.3s. It
        // then flies -1000 over 1.7s.
        findActor("rocket_big").addAction(sequence(delay(2.6f), moveBy(-360, 0, 0.7f), moveBy(-1000, 0, 1.7f)));

        // The 3.3s delay lines the boy up with the end of the big rocket's first leg. His -1000
        // move over 1.7s matches the rocket's second leg, so the two travel together until
        // faliure().
        findActor("boy").addAction(sequence(delay(3.3f), run(new Runnable() {
            @Override
            public void run() {
                findActor("z_arm_right_normal1_2_24_52_76").addAction(forever(sequence(rotateBy(30, 0.1f), rotateBy(-30, 0.1f))));
                findActor("idle").setVisible(false);
                findActor("cruve_0_0").setVisible(true);
                AudioProcess.playSound("10802", 1);
                AudioProcess.playSound("10801", 1);
            }
        }), moveBy(-1000, 0, 1.7f), run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));
    }


    /**
     * Fail path: the rock slides aside, a pear emerges and walks into the boy, and the boy is
     * knocked over before faliure().
     */
    private void rockTouched() {
        end();
        findActor("light_6").getActions().clear();
        findActor("rock_34").addAction(sequence(moveBy(70, 0, 0.2f), run(new Runnable() {
                                                                             @Override
                                                                             public void run() {
                                                                                 // p_appear_25 rises 30, pauses 0.6s and rises 20
                                                                                 // more, then swaps for pear. That takes 0.9s, just
                                                                                 // before pear's own 1s delay ends.
                                                                                 findActor("p_appear_25").addAction(sequence(
                                                                                         moveBy(0, 30, 0.2f), delay(0.6f), moveBy(0, 20, 0.1f), Actions.run(new Runnable() {
                                                                                                     @Override
                                                                                                     public void run() {
                                                                                                         findActor("p_appear_25").setVisible(false);
                                                                                                         findActor("pear").setVisible(true);
                                                                                                     }
                                                                                                 })
                                                                                 ));
                                                                                 // After 1s the legs start swinging. Then the pear
                                                                                 // walks -230 over 0.7s while hopping 100 up and
                                                                                 // down, and the boy is hit 0.36s into the walk.
                                                                                 findActor("pear").addAction(sequence(
                                                                                         delay(1f),
                                                                                         Actions.run(new Runnable() {
                                                                                                 @Override
                                                                                                 public void run() {
                                                                                                     // Each swing is +20, -40, +20 in 0.4s with zero net
                                                                                                     // rotation. 20 repeats would last 8s, but the reset
                                                                                                     // Runnable cuts them off when the 0.7s walk ends.
                                                                                                     findActor("p_walk_leg_32").addAction(repeat(20, sequence(
                                                                                                             rotateBy(20, 0.1f),
                                                                                                             rotateBy(-40, 0.2f),
                                                                                                             rotateBy(20, 0.1f)
                                                                                                     )));
                                                                                                     findActor("p_walk_leg_31").addAction(repeat(20, sequence(
                                                                                                             rotateBy(20, 0.1f),
                                                                                                             rotateBy(-40, 0.2f),
                                                                                                             rotateBy(20, 0.1f)
                                                                                                     )));
                                                                                                     // Legs 30 and 29 swing with the opposite sign to 32
                                                                                                     // and 31, so the two pairs move in opposite phase.
                                                                                                     findActor("p_walk_leg_30").addAction(repeat(20, sequence(
                                                                                                             rotateBy(-20, 0.1f),
                                                                                                             rotateBy(40, 0.2f),
                                                                                                             rotateBy(-20, 0.1f)
                                                                                                     )));
                                                                                                     findActor("p_walk_leg_29").addAction(repeat(20, sequence(
                                                                                                             rotateBy(-20, 0.1f),
                                                                                                             rotateBy(40, 0.2f),
                                                                                                             rotateBy(-20, 0.1f)
                                                                                                     )));
                                                                                                 }
                                                                                             }),
                                                                                         parallel(moveBy(-230, 0, 0.7f), sequence(delay(0.36f), Actions.run(new Runnable() {
                                     // The impact: the pear shows its hit face, and the boy
                                     // switches to the curve pose and flaps his arm. The boy gets
                                     // two actions at once: a 0.4s hop, and a slide back followed
                                     // by a 100-degree topple.
                                     @Override
                                     public void run() {
                                         findActor("p_walk_face_normal_27").setVisible(false);
                                         findActor("p_walk_face_hit_33").setVisible(true);
                                         findActor("idle").setVisible(false);
                                         findActor("cruve_0").setVisible(true);
                                         findActor("z_arm_right_normal1_2_24_52").addAction(forever(sequence(rotateBy(30, 0.1f), rotateBy(-30, 0.1f))));
                                         findActor("boy").addAction(sequence(moveBy(0, 60, 0.2f, Interpolation.pow3Out), moveBy(0, -60, 0.2f)));
                                         // The boy slides -200 in 0.4s, then tips 100 degrees
                                         // while dropping (-30, -100), waits 0.7s and fails. The
                                         // whole chain takes 1.8s.
                                         findActor("boy").addAction(sequence(moveBy(-200, 0, 0.4f),
                                                 parallel(rotateBy(100, 0.3f, Interpolation.pow3In), moveBy(-30, -100, 0.4f)), delay(0.7f), Actions.run(new Runnable() {
                                             @Override
                                             public void run() {
                                                 faliure();
                                             }
                                         })));
                                     }
                                 })), sequence(delay(0.2f), moveBy(0, 100, 0.25f, Interpolation.pow3Out), moveBy(0, -100, 0.25f, Interpolation.pow3In))),
                                                                                         Actions.run(new Runnable() {
                                                                                                 @Override
                                                                                                 public void run() {
                                                                                                     // The swings are stopped mid-cycle, which can leave
                                                                                                     // a leg at an angle, so each rotation is then set
                                                                                                     // back to 0.
                                                                                                     findActor("p_walk_leg_29").getActions().clear();
                                                                                                     findActor("p_walk_leg_30").getActions().clear();
                                                                                                     findActor("p_walk_leg_31").getActions().clear();
                                                                                                     findActor("p_walk_leg_32").getActions().clear();
                                                                                                     findActor("p_walk_leg_32").setRotation(0);
                                                                                                     findActor("p_walk_leg_31").setRotation(0);
                                                                                                     findActor("p_walk_leg_29").setRotation(0);
                                                                                                     findActor("p_walk_leg_30").setRotation(0);
                                                                                                     findActor("p_walk_face_normal_27").setVisible(true);
                                                                                                     findActor("p_walk_face_hit_33").setVisible(false);
                                                                                                 }
                                                                                             }
                                                                                         )
                                                                                 ));
                                                                             }
                                                                         }
        )));
    }

    /**
     * Win path, run after the ground bounce: the boy hops down off the ledge, celebrates, then
     * walks out and calls success().
     */
    private void groundUp() {
        findActor("light_6").getActions().clear();
        findActor("z_head_happy_252").setVisible(false);
        findActor("z_head_side_normal_1").setVisible(true);
        findActor("z_arm_left_wave_251").setVisible(false);
        findActor("z_arm_right_normal1_2").setVisible(true);
        // The boy moves -200 over 0.6s while hopping +60 in 0.2s and dropping -170 in 0.4s, a net
        // drop of 110 that lands him on the lowered ground.
        findActor("boy").addAction(sequence(delay(0.5f), parallel(moveBy(-200, 0, 0.6f), sequence(moveBy(0, 60, 0.2f, Interpolation.pow3Out), moveBy(0, -170, 0.4f, Interpolation.pow3In))), run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("idle").setVisible(false);
                        findActor("cruve").setVisible(true);
                    }
                }),
                delay(0.3f), run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("idle").setVisible(true);
                        findActor("cruve").setVisible(false);
                        findActor("z_head_happy_252").setVisible(true);
                        findActor("z_head_side_normal_1").setVisible(false);
                        // The head nods 10 times at 1.6s per cycle (16s), and the arm swings 10
                        // times at 2s per cycle (20s). Both end back at their starting angle.
                        findActor("z_head_happy_252").addAction(repeat(10, sequence(rotateBy(5, 0.8f), rotateBy(-5, 0.8f))));
                        findActor("z_arm_right_normal1_2").addAction(repeat(10, sequence(rotateBy(-20, 1), rotateBy(20, 1))));
                    }
                }),
                delay(0.6f), run(new Runnable() {
                    @Override
                    public void run() {
                        // The walk cycle starts 0.6s after the celebration begins. The boy then
                        // walks -360 over 1.4s before success().
                        move();
                    }
                }),
                moveBy(-360, 0, 1.4f), run(new Runnable() {
                    @Override
                    public void run() {
                        success();
                    }
                })));
    }

    /**
     * Fail path: input is disabled, the boy walks -100 in 0.3s, turns scared, stops walking, then
     * topples 100 degrees while dropping (-30, -100), and fails after 0.7s.
     */
    private void boyTouched() {
        touchDisable();
        move();
        findActor("light_6").getActions().clear();
        findActor("boy").addAction(sequence(moveBy(-100, 0, 0.3f), run(new Runnable() {
            @Override
            public void run() {
                findActor("z_head_happy_252").setVisible(false);
                findActor("z_head_scary_1_253").setVisible(true);
                // The idle wave is cleared before the faster 0.2s flap is added. Otherwise both
                // rotations would stack on the arm.
                findActor("z_arm_left_wave_251").getActions().clear();
                findActor("z_arm_left_wave_251").addAction(forever(sequence(rotateBy(30, 0.1f), rotateBy(-30, 0.1f))));
                // stopMove sets the legs back to rotation 0 so the boy falls with straight legs.
                stopMove();
            }
        }), delay(0.4f),
                parallel(rotateBy(100, 0.3f, Interpolation.pow3In), moveBy(-30, -100, 0.4f)), delay(0.7f), run(new Runnable() {
                    @Override
                    public void run() {
                        faliure();
                    }
                })
        ));
    }

    /**
     * The legs are first offset instantly by ±20 degrees, then swing ±40 every 0.2s. The right leg
     * moves between +20 and -20 and the left mirrors it, each around rotation 0. stopMove undoes
     * this by clearing the actions and setting rotation to 0.
     */
    private void move() {
        scene.findActor("z_leg_right_straight_4")
                .addAction(
                        sequence(
                                rotateBy(20),
                                forever(
                                        sequence(
                                                rotateBy(-40, 0.2f),
                                                rotateBy(40, 0.2f)
                                        )
                                )
                        )
                );
        scene.findActor("z_leg_left_straight_5")
                .addAction(
                        sequence(
                                rotateBy(-20),
                                forever(
                                        sequence(
                                                rotateBy(40, 0.2f),
                                                rotateBy(-40, 0.2f)
                                        )
                                )
                        )
                );
    }

    /**
     * Clearing a swing mid-cycle leaves an arbitrary angle, so each leg's rotation is set back to
     * 0 afterwards.
     */
    private void stopMove() {
        scene.findActor("z_leg_right_straight_4").getActions().clear();
        scene.findActor("z_leg_right_straight_4").setRotation(0);
        scene.findActor("z_leg_left_straight_5").getActions().clear();
        scene.findActor("z_leg_left_straight_5").setRotation(0);
    }

    /**
     * Shows the hint only when the base class allows it. A false from super.hint() is passed on
     * without touching the hint actor. Otherwise the hint is shown, animated with
     * hintMoveAction(0, 70), and true is returned.
     */
    @Override
    public boolean hint() {
        if (!super.hint()) {
            return false;
        }
        findActor("hint").setVisible(true);
        findActor("hint").addAction(hintMoveAction(0, 70));
        return true;
    }
}
