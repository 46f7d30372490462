/*
 * Runs a cup-and-ball trick scene. After an opening reveal under cup_13, the three cups shuffle.
 * Each tap on a cup lifts it, plays a laugh, lifts one of two other cup sprites at random and
 * shuffles again. shuffleCount is shared by the opening sequence and all three cup listeners, and
 * it decides when moveCups calls faliure() instead of shuffling. Each cup tap disables touch and
 * each finished shuffle re-enables it, while the hat, ball and black cat listeners run their own
 * animations that lock and later unlock their own actor.
 */
package com.jalnolia.heygirl.scene.circus;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.utils.MyRandom;

public class MagicScene extends BaseScene {
    /**
     * Shared by the opening sequence and the three cup listeners, each of which raises it right
     * after calling moveCups, so the value moveCups reads is the number of shuffles already
     * played.
     */
    int shuffleCount = 0;

    @Override
    public boolean playMusic() {
        // Starts the scene's track on loop; the true result is what this override reports back to
        // the base class.
        AudioProcess.playMusicLoop("music_40");
        return true;
    }

    @Override
    public void initScene() {
        super.initScene();
        //眉毛开心状态
        findActor("o_eyebow_8").addAction(Actions.sequence(Actions.moveBy(0, 3, 0.05f), Actions.moveBy(0, -3, 0.05f), Actions.delay(0.5f), Actions.moveBy(0, 3, 0.05f),
            Actions.moveBy(0, -3, 0.05f), Actions.delay(0.5f), Actions.moveBy(0, 3, 0.05f), Actions.moveBy(0, -3, 0.05f), Actions.delay(0.5f)));
        // Same three hops as the other brow: up 3 and back down over 0.1s, then a 0.5s pause, so
        // the brows bounce for about 1.8s and end at their starting height.
        findActor("o_eyebow_7").addAction(Actions.sequence(Actions.moveBy(0, 3, 0.05f), Actions.moveBy(0, -3, 0.05f), Actions.delay(0.5f), Actions.moveBy(0, 3, 0.05f),
            Actions.moveBy(0, -3, 0.05f), Actions.delay(0.5f), Actions.moveBy(0, 3, 0.05f), Actions.moveBy(0, -3, 0.05f), Actions.delay(0.5f)));
        //双手伴舞
        findActor("o_arm_left_move_17").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(20, 0.05f), Actions.rotateBy(-20, 0.05f))));
        // Mirrors the left arm with opposite signs so the arms swing apart and together; both loop
        // forever, and moveCups only shows or hides these moving sprites rather than stopping
        // them.
        findActor("o_arm_right_move_18").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-20, 0.05f), Actions.rotateBy(20, 0.05f))));
        //魔法序列

        scene.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                // At 1s the ball appears and cup_13 lifts 50 degrees, holds for 1s and drops back,
                // showing where the ball starts.
                findActor("ball_10").setVisible(true);
                findActor("cup_13").addAction(Actions.sequence(Actions.rotateBy(50, 0.1f), Actions.delay(1), Actions.rotateBy(-50, 0.1f)));
            }
        }), Actions.delay(2), Actions.run(new Runnable() {
            @Override
            public void run() {
                // At 3s the balls are hidden and the first shuffle plays while shuffleCount is
                // still 0.
                findActor("ball_10").setVisible(false);
                findActor("ball_11").setVisible(false);
                findActor("ball_12").setVisible(false);
                moveCups();
                shuffleCount++;
            }
        }),Actions.delay(0.4f),Actions.run(new Runnable() {
            @Override
            public void run() {
               // start() runs 0.4s after the shuffle began, which is after moveCups has re-enabled
               // touch at 0.32s.
               start();
            }
        })));
        initSwitch();
    }

    /**
     * Called once per shuffle, before shuffleCount is incremented, so it sees 0 after the opening
     * reveal and 1 and 2 after the first two guesses. On the third guess shuffleCount is 3,
     * faliure() runs, no shuffle plays and touch is not re-enabled here.
     */
    private void moveCups() {
        if (shuffleCount == 3) {
            faliure();
            return;
        }
        // The resting arms are swapped for the moving ones for the length of the shuffle; the run
        // scheduled at 0.32s swaps them back.
        findActor("o_arm_left_normal_5").setVisible(false);
        findActor("o_arm_right_normal_6").setVisible(false);
        findActor("o_arm_left_move_17").setVisible(true);
        findActor("o_arm_right_move_18").setVisible(true);
        float time1, time2, time3;
        time1 = 0.08f;
        time2 = 0.07f;
        time3 = 0.09f;
        // Each cup's moves sum to zero, so all three end where they started: cup1 goes +370, -200,
        // +200, -370 over 0.08+0.08+0.08+0.09 = 0.33s.
        findActor("cup1").addAction(Actions.sequence(Actions.moveBy(370, 0, time1), Actions.moveBy(-200, 0, time1), Actions.moveBy(200, 0, time1),
            Actions.moveBy(-370, 0, time3)));
        // cup2 goes -160, +370, -370, +160 over 0.07+0.09+0.09+0.07 = 0.32s.
        findActor("cup2").addAction(Actions.sequence(Actions.moveBy(-160, 0, time2), Actions.moveBy(370, 0, time3),
            Actions.moveBy(-370, 0, time3), Actions.moveBy(160, 0, time2)));
        // cup3 makes four 0.08s moves, 0.32s in all.
        findActor("cup3").addAction(Actions.sequence(Actions.moveBy(-200, 0, time1), Actions.moveBy(200, 0, time1), Actions.moveBy(-160, 0, time1),
            Actions.moveBy(160, 0, time1)));
        // The 0.32s delay equals the cup2 and cup3 timings; only after it are the resting arms
        // restored and touch enabled for the next guess.
        scene.addAction(Actions.sequence(Actions.delay(0.32f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("o_arm_left_normal_5").setVisible(true);
                findActor("o_arm_right_normal_6").setVisible(true);
                findActor("o_arm_left_move_17").setVisible(false);
                findActor("o_arm_right_move_18").setVisible(false);
                touchEnable();
            }
        })));
    }

    /**
     * Attaches the listeners for the hat, the three cups, the ball and the cat; initScene calls it
     * once, and a second call would add a second copy of each listener.
     */
    private void initSwitch() {
        //hat switch
        findActor("hatSwitch").addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Only the first pointer triggers this; unlike the cup listeners it makes no check
                // of the scene's touchable state.
                if (pointer == 0) {
                    end();
                    //分开
                    //hat split
                    findActor("hat_20").addAction(Actions.rotateBy(50, 0.1f));
                    findActor("o_face_normal_4").setVisible(false);
                    findActor("o_face_unhappy_22").setVisible(true);
                    scene.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            success();
                        }
                    })));
                }
            }
        });
        findActor("cup1").addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Taps from any pointer other than the first are ignored.
                if (pointer != 0) {
                    return;
                }
                // Taps are rejected while the scene is disabled, which covers the time from a
                // guess until moveCups calls touchEnable.
                if (scene.getTouchable() == Touchable.disabled) {
                    return;
                }
                // Input is locked before the reveal starts so a second cup can't be tapped while
                // this one is animating.
                touchDisable();
                hintEnd();
                laugh();
                // Timeline from the tap: lift 0.1s, hold 1s, lower 0.1s, wait 0.5s, so the balls
                // are revealed 1.7s after the tap.
                findActor("cup1").addAction(Actions.sequence(Actions.rotateBy(50, 0.1f), Actions.delay(1), Actions.rotateBy(-50, 0.1f), Actions.delay(0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("ball_10").setVisible(true);
                        findActor("ball_11").setVisible(true);
                        findActor("ball_12").setVisible(true);
                        // The lifted sprite is one of two chosen at random. Each cup has its own
                        // pair, and none of them ever makes a guess succeed. success() is reached
                        // only through hatSwitch.
                        //目前都不正确
                        if (MyRandom.getInstance().nextInt(2) == 0) {
                            findActor("cup_14").addAction(Actions.sequence(Actions.rotateBy(50, 0.1f), Actions.delay(1), Actions.rotateBy(-50, 0.1f)));
                        } else {
                            findActor("cup_15").addAction(Actions.sequence(Actions.rotateBy(50, 0.1f), Actions.delay(1), Actions.rotateBy(-50, 0.1f)));
                        }
                        // The 1.5s wait lets the other sprite's 1.2s lift (0.1 + 1 + 0.1) finish
                        // before the cups shuffle again.
                        scene.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("ball_10").setVisible(false);
                                findActor("ball_11").setVisible(false);
                                findActor("ball_12").setVisible(false);
                                moveCups();
                                shuffleCount++;
                            }
                        })));
                    }
                })));
            }
        });
        findActor("cup2").addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (pointer != 0) {
                    return;
                }
                if (scene.getTouchable() == Touchable.disabled) {
                    return;
                }
                touchDisable();
                hintEnd();
                laugh();
                // Same timing as cup1: the reveal comes 1.7s after the tap and the reshuffle 1.5s
                // after that.
                findActor("cup2").addAction(Actions.sequence(Actions.rotateBy(50, 0.1f), Actions.delay(1), Actions.rotateBy(-50, 0.1f), Actions.delay(0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("ball_10").setVisible(true);
                        findActor("ball_11").setVisible(true);
                        findActor("ball_12").setVisible(true);
                        // A 0 from nextInt(2) lifts cup_13, any other value lifts cup_15.
                        if (MyRandom.getInstance().nextInt(2) == 0) {
                            findActor("cup_13").addAction(Actions.sequence(Actions.rotateBy(50, 0.1f), Actions.delay(1), Actions.rotateBy(-50, 0.1f)));
                        } else {
                            findActor("cup_15").addAction(Actions.sequence(Actions.rotateBy(50, 0.1f), Actions.delay(1), Actions.rotateBy(-50, 0.1f)));
                        }
                        scene.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("ball_10").setVisible(false);
                                findActor("ball_11").setVisible(false);
                                findActor("ball_12").setVisible(false);
                                moveCups();
                                shuffleCount++;
                            }
                        })));
                    }
                })));
            }
        });
        findActor("cup3").addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (pointer != 0) {
                    return;
                }
                if (scene.getTouchable() == Touchable.disabled) {
                    return;
                }
                touchDisable();
                hintEnd();
                laugh();
                // Same sequence as the other cups, so a tap leads to the next shuffle after 1.7 +
                // 1.5 = 3.2s.
                findActor("cup3").addAction(Actions.sequence(Actions.rotateBy(50, 0.1f), Actions.delay(1), Actions.rotateBy(-50, 0.1f), Actions.delay(0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("ball_10").setVisible(true);
                        findActor("ball_11").setVisible(true);
                        findActor("ball_12").setVisible(true);
                        // cup3's random pair is cup_13 and cup_14.
                        if (MyRandom.getInstance().nextInt(2) == 0) {
                            findActor("cup_13").addAction(Actions.sequence(Actions.rotateBy(50, 0.1f), Actions.delay(1), Actions.rotateBy(-50, 0.1f)));
                        } else {
                            findActor("cup_14").addAction(Actions.sequence(Actions.rotateBy(50, 0.1f), Actions.delay(1), Actions.rotateBy(-50, 0.1f)));
                        }
                        scene.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("ball_10").setVisible(false);
                                findActor("ball_11").setVisible(false);
                                findActor("ball_12").setVisible(false);
                                moveCups();
                                shuffleCount++;
                            }
                        })));
                    }
                })));
            }
        });
        // The ball reacts on touchDown, so the animation starts on press; returning false for
        // other pointers leaves the press unclaimed by this listener.
        findActor("ball_normal_12", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                // ballTouched disables this actor first, so presses during the owl animation don't
                // reach it until the last step enables it again.
                ballTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("blackcat").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                // blackCatTouched locks the cat for its whole 1.2s blink.
                blackCatTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    @Override
    protected void collect() {
        // After the base collect work, the collect switch is hidden and collectObject slides 150
        // left, holds 1.5s and slides back to where it began.
        super.collect();
        findActor("collect_Switch").setVisible(false);
        findActor("collectObject").addAction(Actions.sequence(Actions.moveBy(-150, 0, 0.3f), Actions.delay(1.5f), Actions.moveBy(150, 0, 0.3f)));
    }

    /**
     * Blink: the eyes close for 0.2s, open in colour for 1s, then return to normal; the cat stays
     * untouchable for those 1.2s so a second tap can't start an overlapping blink.
     */
    private void blackCatTouched() {
        findActor("blackcat").setTouchable(Touchable.disabled);
        findActor("blackcat").addAction(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                //眨眼
                findActor("eye_normal").setVisible(false);
                findActor("cat_eyeball").setVisible(false);
                findActor("eye_close").setVisible(true);
            }
        }), Actions.delay(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("eye_close").setVisible(false);
                findActor("eye_color").setVisible(true);
                findActor("cat_eyeball").setVisible(true);
            }
        }), Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("eye_color").setVisible(false);
                findActor("eye_normal").setVisible(true);
                findActor("blackcat").setTouchable(Touchable.enabled);
            }
        })));
    }

    private void ballTouched() {
        findActor("ball_normal_12").setTouchable(Touchable.disabled);
        findActor("ball_normal_12").setVisible(false);
        findActor("ball_half_left_13").setVisible(true);
        findActor("ball_half_right_14").setVisible(true);
        findActor("owl").setVisible(true);
        // The owl's sequence drives the whole animation: the ball halves tilt open at 0.4s, the
        // owl scales to 1 over 0.1s, and 0.5s later it spreads its wings.
        findActor("owl").addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("ball_half_left_13").addAction(Actions.rotateBy(30,0.1f));
                findActor("ball_half_right_14").addAction(Actions.rotateBy(-30,0.1f));
            }
        }),Actions.scaleTo(1,1,0.1f),Actions.delay(0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                //展开翅膀
                findActor("owl_wing_fly").setVisible(true);
                findActor("owl_wing_normal").setVisible(false);
                findActor("owl_face_fly_5").setVisible(true);
                findActor("owl_face_normal_6").setVisible(false);
                // Ten flaps of 0.2s each last 2s, the same length as the 200,300 flight that
                // follows.
                findActor("owl_wing_fly_7").addAction(Actions.repeat(10,Actions.sequence(Actions.rotateBy(20,0.1f),Actions.rotateBy(-20,0.1f))));
                findActor("owl_wing_fly_8").addAction(Actions.repeat(10,Actions.sequence(Actions.rotateBy(-20,0.1f),Actions.rotateBy(20,0.1f))));
            }
        }),Actions.parallel(Actions.moveBy(200, 300, 2),Actions.rotateBy(-30,1)),
            Actions.delay(0.5f),
            Actions.run(new Runnable() {
               @Override
                public void run() {
                // About 3.5s after the press (0.4 + 0.1 + 0.5 + 2 + 0.5) everything is put back:
                // whole ball shown, halves hidden, normal wings and face, owl hidden.
                findActor("ball_normal_12").setVisible(true);
                findActor("ball_half_left_13").setVisible(false);
                findActor("ball_half_right_14").setVisible(false);
                findActor("owl_wing_fly").setVisible(false);
                findActor("owl_wing_normal").setVisible(true);
                findActor("owl_face_fly_5").setVisible(false);
                findActor("owl_face_normal_6").setVisible(true);
                // rotateBy with no duration applies at once and cancels the earlier 30 degree
                // tilt, so the next press starts from level halves.
                findActor("ball_half_left_13").addAction(Actions.rotateBy(-30));
                findActor("ball_half_right_14").addAction(Actions.rotateBy(30));
                findActor("owl").setVisible(false);
                }
            }),Actions.moveBy(-200,-300),Actions.rotateBy(30),Actions.scaleTo(0.6f,0.6f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // The instant steps before this one undo the flight (-200,-300), the -30 turn and
                // the scale, which leaves the owl at 0.6 so the next scaleTo(1) grows it again;
                // only then can the ball be pressed.
                findActor("ball_normal_12").setTouchable(Touchable.enabled);
            }
        })));
    }

    private void laugh() {
        AudioProcess.playSound("sfx_31301", 1.0f);
        // The head bobs 3 down and back up every 0.1s until the run below clears it 1s later.
        findActor("headGroup").addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, -3, 0.05f), Actions.moveBy(0, 3, 0.05f))));
        findActor("o_face_normal_4").setVisible(false);
        findActor("o_face_biglaugh_21").setVisible(true);
        scene.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                // clear() stops the forever bob, but it also removes any other action on
                // headGroup.
                findActor("headGroup").getActions().clear();
                // This restores the same face sprite that the hat listener swaps for the unhappy
                // one.
                findActor("o_face_normal_4").setVisible(true);
                findActor("o_face_biglaugh_21").setVisible(false);
            }
        })));
    }

    @Override
    public boolean hint() {
        // The finger hint plays only when the base hint accepts; a false result is passed on
        // unchanged.
        if (!super.hint()) {
            return false;
        }
        findActor("finger").addAction(hintTouchAction());
        return true;
    }
}
