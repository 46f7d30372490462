/*
 * Runs a Halloween puzzle scene built from named actors: a drunk figure called tom walks in when
 * the scene starts, and touches on the curtains, a key, a wine bottle, some decorations and tom
 * himself start scene2d action chains. Listeners registered in initSwitch send each touch to a
 * handler. The handler swaps which actors are visible and queues timed Actions, and Runnable steps
 * chain one stage to the next. Two fields carry progress between handlers: drinkNum counts plain
 * drinks, and wineState becomes 1 once the bottle is dragged onto positionCheck. Tapping tom leads
 * either to a fall and faliure() after two plain drinks, or to the dance, ninja and success()
 * branch; the key leads to faliure().
 */
package com.jalnolia.heygirl.scene.halloween;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.scene.circus.BaseScene;
import com.jalnolia.heygirl.utils.MyRandom;

// 酒鬼
// 开窗帘， 使用钥匙，灌酒两次
// 摇晃瓶
public class DrunkScene extends BaseScene{
    /**
     * Counts how many times tom drank from his own bottle; drink() reads it after each sip, and
     * the second sip ends the scene.
     */
    private int drinkNum = 0;
    /**
     * 0 until the bottle is dropped on positionCheck, then 1; drink() and hint() branch on it.
     */
    private int wineState = 0;
    @Override
    public void initScene() {
        super.initScene();
        initTom();
        initSwitch();
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_22");
        return true;
    }

    private void initSwitch(){
        // Each tap flips curtain 1. The flag is set inside openCurtain1/closeCurtain1, so the next
        // tap takes the opposite branch even while the 0.2 s slide is still running.
        findActor("curtainSwitch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!curtain1Open){
                    openCurtain1();
                }else {
                    closeCurtain1();
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // Same toggle for the second curtain pair, driven by curtain2Open.
        findActor("curtainSwitch2").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!curtain2Open){
                    openCurtain2();
                }else {
                    closeCurtain2();
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("keySwitch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A touch from any finger but the first (pointer 0) is refused by returning false,
                // so ClickListener never tracks it and keyTouched runs once per primary press.
                if (pointer != 0){return false;}
                keyTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("tom").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Same first-finger filter as the key, applied before the drink logic runs.
                if (pointer != 0){return false;}
                tomTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("wineSwitch").addListener(new ActorGestureListener(){
            // offsetY sums the upward pan distance across the gesture; paned makes the raise a
            // one-shot.
            float offsetY;
            boolean paned;
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                // Downward or zero motion is ignored, so only upward drags raise the bottle, and
                // nothing more happens once the raise has finished.
                if (paned || deltaY <= 0){return;}
                offsetY += deltaY;
                // While the total stays below 75.33, the switch grows by deltaY so its hit area
                // follows the bottle, and wine_113 rises by the same amount. Pans of 30, 30 and 20
                // raise it by 60: the third brings the total to 80, takes the else branch, and its
                // 20 is not applied.
                if (offsetY < 75.33f){
                    findActor("wineSwitch").setHeight(findActor("wineSwitch").getHeight()+deltaY);
                    findActor("wine_113").setY(findActor("wine_113").getY()+deltaY);
                }else {
                    // 移除此检测器
                    offsetY = 75.33f;
                    paned = true;
                    hintEnd();
                    findActor("wineSwitch").setTouchable(Touchable.disabled);
                    findActor("wine_113").setVisible(false);
                    findActor("wine_114").setVisible(true);
                    findActor("wine_114",Touchable.enabled).addListener(new ActorGestureListener(){
                        // offsetX/offsetY hold the drag distance since the last touchDown; hintend
                        // records that an upward drag has already ended the hint.
                        float offsetX,offsetY;
                        boolean hintend = false;
                        @Override
                        public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            super.touchDown(event, x, y, pointer, button);
                            // Reset on each touch so every new drag measures its own distance from
                            // where it began.
                            offsetX = offsetY = 0;
                        }

                        @Override
                        public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                            super.pan(event, x, y, deltaX, deltaY);
                            offsetX += deltaX;
                            offsetY += deltaY;
                            // A drag of more than 20 left, right or down, or more than 20 up
                            // before hintend is set, ends the hint and blocks further hints; for
                            // example offsetX 25 after a sideways drag triggers it. The three
                            // other directions are checked again on every pan.
                            if (offsetX > 20 || offsetX < -20 || offsetY < -20 || (offsetY>20&&!hintend)){
                                hintEnd();
                                setHintable(false);
                                hintend = true;
                            }
                            // The bottle moves by the raw delta on each pan, so its position is
                            // the start plus the sum of all deltas.
                            findActor("wine_114").setPosition(findActor("wine_114").getX()+deltaX,findActor("wine_114").getY()+deltaY);
                            // 检测是不是在正确位置
                            Actor check = findActor("positionCheck");
                            // wine_114's x,y (its bottom-left position) is tested against
                            // positionCheck's bounds, not its centre. libGDX Rectangle.contains is
                            // inclusive, so x equal to check.x + width still counts.
                            Rectangle rect = new Rectangle(check.getX(),check.getY(),check.getWidth(),check.getHeight());
                            if (rect.contains(findActor("wine_114").getX(),findActor("wine_114").getY())){
                                // On a hit the bottle is hidden and rightArm_2, the arm holding
                                // it, replaces rightArm; hints are allowed again, and wineState 1
                                // sends the next tap on tom into the success branch of drink() and
                                // the third hint stage.
                                findActor("wine_114").setVisible(false);
                                findActor("rightArm_2").setVisible(true);
                                findActor("rightArm").setVisible(false);
                                setHintable(true);
                                wineState = 1;
                            }
                        }
                    });
                }

            }
        });

