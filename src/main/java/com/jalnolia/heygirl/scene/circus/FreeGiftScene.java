/*
 * A circus scene in which a boy walks in and the player then chooses one of four switches. Each
 * outcome is a timeline of chained scene2d Actions, run on named actors or on the scene root. Box
 * and bear clicks end in faliure(), the big balloon ends in success(), and the small balloon only
 * wobbles before calling touchEnable again. Ten balls hide and restore their balloon on their own
 * two-second timers. All actors are found by name through findActor, so each name used here must
 * exist in the scene layout.
 */
package com.jalnolia.heygirl.scene.circus;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;

/**
 * Every reaction runs from timed action chains, so the relative moveBy and rotateBy offsets add up
 * across steps and must stay balanced wherever a pose has to return to where it started.
 */
public class FreeGiftScene extends BaseScene{

    @Override
    public void initScene() {
        super.initScene();
        // The boy's walk-in is queued before the switch listeners are attached; start() only runs
        // once that walk has finished.
        initBoy();

        findActor("janArmGroup").addAction(Actions.forever(
                Actions.sequence(Actions.rotateBy(-10,1),
                        Actions.rotateBy(10,1))
        ));
        findActor("big_balloon_arm_left").addAction(Actions.forever(
                Actions.sequence(Actions.rotateBy(-10,1),
                        Actions.rotateBy(10,1))
        ));
        findActor("big_balloon_arm_right").addAction(Actions.forever(
                Actions.sequence(Actions.rotateBy(10,1),
                        Actions.rotateBy(-10,1))
        ));
        initSwitch();
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_41");
        return true;
    }

