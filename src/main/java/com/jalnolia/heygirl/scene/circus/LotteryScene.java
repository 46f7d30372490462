/*
 * Runs a circus lottery mini-scene in which taps and drags start scene2d action timelines that
 * play animations and end the round. Tapping the yellow, purple or pink ball plays a short
 * arm-and-ball animation, with input turned off by touchDisable and turned back on by touchEnable
 * when the arm's sequence ends. Dragging the box side to side counts direction reversals, and past
 * ten it calls hintEnd and mouseDizzy, which sets moustState to 1. A tap on the box reads
 * moustState: at 0 it reveals a random blue or red ball and ends in faliure, and at 1 it reveals
 * the gold ball and ends in success. Releasing a press on the hanger shakes the box, throws out a
 * random ball and always ends in faliure.
 */
package com.jalnolia.heygirl.scene.circus;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.utils.MyRandom;

public class LotteryScene extends BaseScene {

    /**
     * Starts at 0, and only mouseDizzy sets it, to 1. Nothing in this class resets it. The box-tap
     * handler reads it twice, once to pick which ball appears and once to choose success or
     * faliure.
     */
    int moustState = 0;

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_42");
        return true;
    }

    @Override
    public void initScene() {
        initSwitch();
        start();
    }

    private void initSwitch() {
        Actor boxGroup = findActor("boxGroup");
        //黄球被点击
        findActor("yellow_ball").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer acts. Returning false for any other pointer declines that
                // touch, so a second finger cannot start a second animation.
                if (pointer != 0) {
                    return false;
                }
                yellowBallTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        //紫球被点击
        findActor("ball_purple").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                purpleBallTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("ball_pink").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                pinkBallTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        //箱子被拖动或点击
        findActor("boxGroup").addListener(new ActorGestureListener() {
            // These fields live as long as the listener does. Only originX and status are set
            // again on each press, so offsetX, left and times carry over between drags. The box
            // therefore resumes from its last offset, and reversals add up across separate drags.
            float offsetX = 0;
            float originX;
            float originY;
            boolean left = true;
            int times;
            boolean paned = false;
            int status = 0;

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The box x is always this fixed base plus the clamped offset, whatever the box's
                // current position.
                originX = 258.5f;
                super.touchDown(event, x, y, pointer, button);
                status = 0;
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                // times counts direction reversals. left starts true, so the first rightward step
                // counts as one. Then right, left, right gives 3.
                if (left) {
                    if (deltaX > 0) {
                        times++;
                        left = false;
                    }
                } else {
                    if (deltaX < 0) {
                        left = true;
                        times++;
                    }
                }
                // A pan comes only once the finger has left the tap square, so any pan step marks
                // the gesture as a drag. touchUp then skips the drop, so only a near-still press
                // counts as a tap.
                status = 1;
                offsetX += deltaX;
                // offsetX is held within -20..20. For example, offsetX 15 plus deltaX 8 gives 23,
                // which is clamped to 20 and puts the box at x 278.5.
                if (offsetX < 20 && offsetX > -20) {

                } else if (offsetX < -20) {
                    offsetX = -20;
                } else if (offsetX > 20) {
                    offsetX = 20;
                }
                boxGroup.setPosition(offsetX + originX, boxGroup.getY());
                // The paned flag makes this fire once, on the 11th reversal. That keeps the dizzy
                // animations from being stacked again on later pan steps.
                if (times > 10 && !paned) {
                    paned = true;
                    hintEnd();
                    mouseDizzy();
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // status is still 0 only when no pan step arrived since the press.
                if (status != 1) {
                    end();
                    touchDisable();
                    // The arm drops 420 in 1 s, and the ball appears at 1.3 s. The arm then rises
                    // 270 by 2.4 s and ends 150 lower than it started, and only then is the
                    // outcome called.
                    findActor("armGroup").addAction(Actions.sequence(Actions.moveBy(0, -420, 1), Actions.delay(0.3f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            if (moustState == 0) {
                                // nextInt(2) gives 0 or 1, so the blue and red balls are equally
                                // likely.
                                if (MyRandom.getInstance().nextInt(2) == 0) {
                                    findActor("ball_thx_blue_6").setVisible(true);
                                } else {
                                    findActor("ball_thx_red_8").setVisible(true);
                                }
                            } else {
                                findActor("ball_gold_7").setVisible(true);
                                findActor("ball_gold_32").setVisible(false);
                            }
                        }
                    }), Actions.delay(0.1f),
                            Actions.moveBy(0, 270, 1), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (moustState == 1) {
                                        success();
                                    } else {
                                        faliure();
                                    }
                                }
                            })));
                    // Only the non-dizzy path turns the mouse around. This happens at 1 s, when
                    // the arm reaches the bottom, and then the mouse slides 40 to the right.
                    if (moustState == 0) {
                        findActor("mouseGroup").addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("normal").setVisible(false);
                                findActor("back").setVisible(true);
                                AudioProcess.playSound("sfx_31001", 1);
                            }
                        }), Actions.delay(0.2f), Actions.moveBy(40, 0, 0.1f)));
                    }
                }


            }
        });
