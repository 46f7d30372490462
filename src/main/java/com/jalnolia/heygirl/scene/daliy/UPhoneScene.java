/*
 * Runs a timed puzzle scene in which a boy runs across the screen and falls at the end of his run
 * unless the player has already dragged the phone into place. The run is one move action that ends
 * in checkFallAction, which reads the shared fall flag to choose between fallDown, which leads to
 * faliure, and success. Dragging the phone is locked until num_switch has been tapped five times,
 * and the drop must happen while the boy is still left of x 320. Tapping the TV starts the girl's
 * animations and, early in the run, holds the boy for three seconds before he runs the rest of the
 * way. Hints come in two stages: first a tap hint on the counter, then a drag hint once the count
 * is high enough.
 */
package com.jalnolia.heygirl.scene.daliy;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.scene.circus.BaseScene;

public class UPhoneScene extends BaseScene {
    /**
     * X of boy_clip before the run starts, used by tunOn to work out how far he has already run.
     */
    private float boyOriginX;
    private boolean turnOn = false;
    private int iphoneNum = 7;
    /**
     * Stays true until a valid drop in pan clears it; checkFallAction reads it when the run ends,
     * so it decides between falling and success.
     */
    private boolean fall = true;
    /**
     * Set as soon as the fall begins so that a drag started afterwards is rejected in pan.
     */
    private boolean down = false;
    private boolean phoneCanBuild = true;
    /**
     * The run covers 670 units in 8 seconds, about 83.75 units per second; tunOn keeps this speed
     * when it restarts a shortened run.
     */
    float distanceTotal = 670;
    float time = 8;//跑动所需时间
    /**
     * Set when a hint is shown before the count reaches 12, so the drag hint can follow as soon as
     * the twelfth count is reached.
     */
    boolean addhint2 = false;

    @Override
    public void initScene() {
        super.initScene();
        // Listeners are attached before the boy's run action is queued.
        initSwitch();
        initBoy();
        start();
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_14");
        // Returning true reports that this scene started its own looping track.
        return true;
    }

