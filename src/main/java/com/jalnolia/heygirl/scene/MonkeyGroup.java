/*
 * Stages a clickable circus scene: after a short walk-in intro, the player can trigger one of
 * three scripted branches, each ending in success() or faliure(). The branches are a tap on the
 * monkey area, a tap on the crown (ignored after an upward drag of more than 30 units), or an
 * upward pan on the stick. Each branch is a chain of scene2d action sequences whose final run()
 * step calls the next private method. So the call order is fixed by timing rather than by direct
 * calls. The god, cloud and unicorn gags can be replayed independently; godState and unicornState
 * tell the later shock routines whether those gags are mid-animation.
 */
package com.jalnolia.heygirl.scene;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.common.ClipActor;
import com.jalnolia.heygirl.scene.circus.BaseScene;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static com.jalnolia.heygirl.actions.MActions.*;

public class MonkeyGroup extends BaseScene {
    /**
     * Set to 1 when unicornTouched starts and back to 0 by the last step of its action chain;
     * unicornShock reads it to decide whether that chain must be cut short.
     */
    private int unicornState = 0;
    /**
     * Same role as unicornState for the god gag: 1 while godTouched's arm sequence runs, 0 once it
     * has finished; read by godShock.
     */
    private int godState = 0;

    /**
     * Starts the looping track "music_36" and reports true to the base scene.
     */
    @Override public boolean playMusic() {
        AudioProcess.playMusicLoop("music_36");
        return true;
    }

    @Override public void initScene() {
        // Input is disabled here and the intro's final step calls start(), so the player cannot
        // trigger a branch before Tom has finished walking in (1 s delay + 0.1 s hop + 2.7 s walk,
        // about 3.8 s).
        touchDisable();

        //头部摇晃
        findActor("god_head").addAction(forever(sequence(rotateBy(2f,0.7f),rotateBy(-2f,0.7f))));

        //人形摇晃
        findActor("leftArmNormal").addAction(forever(sequence(rotateBy(-6f,1f),rotateBy(6f,1f))));
        findActor("rightArmNormal").addAction(forever(sequence(rotateBy(6f,1f),rotateBy(-6f,1f))));

        //tom 摇晃
        findActor("tomGroup").addAction(sequence(delay(1f),moveBy(-150,-27,0.1f),run(new Runnable() {
            // Runs after the 0.1 s hop of (−150, −27); the legs swing only during the following
            // 2.7 s walk, giving a total intro displacement of (−300, −27).
            @Override public void run() {
                scene.findActor("tom_clown_leg_left_4").addAction(forever(sequence(rotateBy(-10,0.4f),rotateBy(10,0.4f))));
                scene.findActor("tom_clown_leg_right_3").addAction(forever(sequence(rotateBy(10,0.4f),rotateBy(-10,0.4f))));
            }
        }),moveBy(-150,0,2.7f),run(new Runnable() {
            @Override public void run() {
                // Clearing the forever swings leaves the legs at whatever angle they had reached,
                // so their rotation is reset to 0 explicitly to stand them upright.
                scene.findActor("tom_clown_leg_left_4").getActions().clear();
                scene.findActor("tom_clown_leg_right_3").getActions().clear();
                scene.findActor("tom_clown_leg_left_4").setRotation(0);
                scene.findActor("tom_clown_leg_right_3").setRotation(0);
                findActor("tom_clown_face_happy_13").setVisible(false);
                findActor("t_head_what_31").setVisible(true);

                start();
            }
        })));

        // The monkey body bobs 4 units down and back every 2.4 s until monkeyTouched clears it.
        scene.findActor("monkeyBody").addAction(forever(sequence(moveBy(0,-4,1.2f),moveBy(0,4,1.2f))));

        //开关初始化
        initSwitch();
    }

