/*
 * Runs a timed door-knocking puzzle: the door actor loops a knock animation, and every two
 * completed knocks move the door to the next breakState, 1, 2 and then 3. At stage 3 touch is
 * disabled, the zombie face changes and faliure() is called. The player avoids that by tapping
 * skateSwitch first, which throws the skateboard and is the only code that makes tapSwitch
 * touchable. Tapping tapSwitch next runs tapeTouched, which clears the door loop through stopKnock
 * and plays the taping sequence that ends in success(). breakState, boyState and skateboardState
 * are shared between the tap handlers and the door stages, so each side draws the right frames for
 * what has already happened, while the remaining listeners add independent decorative reactions.
 */
package com.jalnolia.heygirl.scene.halloween;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.scene.circus.BaseScene;

/**
 * Actors are looked up by name through the inherited findActor on each use rather than kept in
 * fields. knockNum counts completed knock cycles within the current door stage and is reset to 0
 * when doorBreak1 and doorBreak2 start. breakState also reaches 3 in doorBreak3, a value the skate
 * handler checks. boyState and skateboardState only ever go from 0 to 1, both in skateTouched.
 */
public class DoorScene extends BaseScene {
    //0普通，1滑板
    private int skateboardState = 0;
    //敲门
    private int knockNum = 0;
    //0普通，1滑板
    private int boyState = 0;
    //0普通 1半碎 2全碎
    private int breakState = 0;
    /**
     * Starts false, so the first tap on yangtuo shows yangtuo2_5; each tap flips it.
     */
    boolean yangtuoLight = false;

    @Override
    public void initScene() {
        super.initScene();
        // initDoor only queues the knock loop on the door actor, and its first knock comes after a
        // 1s delay.
        initDoor();
        initBoy();
        initSwitch();
        start();
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_23");
        return true;
    }