    private void initBoy() {
        boyOriginX = findActor("boy_clip").getX();
        //手臂摆动
        findActor("z_arm_lefy_normal_45").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(10, 0.5f), Actions.rotateBy(-10, 0.5f))));
        // The check runs only after the full move ends, so the fall flag is read at the moment the
        // boy reaches the end of his run.
        findActor("boy_clip").addAction(Actions.sequence(Actions.moveBy(distanceTotal, 0, time), checkFallAction()));
        move("z_leg_left_straight_43", "z_leg_right_straight_42", 0.6f);
    }

    private Action checkFallAction() {
        // Built fresh on each call because tunOn clears the boy's actions and queues a new check
        // after the shortened run.
        return run(new Runnable() {
            @Override
            public void run() {
                if (fall) {
                    fallDown();
                } else {
                    // After a valid drop the boy keeps running 400 units over 6 seconds, and
                    // success fires halfway through, at 3 seconds, while he is still moving.
                    findActor("boy_clip").addAction(sequence(delay(3), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            success();
                        }
                    })));
                    findActor("boy_clip").addAction(moveBy(400, 0, 6));
                }
            }
        });
    }


    private void fallDown() {
        // end() is called before the animation so the scene stops counting as in play while the
        // fall plays out.
        end();
        down = true;
        stopMove("z_leg_left_straight_43", "z_leg_right_straight_42");
        findActor("boy").addAction(sequence(delay(0.3f), run(new Runnable() {
            @Override
            public void run() {
                AudioProcess.playSound("sfx_13004", 1f);
                findActor("z_head_anger_49").setVisible(true);
                findActor("z_head_side_normal_46").setVisible(true);
                findActor("z_arm_lefy_normal_45").setVisible(false);
                findActor("z_arm_left_wave_48").setVisible(true);
                // 20 repeats of 0.2 seconds make about 4 seconds of waving, which outlasts the 1.8
                // seconds before faliure is called.
                findActor("z_arm_left_wave_48").
                        addAction(repeat(20, sequence(rotateBy(-10, 0.1f), rotateBy(10, 0.1f))));
            }
        }), moveBy(0, -400, 0.5f, Interpolation.pow3In), delay(1), run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));
    }

    private void initSwitch() {
        findActor("phone_line_2_3", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Each of the 3 shakes rotates +5, -10, +5 over 0.12 seconds, so the wire ends at
                // its starting angle.
                findActor("phone_line_2_3").addAction(repeat(3, sequence(rotateBy(5, 0.03f), rotateBy(-10, 0.06f), rotateBy(5, 0.03f))));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("sale_12", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Three quick up-and-down bounces of 10 units, each lasting 0.1 seconds, that
                // leave the sign where it was.
                findActor("sale_12")
                        .addAction(repeat(3, sequence(
                                moveBy(0, 10, 0.05f, Interpolation.pow3Out),
                                moveBy(0, -10, 0.05f, Interpolation.pow3In))));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("tv_ad").addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (turnOn) {
                    tunOff();
                } else {
                    tunOn();
                }
            }
        });
        findActor("uphone").addListener(new ActorGestureListener() {
            // A drag has to pass 10 units on either axis before the phone starts to follow the
            // finger; small jitter is only added up in the offsets.
            boolean moveable = false;
            // Cleared for good after a drag is rejected, so the phone cannot be dragged again
            // later in the scene.
            boolean pannable = true;
            float originX;
            float originY;
            float offsetX;
            float offsetY;

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                // The start position of each drag is recorded here so that pan can place the phone
                // at origin plus the running offset.
                originX = findActor("uphone").getX();
                originY = findActor("uphone").getY();
                offsetX = offsetY = 0;

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (!fall && offsetX > -300 && offsetX > -200 && offsetY > -100 && offsetY < 100) {
                }
                // While no valid drop has happened, the phone slides back to where the drag
                // started.
                if (fall) {
                    findActor("uphone").addAction(moveBy(-offsetX, -offsetY, 0.1f));
                }
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                // Dragging is ignored until five num_switch taps take iphoneNum from 7 to 12. Once
                // a drag is rejected, pannable stays false and the phone cannot be dragged again.
                if (iphoneNum < 12 || !pannable) {
                    return;
                }
                if (moveable) {
                    offsetX += deltaX;
                    offsetY += deltaY;
                    findActor("uphone").setPosition(originX + offsetX, originY + offsetY);
                    // Example: with the boy at x 250 and a drag ending at offset (-150, -50),
                    // offsetX is above -200 and offsetY lies between -100 and -10, so the phone is
                    // swapped for phone_long_40 and the fall is cancelled.
                    if (!down && findActor("boy_clip").getX() < 320) {//在跑动过程中拖拽，触发
                        if (offsetX > -300 && offsetX > -200 && offsetY > -100 && offsetY < -10) {
                            findActor("uphone").setVisible(false);
                            findActor("phone_long_40").setVisible(true);
                            fall = false;
                            // Returning right away leaves the current offsets in place, and
                            // touchUp does not snap the phone back because fall is now false.
                            end();
                            return;
                        }
                    } else {
                        // When the boy is already falling or has passed x 320, the phone returns
                        // to where it started and further drags are locked.
                        findActor("uphone").addAction(moveBy(-offsetX, -offsetY, 0.1f));
                        offsetX = offsetY = 0;
                        pannable = false;
                    }
                } else {
                    offsetX += deltaX;
                    offsetY += deltaY;
                    if (offsetX > 10 || offsetX < -10 || offsetY > 10 || offsetY < -10) {
                        moveable = true;
                    }
                }
            }
        });
        findActor("num_switch", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                numTouched();
            }
        });
    }

    private void numTouched() {
        // Each tap grows the phone and its two images by 20 in height over 0.4 seconds while
        // moving them down 7.
        findActor("uphone").addAction(parallel(sizeBy(0, 20, 0.4f), moveBy(0, -7, 0.4f)));
        findActor("Image_12").addAction(parallel(sizeBy(0, 20, 0.4f), moveBy(0, -7, 0.4f)));
        findActor("Image_11").addAction(parallel(sizeBy(0, 20, 0.4f), moveBy(0, -7, 0.4f)));
        iphoneNum++;
        ((Label) findActor("num")).setText("" + iphoneNum);
        // The count starts at 7, so the fifth tap brings it to 12, which disables the switch and
        // opens dragging in pan.
        if (iphoneNum > 11) {
            findActor("num_switch").setTouchable(Touchable.disabled);
            if (addhint2)
                hint2();
        }
    }

    private void tunOn() {
        // A press while the boy is still left of x 0 does nothing.
        if (findActor("boy_clip").getX() < 0) {
            return;
        }
        collect();
        turnOn = true;
        initGirl();
        findActor("tv_ad").setVisible(false);
        findActor("Image_5_0_0_0").setVisible(false);
        findActor("Image_5_0_0_0_0").setVisible(false);
        findActor("Image_5_0_0_0_1").setVisible(false);
        // Only while the boy is left of x 200 is he stopped to look back at the TV; later presses
        // just start the girl's animations.
        if (findActor("boy_clip").getX() < 200) {//补偿
            stopMove("z_leg_left_straight_43", "z_leg_right_straight_42");
            findActor("z_head_side_normal_46").setVisible(false);
            findActor("z_head_back_47").setVisible(true);
            // Clearing actions removes the pending checkFallAction, so the one added below is the
            // only fall check for the rest of the run.
            findActor("boy_clip").getActions().clear();
            // Example: if the boy has run 335 of 670 units, he moves the remaining 335 units in 8
            // × 335 / 670 = 4 seconds, the same speed as before.
            float distance = findActor("boy_clip").getX()
                    - boyOriginX;
            findActor("boy_clip")
                    .addAction(
                            sequence(
                                    delay(3),
                                    run(new Runnable() {
                                        @Override
                                        public void run() {
                                            findActor("z_head_side_normal_46").
                                                    setVisible(true);
                                            findActor("z_head_back_47").setVisible(false);
                                            move("z_leg_left_straight_43", "z_leg_right_straight_42", 0.6f);
                                        }
                                    }),
                                    moveBy(distanceTotal - distance, 0, time * (distanceTotal - distance) / distanceTotal), checkFallAction()
                            )
                    );
        }
        for (int i = 0; i < 3; i++) {
            findActor("union_" + i).setVisible(false);
        }
    }

    @Override
    public boolean pause() {
        // Only a scene in the Gaming state can pause; the boy's actions are paused with it, and a
        // second call returns false.
        if (gameState == GameState.Gaming) {
            gameState = GameState.Pause;
            if (findActor("boy_clip") != null) {
                pause(findActor("boy_clip"));
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean resume() {
        // Reverses pause only from the Pause state, so calling it at other times is a no-op that
        // returns false.
        if (gameState == GameState.Pause) {
            gameState = GameState.Gaming;
            if (findActor("boy_clip") != null) {
                resume(findActor("boy_clip"));
            }
            return true;
        }
        return false;
    }

    private void tunOff() {

    }

    private void initGirl() {
        findActor("mouth_down_21").addAction(forever(sequence(rotateBy(5, 0.2f), rotateBy(-5, 0.2f))));
        findActor("hand_right_25").addAction(forever(sequence(rotateBy(20, 0.5f), rotateBy(-20, 0.5f))));
        // Two eyes blink on different 2.2 and 2.4 second cycles, so they drift in and out of step.
        findActor("eye_small_open_5").addAction(forever(sequence(delay(0.2f), visible(true), delay(1), visible(false))));
        findActor("eye_small_open_2").addAction(forever(sequence(visible(true), delay(1), visible(false), delay(0.4f))));
    }

    @Override
    public boolean hint() {
        // No hint is offered once the boy has passed x 200, and false is returned.
        if (findActor("boy_clip").getX() > 200) {
            return false;
        }
        if (super.hint()) {
            // Below 12 the hint points at tapping; addhint2 makes numTouched show the drag hint
            // once the count reaches 12.
            if (iphoneNum <12) {
                findActor("finger").addAction(hintTouchAction());
                addhint2=true;
            } else {
                hint2();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void hint2() {
        // Stops the tap hint before the drag hint appears.
        findActor("finger").getActions().clear();
        findActor("hint").setVisible(true);
        // A moveBy with no duration shifts the hint at once, before hintMoveAction plays from the
        // new spot.
        findActor("hint").addAction(moveBy(-75, -96));
        findActor("hint").addAction(hintMoveAction(-70, -70));
    }

    @Override
    public void hintInvisible() {
        super.hintInvisible();
        // Runs only if the hint was shown before the count reached 12; it clears the flag and
        // calls resume, which acts only if the scene is paused.
        if(addhint2){
            addhint2=false;
            resume();
        }
    }
}