//吊钩被点击
        findActor("hangerSwitch").addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // touchUp is overridden rather than clicked, so any release of a press begun on
                // the hanger acts, without ClickListener's over-the-actor check. end() runs before
                // the hanger animation starts.
                super.touchUp(event, x, y, pointer, button);
                end();
                hangerTouched();
            }
        });
    }

    /**
     * The arm drops for 0.8 s and rises for 1 s, and touch returns at 1.8 s. The fan starts at 0.6
     * s, and the ball flies up and back from 0.8 s to 2.8 s.
     */
    private void pinkBallTouched() {
        touchDisable();
        // The ball takes no tap until its flight ends at 2.8 s, after touch is back at 1.8 s.
        findActor("ball_pink").setTouchable(Touchable.disabled);
        findActor("z_arm_normal_2_1_0").addAction(Actions.sequence(Actions.moveBy(0, -300, 0.8f), Actions.moveBy(0, 300, 1), Actions.run(new Runnable() {
            @Override
            public void run() {
                touchEnable();
            }
        })));
        // A run step inside a sequence takes no time. The fan therefore starts at 0.6 s, and the
        // ball's rise begins 0.2 s later, as the arm reaches the bottom.
        findActor("ball_pink").addAction(Actions.sequence(Actions.delay(0.6f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("fan").addAction(Actions.sequence(Actions.moveBy(0, 20, 0.1f), Actions.delay(0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("ball_pink_fan_1_56").setVisible(false);
                        findActor("ball_pink_fan_2_57").setVisible(true);
                        // Mirroring scaleX every 0.03 s makes the spinning-fan effect, with one
                        // flip cycle each 0.06 s. Because it is wrapped in forever, it runs until
                        // it is cleared below.
                        findActor("ball_pink_fan_2_57").addAction(Actions.forever(Actions.sequence(Actions.delay(0.03f), Actions.scaleTo(-1, 1), Actions.delay(0.03f), Actions.scaleTo(1, 1))));
                    }
                })));

            }
        }), Actions.delay(0.2f),
                Actions.moveBy(0, 200, 1),
                Actions.moveBy(0, -200, 1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the actions is what stops the endless flip. Hiding the sprite
                        // alone would leave the flip running.
                        findActor("ball_pink_fan_2_57").getActions().clear();
                        findActor("ball_pink_fan_2_57").setVisible(false);
                        findActor("ball_pink_fan_1_56").setVisible(true);
                        // This lowers the fan by the same 20 it rose at the start.
                        findActor("fan").addAction(Actions.moveBy(0, -20, 0.05f));
                        findActor("ball_pink").setTouchable(Touchable.enabled);
                    }
                })
        ));
    }

    private void purpleBallTouched() {
        touchDisable();
        // The moves total zero (-300 + 60 + 240), so the arm returns to where it started. touch
        // comes back at 1.86 s.
        findActor("z_arm_normal_2_1").addAction(Actions.sequence(Actions.moveBy(0, -300, 0.8f), Actions.moveBy(0, 60, 0.06f), Actions.delay(0.5f), Actions.moveBy(0, 240, 0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                touchEnable();
            }
        })));
        // The phone pops up at 0.8 s and drops and hides at 2.1 s, which is after touch has
        // already come back.
        findActor("ball_purple").addAction(Actions.sequence(Actions.delay(0.8f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("ball_purple_ponyhone_50").addAction(Actions.sequence(Actions.visible(true), Actions.moveBy(0, 25, 0.05f)));
            }
        }), Actions.delay(1.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("ball_purple_ponyhone_50").addAction(Actions.sequence(Actions.moveBy(0, -25, 0.05f), Actions.visible(false)));
            }
        })));
    }

    private void yellowBallTouched() {
        touchDisable();
        // The slower 1.3 s drop and 1 s rise put touchEnable at 2.86 s.
        findActor("z_arm_normal_2_0").addAction(Actions.sequence(Actions.moveBy(0, -300, 1.3f), Actions.moveBy(0, 60, 0.06f), Actions.delay(0.5f), Actions.moveBy(0, 240, 1), Actions.run(new Runnable() {
            @Override
            public void run() {
                touchEnable();
            }
        })));
        // Each bounce takes 0.1 + 0.11 + 0.1 = 0.31 s. Four bounces run from 0.8 s to 2.04 s.
        findActor("yellow_ball").addAction(Actions.sequence(Actions.delay(0.8f), Actions.repeat(4,
                Actions.sequence(Actions.moveBy(0, 30, 0.1f, Interpolation.pow3Out), Actions.moveBy(0, -30, 0.11f, Interpolation.pow3In), Actions.delay(0.1f))
        )));
        // A second action on the same actor runs alongside the bounce. Swapping sprites is what
        // gives the eating look.
        findActor("yellow_ball").addAction(Actions.sequence(Actions.delay(0.8f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("ball_yellow_normal_43").setVisible(false);
                findActor("ball_yellow_eat_1_44").setVisible(true);
                // Six toggles of 0.2 s each take 1.2 s. The normal sprite is back at 2.0 s.
                findActor("ball_yellow_eat_1_44").addAction(Actions.sequence(Actions.repeat(6,
                        Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("ball_yellow_eat_1_44").setVisible(false);
                                findActor("ball_yellow_eat_2_45").setVisible(true);
                            }
                        }), Actions.delay(0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("ball_yellow_eat_1_44").setVisible(true);
                                findActor("ball_yellow_eat_2_45").setVisible(false);
                            }
                        }))), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("ball_yellow_normal_43").setVisible(true);
                        findActor("ball_yellow_eat_1_44").setVisible(false);
                        findActor("ball_yellow_eat_2_45").setVisible(false);
                    }
                })));
            }
        })));
    }

    private void mouseDizzy() {
        moustState = 1;
        findActor("normal").setVisible(false);
        findActor("dizzy").setVisible(true);
        // 1440 degrees over 4 s is one turn per second, and the two eyes spin in opposite
        // directions.
        findActor("mouse_eye_dizzy_29").addAction(Actions.forever(Actions.rotateBy(360 * 4, 4)));
        findActor("mouse_eye_dizzy_30").addAction(Actions.forever(Actions.rotateBy(-360 * 4, 4)));
        // This nudges the gold ball 10 left as the mouse turns dizzy.
        findActor("ball_gold_32").addAction(Actions.moveBy(-10, 0, 0.1f));
    }

    //吊钩被点击
    private void hangerTouched() {
        // The arm drops 272 in 0.6 s and then switches to its shaking sprite, with the hanger
        // hidden.
        touchDisable();
        findActor("z_arm_normal_9").addAction(Actions.sequence(Actions.moveBy(0, -272, 0.6f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("z_arm_normal_9").setVisible(false);
                findActor("z_arm_shake_10").setVisible(true);
                findActor("hanger_3").setVisible(false);
            }
        })));
        // The scene-level sequence times the rest. The box shake starts at 1.7 s and runs on its
        // own actor. The arm is restored at 2.7 s.
        scene.addAction(Actions.sequence(Actions.delay(1.7f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Seven alternating turns (four of +5 and three of -5) leave the box at +5 when
                // the ball is thrown. The final -5 brings it back to 0 by 2.5 s.
                findActor("boxGroup").addAction(Actions.sequence(Actions.rotateBy(5, 0.1f), Actions.rotateBy(-5, 0.1f), Actions.rotateBy(5, 0.1f)
                        , Actions.rotateBy(-5, 0.1f), Actions.rotateBy(5, 0.1f), Actions.rotateBy(-5, 0.1f), Actions.rotateBy(5, 0.1f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // The vertical and horizontal moves are two actions running at
                                // once, which gives an arc. The blue ball lands 100 lower and the
                                // red ball 50 lower, each 360 to the left.
                                if (MyRandom.getInstance().nextBoolean()) {
                                    findActor("ball_thx_blue_8").addAction(Actions.sequence(Actions.moveBy(0, 300, 0.4f, Interpolation.pow3Out), Actions.moveBy(0, -400, 0.4f, Interpolation.pow3In)));
                                    findActor("ball_thx_blue_8").addAction(Actions.sequence(Actions.moveBy(-360, 0, 0.8f)));
                                } else {
                                    findActor("ball_thx_red_10").addAction(Actions.sequence(Actions.moveBy(0, 300, 0.4f, Interpolation.pow3Out), Actions.moveBy(0, -350, 0.4f, Interpolation.pow3In)));
                                    findActor("ball_thx_red_10").addAction(Actions.sequence(Actions.moveBy(-360, 0, 0.8f)));
                                }

                            }
                        }), Actions.rotateBy(-5, 0.1f)));
            }
        }), Actions.delay(1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // The arm rises 0.6 s after this step, followed by a 1 s wait. faliure is called
                // at 4.3 s whatever moustState is.
                findActor("z_arm_normal_9").setVisible(true);
                findActor("z_arm_shake_10").setVisible(false);
                findActor("hanger_3").setVisible(true);
                findActor("z_arm_normal_9").addAction(Actions.sequence(Actions.moveBy(0, 272, 0.6f), Actions.delay(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        faliure();
                    }
                })));
            }
        })));
    }

    @Override
    public boolean hint() {
        // Nothing happens unless super.hint() returns true. The return value passes that result
        // on.
        if (super.hint()) {
            findActor("hint").addAction(Actions.fadeIn(0.05f));
            if (hintState == 0) {
                // One loop lasts 0.2 + 0.3 + 0.3 + 2.4 + 0.3 + 0.3 + 0.3 + 0.5 = 4.6 s, and it
                // repeats until something removes it.
                findActor("hint").addAction(Actions.forever(
                        Actions.sequence(
                                Actions.fadeIn(0.2f),
                                Actions.delay(0.3f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The finger's tilt is added as its own action, so it
                                        // turns while the hint sequence goes on. The +20 later in
                                        // the loop cancels it, and each loop ends untilted.
                                        findActor("finger").addAction(Actions.rotateBy(-20, 0.1f));
                                    }
                                }),
                                Actions.delay(0.3f),
                                Actions.repeat(2, Actions.sequence(Actions.moveBy(210, 0, 0.6f), Actions.moveBy(-210, 0, 0.6f))),
                                Actions.delay(0.3f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        findActor("finger").addAction(Actions.rotateBy(20, 0.1f));
                                    }
                                }),
                                Actions.delay(0.3f),
                                Actions.fadeOut(0.3f),
                                Actions.delay(0.5f)
                        )
                ));
            } else {
                // Any hintState other than 0 uses the finger action supplied by hintTouchAction
                // instead of the swing loop.
                findActor("finger").addAction(hintTouchAction());
            }
            return true;
        }
        return false;
    }
}
