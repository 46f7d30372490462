/*
 * Runs one circus puzzle scene in which taps on named stage actors start scene2d action timelines.
 * Tapping the bottle swaps in usable sunglasses and sets state_sunglass to 1. Tapping those
 * sunglasses sets it to 2 and has the left arm move the apple onto a head sprite. Tapping the
 * knife switch ends the hint and branches on state_sunglass: 0 or 1 plays the walk-off that calls
 * faliure(), and 2 plays the knife throw that calls success(). Most multi-step animations call
 * touchDisable() first and touchEnable() from their last run() step, so taps are ignored until
 * that animation finishes.
 */
package com.jalnolia.heygirl.scene.circus;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static com.jalnolia.heygirl.actions.MActions.*;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;

public class Knife extends BaseScene {

    int state_lion = 0;//初始状态
    int state_jan = 0;
    /**
     * Written only by bottleTouched (to 1) and sunglassPickUp (to 2), and read by the sunglass
     * listener and by knifeTouched to pick its branch.
     */
    int state_sunglass = 0;//0初始 1正常后 2拿到

    @Override
    public void initScene() {
        // Each forever cycle turns rightArmGroup +10 then -10 degrees over 2 s, so its rotation
        // returns to the start; knifeTouched clears this action before it animates the arm.
        super.initScene();
        scene.findActor("rightArmGroup").addAction(Actions.forever(sequence(
                rotateBy(10,1),
                rotateBy(-10,1)
        )));
        // Listeners are attached before start() is called.
        initSwitch();
        start();

    }

    @Override
    public boolean playMusic() {
        // Starts the looped track and returns true to the base class.
        AudioProcess.playMusicLoop("music_37");
        return true;
    }