        findActor("zombie_diao_1",Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                zombieTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("cat_nangua").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                catnanguaTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("status").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                statusTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Shows the statue's scary pose for 3 s. The two extra arms wave three times in opposite
     * directions at 1 s per cycle while the head pulses in scale, all ending where they began. The
     * status actor drops touch for the same 3 s, then restores the idle arm and hides the scary
     * parts, so a tap during the show is ignored.
     */
    private void statusTouched() {
        //status_arm_7 status_head status
        findActor("status_arm_7").setVisible(false);
        findActor("statue_right_arm2_31").setVisible(true);
        findActor("statue_right_arm2_32").setVisible(true);
        findActor("statue_face_scary").setVisible(true);
        findActor("statue_right_arm2_31").addAction(Actions.repeat(3,
                Actions.sequence(Actions.rotateBy(20,0.5f),Actions.rotateBy(-20,0.5f))));
        findActor("statue_right_arm2_32").addAction(Actions.repeat(3,
                Actions.sequence(Actions.rotateBy(-20,0.5f),Actions.rotateBy(20,0.5f))));
        findActor("status_head").addAction(Actions.repeat(3,
                Actions.sequence(Actions.scaleBy(0.2f,0.2f,0.5f),Actions.scaleBy(-0.2f,-0.2f,0.5f))));
        findActor("status").addAction(Actions.sequence(Actions.touchable(Touchable.disabled), Actions.delay(3),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("status_arm_7").setVisible(true);
                        findActor("statue_right_arm2_31").setVisible(false);
                        findActor("statue_right_arm2_32").setVisible(false);
                        findActor("statue_face_scary").setVisible(false);
                    }
                }), Actions.touchable(Touchable.enabled)));
    }

    /**
     * Both parallel branches last 4 s: two horizontal swings of 2 s (left 60, back 60) and twenty
     * 0.2 s hops of 6 px. Touch therefore returns only after the cat is back at its start. The
     * feet flap ten times at 0.4 s per cycle, also 4 s, but outside the touch lock.
     */
    private void catnanguaTouched() {
        findActor("cat_nangua").addAction(Actions.sequence(Actions.touchable(Touchable.disabled),
                Actions.parallel(Actions.repeat(2, Actions.sequence(Actions.moveBy(-60, 0, 1),Actions.moveBy(60,0,1))),
                        Actions.repeat(20, Actions.sequence(Actions.moveBy(0,6,0.1f, Interpolation.pow3Out),Actions.moveBy(0,-6,0.1f, Interpolation.pow3In)))),
                Actions.touchable(Touchable.enabled)));
        findActor("nangua_foot_6_6").addAction(Actions.repeat(10,Actions.sequence(Actions.rotateBy(20,0.2f), Actions.rotateBy(-20,0.2f))));
        findActor("nangua_foot_6_0_8").addAction(Actions.repeat(10,Actions.sequence(Actions.rotateBy(-20,0.2f), Actions.rotateBy(20,0.2f))));
    }

    /**
     * Rotations of +3, -6 and +3 over 1.5 s end at the starting angle; touch stays off meanwhile,
     * so overlapping taps cannot build up a tilt.
     */
    private void zombieTouched() {
        findActor("zombie_diao_1").addAction(Actions.sequence(Actions.touchable(Touchable.disabled),
                Actions.rotateBy(3,0.5f),Actions.rotateBy(-6, 0.5f),Actions.rotateBy(3,0.5f),Actions.touchable(Touchable.enabled)));
    }

    /**
     * The curtain moves are relative (moveBy), so each open must be matched by exactly one close
     * for the curtains to return to their start; these flags keep that pairing.
     */
    private boolean curtain1Open = false,curtain2Open = false;
    /**
     * Slides curtain_26 left 110 and curtain_27 right 40 while squeezing curtain_27 to 0.63 of its
     * width over 0.2 s; closeCurtain1 applies the opposite offsets and scales back to 1.
     */
    private void openCurtain1(){
        curtain1Open = true;
        findActor("curtain_26").addAction(Actions.sequence(Actions.moveBy(-110,0,0.2f)));
        findActor("curtain_27").addAction(Actions.parallel(Actions.moveBy(40,0,0.2f),Actions.scaleTo(0.63f,1,0.2f)));
    }

    private void closeCurtain1(){
        curtain1Open = false;
        findActor("curtain_26").addAction(Actions.sequence(Actions.moveBy(110,0,0.2f)));
        findActor("curtain_27").addAction(Actions.parallel(Actions.moveBy(-40,0,0.2f),Actions.scaleTo(1,1,0.2f)));
    }


    /**
     * Same open/close pairing as curtain 1, with offsets of 20 and 30 and widths of 0.7 and 0.8.
     */
    private void openCurtain2(){
        curtain2Open = true;
        findActor("curtain_28").addAction(Actions.parallel(Actions.moveBy(-20,0,0.2f),Actions.scaleTo(0.7f,1,0.2f)));
        findActor("curtain_29").addAction(Actions.parallel(Actions.moveBy(30,0,0.2f),Actions.scaleTo(0.8f,1,0.2f)));
    }

    private void closeCurtain2(){
        curtain2Open = false;
        findActor("curtain_28").addAction(Actions.parallel(Actions.moveBy(20,0,0.2f),Actions.scaleTo(1,1,0.2f)));
        findActor("curtain_29").addAction(Actions.parallel(Actions.moveBy(-30,0,0.2f),Actions.scaleTo(1,1,0.2f)));
    }
    /**
     * end() is called first, as on every path in this scene that reaches faliure() or success().
     * Tom swaps from the idle pose to the key pose and walks 385 to the right in 1 s with a leg
     * cycle, then opens the door.
     */
    private void keyTouched(){
        end(); findActor("idle").setVisible(false);
        findActor("key").setVisible(true);
        float time = 0.06f;
        // Each leg cycle nets zero rotation: right +20, -30, +10 over 0.36 s; the left leg starts
        // 0.06 s later with the mirrored cycle, giving alternating steps.
        findActor("t_leg_right_straight_30_239").addAction(Actions.forever(Actions.sequence(
                Actions.rotateBy(20,time*2), Actions.rotateBy(-30,time*3), Actions.rotateBy(10,time))));
        findActor("t_leg_left_straight_31_241").addAction(Actions.sequence(Actions.delay(time),
                Actions.forever(Actions.sequence(Actions.rotateBy(-10,time), Actions.rotateBy(30,time*3),Actions.rotateBy(-20,time*2)))));
        findActor("tom").addAction(Actions.sequence(Actions.moveBy(385,0,1), Actions.run(new Runnable() {
            @Override
            public void run() {
                // The cycles are forever actions, so they are cleared and rotation is reset to 0,
                // because the walk may end mid-swing.
                findActor("t_leg_right_straight_30_239").getActions().clear(); findActor("t_leg_right_straight_30_239").setRotation(0);
                findActor("t_leg_left_straight_31_241").getActions().clear(); findActor("t_leg_left_straight_31_241").setRotation(0);
                openDoor();
            }
        })));
    }

    /**
     * armKey_2 twists 30 and then jiggles ±5 for a second. Then the plain arm returns, the face
     * turns angry and the arm swings +80, -40, -40 (net zero) over 0.8 s, swapping key_284 for
     * key_54 halfway. faliure() runs 2 s after openDoor starts, once that swing has ended.
     */
    private void openDoor(){
        findActor("armKey").setVisible(false); findActor("armKey_2").setVisible(true);
        findActor("armKey_2").addAction(Actions.sequence(Actions.rotateBy(30,0.2f), Actions.forever(Actions.sequence(Actions.rotateBy(5,0.1f),Actions.rotateBy(-5,0.1f)))));
        findActor("tom").addAction(Actions.sequence(Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("armKey").setVisible(true); findActor("armKey_2").setVisible(false);
                findActor("head_drink_0_88").setVisible(false); findActor("head_anger").setVisible(true);
                findActor("armKey").addAction(Actions.sequence(Actions.delay(0.3f),Actions.rotateBy(80,0.4f),Actions.rotateBy(-40,0.05f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("key_284").setVisible(false); findActor("key_54").setVisible(true);
                    }
                }),Actions.rotateBy(-40,0.05f)));
            }
        }),Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));
    }

    /**
     * Input is switched off before every drink; drink() turns it back on only after a first plain
     * drink.
     */
    private void tomTouched(){
        touchDisable(); findActor("idle").setVisible(false);
        drink();
    }

    private void drink(){
        // Plain drink: the arm lifts 130 in 0.2 s, holds 1 s and drops in 0.1 s, and only then do
        // the sound and the idle pose return.
        if (wineState == 0){
            findActor("drink").setVisible(true);
            // Counted before the animation, so the callback reads 1 after the first tap and 2
            // after the second.
            drinkNum++;
            findActor("leftArm_20").addAction(Actions.sequence(Actions.rotateBy(130,0.2f),Actions.delay(1),Actions.rotateBy(-130,0.1f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    AudioProcess.playSound("sfx_21101", 1);
                    findActor("idle").setVisible(true);
                    findActor("drink").setVisible(false);
                    // The second plain drink ends the level: the head swaps, and 0.5 s later the
                    // down pose wobbles ±5 and tips 90 (1.8 s in all). faliure() runs 2 s after
                    // that pose appears, once the fall is over.
                    if (drinkNum == 2){
                        end();
                        findActor("head_drink_0").setVisible(false); findActor("head_drink_1").setVisible(true);
                        scene.addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("idle").setVisible(false); findActor("down").setVisible(true);
                                findActor("down").addAction(Actions.sequence(Actions.rotateBy(-5, 0.4f, Interpolation.pow3Out),
                                        Actions.rotateBy(5,0.4f, Interpolation.pow3In),Actions.rotateBy(5,0.4f, Interpolation.pow3Out),
                                        Actions.rotateBy(-5,0.4f, Interpolation.pow3In), Actions.rotateBy(90,0.2f, Interpolation.pow3In)));
                            }
                        }),Actions.delay(2),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                faliure();
                            }
                        })));
                    }else {
                        touchEnable();
                    }
                }
            })));
        }else {
            // With the bottle placed, the sound plays at the top of the 76-degree lift. After the
            // arm returns, the crazy pose replaces drink_1 and crazy() starts the success path.
            end(); findActor("drink_1").setVisible(true);
            findActor("rightArm_drink").addAction(Actions.sequence(Actions.rotateBy(76,0.2f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    AudioProcess.playSound("sfx_21101", 1);
                }
            }),Actions.delay(1),Actions.rotateBy(-76,0.1f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    findActor("crazy").setVisible(true);
                    crazy();
                    findActor("drink_1").setVisible(false);
                }
            })));
        }
    }

    /**
     * Starts endless dance loops on the crazy-pose parts, moves tom back and forth 300 every 1.6 s
     * and starts the four music notes blinking. On tom, a separate sequence raises fakedoor_285 by
     * 380 after 2 s and calls ninjaSkill() 1 s later; ninjaSkill lowers the door by the same 380.
     */
    private void crazy() {
        AudioProcess.playSound("sfx_21102", 1);
        findActor("upBody_79").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(5,0.4f), Actions.rotateBy(-10,0.8f),Actions.rotateBy(5,0.4f))));
        findActor("head_76").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-10,0.4f),Actions.rotateBy(10,0.4f))));
        findActor("rightArm_2_68").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(20,0.6f),Actions.rotateBy(-20,0.6f))));
        findActor("leftArm_78").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(20,0.6f),Actions.rotateBy(-20,0.6f))));
        findActor("crazy").addAction(Actions.forever(Actions.sequence(Actions.moveBy(0,20,0.1f,Interpolation.pow3Out), Actions.moveBy(0,-20,0.1f,Interpolation.pow3In))));
        findActor("crazy").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(40,0.2f), Actions.rotateBy(-40,0.2f))));
        findActor("tom").addAction(Actions.forever(Actions.sequence(Actions.moveBy(300,0,0.8f), Actions.moveBy(-300,0,0.8f))));
        findActor("t_leg_right_straight_30_193").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(30,0.1f), Actions.rotateBy(-30,0.1f))));
        findActor("t_leg_left_straight_31_195").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-30,0.1f), Actions.rotateBy(30,0.1f))));
        // Notes music_0 to music_3 each get their own random blink rate.
        for (int i = 0 ; i<4; i++){
            addMusicAction(findActor("music_"+i));
        }
        findActor("tom").addAction(Actions.sequence(Actions.delay(2),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("fakedoor_285").addAction(Actions.moveBy(0,380,0.5f));
            }
        }),Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                ninjaSkill();
            }
        })));

    }

    /**
     * The delay is drawn once per actor and reused, so each note blinks at a steady rate. A draw
     * of 1000 gives 1000/4000 + 0.2 = 0.45 s before showing and 0.45 s before hiding, a 0.9 s
     * cycle.
     */
    private void addMusicAction(final Actor actor){
        final float time = MyRandom.getInstance().nextInt(2000)/4000f+0.2f;
        actor.addAction(Actions.forever(Actions.sequence(Actions.delay(time),Actions.run(new Runnable() {
            @Override
            public void run() {
                actor.setVisible(true);
            }
        }),Actions.delay(time),Actions.run(new Runnable() {
            @Override
            public void run() {
                actor.setVisible(false);
            }
        }))));
    }

    /**
     * Timeline from the call: the hands flicker at once; at 2.5 s skill gives way to skill_down
     * and tom vanishes in smoke; at 4.5 s ninja_normal shows; at 5 s fakedoor_285 drops 380,
     * undoing the raise in crazy(); at 6 s success() runs.
     */
    private void ninjaSkill() {
        // 现在隐藏的是anger 显示的是skill
        findActor("anger").setVisible(false); findActor("skill").setVisible(true);
        addHandAction(findActor("ninja_hand_1_left"),0);
        addHandAction(findActor("ninja_hand_1_right"), 1);
        findActor("skill").addAction(Actions.sequence(Actions.delay(2.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("skill").setVisible(false); findActor("skill_down").setVisible(true);
                tomDispear();
            }
        }),Actions.delay(2),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("skill_down").setVisible(false); findActor("ninja_normal").setVisible(true);
            }
        }),Actions.delay(0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("fakedoor_285").addAction(Actions.moveBy(0,-380,0.5f));
            }
        }),Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                success();
            }
        })));
    }

    /**
     * The smoke grows to 1.6 in 0.3 s. After a further 0.1 s the dancing figure and the notes are
     * hidden behind it and the shadow appears, and then the smoke shrinks to 0 in 0.1 s.
     */
    private void tomDispear() {
        findActor("smoke_27").setVisible(true);
        findActor("smoke_27").addAction(Actions.sequence(Actions.scaleTo(1.6f,1.6f,0.3f),Actions.delay(0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("crazy").setVisible(false);
                findActor("music").setVisible(false);
                findActor("shadow").setVisible(true);
                // After 0.6 s the shadow's two faces alternate every 0.2 s for ever.
                findActor("shadow_what_0").addAction(Actions.sequence(Actions.delay(0.6f), Actions.forever(Actions.sequence(
                        Actions.delay(0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("shadow_what_0").setVisible(true);
                        findActor("shadow_what_1").setVisible(false);
                    }
                }),Actions.delay(0.2f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("shadow_what_0").setVisible(false);
                        findActor("shadow_what_1").setVisible(true);
                    }
                })))));
                // openCurtain1 moves the curtains by a relative offset, so it is called only while
                // they are closed; calling it while open would push them a further 110 and 40.
                if (!curtain1Open){
                    openCurtain1();
                }
            }
        }),Actions.scaleTo(0,0,0.1f)));
    }

    // type = 0 left
    private void addHandAction(final Actor actor,final int type) {
        // Each step waits a random delay (a draw of 500 gives 500/10000 + 0.1 = 0.15 s), hides
        // this hand, shows ninja_hand_0, 1 or 2 on the same side and schedules the next step on
        // that actor, so the hand shapes flicker in an endless chain. If the draw picks the
        // current hand, it is hidden and re-shown in the same step and stays visible.
        actor.addAction(Actions.sequence(Actions.delay(MyRandom.getInstance().nextInt(1000)/10000f+0.1f),
                Actions.run(new Runnable() {
            @Override
            public void run() {
                int id = MyRandom.getInstance().nextInt(3);
                actor.setVisible(false);
                if (type == 0){
                    findActor("ninja_hand_"+id+"_left").setVisible(true);
                    addHandAction(findActor("ninja_hand_"+id+"_left"), 0);
                }else {
                    findActor("ninja_hand_"+id+"_right").setVisible(true);
                    addHandAction(findActor("ninja_hand_"+id+"_right"), 1);
                }
            }
        })));
    }


    /**
     * Tom walks in 350 to the right over 1 s with the same leg cycle as keyTouched; only then is
     * start() called and the legs stopped and straightened. The idle sways start at once and run
     * for ever. rightArm and rightArm_2 share the same timing, so the bottle-holding arm swapped
     * in later moves in step with the arm it replaces.
     */
    private void initTom(){
        float time = 0.06f;
        findActor("t_leg_right_straight_30").addAction(Actions.forever(Actions.sequence(
                Actions.rotateBy(20,time*2), Actions.rotateBy(-30,time*3), Actions.rotateBy(10,time))));
        findActor("t_leg_left_straight_31").addAction(Actions.sequence(Actions.delay(time),
                Actions.forever(Actions.sequence(Actions.rotateBy(-10,time), Actions.rotateBy(30,time*3),Actions.rotateBy(-20,time*2)))));
        findActor("tom").addAction(Actions.sequence(Actions.moveBy(350,0,1), Actions.run(new Runnable() {
            @Override
            public void run() {
                start();
                findActor("t_leg_right_straight_30").getActions().clear(); findActor("t_leg_right_straight_30").setRotation(0);
                findActor("t_leg_left_straight_31").getActions().clear(); findActor("t_leg_left_straight_31").setRotation(0);
            }
        })));
        findActor("upBody").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(5,0.4f), Actions.rotateBy(-10,0.8f),Actions.rotateBy(5,0.4f))));
        findActor("head").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-10,0.4f),Actions.rotateBy(10,0.4f))));
        findActor("rightArm").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(20,0.6f),Actions.rotateBy(-20,0.6f))));
        findActor("rightArm_2").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(20,0.6f),Actions.rotateBy(-20,0.6f))));
        findActor("leftArm").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-20,0.6f),Actions.rotateBy(20,0.6f))));
    }

    /**
     * Chooses the hint by hintState, which this method only reads. Stage 0 adds hintMoveAction(0,
     * 60); stage 1 first shifts the hint at once by (0, 40) and then adds hintMoveAction(-60,
     * -160). Later stages show the tapping finger only once wineState is 1; otherwise they add
     * nothing but still return true.
     */
    @Override
    public boolean hint() {
        if (!super.hint()){ return false;}
        if (hintState == 0){
            findActor("hint").addAction(hintMoveAction(0,60));
        }else if (hintState == 1){
            findActor("hint").addAction(Actions.moveBy(0,40));
            findActor("hint").addAction(hintMoveAction(-60,-160));
        }else {
            if (wineState == 1){
                findActor("hint").addAction(Actions.moveBy(-130,-60));
                findActor("finger").addAction(hintTouchAction());
            }
        }
        return true;
    }

}