    private void initSwitch() {
        // tapSwitch starts untouchable and only skateTouched enables it, which forces the
        // skateboard step to come before the tape step.
        findActor("tapSwitch").setTouchable(Touchable.disabled);
        findActor("skateSwitch").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer starts the action; returning false leaves extra fingers
                // unhandled by this listener.
                if (pointer != 0) {
                    return false;
                }
                skateTouched();
                hintEnd();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("tapSwitch").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                tapeTouched();
                // end() runs at tap time, while tapeTouched has only queued its roughly 2.4s
                // animation that finishes in success().
                end();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // Unlike the two switch listeners, the decorative listeners below do not filter by
        // pointer.
        findActor("yangtuo", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                yangtuoTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("panzi1_7", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Each sequence rotates +5, -10 and +5 over 0.2s, so two repeats wobble for 0.4s
                // and return to the start angle. Since rotateBy is relative, overlapping taps also
                // net to zero once all of them finish.
                findActor("panzi1_7").addAction(Actions.repeat(2, Actions.sequence(Actions.rotateBy(5, 0.05f), Actions.rotateBy(-10, 0.1f), Actions.rotateBy(5, 0.05f))));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("panzi1_10", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                findActor("panzi1_10").addAction(Actions.repeat(2, Actions.sequence(Actions.rotateBy(5, 0.05f), Actions.rotateBy(-10, 0.1f), Actions.rotateBy(5, 0.05f))));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("panzi2_8", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // One-way swap: no code here shows panzi2_8 again.
                findActor("panzi2_8").setVisible(false);
                findActor("panzi3_9").setVisible(true);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // walkpk disables its own touch on the first tap, so this listener acts once.
        findActor("walkpk").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                walkpkTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    @Override
    public boolean pause() {
        // The door actor is paused only when super.pause() returns true. resume() mirrors this,
        // and both pass the base result back unchanged.
        boolean paused = super.pause();
        if (paused) {
            pause(findActor("door"));
        }
        return paused;
    }

    @Override
    public boolean resume() {
        boolean resumed = super.resume();
        if (resumed) {
            resume(findActor("door"));
        }
        return resumed;
    }

    @Override
    protected void collect() {
        super.collect();
        findActor("collectObject2").setVisible(false);
        // collectObject pops by (30, 80) in 0.1s, holds for 1.5s, then moves by (-100, -80),
        // ending 70 units left of where it started at the same height.
        findActor("collectObject").addAction(Actions.sequence(Actions.visible(true), Actions.moveBy(30, 80, 0.1f), Actions.delay(1.5f), Actions.moveBy(-100, -80, 0.1f)));
    }

    private void walkpkTouched() {
        // One walk only: another tap would stack a second walk and feet drop.
        findActor("walkpk").setTouchable(Touchable.disabled);
        // Timeline: walkpk rises 40 over 0.2s and waits 0.5s. The run step then starts a separate
        // 10x wobble (0.8s each, 8s total, net 0 degrees) while the sequence moves left 240 over
        // 3s. Because the wobble is its own action, it keeps going about 5s after the walk stops.
        findActor("walkpk").addAction(Actions.sequence(Actions.moveBy(0, 40, 0.2f), Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                move("walkpk_feet_3", "walkpk_feet_2", 0.2f);
                findActor("walkpk").addAction(Actions.repeat(10, Actions.sequence(Actions.rotateBy(30, 0.2f), Actions.rotateBy(-60, 0.4f), Actions.rotateBy(30, 0.2f))));
            }
        }), Actions.moveBy(-240, 0, 3)));
        // These are queued at tap time, so both feet drop 45 alongside the 0.2s rise rather than
        // after it.
        findActor("walkpk_feet_2").addAction(Actions.moveBy(0, -45, 0.2f));
        findActor("walkpk_feet_3").addAction(Actions.moveBy(0, -45, 0.2f));
    }

    private void yangtuoTouched() {
        // Two-frame toggle keyed on yangtuoLight. The flag is flipped after the frames change, so
        // its new value names the frame now showing: true means yangtuo2_5.
        if (!yangtuoLight) {
            findActor("yangtuo2_5").setVisible(true);
            findActor("yangtuo1_4").setVisible(false);
        } else {
            findActor("yangtuo2_5").setVisible(false);
            findActor("yangtuo1_4").setVisible(true);
        }
        yangtuoLight = !yangtuoLight;
    }

    private void tapeTouched() {
        // Touch is turned off before the sequence below is queued.
        touchDisable();
        // stopKnock clears the door loop here, which stops the count toward doorBreak3 and the
        // faliure() path.
        stopKnock();
        // The static tape and the full right arm are swapped for tapeArmGroup, which is the part
        // swung in the runs below.
        findActor("tape_normal_20").setVisible(false);
        findActor("z_arm_right_normal1_9").setVisible(false);
        findActor("tapeArmGroup").setVisible(true);

        // Timeline from the tap: wait 0.5s, move left 200 in 0.1s, and at 0.6s start the left
        // swing (tape_wall_44 and sound at 0.8s). After a 0.2s wait the boy moves back in 0.1s,
        // and at 0.9s the right swing starts (tape_wall_45 at 1.1s). boyHappy follows at 1.4s and
        // success() at 2.4s. Each swing is a separate action on tapeArmGroup, so it runs while the
        // boy's sequence continues.
        findActor("boy").addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.moveBy(-200, 0, 0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        //左边贴布
                        findActor("tapeArmGroup").addAction(
                                Actions.sequence(
                                        Actions.rotateBy(-50, 0.1f),
                                        Actions.rotateBy(50, 0.1f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                findActor("tape_wall_44").setVisible(true);
                                                AudioProcess.playSound("sfx_20404", 1);
                                            }
                                        })
                                )
                        );
                    }
                }),
                Actions.delay(0.2f),
                Actions.moveBy(200, 0, 0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        //右边贴布
                        findActor("tapeArmGroup").addAction(
                                Actions.sequence(
                                        Actions.rotateBy(-50, 0.1f),
                                        Actions.rotateBy(50, 0.1f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                findActor("tape_wall_45").setVisible(true);
                                                AudioProcess.playSound("sfx_20404", 1);
                                            }
                                        })
                                )
                        );
                    }
                }),
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        boyHappy();
                    }
                }),
                Actions.delay(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        success();
                    }
                })

        ));
    }

    private void boyHappy() {
        AudioProcess.playSound("sfx_20405", 1);
        // The blink loop that initBoy put on this head is cleared first; otherwise its next run
        // step would show z_head_embarrassed_4 or z_head_closeeye_10 again over the laughing head.
        findActor("z_head_embarrassed_4").getActions().clear();
        findActor("z_head_closeeye_10").setVisible(false);
        findActor("z_head_embarrassed_4").setVisible(false);
        findActor("z_head_biglaugh1_13").setVisible(true);
        // Bobs down 4 and back every 0.08s with no end; net movement per cycle is zero.
        findActor("z_head_biglaugh1_13").addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.moveBy(0, -4, 0.04f),
                                Actions.moveBy(0, 4, 0.04f)
                        )
                )
        );
    }

    private void skateTouched() {
        // The switch is hidden so the skate step happens once, and tapSwitch becomes touchable
        // only from here.
        findActor("skateSwitch").setVisible(false);
        findActor("tapSwitch").setTouchable(Touchable.enabled);
        // Touch stays off until the arm has swung 60 and back by -60 (0.4s), when the last step
        // re-enables it unless the door has fallen meanwhile.
        touchDisable();
        findActor("curve").setVisible(false);
        findActor("stand").setVisible(true);
        // boyState picks which pose boySad hides later; skateboardState makes doorBreak3 drop
        // skateboardGroup by 160.
        boyState = 1;
        skateboardState = 1;
        // Timeline: wait 0.2s, then the arm swings +60 in 0.2s. At 0.4s the flying frame
        // skateboard_7 replaces skateboard_17 with a sound, and the arm returns in 0.2s. At 0.6s
        // skateboardGroup is shown and the plain arm restored.
        findActor("boy").addAction(Actions.sequence(
                Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        //整条胳膊
                        findActor("z_arm_right_normal1_9").setVisible(false);
                        //显示手臂
                        findActor("armGroup").setVisible(true);
                        //旋转手臂
                        findActor("armGroup").addAction(
                                Actions.sequence(
                                        Actions.rotateBy(60, 0.2f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                //滑板飞出
                                                findActor("skateboard_7").setVisible(true);
                                                findActor("skateboard_17").setVisible(false);
                                                AudioProcess.playSound("sfx_20403", 1);
                                            }
                                        }),
                                        Actions.rotateBy(-60, 0.2f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                findActor("skateboard_7").setVisible(false);
                                                //显示滑板
                                                findActor("skateboardGroup").setVisible(true);
                                                findActor("armGroup").setVisible(false);
                                                findActor("z_arm_right_normal1_9").setVisible(true);
                                                // Once the door has fallen, doorBreak3 keeps touch off.
                                                if (breakState != 3) {
                                                    touchEnable();
                                                }
                                            }
                                        })
                                )
                        );
                    }
                })
        ));
    }

    private void initBoy() {
        // Blink loop with a 1.5s period: 1s open, then 0.5s closed. boyShock is what stops this
        // one.
        findActor("z_head_embarrassed_25").addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.delay(1f),
                                Actions.run(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                findActor("z_head_embarrassed_25").setVisible(false);
                                                findActor("z_head_closeeye_36").setVisible(true);
                                            }
                                        }
                                ),
                                Actions.delay(0.5f),
                                Actions.run(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                findActor("z_head_embarrassed_25").setVisible(true);
                                                findActor("z_head_closeeye_36").setVisible(false);
                                            }
                                        }
                                )
                        )
                )
        );
        // Same 1.5s blink on the second head pair; boyHappy stops it.
        findActor("z_head_embarrassed_4").addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.delay(1f),
                                Actions.run(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                findActor("z_head_embarrassed_4").setVisible(false);
                                                findActor("z_head_closeeye_10").setVisible(true);
                                            }
                                        }
                                ),
                                Actions.delay(0.5f),
                                Actions.run(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                findActor("z_head_embarrassed_4").setVisible(true);
                                                findActor("z_head_closeeye_10").setVisible(false);
                                            }
                                        }
                                )
                        )
                )
        );
    }

    private void stopKnock() {
        // The loop may be cut during its 0.15s knocked frame, so each branch restores the resting
        // frames for the current stage, the same ones the loop's second step shows.
        findActor("door").getActions().clear();
        if (breakState == 0) {
            findActor("door_normal_1_4").setVisible(true);
            findActor("door_normal_2_5").setVisible(false);
        } else if (breakState == 1) {
            findActor("door_normal_1_4").setVisible(true);
            findActor("break_1_1_15").setVisible(true);
            findActor("door_normal_2_5").setVisible(false);
            findActor("break_1_2_16").setVisible(false);
        } else if (breakState == 2) {
            findActor("door_break_2_1_7").setVisible(true);
            findActor("door_break_2_2_8").setVisible(false);
        }
    }

    private void initDoor() {
        // Cycle: a 1s initial wait, then the knocked frame for 0.15s, the rest frame with
        // knockNum++, a 1s wait and the check. knockNum reaches 2 on the second cycle, about 1 + 2
        // x 1.15 = 3.3s after start, which calls doorBreak1.
        findActor("door").addAction(
                Actions.sequence(
                        Actions.delay(1f),
                        Actions.forever(
                                Actions.sequence(
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                findActor("door_normal_1_4").setVisible(false);
                                                findActor("door_normal_2_5").setVisible(true);
                                            }
                                        }),
                                        Actions.delay(0.15f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                //初始状态
                                                findActor("door_normal_1_4").setVisible(true);
                                                findActor("door_normal_2_5").setVisible(false);
                                                knockNum++;
                                            }
                                        }),
                                        Actions.delay(1.0f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The increment and this test sit in separate steps
                                                // 1s apart, so the break comes after a full pause
                                                // following the second knock.
                                                if (knockNum == 2) {
                                                    doorBreak1();
                                                }
                                            }
                                        })
                                )
                        )
                )
        );
    }

    private void doorBreak1() {
        // knockNum restarts at 0 so this stage again needs two knocks. Clearing removes the
        // initDoor loop before a new loop with the cracked frames is added.
        knockNum = 0;
        breakState = 1;
        findActor("door").getActions().clear();
        // door_break_1 is layered on while door_normal stays visible; doorBreak2 hides both.
        findActor("door_break_1").setVisible(true);
        findActor("door").addAction(
                Actions.forever(
                        Actions.sequence(
                                //破碎状态1
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        findActor("door_normal_1_4").setVisible(false);
                                        findActor("break_1_1_15").setVisible(false);
                                        findActor("door_normal_2_5").setVisible(true);
                                        findActor("break_1_2_16").setVisible(true);
                                    }
                                }),
                                Actions.delay(0.15f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        findActor("door_normal_1_4").setVisible(true);
                                        findActor("break_1_1_15").setVisible(true);
                                        findActor("door_normal_2_5").setVisible(false);
                                        findActor("break_1_2_16").setVisible(false);
                                    }
                                }),
                                Actions.delay(1.0f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Here the increment and the test share one step, yet it
                                        // still takes two cycles: 2 x 1.15 = 2.3s after
                                        // doorBreak1.
                                        knockNum++;
                                        if (knockNum == 2) {
                                            // boyShock is called only from here, so the scared
                                            // head appears together with the second crack stage.
                                            doorBreak2();
                                            //男孩惊吓
                                            boyShock();
                                        }
                                    }
                                })
                        )
                )
        );
    }

    private void doorBreak2() {
        knockNum = 0;
        breakState = 2;
        findActor("door").getActions().clear();
        findActor("door_break_2").setVisible(true);
        // Stage 2 replaces both earlier door layers with door_break_2.
        findActor("door_normal").setVisible(false);
        findActor("door_break_1").setVisible(false);

        findActor("door").addAction(
                Actions.forever(
                        Actions.sequence(
                                //破碎状态2
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        findActor("door_break_2_1_7").setVisible(false);
                                        findActor("door_break_2_2_8").setVisible(true);
                                    }
                                }),
                                Actions.delay(0.15f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        findActor("door_break_2_1_7").setVisible(true);
                                        findActor("door_break_2_2_8").setVisible(false);
                                    }
                                }),
                                Actions.delay(1.0f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        knockNum++;
                                        // The second knock of this stage, 2.3s after doorBreak2,
                                        // leads to doorBreak3.
                                        if (knockNum == 2) {
                                            doorBreak3();
                                        }
                                    }
                                })
                        )
                )
        );
    }

    private void doorBreak3() {
        // breakState 3 is what the skate handler's last step checks before calling touchEnable.
        breakState = 3;
        end();
        touchDisable();
        findActor("door").getActions().clear();
        findActor("door_break_2").setVisible(false);
        findActor("door_break_3_9").setVisible(true);
        // skateboardGroup is only shown after the throw, so it drops 160 in 0.1s only when
        // skateboardState is 1.
        if (skateboardState == 1) {
            findActor("skateboardGroup").addAction(Actions.moveBy(0, -160, 0.1f));
        }
        //男孩难过
        boySad();
        // zombieGroup: after 1s the face swaps with a sound, and after another 1s faliure() is
        // called, 2s after end().
        findActor("zombieGroup").addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("zombie_face_1_12").setVisible(false);
                findActor("zombie_face_2_13").setVisible(true);
                AudioProcess.playSound("sfx_20202", 1);
            }
        }), Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));

    }

    private void boySad() {
        AudioProcess.playSound("sfx_20401", 1);
        // Hides whichever body pose is showing: curve by default, or stand once the skateboard
        // throw has set boyState to 1.
        if (boyState == 0) {
            findActor("curve").setVisible(false);
        } else {
            findActor("stand").setVisible(false);
        }
        findActor("shock").setVisible(true);
        // Left arm, right arm and head shake forever with a 0.2s period. The arms swing opposite
        // ways by 15 degrees and the head by 5, each returning to its start angle.
        findActor("z_arm_left_wave_33").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(15, 0.1f),
                Actions.rotateBy(-15, 0.1f))));
        findActor("z_arm_right_take_34").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-15, 0.1f),
                Actions.rotateBy(15, 0.1f))));
        findActor("z_head_anger_35").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(5, 0.1f),
                Actions.rotateBy(-5, 0.1f))));
    }

    private void boyShock() {
        // The initBoy blink on this head is cleared and both of its frames hidden, otherwise the
        // blink would reappear over the scared head.
        findActor("z_head_embarrassed_25").getActions().clear();
        findActor("z_head_embarrassed_25").setVisible(false);
        findActor("z_head_closeeye_36").setVisible(false);
        findActor("z_head_scary_1_26").setVisible(true);
        // Alternates the two scared frames every 0.2s, a 0.4s cycle with no end.
        findActor("z_head_scary_1_26").addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.delay(0.2f),
                                Actions.run(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                findActor("z_head_scary_1_26").setVisible(false);
                                                findActor("z_head_scary_2_27").setVisible(true);
                                            }
                                        }
                                ),
                                Actions.delay(0.2f),
                                Actions.run(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                findActor("z_head_scary_1_26").setVisible(true);
                                                findActor("z_head_scary_2_27").setVisible(false);
                                            }
                                        }
                                )
                        )
                )
        );
    }

    @Override
    public boolean hint() {
        // When the base hint() returns false, nothing here runs and false is passed on.
        if (!super.hint()) {
            return false;
        }
        // For hintState 0 only the finger tap plays; otherwise hint is first shifted by (90, 70)
        // with no duration. moveBy is relative, so each such call adds another (90, 70).
        if (hintState == 0) {
            //点击手
            findActor("finger").addAction(hintTouchAction());
        } else {
            findActor("hint").addAction(Actions.moveBy(90, 70));
            //点击手提示
            findActor("finger").addAction(hintTouchAction());
        }
        return true;
    }
}