    /**
     * Wires every tappable actor; each listener returns false for any pointer other than 0, so a
     * second finger never starts an action, and passes pointer 0 on to ClickListener.
     */
    private void initSwitch(){
        scene.findActor("knifeSwitch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0){
                    return false;
                }
                // knifeTouched also calls end() itself before it reads state_sunglass.
                end();
                knifeTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        scene.findActor("janSwitch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0){
                    return false;
                }
                // Only shakes the face sprite; no field or other actor changes, so it can be
                // tapped any number of times.
                scene.findActor("j_face_bear_laugh_6").addAction(upDownshake(-3,10,1));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        scene.findActor("bottleSwitch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0){
                    return false;
                }
                // bottleTouched hides bottleSwitch, so this path can run only once per scene.
                bottleTouched();
                hintEnd();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        scene.findActor("sunglassSwitch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0){
                    return false;
                }
                // Reacts only in state 1, after the bottle; in state 0 the sunglasses are not yet
                // usable, and after pickup the state is 2, so further taps do nothing.
                if(state_sunglass == 1) {
                    hintEnd();
                    sunglassPickUp();
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Each of the three loose knives flies off while spinning -920 degrees, then its sprite is
        // hidden and a matching wall knife is shown: knife_60 to knife_wall_2, knife_62 to
        // knife_wall_1, knife_63 to knife_wall_0.
        findActor("knife_60", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0){
                    return false;
                }
                tomeShock();
                // Here the knife moves (600,160) in 0.3 s; knife_62 uses (400,260) in 0.25 s and
                // knife_63 uses (400,0) in 0.2 s.
                findActor("knife_60").addAction(sequence(
                        parallel(
                                moveBy(600,160,0.3f),
                                rotateBy(-920,0.3f)
                        ),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                // Hiding the flying sprite is what makes the wall sprite appear to
                                // replace it.
                                findActor("knife_60").setVisible(false);
                                findActor("knife_wall_2").setVisible(true);
                            }
                        })
                ));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("knife_62", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0){
                    return false;
                }
                tomeShock();
                findActor("knife_62").addAction(sequence(
                        parallel(
                                moveBy(400,260,0.25f),
                                rotateBy(-920,0.25f)
                        ),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("knife_62").setVisible(false);
                                findActor("knife_wall_1").setVisible(true);
                            }
                        })
                ));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("knife_63", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0){
                    return false;
                }
                tomeShock();
                findActor("knife_63").addAction(sequence(
                        parallel(
                                moveBy(400,0,0.2f),
                                rotateBy(-920,0.2f)
                        ),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("knife_63").setVisible(false);
                                findActor("knife_wall_0").setVisible(true);
                            }
                        })
                ));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Blocks touch for 1 s while the face shows sad and both arms shake; the face is restored and
     * touch is enabled together in the final run step.
     */
    private void tomeShock(){
        touchDisable();
        // After 0.2 s the arm swings 3 times at 0.2 s per swing, ending at 0.8 s with its rotation
        // unchanged; t_arm_down_22 below mirrors it with the opposite signs.
        findActor("t_arm_down_19").addAction(sequence(
                delay(0.2f),
                repeat(3,sequence(
                        rotateBy(-10,0.1f),
                        rotateBy(10,0.1f)
                ))
        ));
        findActor("t_arm_down_22").addAction(sequence(
                delay(0.2f),
                repeat(3,sequence(
                        rotateBy(10,0.1f),
                        rotateBy(-10,0.1f)
                ))
        ));
        findActor("t_clown_face_sad_23").setVisible(true);
        findActor("t_clown_face_smile_39").setVisible(false);
        // The 1 s timer is attached to tomFaceGroup, so touch comes back at 1 s even though the
        // arm shake already ended at 0.8 s.
        findActor("tomFaceGroup").addAction(sequence(
                delay(1),
                run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("t_clown_face_sad_23").setVisible(false);
                        findActor("t_clown_face_smile_39").setVisible(true);
                        touchEnable();
                    }
                })
        ));
    }

    /**
     * Tips the plug 90 degrees and back over 0.9 s, and at 0.6 s swaps sunglass_15 for sunglass_48
     * and moves state_sunglass from 0 to 1.
     */
    private void bottleTouched() {
        touchDisable();
        // Hiding the switch makes the bottle a one-time trigger.
        scene.findActor("bottleSwitch").setVisible(false);
        scene.findActor("plug_13").addAction(sequence(
                rotateBy(90,0.1f),
                delay(0.7f),
                rotateBy(-90,0.1f)
        ));
        // Scheduled on the scene root rather than on the plug, so the state change at 0.6 s does
        // not wait for the plug to return at 0.9 s.
        scene.addAction(sequence(
                delay(0.6f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        scene.findActor("sunglass_15").setVisible(false);
                        scene.findActor("sunglass_48").setVisible(true);
                        state_sunglass = 1;
                        // Touch is re-enabled before the plug has finished rotating back.
                        touchEnable();
                    }
                })
        ));
    }

    /**
     * Sets state_sunglass to 2 at once, so the knife switch picks the success branch even if it is
     * tapped mid-animation, and swaps the arm sprite t_arm_down_19 for the movable leftArmGroup.
     */
    private void sunglassPickUp() {
        touchDisable();
        state_sunglass = 2;
        scene.findActor("sunglass_48").setVisible(false);
        scene.findActor("sunglass_49").setVisible(true);
        scene.findActor("t_arm_down_19").setVisible(false);
        scene.findActor("leftArmGroup").setVisible(true);
        // After a 0.5 s delay the arm dips -10 degrees over 0.2 s; at 0.7 s apple_24 becomes
        // apple_41 and touch returns, and then the arm turns back +10, leaving its rotation
        // unchanged.
        scene.findActor("leftArmGroup").addAction(sequence(
                delay(0.5f),
                rotateBy(-10,0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        scene.findActor("apple_24").setVisible(false);
                        scene.findActor("apple_41").setVisible(true);
                        touchEnable();
                    }
                }),
                rotateBy(10,0.2f)
        ));
    }

    /**
     * Starts the ending; state 0 or 1 leads to faliure() and state 2 leads to success(), and
     * neither branch re-enables touch or restarts the idle swing.
     */
    private void knifeTouched(){
        end();
        // Removes the forever swing from initScene so it cannot add to the rotations below; the
        // arm keeps whatever angle the swing had reached.
        findActor("rightArmGroup").getActions().clear();
        if(state_sunglass == 0 || state_sunglass == 1) {
            scene.findActor("rightArmGroup").addAction(rotateBy(30, 0.1f));
            findActor("t_clown_face_sad_23").setVisible(true);
            findActor("t_clown_face_smile_39").setVisible(false);
            // Failure timeline: the sprite swap happens at 0.4 s, the legs kick at 0.9 s, the
            // 400,-50 move ends at 1.4 s, and faliure() runs at about 1.9 s after the tap.
            findActor("tomGroup").addAction(sequence(
                    delay(0.4f),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            scene.findActor("tom_knife").setVisible(false);
                            scene.findActor("tom_back").setVisible(true);
                            AudioProcess.playSound("sfx_30301", 1);
                            // Both arm swings are forever actions started in opposite directions,
                            // so the arms keep flapping out of phase until the scene changes.
                            scene.findActor("t_arm_down_19_30").addAction(forever(sequence(
                                    rotateBy(20, 0.1f),
                                    rotateBy(-20, 0.1f)
                            )));
                            scene.findActor("t_arm_down_22_34").addAction(forever(sequence(
                                    rotateBy(-20, 0.1f),
                                    rotateBy(20, 0.1f)
                            )));
                            scene.findActor("tom_back").addAction(sequence(
                                    delay(0.5f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Each leg kicks once over 0.12 s with opposite signs
                                            // and returns to its angle, while the moveBy in the
                                            // same sequence slides tom_back.
                                            scene.findActor("t_leg_right_curve_18_26").addAction(sequence(
                                                    rotateBy(-20,0.06f),
                                                    rotateBy(20,0.06f)
                                            ));
                                            scene.findActor("t_leg_right_curve_17_28").addAction(sequence(
                                                    rotateBy(20,0.06f),
                                                    rotateBy(-20,0.06f)
                                            ));
                                        }
                                    }),
                                    moveBy(400, -50, 0.5f),
                                    delay(0.5f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            faliure();
                                        }
                                    })
                            ));
                        }
                    })
            ));
        }else if(state_sunglass == 2) {
            //拿苹果
            scene.findActor("rightArmGroup").addAction(sequence(
                    rotateBy(10,0.2f),
                    rotateBy(-20,0.1f),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            // The three knives held by the right arm are hidden when its -20 swing
                            // ends, 0.3 s after the tap, before the left arm starts.
                            scene.findActor("knife_10").setVisible(false);
                            scene.findActor("knife_11").setVisible(false);
                            scene.findActor("knife_12").setVisible(false);
                            // Left-arm net rotation is -10 +20 -10 = 0 at each knife reveal and
                            // -20 +20 = 0 at the end; every 0.1 s step shows one more knife with a
                            // sound, and success() runs about 3.1 s after the tap.
                            scene.findActor("leftArmGroup").addAction(sequence(
                                    rotateBy(-10,0.1f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            scene.findActor("knife_43").setVisible(true);
                                            AudioProcess.playSound("sfx_30302",1);
                                        }
                                    }),
                                    rotateBy(20,0.1f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            AudioProcess.playSound("sfx_30302",1);
                                            scene.findActor("knife_42").setVisible(true);
                                        }
                                    }),
                                    rotateBy(-10,0.1f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            AudioProcess.playSound("sfx_30302",1);
                                            scene.findActor("knife_44").setVisible(true);
                                        }
                                    }),
                                    delay(1),
                                    rotateBy(-20,0.3f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Hides the three in-flight knives and the
                                            // apple-on-head sprite, restores apple_24, and shows
                                            // the resting *_0 knife sprites.
                                            scene.findActor("knife_43").setVisible(false);
                                            scene.findActor("knife_42").setVisible(false);
                                            scene.findActor("knife_44").setVisible(false);
                                            scene.findActor("apple_41").setVisible(false);
                                            scene.findActor("apple_24").setVisible(true);
                                            scene.findActor("knife_43_0").setVisible(true);
                                            scene.findActor("knife_42_0").setVisible(true);
                                            scene.findActor("knife_44_0").setVisible(true);
                                        }
                                    }),
                                    rotateBy(20,0.2f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Reverses the arm swap from sunglassPickUp and hides
                                            // the worn sunglasses before the final 1 s wait.
                                            scene.findActor("leftArmGroup").setVisible(false);
                                            scene.findActor("t_arm_down_19").setVisible(true);
                                            scene.findActor("sunglass_49").setVisible(false);
                                        }
                                    }),
                                    delay(1),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            success();
                                        }
                                    })
                            ));
                        }
                    })
            ));
        }
    }

    @Override
    public boolean hint() {
        // If super.hint() returns false, no hint is shown here and false is returned.
        if(!super.hint()){
            return false;
        }
        // hintState 1 shifts the hint by (80,-160) and 2 shifts it by (170,120); any other value
        // leaves it where it is; with no duration given, moveBy completes on the next act.
        if(hintState == 1){
            findActor("hint").addAction(moveBy(80,-160));
        }else if(hintState == 2){
            findActor("hint").addAction(moveBy(170, 120));
        }
        // The finger plays hintTouchAction() in every case that gets past the super.hint() check.
        findActor("finger").addAction(hintTouchAction());
        return true;
    }
}
