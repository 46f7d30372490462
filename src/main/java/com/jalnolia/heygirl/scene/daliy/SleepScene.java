/*
 * Runs a bedtime mini-game in which the player swipes the sock right and then taps it to win,
 * while tapping the bear leads to failure. initScene starts the idle loops, wires the listeners
 * through initSwitch, calls start(), and shows the tutorial hint only while the tutorial is
 * unfinished. The swipe listener calls sockMove, which may advance the hint to hint2; the next tap
 * on the sock runs socketTouched, then eatSock, and ends in success(). The bear path runs
 * bearTouched and ends in faliure(). The bubble can also be burst by repeated taps, using the
 * shared bubbleTouchNum counter.
 */
package com.jalnolia.heygirl.scene.daliy;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.scene.circus.BaseScene;
import com.jalnolia.heygirl.utils.FlurryUtils;

/**
 * 睡觉场景：向右滑动袜子后再点击袜子即成功，点击小熊则失败
 */
public class SleepScene extends BaseScene {

    @Override
    public void initScene() {
        super.initScene();
        // The head rocks +5 then −5 degrees every 1.2 s, so its net rotation stays at zero.
        findActor("z_head_side_bighlaugh_49").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(5, 0.6f), Actions.rotateBy(-5, 0.6f))));
        // Each 1.4 s cycle shrinks the bubble to 0.7, plays the bubble sound, then grows it back
        // to 1; eatSock clears this loop before bursting the bubble, which also stops the sound.
        findActor("bubble_54").addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.7f, 0.7f, 0.7f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AudioProcess.playSound("sfx_10901",1);
                    }
                }),Actions.scaleTo(1, 1, 0.7f))));
        // The scaleBy +0.1 and −0.1 pair returns each heart to its starting scale every 0.6 s.
        findActor("heart_1").addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f,0.1f,0.3f),Actions.scaleBy(-0.1f,-0.1f,0.3f))));
        findActor("heart_2").addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f,0.1f,0.3f),Actions.scaleBy(-0.1f,-0.1f,0.3f))));
        initSwitch();
        start();
        // The hint appears only while the tutorial is unfinished; socketTouched marks it finished
        // once the player wins.
        if (!Setting.isFinish_tutorial()) {
            hint();
        }
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_4");
        return true;
    }

    private void initSwitch() {
        findActor("bubble_54", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                bubbleTouched();
            }
        });
        // The offsets are reset on each touchDown, so the swipe is measured per gesture; paned is
        // never reset, so after one valid swipe every later press on the sock counts as the
        // winning tap.
        findActor("sock_7", Touchable.enabled).addListener(new ActorGestureListener() {
            float offset;
            float  offsetY;
            boolean paned=false;

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                offset=0;
                offsetY=0;
                if (paned) {
                    socketTouched();
                }
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                offset+=deltaX;
                offsetY+=deltaY;
                // The swipe needs a total rightward drag above 40, a current step above 10, and a
                // vertical drift strictly between −10 and 40. For example, pan steps with deltaX
                // 15, 15, 15 give offset 45 on the third step, which triggers the swipe if offsetY
                // is still, say, 5.
                if (offset>40 && deltaX>10 && !paned && offsetY>-10 && offsetY<40) {
                    paned = true;
                    sockMove();
                }
            }
        });
        findActor("bear").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only pointer 0 reacts, so a second finger cannot set off the failure a second
                // time.
                if (pointer != 0) {
                    return false;
                }
                bearTouched();
                end();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

    }

    /**
     * Timeline: the bear slides 420 left over 0.4 s, switches to its awake pose, and waves its arm
     * ten times (0.4 s each). Then, 1 s later, the face worries; 0.5 s after that, the arms take
     * the bear; 0.5 s later, the face relaxes. faliure() runs after a final 1 s, about 3.4 s after
     * the tap.
     */
    private void bearTouched() {
        touchDisable();
        findActor("bear").addAction(Actions.sequence(Actions.moveBy(-420, 0, 0.4f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("idle").setVisible(false);
                findActor("alive").setVisible(true);
                findActor("bear_arm_39_17").addAction(Actions.sequence(Actions.delay(0.2f),Actions.repeat(10,Actions.sequence(
                        Actions.rotateBy(10,0.2f),Actions.rotateBy(-10,0.2f)))));
            }
        }),Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("sleep_normal").setVisible(false);
                findActor("z_face_sleep_worry_9").setVisible(true);
            }
        }),Actions.delay(0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("arm_bear").setVisible(true);
                findActor("z_arm_hold_1_34").setVisible(true);
                findActor("bear").setVisible(false);
                findActor("z_arm_straight_5").setVisible(false);
            }
        }),Actions.delay(0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("sleep_normal").setVisible(true);
                findActor("z_face_sleep_worry_9").setVisible(false);
            }
        }),Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));
    }

    private void sockMove() {
        // Disabling the bear here means that, once the swipe succeeds, tapping the bear can no
        // longer take the failure path.
        findActor("bear").setTouchable(Touchable.disabled);
        // The swipe-tutorial event is sent only when Setting.isFlurry reports it has not been
        // recorded for this key.
        if(!Setting.isFlurry("5_finish_swipe_tutorial")){
            FlurryUtils.guide("5_finish_swipe_tutorial");
        }
        // 19 × 3.6 gives a 68.4-degree turn, which runs at the same time as the 0.3 s move of
        // (240, 70).
        findActor("sock_7").addAction(Actions.rotateBy(19*3.6f,0.3f));
        findActor("sock_7").addAction(Actions.sequence(Actions.moveBy(240,70,0.3f),Actions.run(new Runnable() {
            @Override
            public void run() {
                // hint2 runs only when the inherited hint flag is set, so players who have
                // finished the tutorial skip the second tutorial step.
                if (hint) {
                    hint2();
                }
            }
        })));
    }


    private void socketTouched() {
        end();
        if(!Setting.isFlurry("6_finish_tap_tutorial")){
            FlurryUtils.guide("6_finish_tap_tutorial");
        }
        Setting.setFinish_tutorial(true);
        // Six bobs of 0.2 s each take 1.2 s. The single sock is then replaced by sockGroup, whose
        // sock_8 sinks 80 units over 2 s before eatSock runs. Meanwhile the tongue loops 20 times
        // at 0.8 s each.
        findActor("sock_7").addAction(Actions.sequence(Actions.repeat(6,Actions.sequence(Actions.moveBy(0, -30, 0.1f),Actions.moveBy(0,30,0.1f))),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("sock_7").setVisible(false);
                findActor("sockGroup").setVisible(true);
                findActor("z_tongue_6").addAction(Actions.repeat(20,Actions.sequence(Actions.moveBy(2,-10,0.4f),Actions.moveBy(-2,10,0.4f))));
                findActor("sock_8").addAction(Actions.sequence(Actions.moveBy(0,-80,2),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        eatSock();
                    }
                })));
            }
        })));

    }

    private void eatSock() {
        findActor("sockGroup").setVisible(false);
        // Runs on the scene itself, because sockGroup was just hidden. The bubble bursts after 0.3
        // s, the face wakes and shakes 0.5 s later, and success() follows 1 s after that, about
        // 1.8 s in total.
        scene.addAction(Actions.sequence(Actions.delay(0.3f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("dream").setVisible(false);
                findActor("bubble_54").getActions().clear();
                bubbleBreak();
            }
        }),Actions.delay(0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("z_face_sleep_53").setVisible(false);
                findActor("z_face_awake_3").setVisible(true);
                findActor("boy_face").addAction(Actions.repeat(20, Actions.sequence(Actions.moveBy(-1, -2, 0.04f), Actions.moveBy(1, 2, 0.02f))));
                AudioProcess.playSound("sfx_10902", 1);
            }
        }),Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                success();
            }
        })));
    }

    /**
     * The speaking head shows for 0.5 s. Then the angry head, right arm and waving left arm each
     * shake for 20 cycles, and faliure() runs 1.5 s after that swap.
     */
    private void boyWorry() {
        AudioProcess.playSound("sfx_10903",1);
        findActor("z_head_side_bighlaugh_49").setVisible(false);
        findActor("z_head_angerspeak_1_14").setVisible(true);
        findActor("boy").addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("z_head_angerspeak_1_14").setVisible(false);
                findActor("z_head_anger_15").setVisible(true);
                findActor("z_head_anger_15").addAction(Actions.repeat(20,Actions.sequence(Actions.rotateBy(10,0.1f),Actions.rotateBy(-10,0.1f))));
                findActor("z_arm_left_arm_52").setVisible(false);
                findActor("z_arm_right_normal3_13").setVisible(true);
                findActor("z_arm_right_normal3_13").addAction(Actions.repeat(20,Actions.sequence(Actions.rotateBy(15,0.08f),Actions.rotateBy(-15,0.08f))));
                findActor("z_arm_left_wave_12").addAction(Actions.repeat(20,Actions.sequence(Actions.rotateBy(-20,0.07f),Actions.rotateBy(20,0.07f))));
                findActor("z_arm_left_forbid_curve_51").setVisible(false);
                findActor("z_arm_left_wave_12").setVisible(true);
            }
        }),Actions.delay(1.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));
    }

    /**
     * Counts taps on the bubble; bubbleTouchBreak resets it to zero.
     */
    private int bubbleTouchNum = 0;
    private void bubbleTouched() {
        bubbleTouchNum++;
        // Each tap's check runs 1.4 s after the tap (0.4 s wobble plus 1 s delay), when the count
        // is above 2. If three taps land within 1.4 s, the first tap's check already sees 3 and
        // bursts the bubble. The reset makes the later checks see 0, so the bubble bursts only
        // once.
        findActor("bubble_54").addAction(Actions.sequence(Actions.rotateBy(-20,0.2f),Actions.rotateBy(20,0.2f),Actions.delay(1f),Actions.run(new Runnable() {
            @Override
            public void run() {
                if (bubbleTouchNum > 2) {
                    bubbleTouchBreak();
                }
            }
        })));
    }

    private void bubbleTouchBreak(){
        bubbleTouchNum = 0;
        // Taps are blocked for 1 s while the burst plays; after that the intact bubble comes back
        // and the second broken frame is hidden.
        findActor("bubble_54").addAction(Actions.sequence(Actions.touchable(Touchable.disabled),Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("bubble_54").setVisible(true);
                findActor("bubble_broken_2_2").setVisible(false);
            }
        }),Actions.touchable(Touchable.enabled)));
        bubbleBreak();
    }


    private void bubbleBreak() {
        AudioProcess.playSound("sfx_10905",1);
        findActor("bubble_54").setVisible(false);
        findActor("bubble_broken_1_1").setVisible(true);
        findActor("bubble_splash").setVisible(true);
        // The splash grows to full size and fades in 0.2 s while the broken frames swap. It is
        // then hidden, scaled back to 0.5 and faded in again while invisible, so the next burst
        // starts from the same state.
        findActor("bubble_splash").addAction(Actions.sequence(Actions.scaleTo(1,1,0.1f),Actions.fadeOut(0.1f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("bubble_broken_1_1").setVisible(false);
                findActor("bubble_broken_2_2").setVisible(true);
                }
        }),
                Actions.visible(false),Actions.scaleTo(0.5f,0.5f),Actions.fadeIn(0.1f)));
    }

    @Override
    public boolean hint() {
        // The scene-specific hint is added only when the base hint() returns true, and that result
        // is passed on to the caller.
        if (!super.hint()) {
            return false;
        }
        findActor("text_0").setVisible(true);
        // Both texts blink on a 1.1 s cycle; text_1 stays hidden until hint2 makes it visible.
        findActor("text_0").addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.4f),Actions.fadeIn(0.4f),Actions.delay(0.3f))));
        findActor("text_1").addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.4f),Actions.fadeIn(0.4f),Actions.delay(0.3f))));
        // The 240 offset matches the sock's horizontal travel in sockMove.
        findActor("hand").addAction(hintMoveAction(240,20));
        return true;
    }


    @Override
    protected void hint2() {
        // Swaps the swipe prompt for the tap prompt once the sock has moved, replacing the
        // dragging hand with a tapping finger.
        findActor("text_0").setVisible(false);
        findActor("text_1").setVisible(true);
        findActor("hand").setVisible(false);
        findActor("hand_0").setVisible(true);
        findActor("finger_0").addAction(hintTouchAction());
    }
}
