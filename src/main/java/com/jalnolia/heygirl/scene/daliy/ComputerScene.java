/*
 * A computer-desk puzzle scene where the player either keeps the boy awake until he goes wild and
 * wins, or loses to sleep or bad food. Taps on the clock, spring, box, pillow and food actors are
 * handled by listeners added in initSwitch, and each one starts a chain of Actions. The timeNum
 * and sprintNum counters are shared between those chains. The clock path lowers the head with each
 * tap, and crazy() later reads timeNum to lift it back by the same amount. A second spring spin
 * leads to crazy() and then success(); a third clock tap or the bad food leads to faliure().
 */
package com.jalnolia.heygirl.scene.daliy;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.scene.circus.BaseScene;

public class ComputerScene extends BaseScene {
    /**
     * Counts finished clock taps; it is raised only when the hand's 0.5 s turn ends, so it reads
     * 1, 2, 3 after the first, second and third taps.
     */
    private int timeNum = 0;
    /**
     * Counts spring taps; it is raised as soon as the tap is handled, before the spin runs.
     */
    private int sprintNum = 0;

    @Override
    public void initScene() {
        super.initScene();
        // Listeners must be in place before start(), so the first playable frame already responds
        // to taps.
        initSwitch();
        // The idle mouse arm rocks +3 then -3 degrees every second. pickBadFood later clears this
        // forever action so its own shake does not stack on it.
        findActor("arm_mice")
                .addAction(Actions.forever(Actions.sequence(Actions.rotateBy(3, 0.5f), Actions.rotateBy(-3,
                        0.5f))));
        start();
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_3");
        return true;
    }

