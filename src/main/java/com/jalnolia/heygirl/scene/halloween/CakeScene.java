/*
 * Runs a Halloween scene in which one gesture wins and another loses, plus several side gags that
 * only animate. initScene starts the flame flicker, attaches every touch listener and then calls
 * start(). A fast downward swipe on faceSwitch calls end() and armTouched, whose action chain
 * finishes in success(). A tap on cakeSwitch goes through cakeTouched to faliure(). All actors are
 * looked up by name through findActor, and the only state shared between calls is the candle
 * colour flag and the current chicken head index.
 */
package com.jalnolia.heygirl.scene.halloween;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.scene.circus.BaseScene;

/**
 * 切蛋糕
 */
public class CakeScene extends BaseScene {
    /**
     * Records which flame candleTouched last showed; false is read as the red flame showing, so
     * the first tap switches to green.
     */
    boolean greenFire = false;
    /**
     * Index of the visible chicken head, kept in the range 1 to 3 by noseTouched.
     */
    private int currentNose = 1;

    @Override
    public void initScene() {
        super.initScene();
        // Flame actions and listeners are attached before start() is called.
        initFire();
        initSwitch();
        start();
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_20");
        return true;
    }

    private void initSwitch() {
        findActor("faceSwitch").addListener(new ActorGestureListener() {
            float offset = 0;
            // Latch so the winning swipe fires once; it is never reset, not even by a new
            // touchDown, so later swipes on this listener do nothing.
            boolean paned = false;
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                offset = 0;
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                offset += deltaY;
                // Triggers only when a single pan step moves more than 20 units downward. A step
                // of -25 fires, but a slow drag made of -10 steps never does, however far it goes.
                if (!paned && deltaY < -20) {
                    paned = true;
                    end();
                    armTouched();
                }
            }
        });
        findActor("cakeSwitch").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer counts; other fingers return false so this listener does
                // not take their touch.
                if (pointer != 0) {
                    return false;
                }
                cakeTouched();
                // Calling super keeps ClickListener's pressed and click tracking working.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("noseSwitch").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                noseTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("wolfSwitch").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                wolfTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("candle").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                candleTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("paint_1").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                paintTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("zhenzi").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                zhenziTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    private void zhenziTouched() {
        // Disabled until the last step of the head chain re-enables it, so repeated taps cannot
        // stack extra moveBy offsets.
        findActor("zhenzi").setTouchable(Touchable.disabled);
        findActor("zhenzi_body_in").addAction(Actions.sequence(Actions.moveBy(-35, 0, 1)));
        findActor("zhenzi_arm_wave_287").addAction(Actions.moveBy(-35, 0, 1));
        // The head slides 35 left with the body and arm, waits 0.5s, then jumps 15 further left at
        // once. The pose switches to happy and waving for 4s, then reverts. The head moves back
        // 15, and head, body and arm all return 35 together, so the net offset is -35-15+15+35 =
        // 0.
        findActor("zhenzi_head").addAction(Actions.sequence(Actions.moveBy(-35, 0, 1), Actions.delay(0.5f),Actions.moveBy(-15,0),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("zhenzi_arm_down_286").setVisible(false);
                findActor("zhenzi_happy").setVisible(true);
                findActor("zhenzi_face_1_285").setVisible(false);
                findActor("zhenzi_arm_wave_287").setVisible(true);
                // Ten waves of 0.2s + 0.2s last 4s, which matches the delay(4) that follows.
                findActor("zhenzi_arm_wave_287").addAction(Actions.repeat(10,Actions.sequence(Actions.rotateBy(-15,0.2f),Actions.rotateBy(15,0.2f))));
            }
        }),Actions.delay(4),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("zhenzi_arm_down_286").setVisible(true);
                findActor("zhenzi_happy").setVisible(false);
                findActor("zhenzi_face_1_285").setVisible(true);
                findActor("zhenzi_arm_wave_287").setVisible(false);
            }
        }),Actions.moveBy(15,0),Actions.run(new Runnable() {
            @Override
            public void run() {
                // Started here so the body and arm return over the same 1s as the head's
                // moveBy(35,0,1) that follows.
                findActor("zhenzi_body_in").addAction(Actions.sequence(Actions.moveBy(35, 0, 1)));
                findActor("zhenzi_arm_wave_287").addAction(Actions.moveBy(35, 0, 1));
            }
        }),Actions.moveBy(35,0,1),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("zhenzi").setTouchable(Touchable.enabled);
            }
        })));

    }

    private void paintTouched() {
        // Four wags at 0.2s each take 0.8s. Nothing locks touch, so taps can overlap, but each
        // cycle nets zero rotation.
        findActor("deathhead_tongue_167").addAction(Actions.repeat(4,Actions.sequence(Actions.rotateBy(15,0.1f),Actions.rotateBy(-15,0.1f))));
    }
    private void candleTouched() {
        // Shows the other flame and flips the flag, so the two flames alternate on each tap.
        if (greenFire) {
            findActor("fire_green").setVisible(false);
            findActor("fire_red").setVisible(true);
            greenFire = false;
        } else {
            findActor("fire_green").setVisible(true);
            findActor("fire_red").setVisible(false);
            greenFire = true;
        }
    }

    private void initFire() {
        // For each of the three flames in both rows, scaleX flips between -1 and 1 every 0.04s.
        // This mirrors the sprite in an endless 0.08s flicker.
        for (int i = 0; i < 3; i ++) {
            findActor("fire_1_" + i).addAction(Actions.forever(Actions.sequence(
                    Actions.delay(0.04f),
                    Actions.scaleTo(-1,1),
                    Actions.delay(0.04f),
                    Actions.scaleTo(1,1)
            )));
            findActor("fire_2_" + i).addAction(Actions.forever(Actions.sequence(
                    Actions.delay(0.04f),
                    Actions.scaleTo(-1,1),
                    Actions.delay(0.04f),
                    Actions.scaleTo(1,1)
            )));
        }

    }

    private void wolfTouched() {
        // Touch stays disabled for the four 0.2s wobbles (0.8s) and is re-enabled by the final run
        // step.
        touchDisable();
        findActor("wolf_littleone_2_29").addAction(Actions.sequence(Actions.rotateBy(10,0.2f),Actions.rotateBy(-10,0.2f),
                Actions.rotateBy(10,0.2f),Actions.rotateBy(-10,0.2f),Actions.run(new Runnable() {
            @Override
            public void run() {
                touchEnable();
            }
        })));
    }

    private void noseTouched() {
        // The lock covers only the 0.2s nose nudge; the head swap below happens at once.
        touchDisable();
        findActor("nose").addAction(Actions.sequence(Actions.moveBy(-10,0,0.1f),Actions.moveBy(10,0,0.1f),Actions.run(new Runnable() {
            @Override
            public void run() {
                touchEnable();
            }
        })));
        // The current head and arm are hidden before the index advances. For example, 3 becomes 4,
        // wraps to 1, and chicken_top_1 is then shown.
        findActor("chicken_top_" + currentNose).setVisible(false);
        findActor("chicken_top_" + currentNose + "_arm").setVisible(false);
        currentNose ++;
        if (currentNose > 3) {
            currentNose = 1;
        }
        AudioProcess.playSound("sfx_20102",1);
        // 切换头
        findActor("chicken_top_" + currentNose).setVisible(true);
        findActor("chicken_top_" + currentNose + "_arm").setVisible(true);
    }

    private void cakeTouched() {
        end();
        // Starts at the same moment as the wolf's swing below.
        findActor("chiken_beak_2_16").addAction(Actions.rotateBy(-25, 0.1f));
        // Clearing first stops any running rotation on the arm, so it cannot mix with the swing.
        findActor("walfArm_cake").getActions().clear();
        // The arm swings -90, pauses 0.1s, then swings +50 and swaps the pie onto the face with a
        // sound. After +45 the anger and laugh loops start. After 0.2s the pie begins sliding 30
        // down over 1s, and that slide runs alongside the final delay(1) before faliure().
        findActor("walfArm_cake").addAction(Actions.sequence(Actions.rotateBy(-90, 0.3f) ,Actions.delay(0.1f), Actions.rotateBy(50,0.1f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("pie_normal_21").setVisible(false);
                findActor("pie_onface_45").setVisible(true);
                AudioProcess.playSound("sfx_20104",1);
                findActor("chicken_head_beakmask_1").setVisible(false);
            }
        }),Actions.rotateBy(45, 0.1f),Actions.run(new Runnable() {
            @Override
            public void run() {
                chikenAnger();
                wolfLaugh();
            }
        }),Actions.delay(0.2f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("pie_onface_45").addAction(Actions.moveBy(0, -30, 1));
            }
        }),Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));
    }

    private void chikenAnger() {
        // Both loops run forever and nothing here stops them, so they keep going after faliure().
        findActor("chikenArmGroup").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(80,0.15f),Actions.rotateBy(-80,0.15f))));

        findActor("chickenArm_cake").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(80,0.2f),Actions.rotateBy(-80,0.2f))));
    }

    private void wolfLaugh() {
        findActor("wolf_eye_badlaugh_22").setVisible(true);
        findActor("wolf_eye_badlaugh_22").addAction(Actions.forever(Actions.sequence(Actions.moveBy(0,4,0.05f),Actions.moveBy(0,-4,0.05f))));
        findActor("wolf_eye_normal_23").setVisible(false);
        findActor("wolf_arm_17").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-20,0.2f),Actions.rotateBy(20,0.2f))));
    }

    private void armTouched() {
        // The chicken arm rises 120 over 0.3s. After 0.2s the faces swap to the girl face and the
        // arm version, the arm drops back 120, and the wolf turns shocked. After 0.5s the cake-arm
        // chain runs and ends in success().
        findActor("chikenArmGroup").addAction(Actions.sequence(Actions.rotateBy(120,0.3f),Actions.delay(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("girlface").setVisible(true);
                findActor("chikenface_arm").setVisible(true);
                findActor("chikenface").setVisible(false);
                findActor("chikenface_arm").addAction(Actions.moveBy(-20,-20,0.2f));
            }
        }),Actions.rotateBy(-120,0.3f) ,Actions.run(new Runnable() {
            @Override
            public void run() {
                wolfShock();
            }
        }),Actions.delay(0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {

                // The arm rotates +50, +20 and +10 while the pie frames step 47, then 46, then 48.
                // After 0.1s the pie flies 40 left, then the arm rotates back by 90. The pie is
                // hidden, and one second later success() runs.
                findActor("chickenArm_cake").addAction(Actions.sequence(Actions.rotateBy(50,0.3f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("pie_normal_47").setVisible(true);
                        findActor("pie_normal_21").setVisible(false);
                        // This -20 tilt is undone by the shake at the next step, whose rotations
                        // add up to 15-15+15-15+20 = 20.
                        findActor("girl_face_2_11").addAction(Actions.rotateBy(-20,0.05f));
                    }
                }) ,Actions.rotateBy(20,0.12f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("pie_normal_47").setVisible(false);
                        findActor("pie_normal_46").setVisible(true);
                    }
                }),Actions.rotateBy(10,0.06f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("pie_normal_46").setVisible(false);
                        findActor("pie_normal_48").setVisible(true);
                    }
                }),Actions.delay(0.1f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        wolfWorry();
                        findActor("pie_normal_48").addAction(Actions.moveBy(-40,0,0.2f));
                        AudioProcess.playSound("sfx_20103",1);
                        findActor("girl_face_2_11").addAction(Actions.sequence(Actions.rotateBy(15,0.2f),Actions.rotateBy(-15,0.2f),Actions.rotateBy(15,0.2f),Actions.rotateBy(-15,0.2f),Actions.rotateBy(20,0.2f)));
                    }
                }),Actions.rotateBy(-90,0.3f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("pie_normal_48").setVisible(false);
                    }
                }),Actions.delay(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        success();
                    }
                })));
            }
        })));
    }

    private void wolfShock() {
        // Clearing stops whatever the arm was running before the small -5 recoil.
        findActor("walfArm_cake").getActions().clear();
        findActor("walfArm_cake").addAction(Actions.rotateBy(-5,0.1f));
        findActor("wolf_face_shock_24").setVisible(true);
        findActor("wolf_eye_normal_23").setVisible(false);
        findActor("wolf_teeth_25").setVisible(false);
    }

    private void wolfWorry() {
        findActor("wolf_face_shock_24").setVisible(false);
        findActor("wolf_teeth_25").setVisible(true);
        findActor("wolf_eye_worry_49").setVisible(true);
        // The head jitters up and down by 3 units in a 0.08s cycle that runs forever.
        findActor("walfHead").addAction(Actions.forever(Actions.sequence(Actions.moveBy(0,3,0.04f),Actions.moveBy(0,-3,0.04f))));
    }

    @Override
    public boolean hint() {
        // Returns early unless the base hint allows it; otherwise the hint actor is animated
        // through hintMoveAction with an offset of (0,-70).
        if (!super.hint()) {
            return false;
        }
        findActor("hint").addAction(hintMoveAction(0,-70));
        return true;
    }
}
