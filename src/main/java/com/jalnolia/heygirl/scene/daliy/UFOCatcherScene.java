/*
 * Runs a claw-machine mini-game scene whose outcome depends on the timing of a swipe. Pressing the
 * button sends the claw down, grabs the ball and carries it left through buttonTouched, getToy and
 * toyFall, each started by a run action at the end of the one before. A quick left swipe on the
 * machine during that ride sets the shared slant flag for about 2.2 seconds, and toyFall reads it
 * to pick success or failure. Tapping the fish plays a chase that ends in failure, tapping the boy
 * only shows a thinking face, and addhint2 decides whether a second hint appears once the ball is
 * lifted.
 */
package com.jalnolia.heygirl.scene.daliy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.scene.circus.BaseScene;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class UFOCatcherScene extends BaseScene{
    /**
     * True only from a tilting swipe until the end of the tilt's 2.2-second return sequence;
     * toyFall reads it at the moment the ball is released.
     */
    private boolean slant = false;
    private int state = 0;
    /**
     * Set by hint and cleared by a fish tap; checked when the ball reaches the top of its lift to
     * decide whether hint2 runs.
     */
    boolean addhint2 = false;
    @Override
    public void initScene() {
        super.initScene();

        Color light80 = new Color(1, 1, 1, 0.8f);
        Color light40 = new Color(1, 1, 1, 0.4f);
        // The light pulses forever between 80% and 40% alpha, 0.4 seconds each way, so one full
        // blink takes 0.8 seconds.
        findActor("gamebox_light_1").setColor(light80);
        findActor("gamebox_light_1").addAction(forever(sequence(
                color(light40, 0.4f),
                color(light80, 0.4f)
        )));
        initBoy();

        initSwitch();

        start();
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_8");
        return true;
    }

    private void initSwitch(){
        findActor("button").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer starts the catch; other pointers return false, so this
                // listener gets none of their later events.
                if(pointer==0){
                    state = 1;
                    hintInvisible();
                    setHintable(false);
                    buttonTouched();
                    return super.touchDown(event, x, y, pointer, button);
                }
                return false;
            }
        });
        findActor("boy").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                boyTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("fish_64",Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer==0){
                    // Clearing addhint2 stops hint2 from being run later from getToy.
                    addhint2 = false;
                    hintEnd();
                    fishTouched();
                    return super.touchDown(event, x, y, pointer, button);
                }
                return false;
            }
        });
        findActor("ufocatcher").addListener(new ActorGestureListener(){
            // paned is never reset, so the machine tilts at most once for this listener; offset is
            // reset on every touchDown, so only the current drag counts.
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
                // Swipes count only after the button press, because btnTouched is set by
                // buttonTouched and never cleared.
                if(btnTouched){
                    // Example: drag deltas of -12, -12, -12 give an offset of -36 on the third
                    // event, with deltaX at -12, so the test below passes. A slow drag of -5 per
                    // event never passes, however far it goes, because deltaX must also be below
                    // -10.
                    offset += deltaX;
                    // a quick swipe to the left tilts the machine once
                    if(!paned&&offset<-30&&deltaX<-10){
                        paned = true;
                        slant = true;
                        findActor("boy").setVisible(false);
                        findActor("boy_push").setVisible(true);
                        AudioProcess.playSound("sfx_12003",1);
                        end();
                        // The machine tilts 15 degrees in 0.1 s, holds for 2 s and tilts back in
                        // 0.1 s. Only then are slant cleared and the boy restored, so slant stays
                        // true for about 2.2 seconds.
                        findActor("ufocatcher").addAction(sequence(
                                rotateBy(15,0.1f),
                                delay(2),
                                rotateBy(-15,0.1f),
                                run(new Runnable() {
                                    @Override
                                    public void run() {
                                        slant = false;
                                        findActor("boy").setVisible(true);
                                        findActor("boy_push").setVisible(false);
                                    }
                                })
                        ));
                    }
                }


            }
        });
    }

    @Override
    protected void collect() {
        super.collect();
        findActor("fix_poster").addAction(sequence(
                touchable(Touchable.disabled),
                moveBy(-130,0,0.2f),
                delay(1.5f),
                moveBy(130,0,0.2f)
        ));
    }

    /**
     * Two timelines run from the tap. pg looks shocked at 0.3 s, angry and shaking at 1.3 s, swaps
     * to fish_66 at 2.4 s and jumps away at 2.9 s. The boy reaches out at 0.5 s, looks scared at
     * 1.2 s, turns and runs at 2.2 s, and failure is called at 3.7 s.
     */
    private void fishTouched(){
        touchDisable();
        // Scale 1 sets the boy's facing here; the step at 2.2 s flips it to -1 before he runs.
        findActor("boy").setScaleX(1);
        findActor("z_head_smile_52").addAction(rotateBy(-17,0.1f));
        // The final parallel moves pg 100 left while it rises 30 and then drops 230, a net 200
        // down over 0.5 s.
        findActor("pg").addAction(sequence(
                delay(0.3f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("pg_face_normal_58").setVisible(false);
                        findActor("pg_shock_63").setVisible(true);
                    }
                }),
                delay(1),
                run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("pg_shock_63").setVisible(false);
                        findActor("pg_anger_57").setVisible(true);
                        // Twenty shakes of 0.08 s each last 1.6 seconds.
                        findActor("pg_anger_57").addAction(repeat(20,sequence(
                                moveBy(0,-2,0.04f),
                                moveBy(0,2,0.04f)
                        )));
                    }
                }),
                delay(1.1f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("fish_64").setVisible(false);
                        findActor("fish_66").setVisible(true);
                        findActor("pg_arm_fish").addAction(repeat(20,sequence(
                                rotateBy(10,0.08f),
                                rotateBy(-10,0.08f)
                        )));
                    }
                }),
                delay(0.5f),
                parallel(
                moveBy(-100,0,0.5f),
                sequence(
                        moveBy(0,30,0.1f),
                        moveBy(0,-230,0.4f)
                )
                )
        ));
        findActor("boy").addAction(sequence(
                delay(0.5f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the right arm's idle sway from initBoy while the left arm is
                        // swapped for the reaching arm, which turns 100 degrees in 0.5 s.
                        findActor("z_arm_right_normal1_28").getActions().clear();
                        findActor("z_arm_lefy_normal_29").setVisible(false);
                        findActor("z_arm_left_take_68").setVisible(true);
                        findActor("z_arm_left_take_68").addAction(rotateBy(100,0.5f));
                    }
                }),
                delay(0.7f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("z_head_smile_52").setVisible(false);
                        findActor("z_head_scary_1_69").setVisible(true);
                    }
                }),
                delay(1),
                run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("boy").setScaleX(-1);
                        findActor("z_head_scary_1_69").setVisible(false);
                        findActor("z_head_anger_53").setVisible(true);
                        AudioProcess.playSound("sfx_12005",1);
                        runAway();
                    }
                }),
                delay(1.5f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        faliure();
                    }
                })
        ));
    }

    /**
     * Shows the thinking head for one second, then restores the smile and calls touchEnable, with
     * touch disabled during that second.
     */
    private void boyTouched(){
        touchDisable();
        findActor("z_head_smile_52").setVisible(false);
        findActor("z_head_think_55").setVisible(true);
       findActor("boy").addAction(sequence(
                delay(1),
               run(new Runnable() {
                   @Override
                   public void run() {
                       findActor("z_head_smile_52").setVisible(true);
                       findActor("z_head_think_55").setVisible(false);
                       touchEnable();
                   }
               })
       ));
    }
    /**
     * Set by buttonTouched and never cleared; it gates the swipe in the machine's pan handler.
     */
    private boolean btnTouched;
    private void buttonTouched(){
        btnTouched = true;
        // Boy, button and fish stop taking touches, so no other branch can start during the catch.
        findActor("boy").setTouchable(Touchable.disabled);
        findActor("button").setTouchable(Touchable.disabled);
        findActor("fish_64").setTouchable(Touchable.disabled);
        // The head turns a net +20 degrees over this sequence; the -20 turn in getToy brings it
        // back.
        findActor("z_head_smile_52").addAction(sequence(
                rotateBy(20,0.8f),
                delay(0.4f),
                rotateBy(-30,1),
                delay(0.5f),
                rotateBy(30,1),
                delay(0.4f)
        ));
        findActor("mcp_6_1").addAction(sequence(
                rotateBy(-20,0.1f),
                delay(1.1f),
                rotateBy(20,0.1f)
        ));
        // The claw moves 101 right in 0.8 s, then opens while dropping 80 and growing 80 taller
        // over 1 s, so its top edge stays put as it lowers. It closes 0.2 s later and calls getToy
        // 2.7 s after the press.
        findActor("catcher_hand").addAction(sequence(
                moveBy(101,0,0.8f),
                delay(0.4f),
                parallel(
                run(new Runnable() {
                    @Override
                    public void run() {
                        openHand();
                    }
                }),
                moveBy(0,-80,1),
                sizeBy(0,80,1)
                ),
                delay(0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        closeHand();
                    }
                }),
                delay(0.3f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        getToy();
                    }
                })
        ));
    }

    /**
     * The hand rises over 1 s and then moves 100 left over 2 s, while the ball rises 80, checks
     * addhint2, waits 0.4 s and moves 50 left. The ball sequence calls toyFall 2.4 s in, and the
     * hand's open runs at 2.3 s.
     */
    private void getToy(){
        findActor("catcher_hand").addAction(sequence(
                delay(2.3f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        open();
                    }
                })
        ));
        findActor("z_head_smile_52").addAction(sequence(
                delay(1.4f),
                rotateBy(-20,1)
        ));
        findActor("catcher_hand").addAction(sequence(
                parallel(moveBy(0,80,1),
                sizeBy(0,-80,1)),
                delay(0.4f),
                moveBy(-100,0,2)
        ));
        // toyFall comes 5.1 s after the press: 2.7 s in buttonTouched plus 2.4 s here. Since slant
        // lasts 2.2 s, a swipe counts only between 2.9 s and 5.1 s after the press.
        findActor("ball_2_10").addAction(sequence(
                moveBy(0,80,1),
                run(new Runnable() {
                    @Override
                    public void run() {
                        if(addhint2)
                            hint2();
                    }
                }),
                delay(0.4f),
                moveBy(-50,0,1),
                run(new Runnable() {
                    @Override
                    public void run() {
                        toyFall();
                    }
                })
        ));
    }

    private void toyFall(){
        // Both branches keep touch disabled until success or failure, each about 2.3 s later.
        touchDisable();
        if(slant){
            // Tilted case: the ball falls 50 left and 260 down with pow3In easing, so it speeds up
            // while spinning 170 degrees; then the laughing head, the sound and success follow.
            findActor("ball_2_10").addAction(
                    sequence(
                            parallel(
                            moveBy(-50,-260,0.5f, Interpolation.pow3In),
                            rotateBy(170,0.5f)
                            ),
                            delay(0.3f),
                            run(new Runnable() {
                                @Override
                                public void run() {
                                    findActor("z_head_smile_52").setVisible(false);
                                    findActor("z_head_side_laugh_51").setVisible(true);
                                    AudioProcess.playSound("sfx_12004",1);
                                    findActor("z_head_side_laugh_51").addAction(repeat(20,sequence(
                                            moveBy(0,-3,0.04f),
                                            moveBy(0,3,0.04f)
                                    )));
                                }
                            }),
                            delay(1.5f),
                            run(new Runnable() {
                                @Override
                                public void run() {
                                    success();
                                }
                            })
                    )
            );
        }
        else {
            // Straight case: the ball drops 80 in 0.3 s, then the boy angers and flails before
            // failure.
            findActor("ball_2_10").addAction(sequence(
                    moveBy(0,-80,0.3f,Interpolation.pow3In),
                    delay(0.5f),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            findActor("z_head_smile_52").setVisible(false);
                            findActor("z_head_anger_53").setVisible(true);
                            findActor("z_head_anger_53").addAction(forever(sequence(
                                    rotateBy(15,0.08f),
                                    rotateBy(-15,0.08f)
                            )));
                            // The idle sway is cleared first so the faster 0.1 s flail is not
                            // layered on the forever loop from initBoy.
                            findActor("z_arm_right_normal1_28").getActions().clear();
                            findActor("z_arm_right_normal1_28").addAction(forever(sequence(
                                    rotateBy(15,0.1f),
                                    rotateBy(-15,0.1f)
                            )));
                            findActor("z_arm_lefy_normal_29").getActions().clear();
                            findActor("z_arm_lefy_normal_29").addAction(forever(sequence(
                                    rotateBy(-15,0.1f),
                                    rotateBy(15,0.1f)
                            )));
                            AudioProcess.playSound("sfx_12001",1);
                        }
                    }),
                    delay(1.5f),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            faliure();
                        }
                    })
            ));
        }

    }
    @Override
    public boolean pause() {
        // pauseAll runs only when the base pause reports success, and that flag is returned
        // unchanged.
        boolean flag = super.pause();
        if(flag){
            pauseAll();
        }
        return flag;
    }

    @Override
    public boolean resume() {
        // resumeAll runs only when the base resume reports success.
        boolean flag = super.resume();
        if(flag){
            resumeAll();
        }
        return flag;
    }

    /**
     * Each claw swings 5 degrees one way and then 10 the other, ending 5 degrees from where it
     * started.
     */
    private void open(){
        findActor("mcp_3_15").addAction(sequence(
                rotateBy(-5,0.05f),
                rotateBy(10,0.1f)
        ));
        findActor("mcp_3_16").addAction(sequence(
                rotateBy(5,0.05f),
                rotateBy(-10,0.1f)
        ));
    }

    private void openHand(){
        findActor("mcp_3_15").addAction(rotateBy(-40,0.3f));
        findActor("mcp_3_16").addAction(rotateBy(40,0.3f));
    }
    /**
     * Turns each claw back 20 of the 40 degrees that openHand turned it.
     */
    private void closeHand(){
        findActor("mcp_3_15").addAction(rotateBy(20,0.2f));
        findActor("mcp_3_16").addAction(rotateBy(-20,0.2f));
    }

    /**
     * Idle sway: the two arms turn 8 degrees in opposite directions over 1 s and back, forever,
     * until their actions are cleared.
     */
    private void initBoy(){
        findActor("z_arm_right_normal1_28").addAction(forever(sequence(
                rotateBy(-8,1),
                rotateBy(8,1)
        )));
        findActor("z_arm_lefy_normal_29").addAction(forever(sequence(
                rotateBy(8,1),
                rotateBy(-8,1)
        )));
    }

    /**
     * Swaps the arms for waving poses, calls move on the two straight legs with 0.1, and slides
     * the boy 730 left and 15 down over 1.4 s. Each arm wave repeats 20 times at 0.16 s, for 3.2 s
     * in total.
     */
    private void runAway(){
        findActor("z_arm_right_normal1_28").setVisible(false);
        findActor("z_arm_left_wave_70").setVisible(true);
        findActor("z_arm_left_take_68").setVisible(false);
        findActor("z_arm_right_normal3_71").setVisible(true);
        move("z_leg_left_straight_26","z_leg_right_straight_25",0.1f);
        findActor("boy").addAction(moveBy(-730,-15,1.4f));
        findActor("z_arm_left_wave_70").addAction(repeat(20,sequence(
                rotateBy(20,0.08f),
                rotateBy(-20,0.08f)
        )));
        findActor("z_arm_right_normal3_71").addAction(repeat(20,sequence(
                rotateBy(-20,0.08f),
                rotateBy(20,0.08f)
        )));
    }
    @Override
    public boolean hint() {
        if(super.hint()) {
           findActor("hand").setVisible(true);
           findActor("hand_0").setVisible(false);
            findActor("finger").addAction(forever(sequence(
                   rotateBy(15,0.2f),
                   rotateBy(-15,0.2f)
            )));
           addhint2 = true;
           return true;
        }
        return false;
    }
    @Override
    protected void hint2() {
        super.hint2();
        findActor("hint").setVisible(true);
        findActor("hand").setVisible(false);
        findActor("hand_0").setVisible(true);
        findActor("hand_0").addAction(hintMoveAction(-100,0));
    }
}
