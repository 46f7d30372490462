/*
 * Scripts a small puzzle scene with libGDX scene2d actions: each reaction is a chain of `Actions`
 * sequences on named actors, and `run` steps hand control to the next method. `initScene` walks
 * the boy in with swinging legs and calls `start()` when he arrives. `initSwitch` then routes
 * first-finger touches to handlers. Some handlers only play a reaction and lock their actor until
 * it ends. The rest lead to an ending: candy or zombie reach `faliure()`, while rock followed by
 * owl reaches `success()`. The only shared state is `boyWithRock`, so the rock must be taken
 * before the owl to reach the magnet path.
 */
package com.jalnolia.heygirl.scene.halloween;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.scene.circus.BaseScene;

public class CandyScene extends BaseScene {

    int candyNum;
    boolean[] candys = new boolean[3];
    /**
     * False until `rockTouched` sets it, and read only by the owl listener. Nothing here clears it
     * again, so after the rock is picked up every later owl touch goes to `owlBeat` instead of
     * `owlTouched`.
     */
    boolean boyWithRock = false;

    @Override
    public void initScene() {
        super.initScene();
        // Touch is disabled before the entrance is queued, so no handler can start while the boy
        // is still walking; the walk's last step calls `start()`.
        touchDisable();
        // An instant -10 offset, then an endless ±20 swing every 0.3 s, so this leg rocks between
        // -10 and +10 degrees. The left leg below starts at +5 and swings between +5 and -15,
        // which puts the two legs out of phase.
        findActor("z_leg_right_straight_3").addAction(Actions.sequence(
                Actions.rotateBy(-10),
                Actions.forever(Actions.sequence(
                        Actions.rotateBy(20, 0.15f),
                        Actions.rotateBy(-20, 0.15f)
                ))
        ));
        findActor("z_leg_left_straight_5").addAction(Actions.sequence(
                Actions.rotateBy(5),
                Actions.forever(Actions.sequence(
                        Actions.rotateBy(-20, 0.15f),
                        Actions.rotateBy(20, 0.15f)
                ))
        ));
        // The boy moves 200 px right in 0.8 s. Because the leg swings use `forever`, they never
        // finish on their own and must be cleared here. `setRotation(0)` is absolute, which also
        // removes the -10 and +5 start offsets whatever phase the swing stopped in.
        findActor("boy").addAction(Actions.sequence(
                Actions.moveBy(200,0,0.8f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("z_leg_right_straight_3").getActions().clear();
                        findActor("z_leg_right_straight_3").setRotation(0);
                        findActor("z_leg_left_straight_5").getActions().clear();
                        findActor("z_leg_left_straight_5").setRotation(0);
                        // Runs only after the 0.8 s walk and the leg reset, so `start()` sees the
                        // boy standing still at his final spot.
                        start();
                    }
                })
        ));
        // Idle zombie arm sway of 0 to 15 to 0 degrees every 2 s, forever. `giveCandy`,
        // `zombieTouched` and `zombieDead` clear it before the arm does anything else.
        findActor("zombieArmRightGroup").addAction(Actions.forever(Actions.sequence(
                Actions.rotateBy(15,1),
                Actions.rotateBy(-15,1)
        )));
        initSwitch();
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_21");
        return true;
    }

    /**
     * Each listener reacts in `touchDown`, not on a completed click. It rejects any pointer other
     * than 0 by returning false, so a second finger never triggers a handler. Otherwise it returns
     * `super.touchDown` so the `ClickListener` keeps tracking the press.
     */
    private void initSwitch() {
        findActor("cowSwitch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                cowTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("zombieSwitch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                zombieTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("owl").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                // The owl's response depends on whether the rock has been picked up: without it
                // the owl only wiggles, with it the boy throws the rock and the winning chain
                // starts.
                if (!boyWithRock) owlTouched();
                else owlBeat();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("deadSwitch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                deadguyTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // The cat lady, candy and rock are looked up with the two-argument `findActor` form; the
        // others use the one-argument form.
        findActor("cat_lady_103", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                catLadyTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("camdy_2_119", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                candyTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("zombie_heart").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                heartTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("rock_1_102", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                rockTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * `boyWithRock` is set at once, but touch stays disabled until the whole pickup ends.
     * Timeline: the rock arm turns +90 while the upper body leans -40 (0.2 s), then 0.1 s later
     * the ground rock is swapped for the held one. After another 0.1 s the body leans back (0.2 s)
     * and the arm turns -70 (0.2 s), about 0.8 s in all. The arm ends 20 degrees past where it
     * started.
     */
    private void rockTouched() {
        hintEnd();
        touchDisable();
        boyWithRock = true;
        findActor("boyUpbody").addAction(Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The plain left arm and the rock arm are separate sprites; only one is
                        // shown at a time.
                        findActor("z_arm_lefy_normal_8").setVisible(false);
                        findActor("arm_rock").setVisible(true);
                        findActor("arm_rock").addAction(Actions.rotateBy(90, 0.2f));
                    }
                }),
                Actions.rotateBy(-40,0.2f),
                Actions.delay(0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The rock on the ground and the rock in hand are different actors;
                        // swapping their visibility at the bottom of the lean looks like the boy
                        // grabbing it.
                        findActor("rock_1_102").setVisible(false);
                        findActor("rock").setVisible(true);
                    }
                }),
                Actions.delay(0.1f),
                Actions.rotateBy(40,0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("arm_rock").addAction(Actions.sequence(
                                Actions.rotateBy(-70,0.2f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Input comes back only after the arm settles, so the owl
                                        // can't be tapped while the pickup is still playing.
                                        touchEnable();
                                    }
                                })
                        ));
                    }
                })
        ));
    }

    /**
     * Reached only from `owlBeated`, after the magnet has dropped to the ground. The boy's
     * sequence and the heart's sequence run side by side. The heart chain takes 0.2 + 0.5 + 0.5 =
     * 1.2 s, which fits inside the boy's 2 s wait. By the time he walks off 500 px and `success()`
     * fires, the zombie is already dead and the boy laughing.
     */
    private void magnetTouched() {
        end();
        // Both other left-arm sprites are hidden, so only the magnet arm shows whichever arm was
        // up before.
        findActor("z_arm_lefy_normal_8").setVisible(false);
        findActor("arm_rock").setVisible(false);
        findActor("arm_magnet").setVisible(true);
        findActor("boy").addAction(Actions.sequence(
                Actions.delay(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // `move` and `stopMove` bracket each walk so the legs animate only while
                        // `moveBy` is running.
                        move("z_leg_left_straight_5","z_leg_right_straight_3", 0.1f);
                    }
                }),
                Actions.moveBy(230,0,0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        stopMove("z_leg_left_straight_5","z_leg_right_straight_3");
                        findActor("arm_magnet").addAction(Actions.sequence(
                                Actions.rotateBy(60,0.2f)
                        ));
                    }
                }),
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // `pow3In` starts the heart slowly and speeds it up over its 70 px, so it
                        // looks pulled toward the magnet.
                        findActor("robotheart_126").addAction(Actions.sequence(
                                Actions.moveBy(-70,0,0.2f, Interpolation.pow3In),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Swapping the zombie's heart for the one on the magnet
                                        // reads as the heart being taken out; `zombieDead` follows
                                        // half a second later.
                                        findActor("robotheart_126").setVisible(false);
                                        findActor("robotheart_4").setVisible(true);
                                    }
                                }),
                                Actions.delay(0.5f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        zombieDead();
                                    }
                                }),
                                Actions.delay(0.5f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The magnet arm went +60 at the stop and now goes -70, so
                                        // it ends 10 degrees below where it started.
                                        findActor("arm_magnet").addAction(Actions.rotateBy(-70,0.2f));
                                        boyHappy();
                                    }
                                })
                        ));
                    }
                }),
                Actions.delay(2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        move("z_leg_left_straight_5","z_leg_right_straight_3", 0.1f);
                    }
                }),
                Actions.moveBy(500,0,1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        success();
                    }
                })
        ));
    }

    /**
     * The owl's wiggle is cleared and its rotation set to 0 so the throw reaction starts from
     * upright, even if `owlTouched` was mid-swing. The head tilts +30 here and `owlBeated` tilts
     * it back by -30.
     */
    private void owlBeat() {
        end();
        findActor("owl").getActions().clear();
        findActor("owl").setRotation(0);
        findActor("z_head_embarrassed_6").addAction(Actions.rotateBy(30,0.1f));
        // The rock arm swings +70 in 0.1 s and releases the rock. After 0.3 s it swings -70 back,
        // so its net angle from `rockTouched` is unchanged.
        findActor("arm_rock").addAction(Actions.sequence(
                Actions.rotateBy(70,0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("rock").setVisible(false);
                        findActor("rock_1_105").setVisible(true);
                        // Linear x and `pow3Out` y run in parallel to make an arc. The rock rises
                        // 240 and moves 70 right in 0.2 s. `owlBeated` fires at the top of the
                        // arc. The rock then falls 350 and drifts 30 right, ending 110 below and
                        // 100 right of its start.
                        findActor("rock_1_105").addAction(Actions.sequence(
                                Actions.parallel(
                                        Actions.moveBy(70, 0, 0.2f),
                                        Actions.moveBy(0, 240, 0.2f, Interpolation.pow3Out)
                                ),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        owlBeated();
                                    }
                                }),
                                Actions.parallel(
                                        Actions.moveBy(30, 0, 0.3f),
                                        Actions.moveBy(0, -350, 0.3f)
                                )
                        ));
                    }
                }),
                Actions.delay(0.3f),
                Actions.rotateBy(-70,0.3f)
        ));
    }

    /**
     * The owl shows dizzy eyes for 1 s, then throw eyes while the magnet drops -70 x and -220 y in
     * 0.25 s. When the drop ends, the owl is swapped for `owl_0`, the dropped magnet is hidden,
     * the head tilt is undone and `magnetTouched` begins.
     */
    private void owlBeated() {
        findActor("owl").addAction(Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("owl_eye_normal").setVisible(false);
                        findActor("owl_eye_dizzy").setVisible(true);
                    }
                }),
                Actions.delay(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("owl_eye_dizzy").setVisible(false);
                        findActor("owl_eye_throw").setVisible(true);
                        findActor("magnet_real_6").addAction(Actions.sequence(
                                Actions.parallel(
                                        Actions.moveBy(-70, 0, 0.25f),
                                        Actions.moveBy(0, -220, 0.25f)
                                ),Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        findActor("owl").setVisible(false);
                                        findActor("owl_0").setVisible(true);
                                        // Ten sways of 5, -10, 5 degrees, each 2 s, so `owl_0`
                                        // rocks for 20 s and ends at its starting angle.
                                        findActor("owl_0").addAction(Actions.repeat(
                                                10, Actions.sequence(
                                                        Actions.rotateBy(5, 0.5f),
                                                        Actions.rotateBy(-10, 1f),
                                                        Actions.rotateBy(5, 0.5f)
                                                )
                                        ));
                                        // The falling magnet is a separate actor from the one the
                                        // boy holds. It is hidden just as `magnetTouched` shows
                                        // `arm_magnet`.
                                        findActor("magnet_real_6").setVisible(false);
                                        findActor("z_head_embarrassed_6").addAction(Actions.rotateBy(-30,0.1f));
                                        magnetTouched();
                                    }
                                })
                        ));
                    }
                })
        ));
    }

    /**
     * The heart is made untouchable for the whole reaction and re-enabled in the last step, so
     * repeated taps can't stack pulses. Each of the 3 pulses scales by -0.1, +0.2, -0.1 (net 0)
     * and then waits 0.2 s, 0.4 s per pulse and 1.2 s in all. The heart ends at its original size
     * and the face goes back to normal.
     */
    private void heartTouched() {
        findActor("zombie_heart").setTouchable(Touchable.disabled);
        findActor("robotheart_126").addAction(Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("zombie_face_normal_16").setVisible(false);
                        findActor("zombie_face_anger_15").setVisible(true);
                    }
                }),
                Actions.repeat(3, Actions.sequence(
                        Actions.scaleBy(-0.1f,-0.1f,0.05f),
                        Actions.scaleBy(0.2f,0.2f,0.1f),
                        Actions.scaleBy(-0.1f,-0.1f,0.05f),
                        Actions.delay(0.2f)
                )),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("zombie_face_normal_16").setVisible(true);
                        findActor("zombie_face_anger_15").setVisible(false);
                        findActor("zombie_heart").setTouchable(Touchable.enabled);
                    }
                })
        ));
    }

    /**
     * Clearing the sway without `setRotation` leaves the zombie's right arm frozen at whatever
     * angle it had reached.
     */
    private void zombieDead() {
        findActor("zombie_face_dead_5").setVisible(true);
        findActor("zombie_face_normal_16").setVisible(false);
        findActor("zombie_eyeball_19").setVisible(false);
        findActor("zombie_eyeball_18").setVisible(false);
        findActor("zombieArmRightGroup").getActions().clear();
    }

    /**
     * `Actions.touchable` steps lock the actor inside its own sequence. The reaction lasts 0.4 s
     * fade-in, three net-zero wobbles of 1.2 s, and 0.4 s fade-out, 4.4 s in total, and only then
     * accepts touches again.
     */
    private void catLadyTouched() {
        findActor("cat_lady_103").addAction(Actions.sequence(
                Actions.touchable(Touchable.disabled),
                Actions.fadeIn(0.4f),
                Actions.repeat(3, Actions.sequence(
                        Actions.rotateBy(20, 0.3f),
                        Actions.rotateBy(-40, 0.6f),
                        Actions.rotateBy(20, 0.3f)
                )),
                Actions.fadeOut(0.4f),
                Actions.touchable(Touchable.enabled)
        ));
    }

    /**
     * The switch is locked until the whole rise-wave-sink cycle ends. The dead guy rises 84 in 0.4
     * s and bobs three times over 6 s. He then drops the same 84 in 0.1 s, so each tap returns him
     * to his starting height.
     */
    private void deadguyTouched() {
        findActor("deadSwitch").setTouchable(Touchable.disabled);
        findActor("deadguy").addAction(Actions.sequence(
                Actions.moveBy(0,84,0.4f),
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // `deadguy_arm_0` turns -58 right away. `deadguy_arm` waits 0.5 s, turns
                        // +40 and waves ten times (6 s). The waves sum to zero, so that arm sits
                        // at +40 when done.
                        findActor("deadguy_arm_0").addAction(Actions.sequence(
                                Actions.visible(true),
                                Actions.rotateBy(-58,0.1f)
                        ));
                        findActor("deadguy_arm").addAction(Actions.sequence(
                                Actions.delay(0.5f),
                                Actions.visible(true),
                                Actions.rotateBy(40,0.1f),
                                Actions.repeat(10, Actions.sequence(
                                        Actions.rotateBy(-20,0.3f),
                                        Actions.rotateBy(20,0.3f)
                                ))
                        ));
                    }
                }),
                Actions.delay(0.4f),
                Actions.repeat(3, Actions.sequence(
                        Actions.moveBy(0,30,1),
                        Actions.moveBy(0,-30,1)

                )),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The arms are hidden and turned back by -40 and +58 so the next tap
                        // starts from the same angles. `rotateBy` is relative, so the undo adds
                        // correctly even if part of a wave is still running.
                        findActor("deadguy_arm_0").setVisible(false);
                        findActor("deadguy_arm").setVisible(false);
                        findActor("deadguy_arm").addAction(Actions.rotateBy(-40));
                        findActor("deadguy_arm_0").addAction(Actions.rotateBy(58));
                    }
                }),
                Actions.moveBy(0,-84,0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("deadSwitch").setTouchable(Touchable.enabled);
                    }
                })
        ));
    }

    /**
     * Swings 0 to 40 to -40 to 0 over 2 s with touch locked. `owlBeat` clears this sequence if the
     * rock is thrown mid-swing.
     */
    private void owlTouched() {
        findActor("owl").addAction(Actions.sequence(
                Actions.touchable(Touchable.disabled),
                Actions.rotateBy(40,0.5f),
                Actions.rotateBy(-80,1),
                Actions.rotateBy(40,0.5f),
                Actions.touchable(Touchable.enabled)
        ));
    }

    /**
     * Adding the candy to `scene` moves it out of its current parent and on top of the other
     * actors, so it stays visible as it flies to the boy. After a 0.4 s scale pop and a 0.3 s
     * slide of (-160, 30), the loose candy is removed and the candy in the boy's hand is shown.
     */
    private void candyTouched() {
        end();
        AudioProcess.playSound("sfx_20203",1f);
        scene.addActor(findActor("camdy_2_119"));
        findActor("camdy_2_119").addAction(Actions.sequence(
                Actions.scaleBy(0.2f, 0.2f, 0.2f),
                Actions.scaleBy(-0.2f, -0.2f, 0.2f),
                Actions.moveBy(-160, 30, 0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("camdy_2_9").setVisible(true);
                        findActor("camdy_2_119").remove();
                        getCandy();
                    }
                })
        ));
    }

    /**
     * The candy arm group replaces the plain right arm. After 0.5 s the boy walks 200 px in 0.5 s,
     * then the legs stop and `giveCandy` runs.
     */
    private void getCandy() {
        findActor("z_arm_right_normal1_7").setVisible(false);
        findActor("armGroup_candy").setVisible(true);
        findActor("boy").addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        move("z_leg_left_straight_5","z_leg_right_straight_3", 0.1f);
                    }
                }),
                Actions.moveBy(200,0,0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        stopMove("z_leg_left_straight_5","z_leg_right_straight_3");
                        giveCandy();
                    }
                })
        ));
    }

    /**
     * The idle sway is cleared and the arm set to 0 so the zombie is still when the candy arrives.
     * The candy gets two `moveBy` actions added one after the other. Both run at once, giving +130
     * x linear and +60 y with `pow3Out`, a short upward toss into the open mouth over 0.2 s.
     */
    private void giveCandy() {
        findActor("zombieArmRightGroup").getActions().clear();
        findActor("zombieArmRightGroup").setRotation(0);
        findActor("armGroup_candy").addAction(Actions.sequence(
                Actions.delay(0.2f),
                Actions.rotateBy(20,0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("month_open_106").setVisible(true);
                        findActor("camdy_2_9").addAction(Actions.moveBy(130,0,0.2f));
                        findActor("camdy_2_9").addAction(Actions.moveBy(0,60,0.2f, Interpolation.pow3Out));
                    }
                }),
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The candy arm is hidden while still turned +20 and is not reset; the
                        // plain right arm returns in its place.
                        findActor("armGroup_candy").setVisible(false);
                        findActor("z_arm_right_normal1_7").setVisible(true);
                        eatCandy();
                    }
                })
        ));
    }

    /**
     * The open mouth is replaced by two eating frames. The repeat flips between them every 0.2 s,
     * four cycles or 1.6 s, and ends with frame 1 showing before `zombieHappy` takes over.
     */
    private void eatCandy() {
        findActor("zombie_face_normal_16").setVisible(false);
        findActor("zombie_eye_look_14").setVisible(true);
        findActor("zombie_mouth_eating_1_45").setVisible(true);
        findActor("zombie_nose_47").setVisible(true);
        AudioProcess.playSound("sfx_20204", 1f);
        findActor("month_open_106").setVisible(false);
        findActor("zombie_mouth_eating_1_45").addAction(Actions.sequence(
                Actions.repeat(4, Actions.sequence(
                        Actions.delay(0.2f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("zombie_mouth_eating_1_45").setVisible(false);
                                findActor("zombie_mouth_eating_2_46").setVisible(true);
                            }
                        }),
                        Actions.delay(0.2f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("zombie_mouth_eating_1_45").setVisible(true);
                                findActor("zombie_mouth_eating_2_46").setVisible(false);
                            }
                        })
                )),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        zombieHappy();
                    }
                })
        ));
    }

    private void boyHappy() {
        AudioProcess.playSound("sfx_20205",1f);
        findActor("z_head_embarrassed_6").setVisible(false);
        findActor("z_head_biglaugh1_48").setVisible(true);
        // Twenty 3 px bobs of 0.1 s each, so the laugh lasts 2 s and the head ends where it
        // started.
        findActor("z_head_biglaugh1_48").addAction(Actions.repeat(20, Actions.sequence(
                Actions.moveBy(0,-3,0.05f),
                Actions.moveBy(0,3,0.05f)
        )));
    }

    private void zombieHappy() {
        // Moves the whole zombie group to the top of `scene` so it draws over the boy as he is
        // flung past.
        scene.addActor(findActor("zombieGroup"));
        // Called as the last step of the chewing sequence, so clearing it here removes that
        // finished sequence along with any leftover state.
        findActor("zombie_mouth_eating_1_45").getActions().clear();
        findActor("zombie_mouth_eating_1_45").setVisible(false);
        findActor("zombie_mouth_eating_2_46").setVisible(false);
        findActor("zombie_eye_laugh_17").setVisible(true);
        findActor("zombie_eyeball_19").setVisible(true);
        findActor("zombie_eyeball_18").setVisible(true);
        findActor("zombie_eye_look_14").setVisible(false);
        findActor("zombie_mouth_smile_16").setVisible(true);
        findActor("zombie_arm_12").addAction(Actions.repeat(10, Actions.sequence(
                Actions.rotateBy(-50, 0.17f),
                Actions.rotateBy(50, 0.22f)
        )));
        findActor("zombieArmRightGroup").addAction(Actions.repeat(10, Actions.sequence(
                Actions.rotateBy(50, 0.15f),
                Actions.rotateBy(-50, 0.3f)
        )));
        // The boy spins 720 degrees and flies (-600, 450) in 1 s. The third parallel branch keeps
        // the group alive for 2 s, so `faliure()` fires 2.1 s after this call.
        findActor("boy").addAction(Actions.sequence(
                Actions.delay(0.1f),
                Actions.parallel(
                        Actions.rotateBy(720, 1),
                        Actions.moveBy(-600,450,1),
                        Actions.sequence(Actions.delay(2), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                faliure();
                            }
                        }))
                )
        ));
    }

    /**
     * Reuses the entrance's leg swing (the same -10/+5 offsets) for a 1 s, 200 px walk. Legs and
     * the zombie's idle arm are reset to 0 so the punch starts from rest.
     */
    private void zombieTouched() {
        end();
        findActor("z_leg_right_straight_3").addAction(Actions.sequence(
                Actions.rotateBy(-10),
                Actions.forever(Actions.sequence(
                        Actions.rotateBy(20, 0.15f),
                        Actions.rotateBy(-20, 0.15f)
                ))
        ));
        findActor("z_leg_left_straight_5").addAction(Actions.sequence(
                Actions.rotateBy(5),
                Actions.forever(Actions.sequence(
                        Actions.rotateBy(-20, 0.15f),
                        Actions.rotateBy(20, 0.15f)
                ))
        ));
        findActor("boy").addAction(Actions.sequence(
                Actions.moveBy(200,0,1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("z_leg_right_straight_3").getActions().clear();
                        findActor("z_leg_right_straight_3").setRotation(0);
                        findActor("z_leg_left_straight_5").getActions().clear();
                        findActor("z_leg_left_straight_5").setRotation(0);
                        findActor("zombieArmRightGroup").getActions().clear();
                        findActor("zombieArmRightGroup").setRotation(0);
                    }
                }),
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Wind-up -120 over 0.6 s, first sound at the top, then a quick 0.15 s
                        // strike back to the start angle.
                        findActor("zombie_arm_12").addAction(Actions.sequence(
                                Actions.rotateBy(-120, 0.6f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        AudioProcess.playSound("sfx_20201",1f);
                                    }
                                }),
                                Actions.rotateBy(120, 0.15f)
                        ));
                    }
                }),
                Actions.delay(0.68f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AudioProcess.playSound("sfx_20202",1f);
                        findActor("normal").setVisible(false);
                        findActor("down").setVisible(true);
                    }
                }),
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Half a second after the knock-down the zombie's normal face is hidden
                        // and the laugh parts shown; `faliure()` follows 1 s later.
                        zombieNormalVisable();
                        zombieLaugh();
                    }
                }),
                Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        faliure();
                    }
                })
        ));
    }

    private void zombieLaugh() {
        findActor("zombie_eye_laugh_17").setVisible(true);
        findActor("zombie_eyeball_19").setVisible(true);
        findActor("zombie_eyeball_18").setVisible(true);
        findActor("zombie_mouth_smile_16").setVisible(true);
        findActor("zombie_nose_47").setVisible(true);
    }

    /**
     * Only hides the normal face; the callers show the replacement parts themselves.
     */
    private void zombieNormalVisable() {
        findActor("zombie_face_normal_16").setVisible(false);
    }

    /**
     * Beak opens 20 degrees, holds 1 s and closes, 1.4 s in all. `touchDisable` and `touchEnable`
     * bracket it, so all other touches are ignored until the beak closes.
     */
    private void cowTouched() {
        touchDisable();
        findActor("crow_beak_1_19").addAction(Actions.sequence(
                Actions.rotateBy(20,0.2f),
                Actions.delay(1),
                Actions.rotateBy(-20,0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        touchEnable();
                    }
                })
        ));
    }

    @Override
    public boolean hint() {
        // Anything `super.hint()` rejects is passed on as false, and no hint animation starts.
        if (!super.hint()) return false;
        if (hintState == 0) {
            findActor("finger").addAction(hintTouchAction());
        }else {
            // `moveBy` without a duration applies the (70, 320) offset at once, relative to
            // wherever `hint` sits at the time.
            findActor("hint").addAction(Actions.moveBy(70,320));
            findActor("finger").addAction(hintTouchAction());
        }
        return true;
    }
}
