/*
 * An interactive scene where taps on named actors play scripted animation timelines built from
 * libGDX scene2d actions. initScene starts the cat's and boy's idle loops, attaches one touch
 * listener per tappable actor, and then calls start(). Two fields hold the shared state:
 * snackState gates a two-step win path, where tapping the snack switch and then the snack head
 * before the snack retracts ends in success(), and catState stops the cat's angry reaction from
 * stacking. Tapping the boy or the apple disables touch and runs a sequence that ends in
 * faliure(). Sun, bag and box taps are side animations only.
 */
package com.jalnolia.heygirl.scene.daliy;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.common.ReloUtil;
import com.jalnolia.heygirl.scene.circus.BaseScene;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class AnimalScene extends BaseScene {
    /**
     * Values seen in the code: 0 means the snack is retracted, 1 means it is extended and waiting
     * for a head tap, and 2 means the head was tapped and the win sequence is running. Only the
     * timed reset inside snackTouched moves it from 1 back to 0.
     */
    private int snackState=0;
    private int lightState=0;
    /**
     * Set to 1 while the angry face is showing and back to 0 one second later, so taps during that
     * second are ignored.
     */
    int catState=0;
    @Override
    public void initScene() {
        // The idle loops and listeners are attached after the base setup and before start(), so
        // every actor looked up by name here must already exist.
        super.initScene();
        initCat();
        initBoy();
        initSwitch();
        start();
    }

    private void initSwitch() {
        findActor("boy").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first finger triggers the boy. Returning false leaves this touch
                // unhandled, so the listener gets no matching touchUp for it.
                if(pointer!=0)
                    return false;
                boyTouched();
                // end() is called right after boyTouched has queued its timeline, not when that
                // timeline finishes.
                end();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // This listener has no pointer check, so any finger starts the sun sequence. A second
        // start is blocked only because sunTouched makes the group untouchable.
        findActor("sunGroup").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                sunTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // Uses the same first-finger guard and the same end() call as the boy listener, but leads
        // to the apple failure timeline.
        findActor("badapple_77",Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer!=0)
                    return false;
                appleTouched();
                end();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // The cat and the pizza below both route to catTouched, so they share one angry reaction
        // and one catState lock.
        findActor("cat").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                catTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("pizza_134",Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                catTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // This is the first step of the win path: it extends the snack and opens the window for
        // the head tap.
        findActor("snackSwitch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer!=0)
                    return false;
                snackTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // This is the second step of the win path; it has an effect only while snackState is 1.
        findActor("snackHead").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer!=0)
                    return false;
                snackHeadTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("bag_1_77",Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Each wobble cycle is +5, -10, +5 degrees over 0.12 s, so it ends where it
                // started. Five repeats last 0.6 s. Repeated taps stack more wobbles, but each one
                // still nets to zero rotation.
                findActor("bag_1_77").addAction(Actions.repeat(5,sequence(rotateBy(5,0.03f),rotateBy(-10,0.06f),rotateBy(5,0.03f))));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("box").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Uses the same balanced five-cycle wobble as the bag, applied to the box.
                findActor("box").addAction(Actions.repeat(5,sequence(rotateBy(5,0.03f),rotateBy(-10,0.06f),rotateBy(5,0.03f))));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }
    @Override
    protected void collect() {
        // After the base collect runs, the object hops up and right by (40, 90) in 0.3 s and waits
        // 1 s. It then slides 300 left over 2 s while bobbing 4 times; at 0.3 s per bob, the
        // bobbing stops after 1.2 s, partway through the slide.
        super.collect();
        // 移出屏幕外
        findActor("collectObject").addAction(sequence(moveBy(40,90,0.3f),delay(1),
                parallel(moveBy(-300,0,2),repeat(4,sequence(moveBy(0,10,0.15f),moveBy(0,-10,0.15f)))
                )));
    }

    /**
     * 花
     */
    private void lightTouched() {
        if(lightState==0){
            findActor("light_seed_132").setVisible(true);
            lightState=1;
        }else if(lightState==1){
            lightState=2;
            findActor("light_seed_132").setVisible(false);
            findActor("light_flower").setVisible(true);
            findActor("light_flower_133").addAction(sequence(rotateBy(360,1.5f),run(new Runnable() {
                @Override
                public void run() {
                    lightState=0;
                    findActor("light_flower").setVisible(false);
                }
            })));
        }
    }

    /**
     * 太阳
     */
    private void sunTouched() {
        // Touch on the sun group is turned off at the first tap and is not turned back on anywhere
        // in this class, so the sequence runs once.
        findActor("sunGroup").setTouchable(Touchable.disabled);
        // Timeline: a 0.2 s pop-out that moves the sun 20 right with a swing ease and 40 up, then
        // a 0.3 s pause, the mouth opening, a 20 degree stretch over 1 s and a quick 10 degree
        // snap back, which leaves the sun tilted by 10 degrees. The snore step comes last.
        findActor("sun").addAction(sequence(
                // 太阳弹出来
                parallel(moveBy(20,0,0.2f, Interpolation.swingOut),moveBy(0,40,0.2f)),
                delay(0.3f),
                // 嘴张开
                run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("sun_mouth_open_1_72").setVisible(true);
                        findActor("sun_mouth_open_2_73").setVisible(true);
                        findActor("sun_mouth_close_69").setVisible(false);
                        // The two mouth halves turn in opposite directions over 1 s. They are
                        // separate actors, so this runs alongside the sun's own 1 s stretch.
                        findActor("sun_mouth_open_1_72").addAction(rotateBy(10,1));
                        findActor("sun_mouth_open_2_73").addAction(rotateBy(-10,1));
                    }
                }),
                // 太阳伸个懒腰
                rotateBy(20,1),rotateBy(-10,0.05f),
                // 打了个呼
                run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("sun_eye_open_71").setVisible(false);
                        findActor("sun_eye_close_70").setVisible(true);
                        findActor("sun_mouth_open_1_72").setVisible(false);
                        findActor("sun_mouth_open_2_73").setVisible(false);
                        findActor("sun_mouth_breath_76").setVisible(true);
                        findActor("sun_breath_75").setVisible(true);
                        findActor("sun_breath_75").addAction(scaleTo(1,1,0.1f));
                        // The whole group slides 500 left while the breath bubble grows to full
                        // size in 0.1 s.
                        findActor("sunGroup").addAction(moveBy(-500,0,1.5f));
                    }
                })
        ));
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_2");
        return true;
    }

    private void snackHeadTouched(){
        // This guard means the head counts only inside the window after snackTouched. Setting the
        // state to 2 first makes the pending reset in snackTouched skip the retraction, so the
        // snack stays out.
        if(snackState==1){
            snackState=2;
            end();
            AudioProcess.playSound("sfx_10207",1);
            findActor("snackHead").setVisible(false);
            findActor("snackHead_0").setVisible(true);
            // The scale without a duration takes effect at once, so the pulse below starts from
            // 0.7.
            findActor("snackHead_0").addAction(scaleTo(0.7f,0.7f));
            // Ten pulses of 0.4 s plus a final 0.2 s grow take 4.2 s, and the head ends at scale
            // 1.
            findActor("snackHead_0").addAction(sequence(repeat(10,sequence(scaleTo(1,1,0.2f),scaleTo(0.7f,0.7f,0.2f))),scaleTo(1,1,0.2f)));
            // The steps are chained on the cat actor at 0.5, 0.8, 1.2 and 1.7 s: worried face,
            // kick and pizza flight, boy holding the cat, then the laugh. success() follows 2 s
            // later, 3.7 s after the tap.
            findActor("cat").addAction(sequence(delay(0.5f),run(new Runnable() {
                @Override
                public void run() {
                    findActor("cat_idle").setVisible(false);
                    findActor("cat_worry").setVisible(true);
                }
            }),delay(0.3f),run(new Runnable() {
                @Override
                public void run() {
                    // Each leg goes -15 and then +20 degrees, so both end 5 degrees from where
                    // they started.
                    findActor("cat_leg_front_left_6").addAction(sequence(rotateBy(-15, 0.08f), rotateBy(20, 0.1f)));
                    findActor("cat_leg_front_right_13").addAction(sequence(rotateBy(-15, 0.08f), rotateBy(20, 0.1f)));
                    findActor("pizza_134_50").addAction(moveBy(-200,0,0.4f));
                    // The pizza moves 200 left over 0.4 s. Its vertical path rises 100 and falls
                    // 80 in the same 0.4 s, so it lands 20 units higher than it started.
                    findActor("pizza_134_50").addAction(sequence(moveBy(0,100,0.2f, Interpolation.pow3Out),moveBy(0,-80,0.2f, Interpolation.pow3In)));
                }
            }),delay(0.4f),run(new Runnable() {
                @Override
                public void run() {
                    findActor("cat_worry").setVisible(false);
                    findActor("cat_worry_0").setVisible(true);
                    findActor("idle").setVisible(false);
                    findActor("with_cat").setVisible(true);
                    findActor("raccoon_tail_13_22_61").addAction(forever(sequence(rotateBy(10,0.2f),rotateBy(-10,0.2f))));
                }
            }),delay(0.5f),run(new Runnable() {
                @Override
                public void run() {
                    findActor("z_head_happy_12_12").setVisible(false);
                    findActor("z_head_biglaugh1_83").setVisible(true);
                    AudioProcess.playSound("sfx_10208",1);
                    // Ten bounces of 0.1 s each shake the laughing head for 1 s.
                    findActor("z_head_biglaugh1_83").addAction(repeat(10,sequence(moveBy(0,-4,0.05f),moveBy(0,4,0.05f))));
                }
            }),delay(2),run(new Runnable() {
                @Override
                public void run() {
                    success();
                }
            })));
        }
    }

    private void snackTouched() {
        // A tap while the snack is already extended (state 1) is ignored.
        if(snackState!=1){
            // Hints are switched off while the snack is out and are switched back on only in the
            // callback after it retracts.
            setHintable(false);
            hintInvisible();
            snackState=1;
            // Two tongue flicks: each one moves 46 down-left while growing 25 taller, then comes
            // back. The net change is zero.
            findActor("snack_tongue").addAction(sequence(repeat(2,sequence(
                    parallel(moveBy(-46,-46,0.2f),sizeBy(0,25,0.1f)),
                    parallel(moveBy(46,46,0.2f),sizeBy(0,-25,0.1f))))
            ));
            // Width grows by 180 while the actor moves 180 left, so its right edge stays fixed and
            // the snack extends leftward over 0.5 s. The sound and the optional second hint
            // follow, and then a 1 s window for the head tap starts.
            findActor("snack").addAction(sequence(parallel(sizeBy(180,0,0.5f),moveBy(-180,0,0.5f)),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            AudioProcess.playSound("sfx_10206",1);
                            if(hint)
                                hint2();
                        }
                    }),delay(1),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            // The snack retracts only if the head was not tapped during the
                            // window. If it was, snackState is 2 and this step does nothing.
                            if(snackState==1){
                                snackState=0;
                                findActor("snack").addAction(sequence(parallel(sizeBy(-180,0,0.5f),moveBy(180,0,0.5f)),Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        setHintable(true);
                                    }
                                })));
                            }
                        }
                    })
            ));
        }
    }

    @Override
    public boolean pause() {
        boolean suc = super.pause();
        // The snack actor is passed to pause(Actor) only when the base pause returns true. resume
        // below mirrors this so the two stay paired.
        if(suc){
            pause(findActor("snack"));
        }
        return suc;
    }
    @Override
    public boolean resume() {
        boolean suc = super.resume();
        if (suc) {
            resume(findActor("snack"));
        }
        return suc;
    }
    private void catTouched() {
        if(catState!=1){
            catState=1;
            findActor("cat_head_normal").setVisible(false);
            findActor("cat_head_anger").setVisible(true);
            AudioProcess.playSound("sfx_10205",1);
            // The reset is queued on the cat actor's own action list, 1 s after the tap.
            findActor("cat").addAction(sequence(delay(1),run(new Runnable() {
                @Override
                public void run() {
                    findActor("cat_head_normal").setVisible(true);
                    findActor("cat_head_anger").setVisible(false);
                    catState=0;
                }
            })));
        }
    }

    /**
     * 苹果
     */
    private void appleTouched() {
        touchDisable();
        findActor("badapple_77").setVisible(false);
        findActor("badapple_78").setVisible(true);
        // This timeline is chained on the boy actor. At 0.5 s the arm swings and the apple is
        // tossed 226 right in an arc that ends 20 higher. At 0.6 s the cat swats. At 1.0 s the
        // apple flies 600 left and ends 220 lower. At 1.25 s the boy falls. At 1.85 s the cat
        // returns to idle. faliure() runs at 2.75 s.
        findActor("boy").addAction(sequence(delay(0.5f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        // The apple frame swap waits for the 0.1 s arm swing to finish, so the
                        // toss starts as the arm stops.
                        findActor("boy_idle_rightArm").addAction(sequence(rotateBy(50,0.1f),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("badapple_78").setVisible(false);
                                findActor("badapple_79").setVisible(true);
                                findActor("badapple_79").addAction(moveBy(226,0,0.4f));
                                findActor("badapple_79").addAction(sequence(moveBy(0,80,0.23f, Interpolation.pow3Out),moveBy(0,-60,0.17f, Interpolation.pow3In)));
                            }
                        })));
                    }
                }),delay(0.1f),run(new Runnable() {
            @Override
            public void run() {
                findActor("cat_idle").setVisible(false);
                findActor("pizza_14").setVisible(true);
                findActor("cat_anger_apple").setVisible(true);
                // The paw snaps -100 degrees in 0.05 s, and at 328 it returns +100, so it ends
                // where it started.
                findActor("cat_leg_front_right_12_18").addAction(rotateBy(-100,0.05f));
            }
        }),delay(0.4f),run(new Runnable() {
            @Override
            public void run() {
                findActor("cat_leg_front_right_12_18").addAction(rotateBy(100,0.1f));
                AudioProcess.playSound("sfx_10203",1);
                findActor("badapple_79").addAction(moveBy(-600,0,0.6f));
                findActor("badapple_79").addAction(sequence(moveBy(0,80,0.1f, Interpolation.pow3Out),moveBy(0,-300,0.5f, Interpolation.pow3In)));
            }
        }),delay(0.25f),run(new Runnable() {
            @Override
            public void run() {
                // The 100-unit move right runs alongside the fall still in progress from 330.
                findActor("badapple_79").addAction(moveBy(100,0,0.35f));
                findActor("idle").setVisible(false);
                findActor("down").setVisible(true);
                findActor("z_head_happy_12_120").addAction(rotateBy(15,0.05f));
                AudioProcess.playSound("sfx_10201",1);
                // The fallen pose tips 90 degrees after 0.5 s, and the second thud sound plays
                // only once that rotation is done.
                findActor("down").addAction(sequence(delay(0.5f),rotateBy(90,0.1f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AudioProcess.playSound("sfx_10202",1);
                    }
                })));
            }
        }),delay(0.6f),run(new Runnable() {
            @Override
            public void run() {
                findActor("cat_idle").setVisible(true);
                findActor("pizza_14").setVisible(false);
                findActor("cat_anger_apple").setVisible(false);
            }
        }),delay(0.9f),run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })
        ));
    }

    /**
     * 男孩
     */
    private void boyTouched() {
        touchDisable();
        // The heart's actions are cleared before it is hidden, so its own animation stops instead
        // of continuing unseen.
        findActor("heart_19").getActions().clear();
        findActor("heart_19").setVisible(false);
        // The instant ±10 degree turn starts each leg at one end of its swing. The endless ±20
        // swing, 0.2 s per cycle, then keeps it between +10 and -10, with the two legs in opposite
        // phase.
        findActor("z_leg_right_straight_9").addAction(sequence(rotateBy(10),forever(sequence(rotateBy(-20,0.1f),rotateBy(20,0.1f)))));
        findActor("z_leg_left_straight_10").addAction(sequence(rotateBy(-10),forever(sequence(rotateBy(20,0.1f),rotateBy(-20,0.1f)))));
        // The boy walks 200 right over 0.6 s. The endless leg swings are then cleared and their
        // rotation is set back to 0; without this they would never stop and could freeze at any
        // angle.
        findActor("boy").addAction(sequence(moveBy(200,0,0.6f),run(new Runnable() {
            @Override
            public void run() {
                findActor("z_leg_right_straight_9").getActions().clear();
                findActor("z_leg_right_straight_9").setRotation(0);
                findActor("z_leg_left_straight_10").getActions().clear();
                findActor("z_leg_left_straight_10").setRotation(0);
                findActor("idle").setVisible(false);
                findActor("catch_cat").setVisible(true);
            }
        }),delay(0.5f),run(new Runnable() {
            @Override
            public void run() {
                findActor("cat").setVisible(false);
                findActor("cat_anger").setVisible(true);
                // The legs flail for 20 cycles of 0.16 s, which is 3.2 s. The tail swings for 20
                // cycles of 0.4 s, which is 8 s. Both run longer than the 2 s before faliure() is
                // called.
                findActor("cat_leg_front_left_10").addAction(repeat(20,sequence(rotateBy(40,0.08f),rotateBy(-40,0.08f))));
                findActor("cat_leg_front_right_12").addAction(repeat(20,sequence(rotateBy(-40,0.08f),rotateBy(40,0.08f))));
                findActor("raccoon_tail_13_54").addAction(repeat(20,sequence(rotateBy(-40,0.2f),rotateBy(40,0.2f))));
                findActor("z_head_happy_12_30").addAction(rotateBy(10,0.1f));
            }
        }),delay(0.15f),run(new Runnable() {
            @Override
            public void run() {
                findActor("z_head_happy_12_30").setVisible(false);
                findActor("z_head_anger_76").setVisible(true);
                AudioProcess.playSound("sfx_10204",1);
                // The angry head shakes ±10 degrees for 20 cycles of 0.2 s, 4 s in all, starting
                // 0.15 s after the cat struggle begins.
                findActor("z_head_anger_76").addAction(repeat(20,sequence(rotateBy(10,0.1f),rotateBy(-10,0.1f))));
            }
        }),delay(2),run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));

    }


    private void initBoy(){
        ReloUtil.blink(findActor("z_head_side_eye_89"));
        ReloUtil.blink(findActor("z_head_side_eye_90"));
        // The boy's head sways -5 and then +5 degrees, a 1.4 s cycle that nets to zero, so the
        // loop never drifts.
        findActor("z_head_happy_12").addAction(forever(sequence(rotateBy(-5,0.7f),rotateBy(5,0.7f))));
    }

    private void initCat(){
        // Every 0.6 s the second mouth frame is shown for 0.3 s and then hidden, which gives the
        // chewing loop. It is driven by the first mouth actor's action list.
        findActor("raccoon_mouth_eat_1_16").addAction(forever(sequence(delay(0.3f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("raccoon_mouth_eat_2_17").setVisible(true);
                    }
                }),
                delay(0.3f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("raccoon_mouth_eat_2_17").setVisible(false);
                    }
                })
        )));
        // The tail swings -30 and then +30 degrees forever, a 1.6 s cycle that returns to the
        // start angle.
        findActor("raccoon_tail_13").addAction(forever(sequence(rotateBy(-30,0.8f),rotateBy(30,0.8f))));
    }
    @Override
    public boolean hint(){
        // The first hand is shown only when the base hint reports that a hint was given. The
        // second hand is hidden so that only one hand shows at a time.
        if(super.hint()){
            findActor("hand").setVisible(true);
            findActor("hand_0").setVisible(false);
            findActor("finger").addAction(hintTouchAction());
            return true;
        }
        return false;
    }

    @Override
    protected void hint2() {
        // This is called from snackTouched once the snack is out and hint is set. It swaps the
        // first hand for the second and runs the touch action on the second finger.
        super.hint2();
        findActor("hand").setVisible(false);
        findActor("hand_0").setVisible(true);
        findActor("finger_0").addAction(hintTouchAction());
    }
}
