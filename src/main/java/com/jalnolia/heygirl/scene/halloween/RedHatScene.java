/*
 * Runs the interactive Little Red Riding Hood scene. On setup the girl walks in and the base
 * class's start() is called. Her first tap makes her walk 200 more units left and brings up the
 * wolf, which eats her after five seconds or as soon as its head is tapped; that leads to
 * faliure(). Pulling the zip down to its floor first shows the death scene instead and then leads
 * to success(). The wolfEat and deathShow flags let only one of these two endings run. The cat,
 * crow, dog and skeleton react to taps on their own; a skeleton tap before the wolf appears scares
 * the girl off and also ends in faliure().
 */
package com.jalnolia.heygirl.scene.halloween;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.scene.circus.BaseScene;

/**
 * 小红帽场景动画控制类
 */
public class RedHatScene extends BaseScene {

    /**
     * Set by eat(); both eat() and deathShow() check it so only the first ending runs.
     */
    private boolean wolfEat = false;
    /**
     * Set by deathShow(); checked by deathShow() and eat() like wolfEat.
     */
    private boolean deathShow = false;
    /**
     * 0 while the cat's first face shows, 1 after its body has faded out; each cat tap runs the
     * animation for the current state and flips it at the end.
     */
    private int catState = 0;
    /**
     * Goes from 0 to 1 on the first girl tap and then stays there, because girlTouched() only acts
     * while it is not 1.
     */
    private int girlTouchNum = 0;
    /**
     * Becomes true only after the wolf group has finished scaling up; until then wolf head taps
     * are ignored.
     */
    boolean walfShow = false;
    /**
     * Counts the seconds of the wolf's 5 second countdown; girlShock() reads it when it schedules
     * eat().
     */
    private int time = 0;
    private int girlState = 0;       // 女孩的状态
                                    // 0：女孩正常行走状态
                                    // 1：女孩受到惊吓状态

