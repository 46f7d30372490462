/*
 * Stages a short scene in which a walking boy carrying trash reacts to where the player taps, and
 * each choice ends in its own animation. initScene starts the walk-in, and that walk calls start()
 * when the boy stops. Each outcome listener then calls end() and hands off to an animation method
 * that begins with touchDisable and finally calls success() or faliure() from the tail of its
 * action chain. Swiping the box logo opens the box and sets throwable, which decides whether a
 * later tap outside the box ends well. While the tutorial is unseen, hint() can set forceHint,
 * which narrows the taps that are accepted until the box is opened.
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
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.scene.circus.BaseScene;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static com.jalnolia.heygirl.actions.MActions.*;

public class GarbageScene extends BaseScene {

    /**
     * Becomes true once the logo swipe has opened the box and is never reset. boyMove reads it to
     * choose between the successful throw and throwGarbage, and the boxOutside listener reads it
     * to let taps through while forceHint is on.
     */
    private boolean throwable = false;
    /**
     * True when Setting reports that the tutorial hint has not been used yet; only hint() reads
     * it.
     */
    boolean tutorial = false;
    /**
     * Set by hint() during the tutorial. While it is true the blue box refuses taps, and taps
     * outside the box are ignored until throwable is set, which leaves the logo swipe as the way
     * forward.
     */
    boolean forceHint = false;

    @Override
    public void initScene() {
        super.initScene();
        // The tutorial flag is fixed when the scene is built. The outside-box and hole listeners
        // later set the setting to true, which only changes the flag the next time initScene runs.
        if (!Setting.isUseHint_tutorial()) {
            tutorial = true;
        }

        // With childrenOnly the boy group itself takes no hits but its children do, so the
        // boy_idle listener below can still fire.
        findActor("boy").setTouchable(Touchable.childrenOnly);

        // initBoy starts the walk-in before the listeners are attached; start() runs from its
        // action chain 0.6 s later.
        initBoy();
        initSwitch();
    }

    private void initSwitch() {
        findActor("boy_idle").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer triggers the wave; other pointers are declined by
                // returning false.
                if (pointer != 0) {
                    return false;
                }
                boyTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("box_blue_20", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // While forceHint is on, taps on the blue box are refused entirely, so this losing
                // box cannot be chosen during the tutorial hint.
                if (pointer != 0 || forceHint) {
                    return false;
                }
                // end() is called before throwGarbage, so the outcome is committed before the
                // failure animation starts; id 0 makes logo_3_23 the logo that shakes.
                end();
                throwGarbage(0, false);
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("boxOutside", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // This listener acts on touchUp, and it calls super first so ClickListener's
                // pressed state is cleared even when the tap is then ignored below.
                super.touchUp(event, x, y, pointer, button);
                if (pointer != 0) {
                    return;
                }
                // Marks the tutorial hint as used on any first-pointer release here, even one that
                // is then ignored because of forceHint.
                Setting.setUseHint_tutorial(true);
                if (forceHint && !throwable) {
                    return;
                }
                // The ending is decided later inside boyMove by throwable. For example, opening
                // the box by swipe and then tapping here leads to success(), while tapping here
                // first leads to throwGarbage(1, false) and faliure().
                end();
                boyMove();
            }
        });

        // A decorative reaction that has no pointer check and does not call end().
        findActor("poster_flower").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // The poster is made untouchable while the flower head runs two circle(5, 0.5f)
                // repetitions and is re-enabled afterwards, so taps during the spin cannot stack
                // another sequence on the flower head.
                findActor("flower_head_47").addAction(sequence(
                        run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("poster_flower").setTouchable(Touchable.disabled);
                            }
                        }),
                        repeat(2, circle(5, 0.5f)),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("poster_flower").setTouchable(Touchable.enabled);
                            }
                        })
                ));
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("hole_7", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                // Tapping the hole is a losing choice; like the outside-box listener, it records
                // the tutorial hint as used before committing with end().
                Setting.setUseHint_tutorial(true);
                end();
                holeTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Uses a gesture listener rather than a click listener, because opening the box needs a
        // horizontal drag.
        findActor("logo_3_24", Touchable.enabled).addListener(new ActorGestureListener() {

            // Horizontal distance dragged since the last touchDown, in pixels; it is reset on each
            // press so separate short drags do not add up.
            float offset;
            // Stays true after the first qualifying swipe and is never cleared, so the box opens
            // only once.
            boolean paned;

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                offset = 0;
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                offset += deltaX;
                // A swipe counts only when the current pan step moves more than 10 pixels and the
                // total drag passes 30 pixels in the same direction. For example, steps of 12, 12,
                // 12 give offsets of 12, 24 and 36, so the box opens on the third step; steps of 5
                // never qualify, however far they go.
                if (!paned && deltaX > 10 && offset > 30) {
                    hintEnd();
                    boxOpen(1);
                    paned = true;
                    // Setting throwable both unlocks the outside-box tap under forceHint and makes
                    // boyMove take the successful path.
                    throwable = true;
                } else if (!paned && deltaX < -10 && offset < -30) {
                    hintEnd();
                    boxOpen(-1);
                    paned = true;
                    throwable = true;
                }
            }
        });
    }

    /**
     * direction is +1 for a rightward swipe and -1 for a leftward one. It sets which way the trash
     * paper slides out.
     */
    private void boxOpen(int direction) {
        // Shows the paper and swaps the closed logo for logo_5_1. The moves below run in parallel
        // on trashpaper, because each addAction starts its own action.
        findActor("trashpaper").setVisible(true);
        findActor("logo_3_24").setVisible(false);
        findActor("logo_5_1").setVisible(true);
        AudioProcess.playSound("sfx_10403", 1);
        // A leftward opening first jumps the paper 112 pixels left with no duration and then
        // slides it 150 more, a total shift of -262 pixels against +150 for a rightward opening.
        if (direction == -1) {
            findActor("trashpaper").addAction(moveBy(-112, 0));
        }
        findActor("trashpaper").addAction(moveBy(direction * 150, 0, 0.3f));

        // Runs alongside the horizontal slide: a 40 pixel hop up in 0.08 s, the paper image swap
        // at the peak, then a 143 pixel drop in 0.22 s. That is a net fall of 103 pixels over the
        // same 0.3 s as the slide.
        findActor("trashpaper").addAction(sequence(
                Actions.moveBy(0, 40, 0.08f, Interpolation.pow3Out),
                run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("trashpaper_1_2").setVisible(false);
                        findActor("trashpaper_2_3").setVisible(true);
                    }
                }),
                Actions.moveBy(0, -143, 0.22f, Interpolation.pow3In)
        ));
    }

    /**
     * Losing path for a tap on the hole. The boy walks 210 pixels while the hole slides in, then
     * boy_idle drops away, and faliure() is called about 2.7 s later (0.4 s walk, 0.3 s delay, 2 s
     * delay).
     */
    private void holeTouched() {
        touchDisable();
        findActor("boy_idle").addAction(moveBy(0, -30));
        findActor("boy").addAction(moveBy(0, 30));
        // Each leg is first turned 10 degrees, then swings 20 degrees back and forth every 0.1 s,
        // moving between +10 and -10. Because forever never completes, the run step below must
        // clear these actions and reset rotation to 0, or the legs would keep swinging.
        findActor("z_leg_right_straight_9").addAction(
                sequence(
                        rotateBy(10),
                        forever(sequence(
                                rotateBy(-20, 0.1f),
                                rotateBy(20, 0.1f)
                        ))
                ));
        findActor("z_leg_left_straight_10").addAction(
                sequence(
                        rotateBy(-10),
                        forever(sequence(
                                rotateBy(20, 0.1f),
                                rotateBy(-20, 0.1f)
                        ))
                ));
        // The hole slides 300 pixels left and scales to 1 while the boy walks right; all three
        // actions take 0.4 s.
        findActor("hole_7").addAction(moveBy(-300, 0, 0.4f));
        findActor("hole_7").addAction(Actions.scaleTo(1, 1, 0.4f));

        findActor("boy").addAction(
                sequence(
                        Actions.moveBy(210, 0, 0.4f),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("z_leg_right_straight_9").getActions().clear();
                                findActor("z_leg_right_straight_9").setRotation(0);
                                findActor("z_leg_left_straight_10").getActions().clear();
                                findActor("z_leg_left_straight_10").setRotation(0);
                                findActor("trash_1_25").addAction(moveBy(169, 0));
                            }
                        }),

                        Actions.delay(0.3f),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("z_head_smile_15").setVisible(false);
                                findActor("z_head_scary_1_27").setVisible(true);
                                // boy_idle drops 310 pixels with pow3In easing, so it speeds up as
                                // it falls, while the scary head replaces z_head_smile_15.
                                findActor("boy_idle").addAction(moveBy(0, -310, 0.5f, Interpolation.pow3In));
                                AudioProcess.playSound("sfx_10404", 1);
                            }
                        }),
                        delay(2),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                faliure();
                            }
                        })
                ));

    }

    /**
     * Walks the boy 160 pixels in 0.4 s, then chooses the ending by throwable. A closed box leads
     * to throwGarbage(1, false); an open box runs the successful throw below.
     */
    private void boyMove() {
        touchDisable();

        findActor("z_leg_right_straight_9").addAction(
                sequence(
                        rotateBy(10),
                        forever(sequence(
                                rotateBy(-20, 0.1f),
                                rotateBy(20, 0.1f)
                        ))
                ));
        findActor("z_leg_left_straight_10").addAction(
                sequence(
                        rotateBy(-10),
                        forever(sequence(
                                rotateBy(20, 0.1f),
                                rotateBy(-20, 0.1f)
                        ))
                ));
        findActor("boy").addAction(
                sequence(
                        Actions.moveBy(160, 0, 0.4f),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("z_leg_right_straight_9").getActions().clear();
                                findActor("z_leg_right_straight_9").setRotation(0);
                                findActor("z_leg_left_straight_10").getActions().clear();
                                findActor("z_leg_left_straight_10").setRotation(0);
                                findActor("trash_1_25").addAction(moveBy(169, 0));
                                // throwable is false on this branch, so the second argument here
                                // is always false.
                                if (!throwable) {
                                    throwGarbage(1, throwable);
                                } else {
                                    // Same arm swing and trash flight as the start of
                                    // throwGarbage, but here trash_1_25 lands and stays, a
                                    // laughing head replaces the smile, and success() follows. The
                                    // arm turns 70 and then -80 degrees, ending 10 degrees past
                                    // where it started.
                                    findActor("boy_arm_left").addAction(
                                            sequence(
                                                    rotateBy(70, 0.3f, Interpolation.pow3In),
                                                    Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            findActor("trash_1_14").addAction(moveBy(0, -50, 0.2f));
                                                            findActor("trash_1_14").addAction(
                                                                    sequence(
                                                                            moveBy(180, 0, 0.2f, Interpolation.pow3Out),
                                                                            Actions.run(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    findActor("finger_13").setVisible(false);
                                                                                    findActor("trash_1_14").setVisible(false);
                                                                                    findActor("trash_1_25").setVisible(true);
                                                                                    findActor("trash_1_25").addAction(moveBy(0, -120, 0.2f, Interpolation.pow3In));
                                                                                    findActor("trash_1_25").addAction(sequence(
                                                                                            moveBy(30, 0, 0.2f),
                                                                                            Actions.run(new Runnable() {
                                                                                                @Override
                                                                                                public void run() {
                                                                                                    AudioProcess.playSound("sfx_10406", 1);
                                                                                                }
                                                                                            })
                                                                                    ));
                                                                                }
                                                                            }),
                                                                            delay(0.5f),
                                                                            Actions.run(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    findActor("z_head_biglaugh1_89").setVisible(true);
                                                                                    AudioProcess.playSound("sfx_10405", 1);
                                                                                    findActor("z_head_smile_15").setVisible(false);
                                                                                    // Twenty 4 pixel bobs of 0.08 s each shake the
                                                                                    // laughing head for 1.6 s.
                                                                                    findActor("z_head_biglaugh1_89").addAction(
                                                                                            repeat(20, sequence(
                                                                                                    moveBy(0, -4, 0.04f),
                                                                                                    moveBy(0, 4, 0.04f)
                                                                                            ))
                                                                                    );
                                                                                }
                                                                            })
                                                                    )
                                                            );
                                                        }
                                                    }),
                                            delay(0.2f),
                                            rotateBy(-80, 0.3f),
                                            delay(1),
                                            Actions.run(new Runnable() {
                                                // success() runs 1.8 s after the arm starts moving:
                                                // a 0.3 s swing, a 0.2 s delay, a 0.3 s return and a
                                                // 1 s pause.
                                                @Override
                                                public void run() {
                                                    success();
                                                }
                                            })
                                    ));
                                }
                            }
                        })
                ));
    }

    @Override
    public boolean playMusic() {
        // Starts music_1 looping and always returns true.
        AudioProcess.playMusicLoop("music_1");
        return true;
    }

    /**
     * Losing throw. The trash leaves the hand, bounces up 160 and falls 300 pixels while drifting
     * 280 left. A box logo shakes, chosen by id: 0 picks logo_3_23 and any other value picks
     * logo_3_24. The boy switches to z_head_died_26 and tips 90 degrees. faliure() is called 2.8 s
     * after the arm starts: a 0.3 s swing, a 0.2 s delay, a 0.3 s return and a 2 s wait.
     */
    private void throwGarbage(int id, boolean throwable) {
        touchDisable();
        findActor("boy_arm_left").addAction(
                sequence(
                        rotateBy(70, 0.3f, Interpolation.pow3In),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                // Two parallel actions on trash_1_14, both lasting 0.2 s: a 50
                                // pixel drop and a 180 pixel eased throw.
                                findActor("trash_1_14").addAction(moveBy(0, -50, 0.2f));
                                findActor("trash_1_14").addAction(
                                        sequence(
                                                moveBy(180, 0, 0.2f, Interpolation.pow3Out),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // At the end of the throw, the thrown sprite is
                                                        // swapped for trash_1_25, and finger_13 is hidden
                                                        // along with it.
                                                        findActor("finger_13").setVisible(false);
                                                        findActor("trash_1_14").setVisible(false);
                                                        findActor("trash_1_25").setVisible(true);
                                                        findActor("trash_1_25").addAction(moveBy(0, -120, 0.2f, Interpolation.pow3In));
                                                        findActor("trash_1_25").addAction(
                                                                moveBy(30, 0, 0.2f)
                                                        );
                                                    }
                                                }),
                                                delay(0.5f),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // This sequence, the 280 pixel leftward drift and
                                                        // the -60 degree spin below all start together. The
                                                        // drift and spin last 0.8 s, matching the 0.3 s rise
                                                        // plus the 0.5 s fall.
                                                        findActor("trash_1_25").addAction(
                                                                sequence(
                                                                        moveBy(0, 160, 0.3f, Interpolation.pow3Out),
                                                                        Actions.run(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // At the top of the rise, trash_1_25 is re-parented
                                                                                // onto scene with addActor, which removes it from
                                                                                // its current parent; the remaining queued moves
                                                                                // keep running on it there.
                                                                                scene.addActor(findActor("trash_1_25"));
                                                                            }
                                                                        }),
                                                                        moveBy(0, -300, 0.5f, Interpolation.pow3In),
                                                                        delay(0.3f)
                                                                )
                                                        );
                                                        findActor("trash_1_25").addAction(
                                                                moveBy(-280, 0, 0.8f)
                                                        );
                                                        findActor("trash_1_25").addAction(
                                                                rotateBy(-60, 0.8f)
                                                        );

                                                        // Each shake is ten rounds of +10, -20 and +10
                                                        // degrees, each round taking 0.2 s, so the logo
                                                        // shakes for 2 s and ends at its starting angle.
                                                        if (id == 0) {
                                                            findActor("logo_3_23").addAction(
                                                                    repeat(10, sequence(
                                                                            rotateBy(10, 0.05f),
                                                                            rotateBy(-20, 0.1f),
                                                                            rotateBy(10, 0.05f)
                                                                    ))
                                                            );
                                                        } else {
                                                            findActor("logo_3_24").addAction(
                                                                    repeat(10, sequence(
                                                                            rotateBy(10, 0.05f),
                                                                            rotateBy(-20, 0.1f),
                                                                            rotateBy(10, 0.05f)
                                                                    ))
                                                            );
                                                        }

                                                        // Runs on the boy. After 0.5 s the dead head shows
                                                        // and the trash is nudged 50 pixels; after another
                                                        // 0.3 s the boy tips 90 degrees in 0.2 s and a
                                                        // second sound plays, about 1 s after this step
                                                        // began.
                                                        findActor("boy").addAction(
                                                                sequence(
                                                                        delay(0.5f),
                                                                        Actions.run(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                findActor("z_head_died_26").setVisible(true);
                                                                                findActor("z_head_smile_15").setVisible(false);
                                                                                AudioProcess.playSound("sfx_10401", 1);
                                                                                findActor("trash_1_25").addAction(moveBy(50, 0, 0.2f));
                                                                            }
                                                                        }),
                                                                        delay(0.3f),
                                                                        rotateBy(90, 0.2f),
                                                                        Actions.run(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                AudioProcess.playSound("sfx_10402", 1);
                                                                            }
                                                                        })
                                                                )
                                                        );
                                                    }
                                                })

                                        )
                                );
                            }
                        }),
                delay(0.2f),
                rotateBy(-80, 0.3f),
                delay(2),
                run(new Runnable() {
                    @Override
                    public void run() {
                        faliure();
                    }
                })
        ));
    }

    /**
     * touchDisable at the start is paired with touchEnable after the 0.8 s arm wave; this is the
     * only path in the class that calls touchEnable, so tapping the boy leaves every choice open.
     */
    private void boyTouched() {
        touchDisable();
        findActor("boy_arm_left").addAction(
                Actions.sequence(
                        rotateBy(40, 0.4f),
                        rotateBy(-40, 0.4f),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                touchEnable();
                            }
                        })
                )
        );
    }

    /**
     * Intro: starts the blink on the side-eye head and walks the boy 240 pixels in 0.6 s using the
     * same leg swing as the other walks. z_head_smile_15 sways 5 degrees and back every second,
     * with no end.
     */
    private void initBoy() {
        ReloUtil.blink(findActor("z_head_side_eye_4"));
        findActor("z_leg_right_straight_9").addAction(
                sequence(
                        rotateBy(10),
                        forever(sequence(
                                rotateBy(-20, 0.1f),
                                rotateBy(20, 0.1f)
                        ))
                ));
        findActor("z_leg_left_straight_10").addAction(
                sequence(
                        rotateBy(-10),
                        forever(sequence(
                                rotateBy(20, 0.1f),
                                rotateBy(-20, 0.1f)
                        ))
                ));
        findActor("boy").addAction(
                sequence(
                        moveBy(240, 0, 0.6f),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                // The forever leg actions never complete, so they are cleared and
                                // the rotation zeroed here; without this the legs would keep
                                // swinging after the walk.
                                findActor("z_leg_right_straight_9").getActions().clear();
                                findActor("z_leg_right_straight_9").setRotation(0);
                                findActor("z_leg_left_straight_10").getActions().clear();
                                findActor("z_leg_left_straight_10").setRotation(0);
                                // start() is called only from the end of the walk-in, 0.6 s after
                                // initScene, once the boy has stopped.
                                start();
                            }
                        })
                )
        );
        findActor("z_head_smile_15").addAction(
                forever(sequence(
                        rotateBy(5, 0.5f),
                        rotateBy(-5, 0.5f)
                ))
        );
    }

    @Override
    public boolean hint() {
        // When super.hint() declines, this returns false without changing anything; otherwise,
        // during the tutorial, it turns on forceHint before showing a hint.
        if (!super.hint()) {
            return false;
        }
        if (tutorial) {
            forceHint = true;
        }
        // hintState comes from BaseScene. At 1 the stronger hint2 is shown; any other value moves
        // the hint actor with hintMoveAction(60, 60).
        if (hintState == 1) {
            hint2();
        } else {
            findActor("hint").addAction(hintMoveAction(60, 60));
        }
        return true;
    }

    @Override
    protected void hint2() {
        super.hint2();
        // Fades the hint actor in instantly (duration 0), then shows the hand and starts the
        // finger tap animation.
        findActor("hint").addAction(fadeIn(0));
        findActor("hand").setVisible(true);
        findActor("finger").addAction(hintTouchAction());
    }
}