    //initialization
    private void initBoy(){
        findActor("boy").addAction(Actions.sequence(Actions.moveBy(-200,0,0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        stopMove("z_leg_left_straight_10_20","z_leg_right_straight_9_18");
                        start();
                    }
                })));
        move("z_leg_left_straight_10_20","z_leg_right_straight_9_18",0.15f);
    }

    private void initSwitch(){
        // The box, big balloon and bear switches call end() before their reaction, but the small
        // balloon switch does not, since its reaction returns control to the player.
        findActor("boxSwitch").addListener(new ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                end();
                boxTouched();
            }
        });
        findActor("balloonSwitch").addListener(new ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                balloonTouched();
            }
        });
        findActor("bigBalloonSwitch").addListener(new ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                end();
                bigBalloonTouched();
            }
        });
        findActor("janSwitch").addListener(new ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                end();
                janTouched();
            }
        });
        // Ball ids 0 to 9 must match actors named "ball_i" and "ballon_blue_1_i" used by
        // BallClickListener.
        for(int i = 0;i<10;i++){
            findActor("ball_" + i).addListener(new BallClickListener(i));
        }
    }

    @Override
    protected void collect() {
        super.collect();
        // Moves -60 in 0.2 s, waits 1 s, then moves +100 in 0.3 s, so girl_31 ends 40 px right of
        // where it started.
        findActor("girl_31").addAction(Actions.sequence(Actions.moveBy(-60,0,0.2f),
                Actions.delay(1), Actions.moveBy(100,0,0.3f)));
    }

    //click the bear
    private void janTouched(){
        // Walks 200 px left over 1 s with the legs animated, and swaps the laughing face for the
        // angry bear face straight away.
        touchDisable();
        findActor("boy").addAction(Actions.sequence(Actions.moveBy(-200,0,1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        stopMove("z_leg_left_straight_10_20","z_leg_right_straight_9_18");
                    }
                })));
        move("z_leg_left_straight_10_20","z_leg_right_straight_9_18",0.15f);
        findActor("j_face_biglaugh_45").setVisible(false);
        findActor("j_face_bear_anger_8").setVisible(true);
        // Clearing the endless swing can leave the arm part-way through its relative rotation, so
        // the rotation is reset to 0 to give the strike below a known start angle.
        findActor("janArmGroup").getActions().clear();
        findActor("janArmGroup").setRotation(0);
        // After 1.2 s the arm turns +20 in 0.2 s and then -50 in 0.1 s, ending 30 degrees below
        // rest. faliure() runs 1 s after the head swap.
        scene.addAction(Actions.sequence(Actions.delay(1.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("janArmGroup").addAction(Actions.sequence(Actions.rotateBy(20,0.2f),
                        Actions.rotateBy(-50,0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("z_head_smile_16_28").setVisible(false);
                                findActor("z_head_died_9").setVisible(true);
                                //loss balance
                                findActor("z_head_died_9").addAction(Actions.moveBy(0,-5));
                                findActor("upbody").addAction(Actions.rotateBy(10,0));
                            }
                        }),
                        Actions.delay(1),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                faliure();
                            }
                        })));
                // Hides the boy 0.25 s into the strike, during the 0.1 s downswing, and shows
                // reloDown with its sound.
                findActor("boy").addAction(Actions.sequence(Actions.delay(0.25f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("boy").setVisible(false);
                                findActor("reloDown").setVisible(true);
                                AudioProcess.playSound("sfx_31202",1);
                            }
                        })));
            }
        })));

    }//click the bear

    //click the bigBalloon
    private void bigBalloonTouched(){
        touchDisable();
        // Tilts by -10 over 0.5 s, then re-adds the balloon to the scene root. That moves it from
        // its group to the end of the root's children, so it draws in front of everything while it
        // flies 200 left and 260 down over 2 s.
        findActor("big_balloon").addAction(Actions.sequence(Actions.rotateBy(-10,0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                scene.addActor(findActor("big_balloon")); //relocation the front
            }
        }),Actions.moveBy(-200,-260,2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The bear's swing is stopped and zeroed here too, so its pose is fixed
                        // while the balloon acts.
                        findActor("janArmGroup").getActions().clear();
                        findActor("janArmGroup").setRotation(0);
                        findActor("j_face_bear_hate_2").setVisible(true);
                        findActor("j_face_biglaugh_45").setVisible(false);
                        findActor("big_balloon_eye_67").addAction(Actions.moveBy(-20,-4,0.05f));
                        findActor("big_balloon_eye_68").addAction(Actions.moveBy(-10,-4,0.05f));
                    }
                }),Actions.delay(1),
                Actions.parallel(Actions.moveBy(-120,0,0.1f),Actions.rotateBy(-5,0.1f))
                ,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("balloon_kissface").setVisible(true);
                        findActor("balloon_normalface").setVisible(false);
                    }
                }),Actions.delay(0.4f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Each cheek cycle lasts 0.1+0.5+0.1+0.2 = 0.9 s, so five cycles take 4.5
                        // s. The outer chain only waits 4 s, which means the last puff finishes
                        // about 0.5 s after the balloon starts to back away.
                        findActor("big_balloon_cheek_1").addAction(Actions.repeat(5,Actions.sequence(
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        AudioProcess.playSound("sfx_31204",1);
                                    }
                                }),
                                Actions.moveBy(-20,0,0.1f),Actions.delay(0.5f),Actions.moveBy(20,0,0.1f),
                                Actions.delay(0.2f)
                        )));
                        findActor("j_face_bear_hate_2").addAction(Actions.scaleTo(1.7f,1.7f,4));
                        findActor("j_face_bear_angerer_72").addAction(Actions.scaleTo(1.7f,1.7f,4));
                        // Over the same 4 s the bear faces grow to 1.7x, the balloon body shrinks
                        // to half width, and the string shifts 52 px left to follow it.
                        findActor("balloon_body").addAction(Actions.scaleTo(0.5f,1f,4));
                        findActor("big_balloon_line_69").addAction(Actions.moveBy(-52,0,4));
                    }
                }),Actions.delay(4),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("balloon_kissface").setVisible(false);
                        findActor("balloon_normalface").setVisible(true);
                    }
                }),Actions.parallel(Actions.moveBy(150,0,1),Actions.rotateBy(5,1)),
                Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("j_face_bear_hate_2").setVisible(false);
                        findActor("j_face_bear_angerer_72").setVisible(true);
                        ((Group)findActor("bigballGroup")).addActor(findActor("big_balloon")); //put back to the group
                        // The bear rises 480 px over 2 s while the basket waits 1.5 s and drops
                        // 480 px in 0.5 s, so both end at the same moment.
                        findActor("jan").addAction(Actions.moveBy(0,480,2));
                        // basket:  put the girl in
                        findActor("basketGroup1").addAction(Actions.sequence(Actions.delay(1.5f),Actions.moveBy(0,-480,0.5f)));
                        getGift();
                    }
                }),
                Actions.repeat(30, Actions.sequence(Actions.moveBy(0,20,1),Actions.moveBy(0,-20,1)))));
    }

    //get the gift
    private void getGift(){
        // Two seconds after the basket lands, the boy laughs with a head jitter that never stops,
        // 3 px every 0.04 s. He then walks 520 px twice, swapping basketGroup1 for basketGroup2
        // between the legs, before success(). His legs keep moving to the end because no stopMove
        // is queued.
        findActor("boy").addAction(Actions.sequence(Actions.delay(2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("z_head_smile_16_28").setVisible(false);
                        findActor("z_head_biglaugh1_5").setVisible(true);
                        AudioProcess.playSound("sfx_31203",1);
                        findActor("z_head_biglaugh1_5").addAction(Actions.forever(
                                Actions.sequence(Actions.moveBy(0,-3,0.04f),Actions.moveBy(0,3,0.04f))));
                        findActor("boy").addAction(Actions.sequence(Actions.moveBy(-520,0,1),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        findActor("basketGroup1").setVisible(false);
                                        findActor("basketGroup2").setVisible(true);
                                    }
                                }),Actions.moveBy(-520,0,1),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        success();
                                    }
                                })));
                        move("z_leg_left_straight_10_20","z_leg_right_straight_9_18",0.15f);
                    }
                })));
    }

    //click the balloon
    private void balloonTouched(){
        touchDisable();
        // Four 0.3 s tilts of ±5 degrees cancel out, so after 1.2 s the balloon is upright again
        // and touchEnable hands control back.
        findActor("blue_balloon_3").addAction(Actions.sequence(Actions.rotateBy(5,0.3f),
                Actions.rotateBy(-5,0.3f),Actions.rotateBy(5,0.3f),
                Actions.rotateBy(-5,0.3f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        touchEnable();
                    }
                })));
    }

    //touch the box
    private void boxTouched(){
        // Shows box1 instead of box2 and walks the boy 104 px left in 0.5 s. pickPuffer is queued
        // on the scene at 0.7 s, which is 0.2 s after the legs stop.
        touchDisable();
        findActor("box1").setVisible(true);
        findActor("box2").setVisible(false);
        findActor("boy").addAction(Actions.sequence(Actions.moveBy(-104,0,0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        stopMove("z_leg_left_straight_10_20","z_leg_right_straight_9_18");
                    }
                })));
        move("z_leg_left_straight_10_20","z_leg_right_straight_9_18",0.15f);
        scene.addAction(Actions.sequence(Actions.delay(0.7f), Actions.run(new Runnable() {
            @Override
            public void run() {
                pickPuffer();
            }
        })));
    }

    //the boy is tricked to pick the puffer
    private void pickPuffer(){
        // The torso leans 30 degrees and comes back over 1.3 s. The left arm drops 30 degrees,
        // shows the puffer, drops 15 more and then shakes ±15 every 0.2 s without end, so the arm
        // is never returned.
        findActor("z_head_smile_16_28").setVisible(false);
        findActor("z_head_think_30").setVisible(true);
        findActor("upbody").addAction(Actions.sequence(Actions.rotateBy(30,0.5f),Actions.delay(0.3f),
                Actions.rotateBy(-30,0.5f)));
        findActor("leftArmGroup").addAction(Actions.sequence(Actions.rotateBy(-30,0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("puffer_29").setVisible(true);
            }
        }),Actions.delay(0.3f),Actions.rotateBy(-15,0.5f),Actions.delay(0.3f),
                Actions.forever(Actions.sequence(Actions.rotateBy(15,0.1f),Actions.rotateBy(-15,0.1f)))));
        // At 1.2 s the face turns disgusted with a sound. At 2.5 s the pick pose is swapped for
        // back and the boy walks 300 px right in 0.5 s, so faliure() runs about 3.6 s after
        // pickPuffer starts.
        scene.addAction(Actions.sequence(Actions.delay(1.2f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("z_head_think_30").setVisible(false);
                findActor("z_head_disgusting_31").setVisible(true);
                AudioProcess.playSound("sfx_31201",1);
            }
        }),Actions.delay(1.3f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("pick").setVisible(false);
                findActor("back").setVisible(true);
                findActor("boy").addAction(Actions.sequence(Actions.moveBy(300,0,0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The legs stopped here are the 32/33 pair belonging to the back pose, not
                        // the 10_20/9_18 pair used while walking left.
                        stopMove("z_leg_left_straight_32","z_leg_right_straight_33");
                    }
                }),Actions.delay(0.6f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        faliure();
                    }
                })));
                move("z_leg_left_straight_32","z_leg_right_straight_33",0.15f);
            }
        })));
    }

    @Override
    public boolean hint() {
        // The finger animation is added only when the base hint() agrees, and that same answer is
        // returned to the caller.
        if(!super.hint()) return false;
        findActor("finger").addAction(hintTouchAction());
        return true;
    }
    //the listener of the ball
    class BallClickListener extends ClickListener{
        /**
         * Selects which ball and which balloon actor this listener controls, from the 0 to 9 loop
         * in initSwitch.
         */
        int id;
        public BallClickListener(int id){
            this.id = id;
        }
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Turning off touch on the ball keeps a second press within the 2 s window from
            // stacking another restore chain. The balloon reappears and the ball becomes touchable
            // again together.
            findActor("ball_" + id).setTouchable(Touchable.disabled);
            findActor("ballon_blue_1_" + id).setVisible(false);
            findActor("ball_" + id).addAction(Actions.sequence(Actions.delay(2),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            findActor("ballon_blue_1_" + id).setVisible(true);
                            findActor("ball_" + id).setTouchable(Touchable.enabled);
                        }
                    })));
            // Passing the event on to ClickListener keeps its pressed and click tracking working,
            // and its return value decides whether this listener gets the rest of the touch.
            return super.touchDown(event, x, y, pointer, button);
        }
    }
}
