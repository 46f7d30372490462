/*
 * Runs a basketball mini-game with two endings. Holding and releasing on the boy throws the ball
 * with power-bar strength, and in this class that always ends in faliure(). Dragging the shelf
 * switch down first, then touching the boy, makes him walk over and drop the ball in, ending in
 * success(). initSwitch wires the touch listeners to the private animation methods, and the shared
 * down flag set by shelfDown picks which path the boy's press takes. The cat, bottles, bag and sun
 * only play decorative animations, while hint and hint2 add this scene's hint placement to the
 * base hint flow.
 */
package com.jalnolia.heygirl.scene.daliy;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.common.ReloUtil;
import com.jalnolia.heygirl.scene.circus.BaseScene;

public class BasketballScene extends BaseScene {
    /**
     * Throw strength that shoot derives from the power bar's height; it is a field because the
     * delayed throw runnable reads it after shoot has returned.
     */
    private float energy;
    /**
     * Seconds the power bar takes to grow its full 240 units in readyToShoot; holding longer than
     * this adds no more strength.
     */
    private float energyTime = 1f;
    /**
     * Set by shelfDown; while true, a press on the boy runs putBall instead of charging, and
     * releasing does nothing.
     */
    boolean down = false;

    @Override
    public void initScene() {
        super.initScene();
        findActor("Image_1").setColor(0.9f, 1f, 1f, 1f);
        initSwitch();
        ReloUtil.blink(findActor("z_head_side_eye"));
        ReloUtil.blink(findActor("z_head_side_eye_8"));
        start();
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_10");
        return true;
    }

