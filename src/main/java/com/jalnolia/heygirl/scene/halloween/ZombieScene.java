/*
 * A Halloween puzzle in which a zombie steps leftward toward a boy, and each tappable prop plays a
 * scripted scene2d Action chain that ends in success() or faliure(). initScene starts a looping
 * head flicker, the zombie's walk loop and the touch listeners, then calls start(). The walk loop
 * moves the zombie 63 units per step. While checkDistance is true and boyState is 0, it calls
 * boyOut once the zombie's x drops below safeDiatance. Prop handlers halt the walk with
 * zombieStop, and the field time sets how fast a newly built walk loop steps.
 */
package com.jalnolia.heygirl.scene.halloween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.scene.circus.BaseScene;
import com.jalnolia.heygirl.utils.MyRandom;

/**
 * All timing is done by queuing Actions on actors, so the order of events comes from sequence and
 * delay nesting rather than from the order of method calls. The fields below are shared between
 * the walk loop and the touch handlers.
 */
public class ZombieScene extends BaseScene {

    /**
     * Is 0 while the boy is still in place. boyOut sets it to 1, which makes the walk loop's
     * distance check fail, so the loop cannot start the run-away a second time.
     */
    private int boyState = 0;
    /**
     * Is assigned only in shovelTouched. It is a field and is separate from the zombieStop()
     * method of the same name.
     */
    private boolean zombieStop = false;
    /**
     * The walk loop calls boyOut when the zombie's x falls below this value. candyTouched tests
     * the same 400 as a literal.
     */
    private float safeDiatance = 400;
    /**
     * bottleTouched stops the zombie at once only if its x is under this value. Otherwise the walk
     * goes on until drinkBottle stops it.
     */
    private float bottleDistance = 450;
    /**
     * The x that the zombie is dragged to when the shot in shoot lands.
     */
    private float pullDiatance = 240;
    /**
     * Seconds per timed part of a walk step. Action durations in zombieMove are fixed when the
     * loop is built, while its Runnables read this field each time they run. A change therefore
     * fully applies only after zombieStop and a fresh zombieMove, as zombieWantCandy does with
     * 0.1.
     */
    float time = 0.5f;
    /**
     * While this is true, the walk loop may call boyOut. The bottle and gun handlers clear it, so
     * a zombie that keeps walking during their animations cannot end the scene through that check.
     */
    boolean checkDistance = true;

    /**
     * The base setup runs first. The walk loop begins before start() is called, so the distance
     * check is already live when start() runs.
     */
    @Override
    public void initScene() {
        super.initScene();
        initBoy();
        initZombie();
        initSwitch();
        start();
    }

    /**
     * Calls pauseAll only when the base class reports that the pause took effect, and passes that
     * result back.
     */
    @Override
    public boolean pause() {
        boolean flag = super.pause();
        if (flag) {
            pauseAll();
        }
        return flag;
    }

    /**
     * Mirrors pause: resumeAll runs only if the base resume returned true.
     */
    @Override
    public boolean resume() {
        boolean flag = super.resume();
        if (flag) {
            resumeAll();
        }
        return flag;
    }

