/*
 * Runs a tap-driven circus mini-scene in which the player picks between a cat-head path and a
 * lion-bite path, each ending in success() or faliure(). initScene starts an idle head swing and
 * wires listeners, and each listener launches a timed chain of Actions that swaps sprite
 * visibility by actor name. The field state_lion records that the lion was triggered, which turns
 * later jan taps into no-ops. The field state_jan picks which bite branch janWaveBody runs.
 * touchDisable, end and scene-level touch disabling keep a second path from starting while one is
 * playing.
 */
package com.jalnolia.heygirl.scene.circus;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnolia.heygirl.actions.MActions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;

/**
 * Hit counts for the lion and jan paths; the scene logic reads them as 0 or non-zero.
 */
public class Chili extends BaseScene {
    /**
     * Set to 1 by lionTouched; while it is 0, a jan tap only waves her hand.
     */
    int state_lion = 0;
    /**
     * Read by janWaveBody: 0 leads to lionBite, and any other value shows the chili ring and leads
     * to lionBiteChili.
     */
    int state_jan = 0;

    @Override
    public void initScene() {
        // Each cycle rotates +5 then -5 degrees over two seconds, so the head always comes back to
        // its start angle. janWaveBody clears this forever action later, because it would
        // otherwise never end.
        Actor headGroup=scene.findActor("headGroup");
        headGroup.addAction(Actions.forever(
                Actions.sequence(
                        Actions.rotateBy(5f,1f),
                        Actions.rotateBy(-5f,1f)
                )));
        initSwitch();
        // The listeners are added before start() so every switch already responds when the scene
        // begins.
        start();
    }

