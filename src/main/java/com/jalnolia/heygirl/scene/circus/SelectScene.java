/*
 * A circus level for the libGDX scene2d engine, in which the player chooses among several
 * touchable actors. initScene starts endless idle animations, then attaches touch listeners, then
 * calls start(). Touching the curtain leads through jump and cleanCup to success(). Touching the
 * jan switch, or the tom switch by way of fail, ends in faliure(). The boy and the broken trophy
 * only play short reactions. All state lives in the shared actor tree, reached through findActor
 * and scene.findActor, and each outcome handler calls end() before starting its own action chain.
 */
package com.jalnolia.heygirl.scene.circus;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.common.ReloUtil;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class SelectScene extends BaseScene {
    @Override
    public void initScene() {
        // The base setup runs first; the idle loops and listeners are attached after it and before
        // start().
        super.initScene();
        initBoy();
        initTom();
        initJan();
        initSwitch();
        start();
    }

    @Override
    public boolean playMusic() {
        // Loops the "music_44" track and reports true to the base class.
        AudioProcess.playMusicLoop("music_44");
        return true;
    }

    private void initBoy() {
        ReloUtil.blink(findActor("z_head_side_eye_4"));
        // Each cycle rotates +5 degrees over 1s and then -5 over 1s, a net zero, so the arm swings
        // for ever without drifting. The right arm below mirrors it.
        scene.findActor("z_arm_lefy_normal_5").addAction(forever(sequence(rotateBy(5,1),rotateBy(-5,1))));
        scene.findActor("z_arm_right_normal1_6").addAction(forever(sequence(rotateBy(-5,1),rotateBy(5,1))));
    }

    private void initTom() {
        // The arm rises 15 degrees in 0.6s and falls back in 0.8s, an uneven 1.4s swing whose net
        // rotation is still zero.
        scene.findActor("t_clown_arm_18").addAction(forever(sequence(rotateBy(15,0.6f),rotateBy(-15,0.8f))));
        scene.findActor("t_clown_arm_19").addAction(forever(sequence(rotateBy(-10,0.6f),rotateBy(10,0.8f))));
    }

    private void initJan() {
        // The whole arm group rocks 5 degrees and back, a 0.8s cycle.
        scene.findActor("armGroup").addAction(forever(sequence(rotateBy(-5,0.4f),rotateBy(5,0.4f))));
    }

    private void initSwitch() {
        scene.findActor("janSwitch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer triggers the handler. Returning false for other fingers
                // tells scene2d that this listener does not handle that touch.
                if(pointer!=0){
                    return false;
                }
                janTouched();
                // Delegating to ClickListener keeps its press tracking and its return value for
                // the handled touch.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        scene.findActor("tomSwitch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer!=0){
                    return false;
                }
                tomUnHappy();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("boy").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer!=0){
                    return false;
                }
                boyTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("curtain_6", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer!=0){
                    return false;
                }
                curtainTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("trophy_broken_26", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer!=0){
                    return false;
                }
                // Each repeat rotates +5, -10, +5 degrees over 0.16s, so after 5 repeats (0.8s)
                // the trophy has shaken and returned to its starting angle.
                findActor("trophy_broken_26").addAction(repeat(5,sequence(rotateBy(5,0.04f),rotateBy(-10,0.08f),rotateBy(5,0.04f))));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    @Override
    protected void collect() {
        super.collect();
        // Shows the poster for 1.5s and then hides it again.
        findActor("girlPoster").addAction(sequence(visible(true),delay(1.5f),visible(false)));
    }

    private void curtainTouched(){
        // A negative x scale mirrors the boy to face the curtain. After 0.4s the jump chain
        // starts.
        end();
        findActor("boy").addAction(sequence(scaleTo(-0.9f,0.9f),delay(0.4f),run(new Runnable() {
            @Override
            public void run() {
                jump();
            }
        })));
    }

    private void jump() {
        // The boy rises 160 units in 0.15s with pow3Out easing. The parallel run swaps in the
        // curtain-grabbing arm as soon as the rise begins. The later moveBy(0,-160) returns him to
        // his original height.
        findActor("boy").addAction(sequence(parallel(moveBy(0,160,0.15f, Interpolation.pow3Out),run(new Runnable() {
            @Override
            public void run() {
                findActor("left_arm_curtain").setVisible(true);
                findActor("z_arm_right_normal1_6").setVisible(false);
                findActor("left_arm_curtain").addAction(rotateBy(130,0.08f));
            }
        })),run(new Runnable() {
            @Override
            public void run() {
                findActor("curtain_6").setVisible(false);
                findActor("curtain_drop_326").setVisible(true);
                findActor("left_arm_curtain").addAction(rotateBy(-80,0.05f));
            }
        }),moveBy(0,-160,0.15f),delay(0.2f),run(new Runnable() {
            @Override
            public void run() {
                // That arm was turned +130 and then -80, a net 50 degrees, so its rotation is
                // reset before the arm is hidden.
                findActor("left_arm_curtain").setRotation(0);
                findActor("curtain_drop_326").setVisible(false);
                findActor("arm_curtain").setVisible(true);
                findActor("z_arm_lefy_normal_5").setVisible(false);
            }
        }),scaleTo(0.9f,0.9f),run(new Runnable() {
            @Override
            public void run() {
                move("z_leg_left_straight_1", "z_leg_right_straight_2", 0.1f);
            }
        }),moveBy(500,0,1),run(new Runnable() {
            @Override
            public void run() {
                stopMove("z_leg_left_straight_1", "z_leg_right_straight_2");
            }
        }),run(new Runnable() {
            @Override
            public void run() {
                cleanCup();
            }
        })));
    }

    private void tomJanShock() {
        // Clearing the endless loops from initJan and initTom freezes these arms at whatever angle
        // they had reached.
        scene.findActor("armGroup").getActions().clear();
        scene.findActor("j_face_bear_laugh_28").setVisible(false);
        scene.findActor("j_face_bear_anger_30").setVisible(true);
        scene.findActor("j_hand_left_bear_wave_34").setVisible(false);
        scene.findActor("j_hand_left_bear_down_35").setVisible(true);
        scene.findActor("t_clown_arm_18").getActions().clear();
        scene.findActor("t_clown_arm_19").getActions().clear();
    }

    private void cleanCup() {
        findActor("trophy_327").setVisible(true);
        // After 0.1s the broken trophy fades out over 1.5s and is then hidden.
        findActor("trophy_broken_26").addAction(sequence(delay(0.1f),fadeOut(1.5f),visible(false)));
        findActor("curtain_drop_322").addAction(rotateBy(-30,0.1f));
        // The arm turns +30 degrees and then wipes 10 times by ±20 (2s), so it ends at +30.
        findActor("arm_curtain").addAction(sequence(rotateBy(30,0.1f),repeat(10,sequence(rotateBy(20,0.1f),rotateBy(-20,0.1f)))));
        // The 2.5s delay covers the 2.1s wipe. The boy then swaps to his cup-holding pose, Tom and
        // Jan react, and the laughing head bobs 20 times at 0.08s each (1.6s). After another 1s he
        // turns left and walks 700 units in 1s, ending 200 units left of his start, before
        // success().
        findActor("boy").addAction(sequence(delay(2.5f),run(new Runnable() {
            @Override
            public void run() {
                findActor("boy_idle").setVisible(false);
                findActor("boy_cup").setVisible(true);
                findActor("curtain_table_386").setVisible(true);
                findActor("trophy_327").setVisible(false);
                tomJanShock();
                AudioProcess.playSound("sfx_30903",1);
                findActor("z_head_biglaugh1_1_345").addAction(repeat(20, sequence(moveBy(0,-4,0.04f),moveBy(0,4,0.04f))));
            }
        }),delay(1.0f),scaleTo(-0.9f,0.9f),run(new Runnable() {
            @Override
            public void run() {
                move("z_leg_left_straight_1_335", "z_leg_right_straight_2_337", 0.1f);
            }
        }),moveBy(-700,0,1),run(new Runnable() {
            @Override
            public void run() {
                success();
            }
        })));
    }

    private void boyTouched(){
        // Touch stays disabled for the whole reaction and is re-enabled only in its final step.
        touchDisable();
        findActor("z_head_disgusting_325").addAction(sequence(run(new Runnable() {
            @Override
            public void run() {
                findActor("z_head_side_normal_4").setVisible(false);
                findActor("z_head_disgusting_325").setVisible(true);
            }
        }),repeat(3,sequence(delay(0.1f),scaleTo(-1,1),delay(0.1f),scaleTo(1,1))),run(new Runnable() {
            @Override
            public void run() {
                findActor("z_head_side_normal_4").setVisible(true);
                findActor("z_head_disgusting_325").setVisible(false);
                touchEnable();
            }
        })));
    }

    private void janTouched(){
        // Jan turns away for 0.3s, then turns back while the held-cup pose is swapped in.
        // j_arm_cup gets an instant -40 degrees because that rotateBy has no duration.
        end();
        findActor("jan").addAction(
                sequence(scaleTo(-0.85f,0.85f),delay(0.3f),parallel(scaleTo(0.85f,0.85f),run(new Runnable() {
            @Override
            public void run() {
                findActor("trophy_broken_26").setVisible(false);
                findActor("armGroup").setVisible(false);
                findActor("j_arm_right_hold_28").setVisible(true);
                findActor("trophy_25").setVisible(true);
                findActor("j_arm_cup").addAction(rotateBy(-40));
            }
        }),sequence(delay(0.4f),run(new Runnable() {
            @Override
            public void run() {
                // Qualified: inside a Runnable, Runnable.run hides the static import
                findActor("j_arm_cup").addAction(sequence(rotateBy(-130,0.8f),rotateBy(70,0.1f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("trophy_25").setVisible(false);
                        findActor("trophy_broken_29").setVisible(true);
                        findActor("trophy_broken_29").addAction(moveBy(-600,-100,0.5f));
                        findActor("trophy_broken_29").addAction(rotateBy(720,0.5f));
                    }
                }),delay(0.3f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("boy").setVisible(false);
                        findActor("down").setVisible(true);
                        findActor("down").addAction(sequence(delay(0.5f),rotateBy(90,0.1f)));
                    }
                }),delay(2),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        faliure();
                    }
                })));
            }
        })))));
    }

    private void tomUnHappy() {
        end();
        // Both clown arm loops stop before Tom steps 60 units left after 0.4s. His leg then kicks
        // 30 degrees in 0.1s before fail().
        scene.findActor("t_clown_arm_18").getActions().clear();
        scene.findActor("t_clown_arm_19").getActions().clear();
        scene.findActor("tom").addAction(sequence(delay(0.4f),moveBy(-60,0,0.1f),run(new Runnable() {
            @Override
            public void run() {
                scene.findActor("t_leg_left_curve_17").addAction(sequence(rotateBy(-30,0.1f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        fail();
                    }
                })));
            }
        })));
    }

    private void fail() {
        // moveTo sends the boy to the absolute point (-240, 300) in 0.3s while he spins 1000
        // degrees. The parallel lasts as long as its longer 1s spin, and then faliure() runs.
        scene.findActor("boy").addAction(sequence(parallel(rotateBy(1000,1),moveTo(-240,300,0.3f)),run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));
    }

    @Override
    public boolean hint() {
        // The finger hint is shown only when the base class accepts the hint; otherwise false is
        // passed on.
        if(!super.hint()){
            return false;
        }
        findActor("finger").addAction(hintTouchAction());
        return true;
    }
}