    private void initSwitch() {
        findActor("catGroup").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                catTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // Each bottle is one-shot: it disables its own touch before tipping 90 degrees, so a
        // second tap cannot rotate it further.
        findActor("bottle_22", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                findActor("bottle_22").setTouchable(Touchable.disabled);
                findActor("bottle_22").addAction(Actions.rotateBy(-90, 0.06f));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("bottle_23", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                findActor("bottle_23").setTouchable(Touchable.disabled);
                findActor("bottle_23").addAction(Actions.rotateBy(90, 0.06f));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("bottle_24", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                findActor("bottle_24").setTouchable(Touchable.disabled);
                findActor("bottle_24").addAction(Actions.rotateBy(-90, 0.06f));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // The bag stays touchable, so each tap queues another three 0.1 s hops; the relative moves
        // sum to zero, so overlapping taps still leave it where it started.
        findActor("bag_20", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                findActor("bag_20").addAction(Actions.repeat(3,Actions.sequence(Actions.moveBy(0,10,0.05f, Interpolation.pow3Out),
                        Actions.moveBy(0, -10, 0.05f, Interpolation.pow3In))));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("boy").addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                end();
                // The path is chosen on press: before the shelf is down a press starts charging,
                // afterwards it starts the walk-in.
                if (!down) {
                    readyToShoot();
                } else {
                    putBall();
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (!down) {
                    // Clearing the bar's actions freezes its height at the moment of release, and
                    // shoot reads that height as the strength.
                    findActor("power_bar").getActions().clear();
                    shoot();
                }
            }
        });
        findActor("shelfSwitch").addListener(new ActorGestureListener() {
            // paned belongs to this listener and is never reset, so the shelf can be pulled down
            // once; offset is the vertical drag summed since the last touchDown.
            boolean paned = false;
            float offset = 0;

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                offset = 0;
                super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                offset += deltaY;
                if (!paned) {
                    // Both a fast single step and a long total drag are needed: steps of -15 then
                    // -20 give offset -35 with deltaY -20 and trigger, while steps of -5 never do,
                    // however far the drag goes.
                    if (deltaY < -10 && offset < -30) {
                        hintEnd();
                        paned = true;
                        shelfDown();
                    }
                }
            }
        });
        findActor("sun_4").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                sunTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    private void catTouched() {
        // The cat ignores touches until the wave ends, so taps cannot stack waves or leave the
        // face and arm sprites mismatched.
        findActor("catGroup").setTouchable(Touchable.disabled);
        findActor("cat_face_normal_26").setVisible(false);
        findActor("cat_face_laugh_29").setVisible(true);
        findActor("cat_arm_down_27").setVisible(false);
        findActor("cat_arm_up_28").setVisible(true);
        // Each cycle turns +15, -30, +15 (net zero) over 0.4 s, so after three cycles, 1.2 s, the
        // arm is back at its start when the runnable restores the normal sprites.
        findActor("cat_arm_up_28").addAction(Actions.sequence(Actions.repeat(3,
                Actions.sequence(Actions.rotateBy(15, 0.1f), Actions.rotateBy(-30, 0.2f), Actions.rotateBy(15, 0.1f))), Actions.run(
                new Runnable() {
                    @Override
                    public void run() {
                        findActor("catGroup").setTouchable(Touchable.enabled);
                        findActor("cat_face_normal_26").setVisible(true);
                        findActor("cat_face_laugh_29").setVisible(false);
                        findActor("cat_arm_down_27").setVisible(true);
                        findActor("cat_arm_up_28").setVisible(false);
                    }
                }
        )));
    }

    private void sunTouched() {
        findActor("sun_eye_open_71_8").setVisible(true);
        // The sun is never re-enabled in this class, so this plays once; its moves sum to (0,
        // +10), leaving it 10 units above where it began.
        findActor("sun_4").setTouchable(Touchable.disabled);
        findActor("sun_4").addAction(Actions.sequence(Actions.moveBy(-40, -50, 0.2f),
                Actions.moveBy(16, 20, 0.1f),
                Actions.delay(1),
                Actions.moveBy(24, 40, 0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("sun_eye_open_71_8").setVisible(false);
                    }
                })));
        // The cloud reacts 0.3 s after the sun's hit with a quick squash. Then the broken cloud
        // flips vertically every 0.1 s for 20 cycles (4 s) while the group slides 700 left over
        // 1.5 s, dropping 30 in the first 0.5 s.
        findActor("cloudGroup").addAction(Actions.sequence(Actions.delay(0.3f), Actions.scaleTo(0.95f, 0.95f, 0.1f),
                Actions.scaleTo(1, 1, 0.1f), Actions.delay(0.4f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("sun_cloud_74_18").addAction(Actions.scaleTo(1, 0.6f, 0.8f));
                findActor("cloud_broken_2_19").setVisible(true);
                findActor("cloud_broken_2_19").addAction(Actions.repeat(20,
                        Actions.sequence(Actions.delay(0.1f), Actions.scaleTo(1, -1), Actions.delay(0.1f),
                                Actions.scaleTo(1, 1))));
            }
        }), Actions.parallel(Actions.moveBy(-700, 0, 1.5f), Actions.moveBy(0, -30, 0.5f))));
    }

    private void putBall() {
        // Touch is disabled first so no further press can restart the roughly 3.1 s run (0.8 s
        // walk, 0.3 s pause, 2 s wait) that ends in success().
        touchDisable();
        // Re-adding the shelf pieces puts them last among the scene's children, so they are drawn
        // in front of the walking boy.
        scene.addActor(findActor("shelf"));
        scene.addActor(findActor("shef_2_5"));
        move("z_leg_left_straight_11", "z_leg_right_straight_10", 0.1f);
        findActor("z_arm_left_wave_2").addAction(Actions.rotateBy(20, 0.4f));
        findActor("ball_3").addAction(Actions.rotateBy(20, 0.4f));
        findActor("ball_3").addAction(Actions.moveBy(5, 0, 0.8f));
        findActor("z_arm_cruve_1").addAction(Actions.rotateBy(20, 0.4f));
        findActor("boy").addAction(Actions.sequence(Actions.moveBy(385, 0, 0.8f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        stopMove("z_leg_left_straight_11", "z_leg_right_straight_10");
                    }
                }), Actions.delay(0.3f), Actions.run(
                new Runnable() {
                    @Override
                    public void run() {
                        // The net switches to its second image 0.1 s in and back 0.2 s later, just
                        // as the 0.3 s ball drop finishes; only then is the boy brought back to
                        // the front.
                        findActor("web_1_8").addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("web_1_8").setVisible(false);
                                findActor("web_2_9").setVisible(true);
                            }
                        }), Actions.delay(0.2f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AudioProcess.playSound("sfx_13002", 1f);
                                findActor("web_1_8").setVisible(true);
                                findActor("web_2_9").setVisible(false);
                                scene.addActor(findActor("boy"));
                            }
                        })));
                        findActor("ball_3").addAction(Actions.sequence(Actions.moveBy(0, -180, 0.3f, Interpolation.pow3In),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        putdownArm();
                                        findActor("z_head_side_normal_13").setVisible(false);
                                        findActor("z_head_biglaugh1_28").setVisible(true);
                                        AudioProcess.playSound("sfx_13003", 1f);
                                        findActor("z_head_biglaugh1_28").addAction(Actions.repeat(20,
                                                Actions.sequence(Actions.moveBy(0, -4, 0.04f), Actions.moveBy(0, 4, 0.04f))));
                                        findActor("ball_3").setVisible(false);
                                        // The held ball is hidden and ball_26, moved to the top of
                                        // the scene, takes over to hop and roll away.
                                        scene.addActor(findActor("ball_26"));
                                        findActor("ball_26").setVisible(true);
                                        findActor("ball_26").addAction(Actions.sequence(Actions.parallel(Actions.moveBy(40, 0, 0.3f),
                                                Actions.sequence(Actions.moveBy(0, 20, 0.15f,
                                                        Interpolation.pow3Out), Actions.moveBy(0, -20, 0.15f, Interpolation.pow3In))),
                                                Actions.parallel(Actions.moveBy(70, 0, 1, Interpolation.pow2Out),
                                                        Actions.rotateBy(-80, 1, Interpolation.pow2Out))));
                                    }
                                })));
                    }
                }
        ), Actions.delay(2), Actions.run(new Runnable() {
            @Override
            public void run() {
                success();
            }
        })));
    }

    /**
     * Shared by both endings: each raised arm turns back down over 0.1 s, then is swapped for its
     * resting sprite.
     */
    private void putdownArm() {
        findActor("z_arm_left_wave_2").addAction(Actions.sequence(Actions.rotateBy(-70, 0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("z_arm_right_normal3_24").setVisible(true);
                        findActor("z_arm_left_wave_2").setVisible(false);
                    }
                })));
        findActor("z_arm_cruve_1").addAction(Actions.sequence(Actions.rotateBy(-30, 0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("z_arm_lefy_normal_25").setVisible(true);
                findActor("z_arm_cruve_1").setVisible(false);
            }
        })));
    }

    private void shelfDown() {
        // Switches the mode and lowers the shelf and net by 200; the boy's next press then calls
        // putBall.
        down = true;
        findActor("web_2_9").addAction(Actions.moveBy(0, -200, 0.2f));
        findActor("web_1_8").addAction(Actions.moveBy(0, -200, 0.2f));
        findActor("shelf_1_6").addAction(Actions.moveBy(0, -200, 0.2f));
        findActor("z_head_side_normal_13").addAction(Actions.rotateBy(-10, 0.2f));
    }

    private void readyToShoot() {
        // Grows the bar for as long as the press lasts, up to energyTime; touchUp clears this
        // action to freeze the height.
        findActor("power_bar").addAction(Actions.sizeBy(0, 240, energyTime));
        findActor("stand").setVisible(false);
        findActor("cruve").setVisible(true);
        // rotateBy without a duration applies the 40-degree lift at once; shoot does not turn
        // these back, and putdownArm later lowers the arms and swaps their sprites.
        findActor("z_arm_left_wave_2").addAction(Actions.rotateBy(40));
        findActor("ball_3").addAction(Actions.rotateBy(40));
        findActor("z_arm_cruve_1").addAction(Actions.rotateBy(40));
    }

    private void shoot() {
        touchDisable();
        energy = findActor("power_bar").getHeight() - 23;
        // Above 120 the value becomes 0.3 * energy + 156, so strong presses land in a narrow band:
        // 200 becomes 216 and 240 becomes 228, while 121 jumps to about 192.
        if (energy > 120) {
            energy *= 0.3f + 156 / energy;
        }
        float height = energy * 1.7f;
        float length = energy * 3.4f;
        // Flight time grows with the square root of the horizontal distance: for energy 216,
        // length is 734.4 and time is about 27.1 / 30 + 0.1 = 1.0 s.
        float time = (float) Math.sqrt(length) / 30 + 0.1f;
        System.out.println(energy);
        findActor("stand").setVisible(true);
        findActor("cruve").setVisible(false);
        // The throw starts 0.05 s after release; the same sequence then waits 2 s and calls
        // faliure(), so here a throw never leads to success, whatever its strength.
        findActor("ball_3").addAction(Actions.sequence(Actions.delay(0.05f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("ball_3").setVisible(false);
                findActor("ball_22").setVisible(true);
                // The spin scales with strength, one full turn at energy 240, and lasts 0.4 s past
                // the flight so it also covers the first bounce.
                findActor("ball_22").addAction(Actions.rotateBy(-360 * energy / 240, time + 0.4f));
                findActor("ball_22").addAction(Actions.sequence(Actions.moveBy(length, 0, time),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("z_head_side_normal_13").addAction(Actions.rotateBy(-10, 0.1f));
                                putdownArm();
                            }
                        }), Actions.parallel(Actions.moveBy(80, 0, 0.4f), Actions.sequence(Actions.moveBy(0, 70, 0.2f,
                                        Interpolation.pow3Out),
                                Actions.moveBy(0, -70, 0.2f,
                                        Interpolation.pow3In))),
                        Actions.parallel(Actions.moveBy(70, 0, 1, Interpolation.pow2Out),
                                Actions.rotateBy(-80, 1, Interpolation.pow2Out))));
                AudioProcess.playSound("sfx_13001", 1f);
                // The rise takes height * time / (2 * height + 180) * 1.1 seconds and the fall
                // takes the rest of time, ending 180 below the start. For energy 216 (height
                // 367.2, time about 1.0 s), that is about 0.44 s up and 0.56 s down.
                findActor("ball_22").addAction(Actions.sequence(Actions.moveBy(0, height, height * time / (2 * height + 180)
                                * 1.1f,
                        Interpolation.pow3Out),
                        Actions.moveBy(0, -180 - height, time - height * time / (2 * height + 180)
                                * 1.1f, Interpolation.pow3In)));
            }
        }), Actions.delay(2), Actions.run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));
    }

    @Override
    public boolean hint() {
        // If the base class declines the hint, nothing here runs and false is passed on.
        if (!super.hint()) {
            return false;
        }
        // hintState 0 gives the first hint, moved by (0, -70); every later state goes to hint2.
        if (hintState==0) {
            findActor("hint").addAction(hintMoveAction(0, -70));
        }else {
            hint2();
        }
        return true;
    }

    @Override
    protected void hint2() {
        super.hint2();
        // An absolute position is set so the second hint does not depend on where the first hint's
        // move left the actor.
        findActor("hint").setPosition(-10, 80);
        findActor("finger").addAction(hintTouchAction());
    }
}