    private void initSwitch() {
        findActor("badfoodSwitch", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first finger counts, so a second touch cannot start the failure path
                // twice.
                if (pointer != 0) {
                    return false;
                }
                end();
                pickBadFood();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // Touching this actor advances the clock, which is the path toward sleep.
        findActor("staff_3_3", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                timeTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // Swapping box_1_341 for box_1_342 exposes the spring; sprintTouched swaps them back once
        // the second spin is done.
        findActor("box_1_341", Touchable.enabled).addListener(new ActorGestureListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (pointer == 0) {
                    //双手可能会异步，所以只收集第一个触点
                    hintEnd();
                    findActor("box_1_341").setVisible(false);
                    findActor("box_1_342").setVisible(true);
                }
            }
        });
        // There is no pointer filter here. touchDisable() in sprintTouched is what keeps repeated
        // taps out while the spin plays.
        findActor("spring_1_344", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                sprintTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("pillow").addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer,
                                  int button) {
                super.touchDown(event, x, y, pointer, button);
                if (pointer == 0) {
                    //双手可能会异步，所以只收集第一个触点
                    hintEnd();
                    // The pillow is made untouchable right away, while the 0.2 s, 70-unit drop
                    // plays, so only one drop runs. The actor is removed once the drop ends.
                    findActor("pillow_338").addAction(Actions.sequence(Actions.moveBy(0f, -70f, 0.2f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    findActor("pillow").remove();
                                }
                            })));
                    findActor("pillow").setTouchable(Touchable.disabled);
                }
            }
        });
    }

    private void sprintTouched() {
        // Touch comes back in the first Runnable only while sprintNum is below 2. On the second
        // spin it stays off and end() runs instead.
        touchDisable();
        sprintNum++;
        findActor("spring_1_344").addAction(Actions.sequence(Actions.rotateBy(-360, 0.4f), Actions.run(new Runnable() {
            @Override
            public void run() {
                if (sprintNum < 2) {
                    touchEnable();
                } else {
                    end();
                }
                AudioProcess.playSound("sfx_10504", 1f);
            }
        }), Actions.delay(0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // This runs 0.3 s after the spin's 0.4 s, so the boxes swap back and crazy()
                // starts about 0.7 s after the second tap.
                if (sprintNum == 2) {
                    findActor("box_1_341").setVisible(true);
                    findActor("box_1_342").setVisible(false);
                    crazy();
                }
            }
        })));
    }

    /**
     * The head is lifted by exactly what the clock taps lowered it. After one tap it went down 10,
     * so it goes up 10; after two taps it went down 20, so it goes up 20. With timeNum 0 the head
     * is not moved.
     */
    private void crazy() {
        end();
        if (timeNum == 1) {
            findActor("headGroup").addAction(Actions.sequence(Actions.moveBy(0, 10, 0.6f)));
        } else if (timeNum == 2) {
            findActor("headGroup").addAction(Actions.sequence(Actions.moveBy(0, 20, 0.6f)));
        }
        // The timings are 0.5 s to the wild pose, then 2 s more before success(), so the win comes
        // 2.5 s after crazy().
        scene.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                crazyAct();
            }
        }), Actions.delay(2), Actions.run(new Runnable() {
            @Override
            public void run() {
                success();
            }
        })));
    }

    /**
     * Swaps every sleepy or normal part for the wild pose, with a fast typing loop. All the loops
     * are forever actions, so they keep running until the scene stops them.
     */
    private void crazyAct() {
        AudioProcess.playSound("sfx_10505", 1f);
        findActor("face_normal").setVisible(false);
        findActor("head_crazy").setVisible(true);
        releaseMice();
        findActor("arm_type_left").setVisible(true);
        findActor("arm_holdface").setVisible(false);
        findActor("hand_type_0").setVisible(true);
        findActor("z_face_crazy_3_356")
                .addAction(Actions.forever(Actions.sequence(Actions.delay(0.3f), Actions.parallel(Actions.moveBy(0, 5,
                        0.05f), Actions.rotateBy(-7, 0.05f)), Actions.parallel(Actions.moveBy(0, -5, 0.1f),
                        Actions.rotateBy(7, 0.1f)))));
        findActor("z_face_crazy_2_355")
                .addAction(Actions.forever(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("z_face_crazy_2_355").setVisible(false);
                    }
                }), Actions.delay(0.7f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("z_face_crazy_2_355").setVisible(true);
                    }
                }))));
        // The head swings +5, -10, +5 degrees, so each 1 s cycle ends at its starting angle.
        findActor("headGroup").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(5, 0.25f), Actions.rotateBy
                (-10, 0.5f), Actions.rotateBy(5, 0.25f))));
        // The two typing hands move in opposite directions with the same 0.06 s steps, so they
        // alternate.
        findActor("z_hand_type_349")
                .addAction(Actions.forever(Actions.sequence(Actions.rotateBy(20, 0.06f), Actions.rotateBy(-20, 0.06f))));
        findActor("z_hand_type_349_353")
                .addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-20, 0.06f), Actions.rotateBy(20, 0.06f))));
    }

    private void timeTouched() {
        // Touch stays off until the hand's 0.5 s turn ends. Taps that come faster than that are
        // not counted.
        touchDisable();
        // timeNum is still 0 only on the first tap, so the bad-food actor is removed then and
        // cannot be picked after the clock has been touched.
        if (timeNum == 0) {
            findActor("badfoodSwitch").remove();
        }
        findActor("time_2_324").addAction(Actions.rotateBy(-360, 0.5f));
        findActor("time_1_325").addAction(Actions.sequence(Actions.rotateBy(-30, 0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                touchEnable();
                timeNum++;
                if (timeNum == 1) {
                    findActor("z_face_normal_3").setVisible(false);
                    findActor("z_face_sosleepy_327").setVisible(true);
                    findActor("headGroup").addAction(Actions.sequence(Actions.moveBy(0, -10, 0.6f)));
                } else if (timeNum == 2) {
                    // The head's actions are cleared before the second lowering, so any drop still
                    // in progress is replaced by a fresh one instead of running alongside it.
                    findActor("headGroup").getActions().clear();
                    findActor("headGroup").addAction(Actions.sequence(Actions.moveBy(0, -10, 0.6f)));
                    findActor("z_face_sosleepy_327").setVisible(false);
                    findActor("z_face_soosleepy_328").setVisible(true);
                } else if (timeNum == 3) {
                    // On the third tap the boy sleeps and faliure() runs 2 s later. The head's
                    // actions are cleared first, so the sleeping actor replaces a still head
                    // group.
                    end();
                    findActor("headGroup").getActions().clear();
                    findActor("boy").setVisible(false);
                    findActor("boy_sleep").setVisible(true);
                    scene.addAction(Actions.sequence(Actions.delay(2), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            faliure();
                        }
                    })));
                }
            }
        })));
    }

    /**
     * Plays the eating loss. Arm reach and pick take 0.2 + 0.5 + 0.2 + 0.2 + 0.1 = 1.2 s, then
     * eating starts. The dizzy face comes at 4.2 s, the shaking at 4.7 s, and faliure() at 6.2 s.
     */
    private void pickBadFood() {
        end();
        releaseMice();
        findActor("arm_pick_food").setVisible(true);
        findActor("staff_2_2_0").setVisible(true);
        findActor("staff_2_2").setVisible(false);
        // The small arm turns 25 degrees and widens by 0.1 on x while the larger arm turns -15.
        // The matching reverse step below undoes both.
        findActor("arm_pick_food_small").addAction(Actions.sequence(Actions.parallel(Actions.rotateBy(25, 0.2f),
                Actions.scaleBy(0.1f, 0,0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("arm_pick_food").addAction(Actions.rotateBy(-15, 0.2f));
            }
        })), Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("badchip_14").setVisible(true);
            }
        }), Actions.parallel(Actions.rotateBy(-25, 0.2f),Actions.scaleBy(-0.1f, 0,0.2f), Actions.run
                (new Runnable() {
                    @Override
                    public void run() {
                        findActor("arm_pick_food").addAction(Actions.rotateBy(15, 0.2f));
                    }
                })), Actions.rotateBy(-80, 0.2f), Actions.delay(0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("staff_2_2_0").setVisible(false);
                findActor("staff_2_2").setVisible(true);
                findActor("arm_pick_food").setVisible(false);
                findActor("face_eat").setVisible(true);
                findActor("z_face_normal_3").setVisible(false);
                AudioProcess.playSound("sfx_10503", 1f);
                // The chewing repeats 10 times at 0.7 s each, about 7 s, so it is still running
                // when the dizzy face appears 3 s later.
                findActor("z_mouth_eating_11").addAction(Actions.repeat(10, Actions.sequence(Actions.parallel(Actions
                                .moveBy(0, 5, 0.35f), Actions.rotateBy(-7, 0.35f)), Actions.parallel(Actions.moveBy(0, -5,
                        0.35f), Actions.rotateBy(7, 0.35f)))));
                takeMice();
            }
        }), Actions.delay(3), Actions.run(new Runnable() {
            @Override
            public void run() {
                //睁眼
                findActor("z_face_cruve_10").setVisible(false);
                findActor("z_face_dizzy_265").setVisible(true);
                findActor("face_eat").setVisible(false);
                // Clears the idle rocking that was added in initScene and is still on arm_mice
                // after takeMice() shows the arm again. This keeps the 20-step shake below from
                // adding to it.
                findActor("arm_mice").getActions().clear();
            }
        }), Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                AudioProcess.playSound("sfx_10502", 1f);
                // The shakes last 20 × 0.2 = 4 s, 20 × 0.16 = 3.2 s and 20 × 0.19 = 3.8 s. The
                // faliure() call 1.5 s later therefore comes while they are still running.
                findActor("arm_mice").addAction(Actions.repeat(20, Actions.sequence(Actions.rotateBy(-30, 0.1f), Actions
                        .rotateBy(30, 0.1f))));
                findActor("arm_holdface").addAction(Actions.repeat(20, Actions.sequence(Actions.rotateBy(-30, 0.08f),
                        Actions.rotateBy(30, 0.08f))));
                findActor("headGroup").addAction(Actions.repeat(20, Actions.sequence(Actions.rotateBy(-15, 0.06f),
                        Actions.rotateBy(30, 0.06f), Actions.rotateBy(-15, 0.07f))));
            }
        }), Actions.delay(1.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));
    }

    /**
     * Shows the mouse lying on the desk and hides the arm holding it. takeMice is the exact
     * reverse.
     */
    private void releaseMice() {
        findActor("mice_9_0").setVisible(true);
        findActor("arm_mice").setVisible(false);
    }

    private void takeMice() {
        findActor("mice_9_0").setVisible(false);
        findActor("arm_mice").setVisible(true);
    }

    @Override
    public boolean hint() {
        // Nothing is shown when the base class refuses the hint.
        if (!super.hint()) {
            return false;
        }
        // The first hint just slides the hint actor 50 units down; any later state uses the
        // pointing-hand hint.
        if (hintState == 0) {
            findActor("hint").addAction(hintMoveAction(0, -50));
        } else {
            hint2();
        }
        return true;
    }

    @Override
    protected void hint2() {
        super.hint2();
        // moveBy and fadeIn with no duration take effect at once, so the hint jumps by (-15, -10)
        // and is fully visible before the finger animation starts.
        findActor("hint").addAction(Actions.moveBy(-15, -10));
        findActor("hint").addAction(Actions.fadeIn(0));
        findActor("hand").setVisible(true);
        findActor("finger").addAction(hintTouchAction());
    }
}
