/*
 * Runs a circus entrance puzzle. initScene starts looping idle animations on the clown group, eyes
 * and heads, attaches tap listeners, then calls start(). Tapping the ball turns the boy into a
 * clown (state_boy 1), and after that the tooth switch opens the mouth and plays entrance(), which
 * ends in success(). Tapping the tooth while the boy is still normal just opens and closes it, and
 * the third such opening calls faliure(). The tent top, toy car and two balloons are side gags
 * that block repeat taps by switching touchability off until their actions finish.
 */
package com.jalnolia.heygirl.scene.circus;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.common.ReloUtil;
import com.jalnolia.heygirl.utils.MyRandom;

public class EntranceScene extends BaseScene {
    /**
     * 0正常人，1小丑
     */
    private int state_boy = 0;
    /**
     * 0可开门，1开门中
     */
    private int state_door = 0;
    /**
     * Counts finished openings while state_boy is 0. It is incremented only in the close callback
     * of toothTouched, so only the third complete cycle triggers failure.
     */
    int openDoorNum = 0;

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_31");
        return true;
    }

    @Override
    public void initScene() {
        super.initScene();
        ReloUtil.blink(findActor("z_head_side_eye_4"));
        // Both heads get the same sway at the same moment, so when ballTouched swaps
        // z_head_side_normal_14 for head_ball_2 the new head is already in phase.
        findActor("z_head_side_normal_14").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-4,1),Actions.rotateBy(4,1))));
        findActor("head_ball_2").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-4,1),Actions.rotateBy(4,1))));
        // Toggles the clown body frames: body_2 shows after 0.4 s and body_1 after another 0.4 s,
        // an 0.8 s loop that runs alongside the 60 px, 2 s back-and-forth sway added below.
        scene.findActor("k_group").addAction(Actions.forever(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {
            @Override
            public void run() {
                scene.findActor("k_body_1").setVisible(false);
                scene.findActor("k_body_2").setVisible(true);
            }
        }), Actions.delay(0.4f), Actions.run(new Runnable() {
            @Override
            public void run() {
                scene.findActor("k_body_1").setVisible(true);
                scene.findActor("k_body_2").setVisible(false);
            }
        }))));

        scene.findActor("k_group").addAction(Actions.forever(Actions.sequence(Actions.moveBy(60,0,1),Actions.moveBy(-60,0,1))));
        // Scaling X to -1 mirrors the limb instead of rotating it. The arm flips every 0.2 s and
        // the leg every 0.3 s, so the two do not move in step.
        findActor("k_arm").addAction(Actions.forever(Actions.sequence(Actions.delay(0.2f),Actions.scaleTo(-1,1),Actions.delay(0.2f),Actions.scaleTo(1,1))));
        findActor("k_leg").addAction(Actions.forever(Actions.sequence(Actions.delay(0.3f),Actions.scaleTo(-1,1),Actions.delay(0.3f),Actions.scaleTo(1,1))));
        scene.findActor("entrance_eye_1").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-100,2),Actions.rotateBy(100,2))));
        // The 0.2 s delay sits outside forever, so it only offsets the start of this eye against
        // entrance_eye_1; the swing is ±100 degrees every 1.6 s.
        scene.findActor("entrance_eye_2").addAction(Actions.sequence(Actions.delay(0.2f),Actions.forever(Actions.sequence(Actions.rotateBy(100,1.6f),Actions.rotateBy(-100,1.6f)))));

        initSwitch();
        start();
    }

    private void initSwitch() {
        scene.findActor("toothSwitch").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // state_door is set to 1 before any animation, so repeated taps are ignored. It
                // returns to 0 only in the normal-boy close callback, so once the clown branch has
                // run the switch stays inactive.
                if (state_door == 0) {
                    state_door = 1;
                    toothTouched();
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        scene.findActor("ballSwitch").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                hintEnd();
                ballTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        scene.findActor("toycar").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                toycarTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("tent_top_3", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                tentTopTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("balloon_value_6",Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Touch is off for the wobble, two −10/+10 swings of 0.2 s each (0.8 s in all),
                // and the final run action turns it back on, so taps during the wobble are
                // dropped.
                findActor("balloon_value_6").setTouchable(Touchable.disabled);
                findActor("balloon_value_6").addAction(Actions.sequence(Actions.repeat(2, Actions.sequence(Actions.rotateBy(-10, 0.2f), Actions.rotateBy(10, 0.2f))), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("balloon_value_6").setTouchable(Touchable.enabled);
                    }
                })));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("balloon_green_4",Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Same wobble guard as balloon_value_6, with the same 0.8 s timing.
                findActor("balloon_green_4").setTouchable(Touchable.disabled);
                findActor("balloon_green_4").addAction(Actions.sequence(Actions.repeat(2, Actions.sequence(Actions.rotateBy(-10, 0.2f), Actions.rotateBy(10, 0.2f))), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("balloon_green_4").setTouchable(Touchable.enabled);
                    }
                })));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    @Override
    protected void collect() {
        super.collect();
        // The collected item pops out by (30, 90) in 0.2 s, stays for 1.5 s, returns by the same
        // offset and is hidden.
        findActor("collectObject").addAction(Actions.sequence(Actions.moveBy(30,90,0.2f),Actions.delay(1.5f),Actions.moveBy(-30,-90,0.2f),Actions.visible(false)));
    }

    private void tentTopTouched() {
        // The tent top stays untouchable for the whole show. The cannon sequence below re-enables
        // it only at the end, about 12.3 s after the tap: 0.2 + 0.5 + 0.5 delay, 0.4 recoil, a 10
        // s wait, 0.5 descent and 0.2.
        findActor("tent_top_3").setTouchable(Touchable.disabled);
        findActor("tent_top_3").addAction(Actions.rotateBy(90,0.2f));
        findActor("tent_line_1").setVisible(true);
        findActor("cannontop_28").addAction(Actions.sequence(Actions.delay(0.2f), Actions.moveBy(0, 15, 0.5f),Actions.delay(0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("yeahGroup_out").addAction(Actions.moveBy(0,100,0.1f));
                // Both groups rise 100 together. yeahRandomMove moves each yeah actor into
                // yeahGroup_out. After 7 s yeahGroup drops back instantly, and yeahGroup_out
                // follows in 0.1 s.
                findActor("yeahGroup").addAction(Actions.sequence(Actions.moveBy(0,100,0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Launches the 26 actors yeah_0 through yeah_25, each with its own random
                        // flight.
                        for (int i=0;i<26;i++){
                            yeahRandomMove(findActor("yeah_"+i));
                        }
                    }
                }), Actions.delay(7), Actions.moveBy(0, -100), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("yeahGroup_out").addAction(Actions.moveBy(0,-100,0.1f));
                    }
                }))
                );
            }
        }), Actions.moveBy(0, 8, 0.1f), Actions.moveBy(0, -8, 0.3f), Actions.delay(10), Actions.moveBy(0, -15, 0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("tent_top_3").addAction(Actions.rotateBy(-90,0.2f));
            }
        }), Actions.delay(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("tent_line_1").setVisible(false);
                findActor("tent_top_3").setTouchable(Touchable.enabled);
            }
        })));
    }

    private void toycarTouched() {
        // The car is never made touchable again, so this launch happens once: the balloon rises
        // 123 over 1 s, then the car climbs 460 over 4 s.
        findActor("toycar").setTouchable(Touchable.disabled);
        findActor("toycar_balloon_10").addAction(Actions.sequence(Actions.moveBy(0,123,1),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("toycar").addAction(Actions.moveBy(0,460,4));
            }
        })));
    }

    private void toothTouched() {
        // Normal boy: the tooth lifts 170, holds for 1 s and drops, and touchDisable blocks input
        // until the close callback.
        if (state_boy == 0) {
            touchDisable();
            scene.findActor("entrance_tooth").addAction(Actions.sequence(Actions.moveBy(0, 170, 0.5f), Actions.delay(1), Actions.moveBy(0, -170, 0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    state_door = 0;
                    openDoorNum++;
                    touchEnable();
                    if (openDoorNum == 3) {
                        end();
                        faliure();
                    }
                }
            })));
        } else {
            // Clown boy: end() is called at once, and the clown group shrinks to 0.8 while the
            // tooth opens 250 over 1 s. entrance() starts 0.5 s after the tooth is fully open.
            end();
            scene.findActor("k_group").addAction(Actions.scaleTo(0.8f,0.8f,1));
            scene.findActor("entrance_tooth").addAction(Actions.sequence(Actions.moveBy(0, 250, 1),Actions.delay(0.5f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    entrance();
                }
            })));
        }
    }

    private void entrance() {
        // Each leg is pre-rotated by ±10 and then swings 20 degrees every 0.1 s, so it oscillates
        // between −10 and +10 while walking. These forever actions never stop on their own, so the
        // run action below clears them and zeroes the rotation.
        scene.findActor("z_leg_right_straight_8").addAction(Actions.sequence(Actions.rotateBy(10), Actions.forever(Actions.sequence(Actions.rotateBy(-20, 0.1f), Actions.rotateBy(20, 0.1f)))));
        scene.findActor("z_leg_left_straight_9").addAction(Actions.sequence(Actions.rotateBy(-10), Actions.forever(Actions.sequence(Actions.rotateBy(20, 0.1f), Actions.rotateBy(-20, 0.1f)))));
        // The boy walks to a fixed point (560.49, 63.15) while shrinking to 0.7 over 1 s. Then the
        // clown fades and shrinks to half over 1 s, the boy fades out 0.6 s later over 0.3 s, and
        // success() fires about 1.9 s after the walk began.
        scene.findActor("boy").addAction(Actions.sequence(Actions.parallel(
                Actions.moveTo(560.49f, 63.15f, 1f),
                Actions.scaleTo(0.7f, 0.7f, 1f)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        scene.findActor("z_leg_right_straight_8").getActions().clear();
                        scene.findActor("z_leg_right_straight_8").setRotation(0);
                        scene.findActor("z_leg_left_straight_9").getActions().clear();
                        scene.findActor("z_leg_left_straight_9").setRotation(0);
                        scene.findActor("k_group").addAction(Actions.parallel(Actions.fadeOut(1),Actions.scaleTo(0.5f,0.5f,1)));
                    }
                }),
                Actions.delay(0.6f),Actions.fadeOut(0.3f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        success();
                    }
                })));
    }

    private void ballTouched() {
        // The ball sequence takes 0.6 s with all input off: a 0.2 s arm swing, a 0.1 s hold, a 0.1
        // s swing and a 0.2 s hold. ballSwitch is never re-enabled, so the transformation happens
        // only once.
        touchDisable();
        scene.findActor("ballSwitch").setTouchable(Touchable.disabled);
        scene.findActor("boy_turn").setVisible(true);
        scene.findActor("boy_normal").setVisible(false);
        scene.findActor("left_arm").addAction(Actions.sequence(Actions.rotateBy(-80, 0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                scene.findActor("ball_tree").setVisible(false);
                scene.findActor("ball_boy_1").setVisible(true);
            }
        }), Actions.delay(0.1f), Actions.rotateBy(-20, 0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                scene.findActor("ball_boy_1").setVisible(false);
                scene.findActor("z_head_side_normal_14_1").setVisible(false);
                scene.findActor("head_ball_1").setVisible(true);
            }
        }), Actions.delay(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                scene.findActor("boy_turn").setVisible(false);
                scene.findActor("z_head_side_normal_14").setVisible(false);
                scene.findActor("head_ball_2").setVisible(true);
                scene.findActor("boy_normal").setVisible(true);
                // state_boy becomes 1 only when the animation ends, so the tooth cannot reach the
                // clown branch earlier; input is also off until the next line.
                state_boy = 1;
                touchEnable();
            }
        })));
    }

    private void yeahRandomMove(final Actor actor) {
        actor.setVisible(true);
        ((Group)findActor("yeahGroup_out")).addActor(actor);
        int spinDirection = 1;
        if (MyRandom.getInstance().nextBoolean())spinDirection = -1;
        // Spin is 360 to 1359 degrees in a random direction over t seconds, where t runs from 3.0
        // to 7.995. For example, nextInt returning 500 gives t = 5.5.
        int rotate = 360 + MyRandom.getInstance().nextInt(1000);
        float t = 3 + MyRandom.getInstance().nextInt(1000)/200.0f;
        actor.addAction(Actions.rotateBy(rotate*spinDirection,t));
        int driftDirection = 1;
        if (MyRandom.getInstance().nextBoolean())driftDirection = -1;
        // Horizontal drift is 100 to 599 px. Vertically the actor rises 200 in the first 10% of t
        // with pow3Out, then falls 600 in the rest, a net −400. For t = 5.5 that is 0.55 s up and
        // 4.95 s down.
        int length = MyRandom.getInstance().nextInt(500)+100;
        // After hiding, instant moves undo the flight: +600 then −200 cancels the net −400, and
        // the reverse drift cancels the horizontal one. The actor ends back at its start point
        // with rotation 0.
        actor.addAction(Actions.sequence(
                Actions.parallel(Actions.moveBy(driftDirection*length,0,t),
                Actions.sequence(Actions.moveBy(0, 200, t * 0.1f, Interpolation.pow3Out),Actions.moveBy(0,-600,t*0.9f))),
                Actions.visible(false),
                Actions.rotateTo(0),Actions.moveBy(0,600),Actions.moveBy(0,-200),Actions.moveBy(-driftDirection*length,0),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ((Group)findActor("yeahGroup")).addActor(actor);
                    }
                })));
    }

    @Override
    public boolean hint() {
        // Returns false without hinting when BaseScene's hint() does. When hintState is 1 it uses
        // hint2; any other value only plays the finger tap.
        if (!super.hint())return false;
        if (hintState == 1) {
            hint2();
        }else {
            findActor("finger").addAction(hintTouchAction());
        }
        return true;
    }

    @Override
    protected void hint2() {
        // moveBy is relative, so every call shifts the hint actor by another (600, −100),
        // instantly.
        findActor("hint").addAction(Actions.moveBy(600,-100));
        findActor("finger").addAction(hintTouchAction());
    }
}