    /**
     * Returning true tells the base scene that this scene started its own looping track.
     */
    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_39");
        return true;
    }

    private void initSwitch(){
        // A decorative ball: a first-finger tap rocks it ±10 degrees three times, about 0.42 s in
        // all, and the net rotation is zero.
        findActor("ball_2_4", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first finger (pointer 0) is handled. Returning false for the others
                // means this listener takes no part in handling that touch.
                if(pointer!=0){
                    return false;
                }
                findActor("ball_2_4").addAction(
                        Actions.repeat(3,
                                Actions.sequence(
                                        Actions.rotateBy(10f,0.07f),
                                        Actions.rotateBy(-10f,0.07f)
                                )
                        )
                );
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // Dragging rolls this ball sideways. The move and the opposite-signed rotation share a
        // duration of |deltaX|/20 seconds, so a 40-pixel pan step moves it 40 units and turns it
        // -40 degrees over 2 s.
        findActor("ball_1_1",Touchable.enabled).addListener(new ActorGestureListener(){
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                // Pan steps of 10 pixels or less in either direction are ignored, which filters
                // out jitter and vertical drags.
                if(deltaX>10||deltaX<-10) {
                    findActor("ball_1_1").addAction(Actions.moveBy(deltaX, 0, Math.abs(deltaX) / 20));
                    findActor("ball_1_1").addAction(Actions.rotateBy(-deltaX, Math.abs(deltaX) / 20));
                }
            }
        });
        // The lion path. end() is called before lionTouched starts the bite sequence.
        scene.findActor("lionSwitch1").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer!=0){
                    return false;
                }
                end();
                lionTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // Jan's switch does not call end(), so tapping it only makes her wave while the scene
        // continues.
        scene.findActor("janSwitch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer!=0){
                    return false;
                }
                janTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("headSwitch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer!=0){
                    return false;
                }
                end();
                headTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }
    /**
     * The winning path. The fan's chained delays put the sound and fan spin at 0.6 s, the head
     * rise at 1.1 s, the shocked cat face at 3.1 s, the body swap at 3.9 s and success() at 4.9 s.
     */
    private void headTouched() {
        // Input is disabled first so no other switch can start a second sequence during the 4.9 s
        // chain.
        touchDisable();
        findActor("lion_hat_4_127").addAction(Actions.rotateBy(100,0.1f));
        // sizeBy without a duration applies the 80-unit height change at once, before the timed
        // sequence below starts on the same actor.
        findActor("fan").addAction(Actions.sizeBy(0,80));
        findActor("cat_head").setVisible(true);
        findActor("fan").addAction(
                Actions.sequence(
                        Actions.delay(0.6f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AudioProcess.playSound("sfx_30802",1f);
                                // The fan spins 360 degrees every 0.1 s for as long as the scene
                                // runs, because nothing clears this forever action.
                                findActor("fan_1_6").addAction(Actions.forever(Actions.rotateBy(360,0.1f)));
                            }
                        }),
                        Actions.delay(0.5f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("headGroup_22").addAction(Actions.moveBy(0,300,1.5f));
                            }
                        }),
                        Actions.delay(2),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("cat_face_normal_2").setVisible(false);
                                findActor("cat_face_shock_3").setVisible(true);
                            }
                        }),
                        Actions.delay(0.8f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("tortoiseGroup").setVisible(false);
                                findActor("jan").setVisible(false);
                                findActor("janCruve_0").setVisible(true);
                            }
                        }),
                        Actions.delay(1),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                success();
                            }
                        })
                )
        );
    }

    /**
     * A tap after the lion has been triggered (state_lion 1) deliberately does nothing.
     */
    private void janTouched(){
        if(state_lion == 0){
            waveHand();
        }else if(state_lion == 1){
        }
    }

    /**
     * Tilts the body 30 degrees in 0.3 s and then swaps jan for her curved pose. The right arm
     * then shakes, and its completion decides the outcome. janWaveBack later undoes the 30 degrees
     * with -30.
     */
    private void janWaveBody(){
        scene.findActor("bodyGroup").addAction(
                Actions.sequence(
                        Actions.rotateBy(30,0.3f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // This stops the idle swing from initScene so it doesn't rotate
                                // the head while it is swapped for the bite pose.
                                scene.findActor("headGroup").getActions().clear();
                                scene.findActor("jan").setVisible(false);
                                scene.findActor("janCruve").setVisible(true);
                                if(state_jan == 1){
                                    scene.findActor("chiliring_2_6").setVisible(true);
                                }
                                scene.findActor("rightArmGroup").addAction(
                                        Actions.sequence(
                                                MActions.rotateShake(10,2,0.5f),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The bite branch is chosen only after the arm shake
                                                        // ends, so the face and arm swaps in either branch
                                                        // replace the curved pose the player has just seen.
                                                        if(state_jan==0)
                                                            lionBite();
                                                        else
                                                            lionBiteChili();
                                                    }
                                                })
                                        )
                                );
                            }
                        })
                )
        );
    }

    /**
     * The losing branch: the lion bites, jan turns angry and pushes, and after 1.5 s faliure()
     * ends the scene.
     */
    private void lionBite(){
        AudioProcess.playSound("sfx_30801",1f);
        scene.findActor("lion_eye_lookside_192").setVisible(false);
        scene.findActor("lion_eye_lookdown_186").setVisible(true);
        scene.findActor("lion_openmouth_2_185").addAction(
                Actions.rotateBy(5, 0.1f)
        );
        scene.findActor("j_face_bear_badlaugh_179").setVisible(false);
        scene.findActor("j_face_bear_angerer_1").setVisible(true);
        scene.findActor("j_arm_right_180").setVisible(false);
        scene.findActor("j_hand_left_bear_wave_181").setVisible(false);
        scene.findActor("j_arm_push_2").setVisible(true);
        // The angry face pulses ±5% in scale every 0.6 s until the scene ends.
        scene.findActor("j_face_bear_angerer_1").addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.scaleBy(0.05f, 0.05f, 0.3f),
                                Actions.scaleBy(-0.05f,-0.05f, 0.3f)
                        )
                )
        );
        // All scene input is switched off here, so nothing the player taps can interrupt the 1.5 s
        // wait before failure.
        scene.setTouchable(Touchable.disabled);
        scene.addAction(Actions.sequence(
                Actions.delay(1.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        faliure();
                    }
                })
        ));
    }

    /**
     * The chili branch, with times measured from the call. The first run starts at 0.5 s. The
     * mouth's own chain shows shock eyes and hides the chili ring at 1.0 s, then crying eyes at
     * 1.6 s. The second run at 1.9 s starts the head shake and the 3 s slide, which calls
     * janWaveBack at 4.9 s.
     */
    private void lionBiteChili(){
        scene.findActor("lion_eye_lookside_192").setVisible(false);
        scene.findActor("lion_eye_lookdown_186").setVisible(true);
        scene.addAction(
                Actions.sequence(
                        Actions.delay(0.5f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // This nested sequence runs on the mouth actor, in parallel with
                                // the scene's outer sequence. Its delays add up from the 0.5 s
                                // start and not from the outer 1.4 s delay.
                                scene.findActor("lion_openmouth_2_185").addAction(
                                        Actions.sequence(
                                                Actions.rotateBy(5, 0.1f),
                                                Actions.delay(0.4f),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        scene.findActor("lion_eye_lookdown_186").setVisible(false);
                                                        scene.findActor("lion_eye_shock_10").setVisible(true);
                                                        scene.findActor("chiliring_2_6").setVisible(false);
                                                    }
                                                }),
                                                Actions.delay(0.6f),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        scene.findActor("lion_eye_shock_10").setVisible(false);
                                                        scene.findActor("lion_eye_cry_9").setVisible(true);
                                                        scene.findActor("j_face_bear_angerer_14").setVisible(true);
                                                        scene.findActor("j_face_bear_badlaugh_179").setVisible(false);
                                                        scene.findActor("j_face_bear_angerer_1").setVisible(true);
                                                        scene.findActor("j_face_bear_angerer_1").setVisible(false);
                                                        scene.findActor("j_face_normal_3").setVisible(true);
                                                        scene.findActor("j_arm_right_180").setVisible(false);
                                                    }
                                                })
                                        )
                                );
                                scene.findActor("j_hand_left_bear_wave_181").setVisible(false);
                                scene.findActor("j_arm_push_2").setVisible(true);
                                scene.findActor("j_neck_4").setVisible(true);
                            }
                        }),
                        Actions.delay(1.4f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // The biting head shakes ±5 degrees every 0.2 s without end;
                                // janWaveBack clears it just before success().
                                scene.findActor("headGroup_bite").addAction(
                                        Actions.forever(
                                                Actions.sequence(
                                                        Actions.rotateBy(-5, 0.1f),
                                                        Actions.rotateBy(5, 0.1f)
                                                )
                                        )
                                );
                                // This face and janGroup move over the same 3 s by -80 and +80.
                                // Only the janGroup move reports completion, through the run
                                // action that follows it.
                                scene.findActor("j_face_bear_angerer_1").addAction(
                                        Actions.moveBy(-80, 0, 3)
                                );
                                scene.findActor("janGroup").addAction(
                                        Actions.sequence(
                                                Actions.moveBy(80, 0, 3),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        janWaveBack();
                                                    }
                                                })
                                        )
                                );
                            }
                        })
                )
        );
    }

    /**
     * Undoes janWaveBody's pose: jan's curved sprite is swapped back and the body rotates back by
     * -30. She then laughs for 1 s before success().
     */
    private void janWaveBack(){
        scene.findActor("janCruve").setVisible(false);
        scene.findActor("jan").setVisible(true);
        scene.findActor("j_neck_bear_155").setVisible(false);
        scene.findActor("j_face_bear_laugh_156").setVisible(false);
        scene.findActor("j_face_normal_12").setVisible(true);
        scene.findActor("j_neck_13").setVisible(true);
        scene.findActor("bodyGroup").addAction(
                Actions.sequence(
                        Actions.rotateBy(-30,0.3f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                scene.findActor("j_face_normal_12").setVisible(false);
                                scene.findActor("j_face_biglaugh_11").setVisible(true);
                                // The laughing face bobs 4 pixels every 0.1 s until the clear
                                // below stops it.
                                scene.findActor("j_face_biglaugh_11").addAction(
                                        Actions.forever(
                                                Actions.sequence(
                                                        Actions.moveBy(0,-4,0.05f),
                                                        Actions.moveBy(0,4,0.05f)
                                                )
                                        )
                                );
                            }
                        }),
                        Actions.delay(1),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Both forever loops are cleared before success(), because neither
                                // would ever finish by itself.
                                scene.findActor("j_face_biglaugh_11").getActions().clear();
                                scene.findActor("headGroup_bite").getActions().clear();
                                success();
                            }
                        })
                )
        );
    }

    /**
     * Input is disabled, the bite head replaces the normal head, and state_lion is set. After a 1
     * s delay on janGroup, janWaveBody starts the bite sequence.
     */
    private void lionTouched(){
        touchDisable();
        scene.findActor("headGroup_22").setVisible(false);
        scene.findActor("headGroup_bite").setVisible(true);
        state_lion = 1;
        findActor("janGroup").addAction(Actions.sequence(
                Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        janWaveBody();
                    }
                })
        ));

    }

    /**
     * janSwitch stays untouchable for the two ±10 degree swings (2 s) and is enabled again at
     * their end, so taps during a wave can't stack more rotations.
     */
    private void waveHand() {
        findActor("janSwitch").setTouchable(Touchable.disabled);
        scene.findActor("leftHandGroup").addAction(
                Actions.sequence(
                        Actions.repeat(2,
                                Actions.sequence(
                                        Actions.rotateBy(-10,0.5f),
                                        Actions.rotateBy(10,0.5f)
                                )
                        ),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("janSwitch").setTouchable(Touchable.enabled);
                            }
                        })
                )
        );
    }

    /**
     * The finger prompt is added only when the base hint logic allows a hint; otherwise false is
     * passed on unchanged.
     */
    @Override
    public boolean hint() {
        if (!super.hint()) {
            return false;
        }
        findActor("finger").addAction(
                hintTouchAction()
        );

        return true;
    }
}