    @Override
    public void initScene() {
        super.initScene();
        initGirl();
        initSwitch();
        // 初始动画
        findActor("xiaohongmao_dog_head_33").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(5,0.2f),
                Actions.rotateBy(-5,0.2f))));
    }

    /**
     * Starts the scene's looping track; returning true reports to the base class that music was
     * started.
     */
    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_29");
        return true;
    }

    private void initSwitch() {
        // Taps from a second finger (pointer other than 0) are refused, so only the first touch
        // can trigger the wolf.
        findActor("wolf_head_3", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0)
                    return false;
                wolfTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        //拉链
        findActor("zipSwitch").addListener(new ActorGestureListener(){

            // The zip is looked up once, when the listener is built, and reused on every pan
            // event.
            Actor zipSwitch=findActor("zipSwitch");
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                // Dragging up moves the zip up and right, with x rising by 0.4 of the y step; once
                // it would pass y 105.63 it is pinned there and x stays put. For example, y 100
                // with deltaY 10 gives 110, so y is set to 105.63.
                if (deltaY > 0) {
                    if (zipSwitch.getY() + deltaY > 105.63f) {
                        zipSwitch.setY(105.63f);
                    } else {
                        zipSwitch.setY(zipSwitch.getY() + deltaY);
                        zipSwitch.setX(zipSwitch.getX()+0.4f*deltaY);
                    }
                    findActor("girl_zip_88").setY(zipSwitch.getY() + 10.6f);
                } else {
                    // Dragging down moves it down and left by 0.3 of the step; at the y 61.05
                    // floor it is pinned and deathShow() is called on every further downward pan,
                    // which that method's guard turns into no-ops after the first.
                    if (zipSwitch.getY() + deltaY < 61.05f) {
                        zipSwitch.setY(61.05f);
                        // 显示死亡动画
                        deathShow();
                    } else {
                        zipSwitch.setY(zipSwitch.getY() + deltaY);
                        zipSwitch.setX(zipSwitch.getX()+0.3f*deltaY);
                    }

                }
                // Runs for both directions so the zip's pull tab follows it at an offset of (18,
                // 10.6).
                findActor("girl_zip_88").setPosition(zipSwitch.getX()+18,zipSwitch.getY()+10.6f);
            }
        });

        findActor("girl").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0)
                    return false;
                girlTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Unlike the girl and wolf, the cat, crow, skeleton and dog listeners do not filter by
        // pointer.
        findActor("cat").addListener(new ClickListener(){
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                catTouched();
                return super.touchDown (event, x, y, pointer, button);
            }
        });
        findActor("crow_0").addListener(new ClickListener(){
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                crowTouched();
                return super.touchDown (event, x, y, pointer, button);
            }
        });

        findActor("deadman").addListener(new ClickListener(){
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                deadManTouched();
                return super.touchDown (event, x, y, pointer, button);
            }
        });
        findActor("xiaohongmao_dog_head_33", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                dogTouched();
                return super.touchDown (event, x, y, pointer, button);
            }
        });
    }

    /**
     * Stops the endless head wobble started in initScene(), resets its angle and drops the head 70
     * units in 0.2 s. Touch is never turned back on, so this runs once.
     */
    private void dogTouched() {
        findActor("xiaohongmao_dog_head_33").setTouchable(Touchable.disabled);
        findActor("xiaohongmao_dog_head_33").getActions().clear();
        findActor("xiaohongmao_dog_head_33").setRotation(0);
        findActor("xiaohongmao_dog_head_33").addAction(Actions.moveBy(0, -70, 0.2f, Interpolation.pow3In));
    }

    /**
     * Only allowed while the girl is still in her normal state; once the wolf has scared her
     * (girlState 1) taps on the skeleton do nothing.
     */
    private void deadManTouched() {
        if (girlState==1)
            return;
        end();
        // 显示骨头嘴第二层
        findActor("deadman_mouth").setVisible(true);
        // 嘴巴开合
        findActor("xiaohongmao_deadman_mouth1_102").addAction(Actions.repeat(20, Actions.sequence(Actions.rotateBy(20,0.1f),
                Actions.rotateBy(-20,0.1f), Actions.delay(0.2f))));
        // Each mouth cycle takes 0.4 s, so both jaws move for 20 × 0.4 = 8 s.
        findActor("xiaohongmao_deadman_mouth2_103").addAction(Actions.repeat(20, Actions.sequence(Actions.rotateBy(-10,0.1f),
                Actions.rotateBy(10,0.1f), Actions.delay(0.2f))));
        // 骷髅移动
        findActor("deadman").addAction(Actions.repeat(6, Actions.sequence(Actions.parallel(Actions.moveBy(50,0,0.4f), Actions.sequence(Actions.moveBy(0,30,0.2f),
                Actions.moveBy(0,-30,0.2f))), Actions.delay(0.2f))));
        // 女孩吓跑
        findActor("girl").addAction(Actions.sequence(Actions.run(new Runnable() {
            // Swaps the girl's normal pose for the shocked one at once.
            @Override
            public void run() {
                findActor("normal").setVisible(false);
                findActor("shock_0").setVisible(true);
            }
        }), Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                // After 1 s she is mirrored to face right and her legs start a fast swing.
                findActor("shock_0").setScale(-1,1);
                findActor("girl_leg_left_5_0_38").addAction(Actions.sequence(Actions.rotateBy(10),
                        Actions.forever(Actions.sequence(Actions.rotateBy(-20,0.1f),Actions.rotateBy(20,0.1f)))));
                findActor("girl_leg_right_7_0_40").addAction(Actions.sequence(Actions.rotateBy(-10),
                        Actions.forever(Actions.sequence(Actions.rotateBy(20,0.1f),Actions.rotateBy(-20,0.1f)))));
            }
        }),Actions.moveBy(600,0,1),Actions.delay(0.5f), Actions.run(new Runnable() {
            // Called after the 1 s run plus 0.5 s wait, about 2.5 s after the tap.
            @Override
            public void run() {
                faliure();
            }
        })));

    }

    /**
     * The crow stays untouchable for the whole sequence: 0.1 s tilt, 4 s of talking, 0.1 s tilt
     * back. That keeps taps from stacking tilts on the head.
     */
    private void crowTouched() {
        findActor("crow_0").setTouchable(Touchable.disabled);
        findActor("crow_head").addAction(Actions.sequence(Actions.rotateBy(15,0.1f),
                Actions.run(new Runnable() {
            @Override
            public void run() {
                // Ten 0.4 s beak cycles fill the same 4 s the head waits, so the beak stops as the
                // head turns back.
                findActor("xiaohongmao_crow_mouth1_21_99").addAction(Actions.repeat(10, Actions.sequence(Actions.rotateBy(30,0.2f),
                        Actions.rotateBy(-30,0.2f))));
            }
        }),Actions.delay(4), Actions.rotateBy(-15,0.1f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("crow_0").setTouchable(Touchable.enabled);
            }
        })));
    }

    /**
     * Touch is disabled for the whole animation and re-enabled only in the final callback, so a
     * tap cannot start a second animation over a running one.
     */
    private void catTouched() {
        findActor("cat").setTouchable(Touchable.disabled);
        if (catState == 0) {
            findActor("xiaohongmao_cat_face1_2").setVisible(false);
            // Alpha is set back to 1 because the previous state-1 run faded this face out.
            findActor("xiaohongmao_cat_face2_3").setColor(1,1,1,1);
            findActor("xiaohongmao_cat_face2_3").setVisible(true);
            findActor("xiaohongmao_cat_body_1").addAction(Actions.sequence(Actions.delay(1), Actions.fadeOut(1),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            catState = 1;
                            findActor("cat").setTouchable(Touchable.enabled);
                        }
                    })));
        } else {
            // Each shake cycle rotates -10, +20, -10, ending at the start angle; three cycles take
            // 3 × 0.4 = 1.2 s before the 0.4 s fade.
            findActor("xiaohongmao_cat_face2_3").addAction(Actions.sequence(Actions.repeat(3,Actions.sequence(
                    Actions.rotateBy(-10,0.1f), Actions.rotateBy(20,0.2f), Actions.rotateBy(-10,0.1f))),
                    Actions.fadeOut(0.4f), Actions.delay(1), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // Face1 starts fully transparent so the fadeIn below runs from 0 to 1
                            // together with the body.
                            findActor("xiaohongmao_cat_face1_2").setColor(1,1,1,0);
                            findActor("xiaohongmao_cat_face2_3").setVisible(false);
                            findActor("xiaohongmao_cat_face1_2").setVisible(true);
                            findActor("xiaohongmao_cat_face1_2").addAction(Actions.fadeIn(1));
                            findActor("xiaohongmao_cat_body_1").addAction(Actions.sequence(Actions.fadeIn(1), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    catState = 0;
                                    findActor("cat").setTouchable(Touchable.enabled);
                                }
                            })));
                        }
                    })));
        }
    }

    /**
     * Only the first tap does anything. It hides the hint, blocks touch for the 1 s walk, then
     * restores touch and brings up the wolf. Because walfShow() is reached only from here, the
     * wolf appears once.
     */
    private void girlTouched() {
        if (girlTouchNum != 1) {
            touchDisable();
            hintInvisible();
            girlTouchNum++;
            girlMove();
            findActor("girl").addAction(Actions.sequence(Actions.moveBy(-200, 0, 1), Actions.run(new Runnable() {
                @Override
                public void run() {
                    girlStopMove();
                    touchEnable();
                    walfShow();
                }
            })));
        }
    }

    private void deathShow() {
        // deathShow is set so a later eat() returns at once. success() follows about 4 s later,
        // after the 1 s and 3 s delays. Like eat(), it runs once, and not after the other: the
        // zip's later pans return here.
        if (deathShow || wolfEat)
            return;
        // end() is called before anything is shown, as eat() and deadManTouched() also do.
        end();
        deathShow = true;
        findActor("girl").addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                // After the first 1 s the girl's shocked pose is hidden and the death group scales
                // to full size over 0.2 s.
                findActor("shock").setVisible(false);
                // 显示死亡场景
                findActor("deathGroup").setVisible(true);
                findActor("death").addAction(Actions.scaleTo(1,1,0.2f));
                // 手臂摆动
                findActor("death_arm_2_85").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(10,1),
                        Actions.rotateBy(-10,1))));
                // 狼的动作
                findActor("wolfGroup").addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The wolf turns scared 0.5 s after the death figure appears.
                        findActor("wolf").setVisible(false);
                        findActor("wolf_scary").setVisible(true);
                    }
                })));
            }
        }), Actions.delay(3), Actions.run(new Runnable() {
            @Override
            public void run() {
                success();
            }
        })));
    }

    /**
     * Before the wolf has appeared, taps on its head are ignored.
     */
    private void wolfTouched() {
        if (walfShow)
            eat();
    }

    /**
     * Starts the endless body animations (head sway, arm swings, fast limb jitter and the eyebrows
     * of the shocked face), then walks the girl 200 units left in 1 s, stops her legs and calls
     * start().
     */
    private void initGirl() {

        // 头部左右摇摆
        findActor("girl_head_normal").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(10,0.5f),
                Actions.rotateBy(-10,0.5f))));
        findActor("girl_arm_left").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(60,0.5f),
                Actions.rotateBy(-60,0.5f))));
        findActor("girl_arm_right").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-60,0.5f),
                Actions.rotateBy(60,0.5f))));

        // 上手臂
        findActor("girl_arm_left_9").addAction(
                Actions.forever(Actions.sequence(Actions.rotateBy(10,0.07f), Actions.rotateBy(-10,0.07f))));
        findActor("girl_arm_right_13").addAction(
                Actions.forever(Actions.sequence(Actions.rotateBy(-10,0.07f), Actions.rotateBy(10,0.07f))));

        // 下手臂
        findActor("girl_arm_left_9_0").addAction(
                Actions.forever(Actions.sequence(Actions.rotateBy(10,0.07f), Actions.rotateBy(-10,0.07f))));
        findActor("girl_arm_right_13_0").addAction(
                Actions.forever(Actions.sequence(Actions.rotateBy(-10,0.07f), Actions.rotateBy(10,0.07f))));

        // 上腿
        findActor("girl_leg_left_5_0").addAction(
                Actions.forever(Actions.sequence(Actions.rotateBy(10,0.07f), Actions.rotateBy(-10,0.07f))));
        findActor("girl_leg_right_7_0").addAction(
                Actions.forever(Actions.sequence(Actions.rotateBy(-10,0.07f), Actions.rotateBy(10,0.07f))));

        // 惊吓眉毛
        findActor("girl_face_shock_eyebow_20").addAction(
                Actions.forever(Actions.sequence(Actions.moveBy(0,4,0.05f), Actions.moveBy(0,-4,0.05f))));
        findActor("girl_face_shock_eyebow_21").addAction(
                Actions.forever(Actions.sequence(Actions.moveBy(0,4,0.05f), Actions.moveBy(0,-4,0.05f))));


        // 腿部行走
        girlMove();

        // 动画
        findActor("girl").addAction(Actions.sequence(Actions.moveBy(-200, 0, 1), Actions.run(new Runnable() {
            @Override
            public void run() {
                girlStopMove();
                start();
            }
        })));

    }

    /**
     * The legs are first turned instantly by ±10 and then swing 20 each way, so each moves between
     * +10 and -10 degrees; girlStopMove() must follow to undo that offset.
     */
    private void girlMove() {
        findActor("girl_leg_left").addAction(Actions.sequence(Actions.rotateBy(10),Actions.forever(Actions.sequence(Actions.rotateBy(-20,0.2f),
                Actions.rotateBy(20,0.2f)))));
        findActor("girl_leg_right").addAction(Actions.sequence(Actions.rotateBy(-10),Actions.forever(Actions.sequence(Actions.rotateBy(20,0.2f),
                Actions.rotateBy(-20,0.2f)))));
    }

    /**
     * Clearing the actions alone would leave the legs at whatever angle the swing reached, so the
     * rotation is reset to 0 too.
     */
    private void girlStopMove() {
        findActor("girl_leg_left").getActions().clear();
        findActor("girl_leg_left").setRotation(0);
        findActor("girl_leg_right").getActions().clear();
        findActor("girl_leg_right").setRotation(0);
    }

    // 出现大狼
    private void walfShow() {
        // 嘴的颤动
        findActor("wolf_mouth_evil_2_8").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(4,0.07f),
                Actions.rotateBy(-4,0.07f))));
        // 手臂摇摆
        findActor("wolf_arm_evil_2").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(20,0.2f),
                Actions.rotateBy(-20,0.2f))));
        findActor("wolf_arm_evil_10").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-20,0.2f),
                Actions.rotateBy(20,0.2f))));

        // The zero delay does not wait; the group grows to full size in 0.1 s, and only then are
        // wolf taps accepted and the girl scared.
        findActor("wolfGroup").addAction(Actions.sequence(Actions.delay(0), Actions.scaleTo(1,1,0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                walfShow = true;
                // 变成惊吓状态
                girlShock();
            }
        })));
    }

    /**
     * Sets girlState to 1, which blocks skeleton taps and makes hint() go straight to hint2().
     */
    private void girlShock() {
        girlState = 1;
        // If a hint is active, touch is blocked for 0.5 s and the hint is switched to its second
        // form.
        if (hint) {
            touchDisable();
            findActor("hint").addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    hint2();
                    touchEnable();
                }
            })));
        }
        // This counter and the eat timer below both run on the wolf actor, so pausing the wolf
        // pauses them together.
        findActor("wolf").addAction(Actions.repeat(5, Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                time++;
            }
        }))));
        // 女孩进入惊吓状态
        findActor("normal").setVisible(false);
        findActor("shock").setVisible(true);
        // The delay is computed when this line runs. girlShock() runs once and time is still 0
        // then, so eat() comes 5 s later unless a wolf tap calls it first.
        findActor("wolf").addAction(Actions.sequence(Actions.delay(5-time), Actions.run(new Runnable() {
            @Override
            public void run() {
                eat();
            }
        })));
    }

    // 暂停游戏
    @Override
    public boolean pause() {
        // The wolf is paused only if the base class accepted the pause, which freezes the
        // countdown to eat().
        boolean flag = super.pause();
        if (flag) {
            pause(findActor("wolf"));
        }
        return flag;
    }

    // 恢复游戏
    @Override
    public boolean resume() {
        // Resumes the wolf only when the base class resumed, mirroring pause().
        boolean flag = super.resume();
        if (flag) {
            resume(findActor("wolf"));
        }
        return flag;
    }


    // 狼吃掉女孩
    private void eat() {
        // Called from the wolf tap and from the 5 s timer, and also blocked once the death scene
        // has begun.
        if (deathShow || wolfEat)
            return;
        end();
        wolfEat = true;
        touchDisable();
        findActor("wolf").setVisible(false);
        findActor("girl").setVisible(false);
        // Swaps in the eating wolf and a different cover, hiding both the girl and the normal
        // wolf.
        findActor("cover_83").setVisible(true);
        findActor("cover").setVisible(false);
        findActor("wolf_eat").setVisible(true);
        findActor("wolf_mouth_evil_2_8_53").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(5,0.2f),
                Actions.rotateBy(-5,0.2f))));
        // Runs on the scene rather than on the wolf, so pausing the wolf does not delay the
        // failure.
        scene.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));
    }

    @Override
    public boolean hint() {
        // Does nothing more when the base class refuses the hint.
        if (!super.hint())
            return false;
        // The hint is placed relative to the girl's current position, since she has moved since
        // the scene began.
        findActor("hint").setPosition(findActor("girl").getX()-86.78f,findActor("girl").getY()+72.87f);
        // Before the wolf appears the finger shows a tap gesture; afterwards the second hint is
        // shown instead.
        if (girlState==0)
            findActor("finger").addAction(hintTouchAction());
        else
            hint2();
        return true;
    }

    @Override
    protected void hint2() {
        // Calls this class's pause(), so when the base class allows it the wolf countdown also
        // stops while the hint shows.
        pause();
        findActor("hint").setPosition(findActor("girl").getX()-86.78f,findActor("girl").getY()+72.87f);
        findActor("hint").setVisible(true);
        // The instant 6, -20 offset is applied before the hint's moving animation is added.
        findActor("hint").addAction(Actions.moveBy(6,-20));
        findActor("hint").addAction(hintMoveAction(-16,-50));
    }

}