    /**
     * Builds the touch targets for the three branches and the three replayable gags. Plain Actors
     * with bounds serve as invisible hit areas, because an Actor is hit-tested by its bounds even
     * when it draws nothing.
     */
    private void initSwitch() {
        //手势开关
        Actor monekySwitch = new Actor();
        scene.addActor(monekySwitch);
        monekySwitch.setBounds(70,65,200,220);
        Actor lineSwitch = new Actor();
        lineSwitch.setBounds(242.6f,48.18f,200,30f);
        scene.addActor(lineSwitch);

        //皇冠开关与棍子开关
        final Actor crownSwitch = scene.findActor("crownSwitch");
        final Actor stickSwitch = scene.findActor("stickSwitch");

        //监听
        monekySwitch.addListener(new ClickListener() {
            // Overrides touchUp rather than clicked, so the monkey branch fires on any release of
            // the pressed pointer, without ClickListener's check that the pointer is still over
            // the area. Secondary pointers are rejected before super is reached.
            @Override public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0){
                    return;
                }
                super.touchUp(event, x, y, pointer, button);
                monkeyTouched();
                end();
            }
        });

        crownSwitch.addListener(new ActorGestureListener() {
            // Sum of the vertical pan deltas since the last touchDown; for example, pans of 12 and
            // 25 give 37, which exceeds 30 and cancels the tap.
            float offset;
            @Override public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                // Reset on every press, so a drag from an earlier touch never carries over into
                // the next one.
                offset = 0;
            }

            @Override public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                offset += deltaY;
            }

            @Override public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Only net upward movement over 30 units cancels; a downward drag makes offset
                // negative and still counts as a crown tap.
                if (offset > 30){
                    return;
                }
                crownTouched();
                end();
            }
        });

        stickSwitch.addListener(new ActorGestureListener() {
            // Latches after the first qualifying pan and is never cleared, so end() and
            // stickTouched run at most once for this listener.
            boolean paned = false;
            @Override public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                // The test is on a single pan step's deltaY, not a running total: one step of more
                // than 20 units upward is needed, so a slow drag made of small steps never
                // triggers it.
                if (deltaY > 20 && !paned){
                    end();
                    stickTouched();
                    paned = true;
                }
            }
        });

        //神
        findActor("god").addListener(new ClickListener() {
            // The gag method runs before super.touchDown, and the listener returns super's result.
            // Only pointer 0 starts it; the gag itself disables touch on the actor until its
            // animation ends, so repeated taps cannot stack sequences.
            @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0){
                    return false;
                }
                godTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        //云朵怪
        findActor("cloud_small").addListener(new ClickListener() {
            @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0){
                    return false;
                }
                cloudTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        //独角兽
        findActor("unicorn").addListener(new ClickListener() {
            @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0){
                    return false;
                }
                unicornTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Freezes the unicorn's reaction when the ugly Tom is revealed. If the drink gag is still
     * running, clearing the unicorn's own actions also drops the pending run() steps, so that
     * chain's reset steps (touch re-enable, unicornState back to 0) never execute.
     */
    private void unicornShock() {
        if (unicornState == 1){
            findActor("unicorn_drink_116").getActions().clear();
            findActor("unicorn").getActions().clear();
            findActor("unicorn_cheek_1").getActions().clear();
            findActor("unicorn_cheek_1").setVisible(false);

            findActor("unicorn_eye_close_5").setVisible(false);
        }
        findActor("unicorn_eye_open_2").setVisible(false);
        // Starts 1 s after the reveal and slides the eyebrow 6 units left over 2 s.
        findActor("unicorn_eyebow_3").addAction(sequence(delay(1),moveBy(-6,0,2)));
    }

    /**
     * Timeline: the drink lowers 40 units from 0.1 s to 2.1 s while the cheek blinks 5 × 0.4 s =
     * 2.0 s. At 2.1 s the eyes close, the magic sprite flips its x-scale six times (0.6 s) while
     * the drink rises 40 units in 0.6 s, then everything is restored, for about 2.7 s in total.
     */
    private void unicornTouched() {
        unicornState = 1;
        findActor("unicorn").setTouchable(Touchable.disabled);
        // moveBy without a duration is instant; the matching moveBy(3, 2) at the end of the chain
        // cancels this offset exactly.
        findActor("unicorn_eyebow_3").addAction(moveBy(-3,-2));
        findActor("unicorn_drink_116").addAction(sequence(delay(0.1f),moveBy(0,-40,2)));
        findActor("unicorn_cheek_1").addAction(repeat(5,sequence(visible(true),delay(0.2f),visible(false),delay(0.2f))));
        findActor("unicorn").addAction(sequence(delay(2.1f),run(new Runnable() {
            @Override public void run() {
                findActor("unicorn_eye_close_5").setVisible(true);
                findActor("unicorn_magic_6").addAction(sequence(
                        visible(true),
                        parallel(
                                repeat(6,sequence(
                                        delay(0.05f),scaleTo(-1,1),
                                        delay(0.05f),scaleTo(1,1)
                                )),
                                Actions.run(new Runnable() {
                                    @Override public void run() {
                                        // This run() finishes immediately inside the parallel, so
                                        // the drink's 0.6 s rise runs alongside the six scale
                                        // flips instead of after them.
                                        findActor("unicorn_drink_116").addAction(moveBy(0,40,0.6f));
                                    }
                                })
                        ),
                        visible(false),
                        Actions.run(new Runnable() {
                            @Override public void run() {
                                findActor("unicorn_eye_close_5").setVisible(false);
                                findActor("unicorn_eyebow_3").addAction(moveBy(3,2));
                                findActor("unicorn").setTouchable(Touchable.enabled);

                                // Cleared last, after touch is re-enabled, so unicornShock treats
                                // the gag as running until the very end of its chain.
                                unicornState = 0;
                            }
                        })
                ));
            }
        })));
    }

    /**
     * If the god gag is mid-swing, clearing the left arm's actions stops the sequence that would
     * restore the faces, rotate the arm back and reset godState. The faces are then forced here:
     * normal and laugh hidden, shock shown.
     */
    private void godShock() {
        if (godState == 1){
            findActor("god_arm_left_106").getActions().clear();
        }
        findActor("god_face_normal_109").setVisible(false);
        findActor("god_face_laugh_108").setVisible(false);
        findActor("god_shock_face").setVisible(true);

        // Both eyeballs wait 1 s, then shift 6 units left over 2 s, matching the unicorn's eyebrow
        // timing.
        findActor("god_eyeball_9").addAction(sequence(delay(1),moveBy(-6,0,2)));
        findActor("god_eyeball_12").addAction(sequence(delay(1),moveBy(-6,0,2)));
    }

    /**
     * The arms pop out by (∓70, +40) in 0.1 s and wave 6 × 0.4 s = 2.4 s. The cloud bobs 20 units
     * six times over the same 2.4 s, then the arms retract by the exact opposite offsets.
     */
    private void cloudTouched() {
        findActor("cloud_small").setTouchable(Touchable.disabled);
        findActor("scloud_arm_113").addAction(moveBy(-70,40,0.1f));
        findActor("scloud_arm_114").addAction(moveBy(70,40,0.1f));

        findActor("scloud_arm_113").addAction(repeat(6,sequence(rotateBy(-20,0.2f),rotateBy(20,0.2f))));
        findActor("scloud_arm_114").addAction(repeat(6,sequence(rotateBy(20,0.2f),rotateBy(-20,0.2f))));

        findActor("cloud_small").addAction(sequence(repeat(6,sequence(
                moveBy(0,20,0.2f,Interpolation.pow3Out),
                moveBy(0,-20,0.2f,Interpolation.pow3In)
        )),run(new Runnable() {
            @Override public void run() {
                findActor("scloud_arm_113").addAction(moveBy(70,-40,0.1f));
                findActor("scloud_arm_114").addAction(moveBy(-70,-40,0.1f));
            }
        }),delay(0.1f),run(new Runnable() {
            @Override public void run() {
                findActor("cloud_small").setTouchable(Touchable.enabled);
            }
        })));
    }

    /**
     * Sequence of about 1.2 s: the left arm swings −60° and the right arm −80° while the laughing
     * face shows. After 0.5 s the kaca sprite flashes for 0.03 s; after another 0.5 s both arms
     * rotate back by the same amounts. Net rotation is zero, then touch and godState are restored.
     */
    private void godTouched() {
        godState = 1;
        findActor("god").setTouchable(Touchable.disabled);
        findActor("god_arm_left_106").addAction(sequence(rotateBy(-60,0.1f),run(new Runnable() {
            @Override public void run() {
                findActor("god_face_normal_109").setVisible(false);
                findActor("god_face_laugh_108").setVisible(true);

                findActor("god_arm_right_2").addAction(rotateBy(-80,0.1f));
            }
        }), delay(0.5f), run(new Runnable() {
            @Override public void run() {
                findActor("kaca_110").addAction(sequence(visible(true),delay(0.03f),visible(false)));
            }
        }),delay(0.5f),run(new Runnable() {
            @Override public void run() {
                findActor("god_face_normal_109").setVisible(true);
                findActor("god_face_laugh_108").setVisible(false);

                findActor("god_arm_right_2").addAction(rotateBy(80,0.1f));
            }
        }),rotateBy(60,0.1f),run(new Runnable() {
            @Override public void run() {
                findActor("god").setTouchable(Touchable.enabled);
                godState = 0;
            }
        })));
    }

    private void stickTouched() {
        // Input is disabled for the rest of this branch; nothing in the chain re-enables it.
        touchDisable();
        scene.findActor("t_arm_holdcurve_6").addAction(rotateBy(60,0.1f));
        scene.findActor("t_arm_holdcurve_hand_7").addAction(rotateBy(70,0.1f));
        // The stick rises 60 units in 0.1 s, matching the 0.1 s arm rotations. Then the holding
        // sprites are swapped for the raised-arm pose and the curtain drops.
        scene.findActor("stick_12").addAction(sequence(moveBy(0,60,0.1f),run(new Runnable() {
            @Override public void run() {
                scene.findActor("t_arm_holdcurve_6").setVisible(false);
                scene.findActor("t_arm_holdcurve_hand_7").setVisible(false);
                scene.findActor("stick_12").setVisible(false);

                scene.findActor("t_arm_right_up_28").setVisible(true);
                scene.findActor("stick_12_0").setVisible(true);

                curtainDown();
            }
        })));
    }

    /**
     * Replaces the static curtain image with a ClipActor built from the same texture region, so
     * the curtain can be revealed progressively by the clip action.
     */
    private void curtainDown() {
        final Group curtainGroup = (Group) scene.findActor("curtainGroup");
        curtainGroup.setVisible(true);
        Image curtain = (Image) scene.findActor("curtain_1_41");
        final ClipActor curtainClip = new ClipActor(((TextureRegionDrawable)curtain.getDrawable()).getRegion(),0);
        // The clip actor's position is set to the image's centre point (x + width/2, y +
        // height/2), its size and scale are copied, and then its height is set to 0 before the
        // clip action starts.
        curtainClip.setBounds(curtain.getX()+curtain.getWidth()/2,curtain.getY()+curtain.getHeight()/2,curtain.getWidth(),curtain.getHeight());
        curtainClip.setScale(curtain.getScaleX(),curtain.getScaleY());
        curtainGroup.addActor(curtainClip);
        curtainClip.setHeight(0);
        // Re-adding stick_40 moves it to the end of curtainGroup's children, so it is drawn after,
        // and therefore over, the clip actor just added.
        curtainGroup.addActor(scene.findActor("stick_40"));

        curtainClip.addAction(clip(360,1.5f,false));

        // The 1.7 s delay leaves 0.2 s after the 1.5 s clip. Then the clip is hidden and two
        // curtain frames alternate every 0.1 s until curtainUP clears this group's actions.
        curtainGroup.addAction(sequence(delay(1.7f),run(new Runnable() {
            @Override public void run() {
                curtainClip.setVisible(false);
                scene.findActor("curtain_2_42").setVisible(true);
                scene.findActor("curtain_2_43").setVisible(false);
            }
        }),forever(sequence(
                delay(0.1f),run(new Runnable() {
                    @Override public void run() {
                        scene.findActor("curtain_2_42").setVisible(true);
                        scene.findActor("curtain_2_43").setVisible(false);
                    }
                }),delay(0.1f),run(new Runnable() {
                    @Override public void run() {
                        scene.findActor("curtain_2_42").setVisible(false);
                        scene.findActor("curtain_2_43").setVisible(true);
                    }
                })
        ))));
        // Scheduled on the scene rather than the group, so clearing curtainGroup's actions in
        // curtainUP cannot cancel this call.
        scene.addAction(sequence(delay(3.5f),run(new Runnable() {
            @Override public void run() {
                curtainUP(curtainClip);
            }
        })));
    }

    /**
     * Stops the flapping loop, swaps the normal Tom for the ugly one while both curtain frames are
     * hidden, then runs the clip back to 0 over 1 s. After 2 s the curtain group is hidden and the
     * god, unicorn and monkey react.
     */
    private void curtainUP(ClipActor cutain){
        scene.findActor("curtainGroup").getActions().clear();
        scene.findActor("tomNormal").setVisible(false);
        scene.findActor("tomUgly").setVisible(true);
        scene.findActor("curtain_2_42").setVisible(false);
        scene.findActor("curtain_2_43").setVisible(false);
        cutain.setVisible(true);
        cutain.addAction(clip(0,1,false));
        scene.findActor("tomUgly").addAction(sequence(delay(2),run(new Runnable() {
            @Override public void run() {
                scene.findActor("stick_37").setVisible(true);
                scene.findActor("curtainGroup").setVisible(false);

                //god shock
                godShock();

                //unicorn shock
                unicornShock();

                //monkey
                monkeyScared();
            }
        })));
    }

    /**
     * The two water frames alternate every 0.2 s cycle on monkeyGroup. The scene-level timer
     * clears them after 1 s (about five cycles), hides both frames, switches the monkey's arm pose
     * and starts the ugly Tom's exit.
     */
    private void monkeyScared(){
        scene.findActor("monkey_head_normal_23").setVisible(false);
        scene.findActor("monkey_head_disgusting_3").setVisible(true);
        scene.findActor("monkeyGroup").addAction(forever(sequence(
           run(new Runnable() {
               @Override public void run() {
                   scene.findActor("water_1_6").setVisible(true);
                   scene.findActor("water_2_7").setVisible(false);
               }
           }),delay(0.1f),
           run(new Runnable() {
               @Override public void run() {
                   scene.findActor("water_1_6").setVisible(false);
                   scene.findActor("water_2_7").setVisible(true);
               }
           }),delay(0.1f)
        )));
        scene.addAction(sequence(delay(1),run(new Runnable() {
            @Override public void run() {
                scene.findActor("monkeyGroup").getActions().clear();
                scene.findActor("water_1_6").setVisible(false);
                scene.findActor("water_2_7").setVisible(false);
                scene.findActor("rightArmNormal").setVisible(false);
                scene.findActor("monkey_arm_4").setVisible(true);
                scene.findActor("monkey_hand_touch_1").setVisible(true);

                crownUglyMove();
            }
        })));
    }

    /**
     * The ugly Tom walks left 0.8 s. Then the monkey sprite is replaced by monkeyGroup_1, which
     * flees (−280, +30 over 0.4 s) with fast-swinging legs, while Tom continues: −180 over 1.2 s,
     * a (−100, +30) hop, then −240 over 1.6 s. That totals (−640, +30) over about 3.7 s before
     * success().
     */
    private void crownUglyMove(){
        scene.findActor("tb_arm_right_peace_12").addAction(forever(sequence(rotateBy(20,1.3f),rotateBy(-20,1.3f))));
        scene.findActor("tb_head_2_36").setVisible(true);
        scene.findActor("tb_head_1_35").setVisible(false);
        scene.findActor("uglyHeadGroup").addAction(forever(sequence(rotateBy(10,1f),rotateBy(-10,1f))));
        scene.findActor("tb_arm_right_up_33").setVisible(false);
        scene.findActor("stick_37").setVisible(false);
        scene.findActor("stick_8").setVisible(true);
        scene.findActor("tb_arm_left_11").setVisible(true);
        scene.findActor("tb_arm_left_31").setVisible(false);
        scene.findActor("tb_arm_right_peace_12").setVisible(true);
        scene.findActor("tb_leg_left_curve_29").setVisible(false);
        scene.findActor("tb_leg_right_curve_30").setVisible(false);
        scene.findActor("tb_leg_straight_9").setVisible(true);
        scene.findActor("tb_leg_straight_10").setVisible(true);
        scene.findActor("tomGroup").addAction(sequence(moveBy(-120,0,0.8f),run(new Runnable() {
            @Override public void run() {
                scene.findActor("monkeyGroup").setVisible(false);
                scene.findActor("monkeyGroup_1").setVisible(true);
                scene.findActor("monkeyGroup_1").addAction(sequence(
                        moveBy(-80,30,0.1f),
                        moveBy(-200,0,0.3f)
                ));
                scene.findActor("monkey_leg_14_14").addAction(forever(sequence(rotateBy(-10,0.1f),rotateBy(10,0.1f))));
                scene.findActor("monkey_leg_15_16").addAction(forever(sequence(rotateBy(10,0.1f),rotateBy(-10,0.1f))));
            }
        }),moveBy(-180,0,1.2f),moveBy(-100,30,0.1f),moveBy(-240,0,1.6f),run(new Runnable() {
            @Override public void run() {
                // The leg swings are cleared and rotations zeroed only at the very end of the
                // walk, so the legs keep moving through every walking segment.
                scene.findActor("tb_leg_straight_9").getActions().clear();
                scene.findActor("tb_leg_straight_10").getActions().clear();
                scene.findActor("tb_leg_straight_9").setRotation(0);
                scene.findActor("tb_leg_straight_10").setRotation(0);
                success();
            }
        })));
        // Added after tomGroup's sequence, but both start on the next frame's act, so the legs
        // swing from the first step of the walk.
        scene.findActor("tb_leg_straight_9").addAction(forever(sequence(rotateBy(-10,0.5f),rotateBy(10,0.5f))));
        scene.findActor("tb_leg_straight_10").addAction(forever(sequence(rotateBy(10,0.5f),rotateBy(-10,0.5f))));
    }

    private void crownTouched(){
        // With originX at 0, the later rotateBy on tomGroup in stickOff pivots about the group's
        // left edge. The 40-unit shift to the right is applied instantly before the walk.
        scene.findActor("tomGroup").setOriginX(0);
        scene.findActor("tomGroup").setX(scene.findActor("tomGroup").getX()+40f);
        // After 0.1 s Tom walks 160 units left over 2 s. The legs are stopped and straightened,
        // and after a 0.3 s pause the monkey strikes.
        scene.findActor("tomGroup").addAction(sequence(delay(0.1f),moveBy(-160,0,2),run(new Runnable() {
            @Override public void run() {
                scene.findActor("tom_clown_leg_left_4").getActions().clear();
                scene.findActor("tom_clown_leg_right_3").getActions().clear();
                scene.findActor("tom_clown_leg_left_4").setRotation(0);
                scene.findActor("tom_clown_leg_right_3").setRotation(0);
            }
        }),delay(0.3f),run(new Runnable() {
            @Override public void run() {
                monkeyHit();
            }
        })));
        scene.findActor("tom_clown_leg_left_4").addAction(forever(sequence(rotateBy(-10,0.5f),rotateBy(10,0.5f))));
        scene.findActor("tom_clown_leg_right_3").addAction(forever(sequence(rotateBy(10,0.5f),rotateBy(-10,0.5f))));
    }

    private void monkeyHit(){
        scene.findActor("monkey_hand_normal_18").setVisible(false);
        scene.findActor("monkey_hand_hit_7").setVisible(true);
        // The arm winds up 150° in 0.3 s, then snaps back 150° in 0.1 s. The parallel fires
        // stickOff 0.04 s into the snap-back, so the stick breaks mid-swing rather than after the
        // arm returns.
        scene.findActor("rightArmNormal").addAction(sequence(rotateBy(150,0.3f),parallel(rotateBy(-150,0.1f),sequence(delay(0.04f),run(new Runnable() {
            @Override public void run() {
                stickOff();
            }
        })))));
    }

    /**
     * Swaps the whole stick and its holding arms for the broken halves and shows the angry face.
     * After 0.5 s a second sound plays and Tom rotates 170° in 0.4 s about the pivot set in
     * crownTouched; after 0.4 s more this branch fails.
     */
    private void stickOff(){
        AudioProcess.playSound("sfx_30702",1f);
        scene.findActor("t_arm_holdcurve_hand_7_11").setVisible(false);
        scene.findActor("t_arm_holdcurve_6_9").setVisible(false);
        scene.findActor("stick_12").setVisible(false);
        scene.findActor("t_arm_holdcurve_6").setVisible(false);
        scene.findActor("t_arm_holdcurve_hand_7").setVisible(false);

        scene.findActor("stick_half_1_1").setVisible(true);
        scene.findActor("t_arm_holdcurve_6_9_0").setVisible(true);
        scene.findActor("t_arm_holdcurve_hand_7_11_0").setVisible(true);
        scene.findActor("t_arm_holdcurve_6_0").setVisible(true);
        scene.findActor("stick_half_2_2").setVisible(true);
        scene.findActor("t_arm_holdcurve_hand_7_0").setVisible(true);

        findActor("t_clown_face_angerer_1").setVisible(true);
        findActor("t_head_what_31").setVisible(false);

        scene.findActor("tomGroup").addAction(sequence(delay(0.5f),run(new Runnable() {
            @Override public void run() {
                AudioProcess.playSound("sfx_30703",1f);
            }
        }),rotateBy(170,0.4f),delay(0.4f),run(new Runnable() {
            @Override public void run() {
                faliure();
            }
        })));
    }

    /**
     * touch监听
     */
    private void monkeyTouched() {
        // The idle swings and bob are cleared first, and the arm rotations are zeroed, so the
        // −55.5° reach starts from the rest pose; otherwise it would add to the angle the idle
        // swing had reached.
        scene.findActor("leftArmNormal").getActions().clear();
        scene.findActor("rightArmNormal").getActions().clear();
        scene.findActor("monkeyBody").getActions().clear();
        scene.findActor("leftArmNormal").setRotation(0);
        scene.findActor("rightArmNormal").setRotation(0);

        scene.findActor("monkey_head_normal_23").setVisible(false);
        scene.findActor("monkey_head_bad_30").setVisible(true);
        scene.findActor("leftArmNormal").addAction(sequence(rotateBy(-55.5f,0.3f),run(new Runnable() {
            @Override public void run() {
                removeHat();
            }
        })));
    }

    /**
     * The hat-holding arm replaces the normal arm, dips 36° in 0.2 s, swaps the hat sprites at the
     * low point, returns 36°, then releases the birds.
     */
    private void removeHat(){
        scene.findActor("leftArmNormal").setVisible(false);
        scene.findActor("leftArmHat").setVisible(true);
        scene.findActor("leftArmHat").addAction(sequence(rotateBy(-36,0.2f),run(new Runnable() {
            @Override public void run() {
                scene.findActor("monkey_hat_29").setVisible(true);
                scene.findActor("monkey_hat_24").setVisible(false);
            }
        }),rotateBy(36,0.2f),run(new Runnable() {
            @Override public void run() {
                birdOut();
            }
        })));
    }

    /**
     * Three birds are launched 0.2 s apart, each flying to its target over 0.5 s with wings
     * flapping every 0.08 s, then swapping to a perched sprite. The third bird also makes Tom's
     * face sad. After a further 1.5 s Tom tips 100° in 0.3 s, is hidden, and the branch fails.
     */
    private void birdOut() {
        AudioProcess.playSound("sfx_30701",1f);
        scene.findActor("monkey_hat_29").setVisible(false);
        scene.findActor("monkey_hat_29").setVisible(true);

        scene.addAction(sequence(
                run(new Runnable() {
                    @Override public void run() {
                        scene.findActor("bird1").setVisible(true);
                        scene.findActor("bird1").addAction(sequence(
                            moveTo(251.74f,222.88f,0.5f),Actions.run(new Runnable() {
                                @Override public void run() {
                                    // The wing's forever flap is cleared and its rotation reset
                                    // before the flying bird is replaced by the perched sprite.
                                    scene.findActor("bird_wing_36").getActions().clear();
                                    scene.findActor("bird_wing_36").setRotation(0);
                                    scene.findActor("bird1").setVisible(false);
                                    scene.findActor("bird1_0_1_0").setVisible(true);
                                }
                            })
                        ));
                        scene.findActor("bird_wing_36").addAction(forever(
                             sequence(
                                     rotateBy(10,0.04f),
                                     rotateBy(-10,0.04f)
                             )
                        ));
                    }
                }),delay(0.2f),run(new Runnable() {
            @Override public void run() {
                        scene.findActor("bird2").setVisible(true);
                        scene.findActor("bird2").addAction(sequence(
                                moveTo(304.74f,222.88f,0.5f),Actions.run(new Runnable() {
                                    @Override public void run() {
                                        scene.findActor("bird_wing_36_40").getActions().clear();
                                        scene.findActor("bird_wing_36_40").setRotation(0);
                                        scene.findActor("bird2").setVisible(false);
                                        scene.findActor("bird1_0_1_0_0").setVisible(true);
                                    }
                                })
                        ));
                        scene.findActor("bird_wing_36_40").addAction(forever(
                                sequence(
                                        rotateBy(10,0.04f),
                                        rotateBy(-10,0.04f)
                                )
                        ));

                    }
                }),delay(0.2f),run(new Runnable() {
                    @Override public void run() {
                        scene.findActor("bird3").setVisible(true);
                        scene.findActor("bird3").addAction(sequence(
                                moveTo(559.74f,222.88f,0.5f),Actions.run(new Runnable() {
                                    @Override public void run() {
                                        scene.findActor("bird_wing_36_44").getActions().clear();
                                        scene.findActor("bird_wing_36_44").setRotation(0);
                                        scene.findActor("bird3").setVisible(false);
                                        scene.findActor("bird1_0_1").setVisible(true);
                                        findActor("t_head_what_31").setVisible(false);
                                        scene.findActor("t_clown_face_sad_32").setVisible(true);
                                    }
                                })
                        ));
                        scene.findActor("bird_wing_36_44").addAction(forever(
                                sequence(
                                        rotateBy(10,0.04f),
                                        rotateBy(-10,0.04f)
                                )
                        ));
                    }
                }),delay(1.5f),run(new Runnable() {
                    @Override public void run() {
                        // The hide and the failure call are separate run() steps, so faliure()
                        // runs only after tomGroup is already invisible.
                        scene.findActor("tomGroup").addAction(
                                sequence(
                                        rotateBy(100,0.3f),
                                        Actions.run(new Runnable() {
                                            @Override public void run() {
                                                scene.findActor("tomGroup").setVisible(false);
                                            }
                                        }),
                                        Actions.run(new Runnable() {
                                            @Override public void run() {
                                                faliure();
                                            }
                                        })
                                )
                        );
                    }
                }))
        );
    }

    /**
     * The hint animation is added only when the base class's hint() returns true; otherwise this
     * returns false and nothing moves.
     */
    @Override public boolean hint() {
        if (!super.hint()){
            return false;
        }
        findActor("hint").addAction(hintMoveAction(0,70));
        return true;
    }
}