    /**
     * Starts the looping track and always reports true.
     */
    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_17");
        return true;
    }

    /**
     * Attaches one listener per prop. Every handler ignores pointers other than 0, so only the
     * first finger on the screen can fire a prop.
     */
    private void initSwitch() {
        findActor("boy").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false means ClickListener does not take this touch, so it gets no
                // further events for that pointer.
                if (pointer != 0) {
                    return false;
                }
                ZombieScene.this.boyTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // ActorGestureListener.touchDown returns nothing. The base call always runs, and the
        // pointer check only decides whether grenadeTouched fires.
        findActor("grenade").addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                if (pointer == 0) {
                    ZombieScene.this.grenadeTouched();
                }
            }
        });
        findActor("gun_body_26", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                ZombieScene.this.gunTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // candyTouched disables this actor itself, and nothing in this class turns it back on, so
        // candy can be tried once.
        findActor("candys").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                ZombieScene.this.candyTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // The bottle handler listens on pillSwitch, while the animation it starts runs on pill_247
        // and pill_248.
        findActor("pillSwitch", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                ZombieScene.this.bottleTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("owl", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                ZombieScene.this.owlTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Shakes the owl's head three times and turns taps back on only when the shake is done, so a
     * second tap cannot start an overlapping shake. Each cycle moves -10, +20, -10 (net zero) over
     * 0.2+0.2+0.4+0.2+0.2 = 1.2 s, so the whole shake takes 3.6 s.
     */
    private void owlTouched() {
        findActor("owl").setTouchable(Touchable.disabled);
        findActor("owl_head_60").addAction(Actions.sequence(
                Actions.repeat(3, Actions.sequence(
                        Actions.moveBy(-10, 0, 0.2f),
                        Actions.delay(0.2f),
                        Actions.moveBy(20, 0, 0.4f),
                        Actions.delay(0.2f),
                        Actions.moveBy(-10, 0, 0.2f)
                )),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("owl").setTouchable(Touchable.enabled);
                    }
                })
        ));

    }

    /**
     * Bottle route: the pill pulses, drops 40 left and 150 down, is swapped for pill_248, and 0.7
     * s later drinkBottle runs. checkDistance is cleared first, so a zombie still walking because
     * its x is at or above bottleDistance can no longer trigger boyOut.
     */
    private void bottleTouched() {
        end();
        checkDistance = false;
        // Example: at x 430 the zombie stops here immediately. At x 500 it keeps stepping for now.
        if (findActor("zombie").getX() < bottleDistance) {
            zombieStop();
        }
        findActor("pill_247").addAction(Actions.sequence(
                Actions.scaleBy(0.2f, 0.2f, 0.2f),
                Actions.scaleBy(-0.2f, -0.2f, 0.2f),
                Actions.moveBy(-40, -150, 0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("pill_247").setVisible(false);
                        findActor("pill_248").setVisible(true);
                        // Checked again at the end of the 0.7 s drop, since the zombie may have
                        // walked below bottleDistance in the meantime.
                        if (findActor("zombie").getX() < bottleDistance) {
                            ZombieScene.this.zombieStop();
                        }
                    }
                }),
                Actions.delay(0.7f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        drinkBottle();
                    }
                })
        ));
    }

    /**
     * The zombie is stopped unconditionally here, so the drinking plays wherever it has reached.
     * Calling zombieStop twice gives the same result.
     */
    private void drinkBottle() {
        zombieStop();
        // The arm turns +120 and then -90, ending 30 degrees from its start. The disgusted head
        // turns +20 and later -20, so it is level again when next shown. The steps add up to
        // 0.3+0.1+0.2+0.3+0.7 = 1.6 s before normal is swapped for green, and dance follows 1 s
        // later.
        findActor("rightArm").addAction(Actions.sequence(
                Actions.rotateBy(120, 0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("z_head_embarrassed_6").setVisible(false);
                        findActor("z_head_disgusting_58").setVisible(true);
                        findActor("z_head_disgusting_58").addAction(Actions.rotateBy(20, 0.1f));
                    }
                }),
                Actions.delay(0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("pill_248").setVisible(false);
                    }
                }),
                Actions.rotateBy(-90, 0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("z_head_embarrassed_6").setVisible(true);
                        findActor("z_head_disgusting_58").setVisible(false);
                    }
                }),
                Actions.delay(0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("z_head_disgusting_58").addAction(Actions.rotateBy(-20, 0.1f));
                    }
                }),
                Actions.delay(0.7f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("normal").setVisible(false);
                        findActor("green").setVisible(true);
                    }
                }),
                Actions.delay(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        dance();
                    }
                })
        ));
    }

    /**
     * Swaps both characters to their dancing versions and starts looping sways. success is queued
     * on scene after only 2 s, so it runs while the sway loops, which last 16 to 20 s, are still
     * playing.
     */
    private void dance() {
        findActor("green").setVisible(false);
        findActor("green_0").setVisible(true);
        findActor("upbody").addAction(Actions.repeat(20, Actions.sequence(
                Actions.rotateBy(20, 0.4f), Actions.rotateBy(-20, 0.4f)
        )));
        // scaleTo with a negative x mirrors green_0 horizontally. Switching the sign every 0.5 s
        // flips it back and forth 20 times, 20 s in all.
        findActor("green_0").addAction(Actions.repeat(20, Actions.sequence(
                Actions.delay(0.5f),
                Actions.scaleTo(-1.16f, 1.09f),
                Actions.delay(0.5f),
                Actions.scaleTo(1.16f, 1.09f)
        )));

        findActor("zombie_normal").setVisible(false);
        findActor("zombie_dance").setVisible(true);
        findActor("zombie_head").addAction(Actions.repeat(20, Actions.sequence(
                Actions.rotateBy(20, 0.4f), Actions.rotateBy(-20, 0.4f)
        )));
        // Twice the repeats at half the duration, so this sway lasts 40 × 0.4 = 16 s, the same as
        // the head's 20 × 0.8 s.
        findActor("zombie_upbody").addAction(Actions.repeat(40, Actions.sequence(
                Actions.rotateBy(20, 0.2f), Actions.rotateBy(-20, 0.2f)
        )));
        findActor("zombie_dance").addAction(Actions.repeat(20, Actions.sequence(
                Actions.delay(0.5f),
                Actions.scaleTo(-1.0f, 1.0f),
                Actions.delay(0.5f),
                Actions.scaleTo(1.0f, 1.0f)
        )));
        // The scene root serves as the timer for success, independent of the character actors.
        scene.addAction(Actions.sequence(
                Actions.delay(2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        success();
                    }
                })
        ));
    }

    /**
     * Candy route: acts only when the zombie's x is 400 or more. Closer than that, the tap is used
     * up, since candys is disabled before the check, and nothing else happens.
     */
    private void candyTouched() {
        findActor("candys").setTouchable(Touchable.disabled);
        if (!(findActor("zombie").getX() < 400)) {
            end();
            // The arm swings +50 and back while the candy appears, then after 0.5 s swings +30 to
            // throw. The throw Runnable stops the zombie, and the arm returns -30 0.4 s later
            // while the candy is still flying.
            findActor("rightArm").addAction(Actions.sequence(
                    Actions.rotateBy(50, 0.1f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            findActor("candy").setVisible(true);
                        }
                    }),
                    Actions.rotateBy(-50, 0.1f),
                    Actions.delay(0.5f),
                    Actions.rotateBy(30, 0.1f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            zombieStop();
                            findActor("candy").setVisible(false);
                            findActor("camdy_2_39").setVisible(true);
                            // The arc moves 100 right over 0.4 s while rising 100 in 0.25 s
                            // (pow3Out) and falling 30 in 0.15 s (pow3In), landing 100 right and
                            // 70 up from where it started.
                            findActor("camdy_2_39").addAction(
                                    Actions.parallel(
                                            Actions.moveBy(100, 0, 0.4f),
                                            Actions.sequence(
                                                    Actions.moveBy(0, 100, 0.25f, Interpolation.pow3Out),
                                                    Actions.moveBy(0, -30, 0.15f, Interpolation.pow3In)
                                            ),
                                            Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // When the 0.4 s arc ends, the candy is swapped for
                                                    // camdy_2_40. That actor fades after 0.5 s, and
                                                    // zombieWantCandy runs once the fade completes.
                                                    findActor("camdy_2_39").setVisible(false);
                                                    findActor("camdy_2_40").setVisible(true);
                                                    findActor("camdy_2_40").addAction(Actions.sequence(
                                                            Actions.delay(0.5f),
                                                            Actions.fadeOut(0.5f),
                                                            Actions.run(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    zombieWantCandy();
                                                                }
                                                            })
                                                    ));
                                                }
                                            }))
                                    )
                            );
                        }
                    }),
                    Actions.delay(0.4f),
                    Actions.rotateBy(-30, 0.2f)
            ));
        }
    }

    /**
     * Shows a looping heart and restarts the walk at the faster pace. Each loop floats the heart
     * 30 right and 60 up while it shrinks and fades over 0.5 s. The Runnable then moves it
     * straight back and resets it to white, which restores alpha to 1, at scale 1.2.
     */
    private void zombieWantCandy() {
        findActor("love_41").setVisible(true);
        findActor("love_41").addAction(Actions.forever(Actions.sequence(
                Actions.parallel(
                        Actions.moveBy(30, 60, 0.5f),
                        Actions.scaleTo(0.3f, 0.3f, 0.5f),
                        Actions.fadeOut(0.5f)
                ),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("love_41").addAction(Actions.moveBy(-30, -60));
                        findActor("love_41").setColor(Color.WHITE);
                        findActor("love_41").setScale(1.2f, 1.2f);
                    }
                })
        )));
        // Example: at 0.1, a step takes 0.1+0.1+0.1+0.1 = 0.4 s of timed actions instead of 1.6 s
        // at 0.5. checkDistance and boyState are unchanged on this route, so the faster zombie
        // crosses safeDiatance and the walk loop calls boyOut.
        time = 0.1f;
        zombieMove();
    }

    /**
     * Gun route: clears checkDistance and stops the zombie at once only if its x is under 410.
     * Otherwise the zombie may keep walking during the 1 s in which the gun slides 550 left and
     * 300 down while turning -60 degrees, until shoot stops it.
     */
    private void gunTouched() {
        if (findActor("zombie").getX() < 410) {
            zombieStop();
        }
        checkDistance = false;
        end();
        findActor("gun_body_26").addAction(Actions.sequence(
                Actions.parallel(
                        Actions.moveBy(-550, -300, 1f),
                        Actions.rotateBy(-60, 1f)
                ),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("gun_body_26").setVisible(false);
                        findActor("gun").setVisible(true);
                        shoot();
                    }
                })
        ));
    }

    private void shoot() {
        zombieStop();

        // dis is the zombie's horizontal distance from x 150, and 70 is the vertical offset, so
        // the arm turns 89 degrees plus the slope angle of that line. Example: a zombie at 450
        // gives dis 300, atan(70/300) ≈ 13.1°, so the angle ≈ 102.1°.
        float dis = findActor("zombie").getX() - 150;
        // At dis 0, the float division gives infinity and atan returns 90°, so the angle is 179. A
        // negative dis gives angles below 89.
        float angle = (float) (89 + Math.atan(70f / dis) * 180 / Math.PI);
        findActor("z_arm_right_normal3_8").addAction(Actions.sequence(
                Actions.delay(0.2f),
                Actions.rotateBy(angle, 0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // 4900 is 70 squared, so the travel is the hypotenuse of dis and 70, about
                        // 308.1 for dis 300. The line goes out in 0.1 s and comes back by the same
                        // amount in 0.2 s, ending where it began.
                        findActor("gun_line").addAction(Actions.moveBy((float) Math.sqrt(dis * dis + 4900), 0, 0.1f));
                    }
                }),
                Actions.delay(0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("gun_line").addAction(Actions.moveBy(-(float) Math.sqrt(dis * dis + 4900), 0, 0.2f));
                        // The zombie is dragged to x pullDiatance at a fixed y of 18.34, in the
                        // same 0.2 s that the line retracts.
                        findActor("zombie").addAction(Actions.moveTo(pullDiatance, 18.34f, 0.2f));
                    }
                }),
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The gun route ends in faliure. The boy switches to out_0 with both arms
                        // waving 20 times over 4 s, and faliure runs 1 s after this starts.
                        findActor("normal").setVisible(false);
                        findActor("out_0").setVisible(true);
                        findActor("z_arm_left_wave_9_28").addAction(Actions.repeat(20, Actions.sequence(
                                Actions.rotateBy(20, 0.1f), Actions.rotateBy(-20, 0.1f)
                        )));
                        findActor("z_arm_right_take_10_38").addAction(Actions.repeat(20, Actions.sequence(
                                Actions.rotateBy(20, 0.1f), Actions.rotateBy(-20, 0.1f)
                        )));
                    }
                }),
                Actions.delay(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        faliure();
                    }
                })
        ));
    }

    /**
     * Shovel sequence: disables touch and shows shovel_1. After 0.5 s, the two leg actors start
     * cycling while the boy walks toward the zombie, and waveShovel runs when he arrives.
     */
    private void shovelTouched() {
        touchDisable();
        findActor("shovel_1").setVisible(true);
        findActor("shovel_9").setVisible(false);
        findActor("rightArm").addAction(Actions.rotateBy(30));
        findActor("boy").addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("rightArm").addAction(Actions.rotateBy(70, 0.2f));
                        // The ±10 offset puts each leg at one end of its swing, so the ±20
                        // oscillation stays centred on the starting angle.
                        scene.findActor("z_leg_right_straight_3").addAction(Actions.sequence(
                                Actions.rotateBy(10),
                                Actions.forever(Actions.sequence(
                                        Actions.rotateBy(-20, 0.1f),
                                        Actions.rotateBy(20, 0.1f)
                                ))));
                        scene.findActor("z_leg_left_straight_4").addAction(Actions.sequence(
                                Actions.rotateBy(-10),
                                Actions.forever(Actions.sequence(
                                        Actions.rotateBy(20, 0.1f),
                                        Actions.rotateBy(-20, 0.1f)
                                ))));
                        // dis is the gap left after keeping 200 between the boy's and the zombie's
                        // x. The local time hides the field and gives a speed of 300/0.8 = 375
                        // units per second. Example: zombie at 700 and boy at 100 give dis 400 and
                        // time ≈ 1.07 s.
                        float dis = findActor("zombie").getX() - findActor("boy").getX() - 200;
                        float time = 0.8f * dis / 300;
                        zombieStop = true;
                        // When dis is 0 or less, the boy does not move, the leg loops keep running
                        // and waveShovel is not reached.
                        if (dis > 0) {
                            findActor("boy").addAction(Actions.sequence(
                                    Actions.moveBy(dis, 0, time),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The forever leg loops are cleared and the rotation
                                            // set to 0, because the loops start from a ±10 offset
                                            // and would otherwise leave the legs tilted.
                                            scene.findActor("z_leg_right_straight_3").getActions().clear();
                                            scene.findActor("z_leg_left_straight_4").getActions().clear();
                                            scene.findActor("z_leg_right_straight_3").setRotation(0);
                                            scene.findActor("z_leg_left_straight_4").setRotation(0);
                                            waveShovel();
                                        }
                                    })
                            ));
                        }
                    }
                })
        ));
    }

    /**
     * Plays a sound and swings the arm down 100 in 0.1 s. After 0.5 s more it swaps to a laughing
     * head that jitters forever, and success runs 1 s after that. Meanwhile the zombie is squashed
     * to scale 1.3 by 0.1 over 0.07 s after a 0.03 s wait, so the flattening lands as the swing
     * finishes.
     */
    private void waveShovel() {
        AudioProcess.playSound("sfx_20704", 1f);
        findActor("rightArm").addAction(Actions.sequence(
                Actions.rotateBy(-100, 0.1f),
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("z_head_embarrassed_6").setVisible(false);
                        findActor("z_head_biglaugh1_2").setVisible(true);
                        findActor("z_head_biglaugh1_2").addAction(Actions.forever(Actions.sequence(
                                Actions.moveBy(0, -3, 0.04f),
                                Actions.moveBy(0, 3, 0.04f)
                        )));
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
        findActor("zombie").addAction(Actions.sequence(
                Actions.delay(0.03f),
                Actions.scaleTo(1.3f, 0.1f, 0.07f)
        ));
    }

    private void grenadeTouched() {
        end();
        zombieStop();
        // The grenade ends 80 left of the zombie's x and 80 lower. Example: grenade at 100 and
        // zombie at 500 give moveX 320, landing at x 420. checkDistance is not cleared, but
        // zombieStop has removed the walk loop that holds the check.
        float moveX = -80 - findActor("grenade").getX() + findActor("zombie").getX();
        findActor("grenade").addAction(Actions.sequence(
                Actions.parallel(
                        Actions.moveBy(moveX, -80, 0.6f),
                        Actions.rotateBy(-30, 0.6f)
                ),
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        fragranceShow();
                    }
                })
        ));
    }

    /**
     * The timeline runs on the fragrance actor. At 0.5 s the seven puffs fade in one after
     * another. At 1.5 s the grenade fades and two bats fly over 2 s to points above the zombie. At
     * 3.8 s the zombie's arm turns -95 and the bats leave. At 4.6 s boyOut runs, so this route
     * ends with the boy running away and faliure.
     */
    private void fragranceShow() {
        // The top dips 5 over 0.06 s, just as fragrance_out appears after its own 0.06 s delay.
        // The two stay in step across three cycles of about 1.1 s.
        findActor("grenade_top_4").addAction(Actions.repeat(3, Actions.sequence(
                Actions.moveBy(0, -5, 0.06f),
                Actions.delay(1f),
                Actions.moveBy(0, 5, 0.06f)
        )));
        findActor("fragrance_out").addAction(Actions.repeat(3, Actions.sequence(
                Actions.delay(0.06f),
                Actions.visible(true),
                Actions.delay(1f),
                Actions.visible(false)
        )));
        // Flipping scaleY between -1 and 1 every 0.03 s makes this puff flicker. The loop is
        // forever and is not cleared in this class.
        findActor("fragrance_out_2_5").addAction(Actions.forever(Actions.sequence(
                Actions.delay(0.03f),
                Actions.scaleTo(1, -1),
                Actions.delay(0.03f),
                Actions.scaleTo(1, 1)
        )));
        findActor("fragrance").addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Puff i starts 0.1·i s later, so fragrance_arround_0 to _6 appear in
                        // turn. Each fade length is nextInt(10) divided by 10f, so a 7 gives a 0.7
                        // s fade, and each puff stays 3 s before fading out.
                        for (int i = 0; i < 7; i++) {
                            findActor("fragrance_arround_" + i).addAction(Actions.sequence(
                                    Actions.delay(i * 0.1f),
                                    Actions.fadeIn(MyRandom.getInstance().nextInt(10) / 10f),
                                    Actions.delay(3),
                                    Actions.fadeOut(MyRandom.getInstance().nextInt(10) / 10f)
                            ));
                        }
                    }
                }),
                Actions.delay(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("grenade").addAction(Actions.fadeOut(0.4f));
                        findActor("batlady_wing_back_0").addAction(Actions.forever(Actions.sequence(
                                Actions.rotateBy(-30, 0.1f),
                                Actions.rotateBy(30, 0.1f)
                        )));
                        findActor("batlady_wing_front_0").addAction(Actions.forever(Actions.sequence(
                                Actions.rotateBy(-30, 0.1f),
                                Actions.rotateBy(30, 0.1f)
                        )));
                        findActor("bat_0").addAction(Actions.sequence(
                                Actions.fadeIn(0.1f),
                                Actions.moveTo(findActor("zombie").getX(), findActor("zombie").getY() + 230, 2f)
                        ));
                        findActor("bat_1").addAction(Actions.sequence(
                                Actions.fadeIn(0.1f),
                                Actions.moveTo(findActor("zombie").getX() + 60, findActor("zombie").getY() + 160, 2f)
                        ));
                        findActor("batlady_wing_back_1").addAction(Actions.forever(Actions.sequence(
                                Actions.rotateBy(-30, 0.1f),
                                Actions.rotateBy(30, 0.1f)
                        )));
                        findActor("batlady_wing_front_1").addAction(Actions.forever(Actions.sequence(
                                Actions.rotateBy(-30, 0.1f),
                                Actions.rotateBy(30, 0.1f)
                        )));
                    }
                }),
                Actions.delay(2.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("zombie_arm_60").addAction(Actions.rotateBy(-95, 0.5f));
                        // The bats wait 1 s and then fly 600 left over 2 s, starting 0.5 s after
                        // the arm has finished turning.
                        findActor("bat_0").addAction(Actions.sequence(Actions.delay(1), Actions.moveBy(-600, 0, 2)));
                        findActor("bat_1").addAction(Actions.sequence(Actions.delay(1), Actions.moveBy(-600, 0, 2)));
                    }
                }),
                Actions.delay(0.8f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        boyOut();
                    }
                })

        ));
    }

    /**
     * Halts the walk by clearing all actions on left_leg and on zombie. Clearing left_leg removes
     * the forever loop from zombieMove along with its distance check, and clearing zombie drops
     * any step still moving it. The leg and foot are then set to a fixed pose (-5 and 3.33
     * degrees), because stopping mid-step would leave them at whatever angle the step had reached.
     */
    private void zombieStop() {
        findActor("left_leg").getActions().clear();
        findActor("left_leg").setRotation(-5);
        findActor("left_foot").getActions().clear();
        findActor("left_foot").setRotation(3.33f);
        findActor("zombie").getActions().clear();
    }

    /**
     * Tapping the boy disables touch and shows the worried head for 1 s, timed by an action on the
     * boy. Then touch is enabled and the usual head returns.
     */
    private void boyTouched() {
        touchDisable();
        findActor("z_head_embarrassed_6").setVisible(false);
        findActor("worryHead").setVisible(true);
        findActor("boy").addAction(Actions.sequence(
                Actions.delay(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        touchEnable();
                        findActor("z_head_embarrassed_6").setVisible(true);
                        findActor("worryHead").setVisible(false);
                    }
                })
        ));
    }

    /**
     * Alternates the visibility of z_head_scary_1_3 and z_head_scary_2_4 every 0.1 s forever. The
     * loop lives on z_head_scary_1_3, and hiding that actor does not stop it, because scene2d
     * still runs actions on invisible actors.
     */
    private void initBoy() {
        findActor("z_head_scary_1_3").addAction(Actions.forever(Actions.sequence(
                Actions.delay(0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("z_head_scary_1_3").setVisible(false);
                        findActor("z_head_scary_2_4").setVisible(true);
                    }
                }),
                Actions.delay(0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("z_head_scary_1_3").setVisible(true);
                        findActor("z_head_scary_2_4").setVisible(false);
                    }
                })
        )));
    }

    /**
     * The walk starts as part of scene setup. It is also rebuilt by zombieWantCandy.
     */
    private void initZombie() {
        zombieMove();
    }

    /**
     * Builds the forever walk on left_leg. One step: the Runnable turns the foot -30 and moves the
     * zombie 63 left over time, while the leg swings +40 and squashes to 0.928 then 0.97. After a
     * pause, the foot turns +30 and the leg swings -40 back to scale 1, then the distance check
     * runs and 0.1 s passes. The net leg and foot rotation per step is zero.
     */
    private void zombieMove() {
        findActor("left_leg").addAction(Actions.forever(Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // These actions go on other actors, so they run alongside the leg's own
                        // sequence instead of waiting in its queue.
                        findActor("left_foot").addAction(Actions.sequence(
                                Actions.rotateBy(-30, time)
                        ));
                        findActor("zombie").addAction(Actions.sequence(
                                Actions.moveBy(-63, 0, time)
                        ));
                    }
                }),
                Actions.parallel(
                        Actions.rotateBy(40, time),
                        Actions.sequence(
                                Actions.scaleTo(1, 0.928f, time * 0.6f, Interpolation.sineOut),
                                Actions.scaleTo(1, 0.97f, time * 0.4f, Interpolation.sineIn)
                        )
                ),
                Actions.delay(time),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("left_foot").addAction(Actions.rotateBy(30, time));
                    }
                }),
                Actions.parallel(
                        Actions.rotateBy(-40, time), Actions.sequence(
                                Actions.scaleTo(1, 0.928f, time * 0.4f, Interpolation.sineOut),
                                Actions.scaleTo(1, 1f, time * 0.6f, Interpolation.sineIn)
                        )
                ),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a zombie at x 450 reaches 387 after the next step, and this
                        // check then calls boyOut.
                        if (boyState == 0 && checkDistance && findActor("zombie").getX() < safeDiatance) {
                            ZombieScene.this.boyOut();
                        }
                    }
                }),
                Actions.delay(0.1f)
        )));
    }

    /**
     * Losing sequence. boyState is set first so the walk loop stops calling this. After 1 s the
     * boy switches to out with a sound, and 0.3 s later the legs cycle and the zombie's eyes
     * laugh. The boy runs 400 left in 0.8 s, and faliure runs 1 s later, about 3.1 s after the
     * call.
     */
    private void boyOut() {
        boyState = 1;
        end();
        findActor("boy").addAction(Actions.sequence(
                Actions.delay(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("normal").setVisible(false);
                        findActor("out").setVisible(true);
                        AudioProcess.playSound("sfx_20702", 1f);
                    }
                }),
                Actions.sequence(
                        Actions.delay(0.3f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                scene.findActor("z_leg_right_straight_6").addAction(Actions.sequence(
                                        Actions.rotateBy(10),
                                        Actions.forever(Actions.sequence(
                                                Actions.rotateBy(-20, 0.1f),
                                                Actions.rotateBy(20, 0.1f)
                                        ))));
                                scene.findActor("z_leg_left_straight_5").addAction(Actions.sequence(
                                        Actions.rotateBy(-10),
                                        Actions.forever(Actions.sequence(
                                                Actions.rotateBy(20, 0.1f),
                                                Actions.rotateBy(-20, 0.1f)
                                        ))));
                                findActor("zombie_eye_laugh_65").setVisible(true);
                                findActor("zombie_eye_normal_64").setVisible(false);
                            }
                        }),
                        Actions.moveBy(-400, 0, 0.8f),
                        Actions.delay(1f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                faliure();
                            }
                        })
                )
        ));
    }

    /**
     * Gives the finger the base class's touch hint animation only when super.hint() allows a hint,
     * and reports whether it did.
     */
    @Override
    public boolean hint() {
        if (!super.hint()) {
            return false;
        }
        findActor("finger").addAction(hintTouchAction());
        return true;
    }
}
