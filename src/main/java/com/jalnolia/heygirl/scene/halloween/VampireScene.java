/*
 * Stages a Halloween scene in which a vampire looms over a boy, and each named actor reacts to
 * touch with scene2d actions. initScene starts the vampire's idle arm swing, runs start(), and
 * then attaches the listeners. Dragging the moon switch left slides the weather away, turns the
 * vampire to rock and ends in success(). Touching the vampire or the onion ends in faliure(). The
 * other actors play short reactions, several of which switch off their own touch until the
 * reaction finishes. State lives only in actor visibility, touchability and queued actions, plus
 * update(), which copies the normal arms' rotation onto the rock arms.
 */
package com.jalnolia.heygirl.scene.halloween;

import static com.badlogic.gdx.math.Interpolation.pow3In;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.scene.circus.BaseScene;

public class VampireScene extends BaseScene {
    @Override
    public void initScene() {
        super.initScene();
        // The idle swing queued here runs until vampireTouched or vampireShock clears it from the
        // normal arms, so those methods start their own rotations from whatever pose the swing
        // reached.
        initVampire();
        start();
        initSwitch();
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_25");
        return true;
    }

    private void initSwitch() {
        findActor("moonSwitch").addListener(new ActorGestureListener() {
            // offset sums the horizontal pan since the last touchDown, and flag latches after the
            // first trigger, so this switch can fire only once per listener.
            float offset;
            boolean flag = true;
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                offset = 0;
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                offset += deltaX;
                // A trigger needs one fast leftward step and a total past -50 units. For example,
                // steps of -20, -20, -15 reach -55 and fire on the third step. A slow drag of -5
                // steps never fires until some single step drops below -10.
                if(deltaX < -10 && flag && offset < -50){
                    flag = false;
                    weatherMove();
                    end();
                }
            }
        });

        findActor("vampireSwitch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the primary pointer can set off the bite; returning false makes scene2d
                // treat this touch as unhandled by the listener.
                if(pointer != 0){
                    return false;
                }
                vampireTouched();
                // end() runs at once, while the failure itself is scheduled later by drink().
                end();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("boySwitch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0){
                    return false;
                }
                boyTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("bat_0").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                batTouched(0,false);
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("bat_1").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only bat 1 passes up=true, so it bobs upward first while bats 0 and 2 dip down.
                batTouched(1,true);
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("bat_2").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                batTouched(2,false);
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("pumkindog").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                pumkinDogTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("cat").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                catTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("socks_275", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // getListenerActor() hands over whichever sock owns this listener, so one method
                // serves both socks.
                legTouched(event.getListenerActor());
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("socks_275_279", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                legTouched(event.getListenerActor());
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("head_zombie").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                zombieTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("onion").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                onionTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    @Override
    protected void collect() {
        super.collect();
        // collectObject2 jumps 160 left, holds for 1.5s, then moves 200 right, ending 40 units
        // right of where it started.
        findActor("collectObject").setVisible(false);
        findActor("collectObject2").addAction(sequence(visible(true),moveBy(-160,0,0.1f),delay(1.5f),moveBy(200,0,0.1f)));
    }

    private void onionTouched() {
        // The boy swaps to his back view and the onion disappears before the arm animation begins.
        end();
        findActor("boyNormal").setVisible(false);
        findActor("boy_back").setVisible(true);
        findActor("onion").setVisible(false);
        // Timeline from the touch: the arm turns for 0.2s, the head tilts and the smell appears,
        // the worried face shows at 0.7s, the dead face at 1.2s, and faliure() runs at 2.2s.
        findActor("arm_right_onion").addAction(sequence(rotateBy(30,0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("z_head_biglaugh1_39_309").addAction(rotateBy(-20,0.1f));
                        findActor("onion_smell_299_317").setVisible(true);
                        // Flipping scaleX between -1 and 1 mirrors the smell every 0.1s; 50
                        // repeats last 10s, longer than the 2s left before failure.
                        findActor("onion_smell_299_317").addAction(repeat(50,sequence(delay(0.1f),scaleTo(-1,1),delay(0.1f),scaleTo(1,1))));
                    }
                }), delay(0.5f),run(new Runnable() {
                    @Override
                    public void run() {
                        AudioProcess.playSound("sfx_20503",1f);
                        findActor("z_head_biglaugh1_39_309").setVisible(false);
                        findActor("z_head_worry_318").setVisible(true);
                    }
                }), delay(0.5f), run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("z_head_worry_318").setVisible(false);
                        findActor("z_head_died_313").setVisible(true);
                    }
                }),delay(1),run(new Runnable() {
                    @Override
                    public void run() {
                        faliure();
                    }
                })));
    }

    private void zombieTouched() {
        // Touch stays off for 3.5s, which covers the 3.3s fade cycle (1s out, 2s hold, 0.3s in)
        // and the 2.4s fire flicker of 20 × 0.12s, so taps cannot stack a second cycle.
        findActor("head_zombie").addAction(sequence(touchable(Touchable.disabled),run(new Runnable() {
            @Override
            public void run() {
                findActor("fire_1_296").addAction(repeat(20,sequence(delay(0.06f),scaleTo(-1,1),delay(0.06f),scaleTo(1,1))));
                findActor("head_zombie_291").addAction(sequence(fadeOut(1f),delay(2),fadeIn(0.3f)));
                findActor("fire_1_296").addAction(sequence(fadeIn(1f),delay(2),fadeOut(0.3f)));
            }
        }),delay(3.5f),touchable(Touchable.enabled)));
    }

    private void legTouched(Actor actor) {
        // The sock blinks out and back over 1s, ignoring touches until it is fully visible again.
        actor.addAction(sequence(touchable(Touchable.disabled),fadeOut(0.5f),fadeIn(0.5f),touchable(Touchable.enabled)));
    }

    private void catTouched() {
        // The bouncing head runs 6 × 0.12s = 0.72s, but the swap back waits 2s, so the cat holds
        // still before becoming touchable again.
        findActor("cat").addAction(sequence(touchable(Touchable.disabled), run(new Runnable() {
            @Override
            public void run() {
                findActor("cat_head").setVisible(true);
                findActor("cat_head").addAction(repeat(6,sequence(moveBy(0,-5,0.06f), moveBy(0,5,0.06f))));
                findActor("cat_head_272").setVisible(false);
            }
        }), delay(2),run(new Runnable() {
            @Override
            public void run() {
                findActor("cat_head").setVisible(false);
                findActor("cat_head_272").setVisible(true);
            }
        }),touchable(Touchable.enabled)));
    }

    private void pumkinDogTouched() {
        // The two mouth parts move in opposite directions for 5 × 0.2s = 1s. Touch is not locked
        // here, so extra taps stack further moves, but each sequence nets zero and the mouths
        // return to place.
        findActor("pumkindog_month_1_283").addAction(repeat(5,sequence(moveBy(0,5,0.1f),moveBy(0,-5,0.1f))));
        findActor("pumkindog_month_2_284").addAction(repeat(5,sequence(moveBy(0,-5,0.1f),moveBy(0,5,0.1f))));
    }

    private void boyTouched() {
        touchDisable();
        findActor("z_head_soworry_11").setVisible(false);
        findActor("z_head_scary_1_46").setVisible(true);
        // This flicker has no end, so the timer below must clear it; otherwise the two scary heads
        // would keep toggling over the restored worried head.
        findActor("z_head_scary_1_46").addAction(forever(sequence(delay(0.1f), run(new Runnable() {
            @Override
            public void run() {
                findActor("z_head_scary_1_46").setVisible(false);
                findActor("z_head_scary_1_45").setVisible(true);
            }
        }), delay(0.1f),run(new Runnable() {
            @Override
            public void run() {
                findActor("z_head_scary_1_46").setVisible(true);
                findActor("z_head_scary_1_45").setVisible(false);
            }
        }))));
        // The 1s timer is queued on "boy" rather than on the flickering head, so clearing the
        // head's actions does not cancel the timer itself.
        findActor("boy").addAction(sequence(delay(1), run(new Runnable() {
            @Override
            public void run() {
                findActor("z_head_scary_1_46").getActions().clear();
                findActor("z_head_scary_1_46").setVisible(false);
                findActor("z_head_scary_1_45").setVisible(false);
                findActor("z_head_soworry_11").setVisible(true);
                touchEnable();
            }
        })));
    }

    private void vampireTouched() {
        touchDisable();
        // All four arms lose their queued actions, including the rock arms, so the idle swing
        // cannot fight the bite motion.
        findActor("vampire_arm_normal_14").getActions().clear();
        findActor("vampire_arm_rock_29").getActions().clear();
        findActor("vampire_arm_normal_18").getActions().clear();
        findActor("vampire_arm_rock_21").getActions().clear();
        // The arm reaches out for 0.2s, then swings back for 0.1s. The run inside the final
        // parallel fires on its first frame, so drink() starts about 0.2s after the touch rather
        // than after the swing back.
        findActor("vampire_arm_normal_14").addAction(sequence(parallel(rotateBy(-20,0.2f),moveBy(-50,0,0.2f)),
                run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("vampire_arm_normal_18").addAction(rotateBy(-70,0.1f));
                    }
                }),parallel(rotateBy(30,0.1f),moveBy(50,0,0.1f),run(new Runnable() {
            @Override
            public void run() {
                drink();
            }
        }))));
        // The boy slides 120 units right at 0.2s, timed to meet the reaching arm.
        findActor("boy").addAction(sequence(delay(0.2f),moveBy(120,0,0.1f)));
    }

    private void drink() {
        AudioProcess.playSound("sfx_20501",1f);
        findActor("boybite").setVisible(true);
        findActor("boy").setVisible(false);
        findActor("vampire_head_drink_2_31").setVisible(true);
        findActor("vampire_head_drink_1_30").setVisible(true);
        findActor("vampire_head_normal_20").setVisible(false);

        findActor("z_arm_left_wave_38").addAction(forever(sequence(rotateBy(-20,0.1f),rotateBy(20,0.1f))));
        findActor("z_arm_left_forbid_curve_37").addAction(forever(sequence(rotateBy(20,0.1f),rotateBy(-20,0.1f))));
        // These forever loops are never cleared; the scene ends through faliure() 2s later.
        findActor("vampire_head_drink_1_30").addAction(forever(sequence(rotateBy(-10,0.15f),rotateBy(10,0.15f))));

        // The failure timer sits on the scene field's action queue instead of on any of the
        // swapped actors.
        scene.addAction(sequence(delay(2),run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));
    }

    private void batTouched(int id, boolean up) {
        int factor = 1;
        if(!up){
            factor = -1;
        }
        // Wing flapping lasts 20 × 0.4s = 8s, which matches the two 4s round trips below, so the
        // wings stop when the bat becomes touchable again. For bat 0, factor is -1: it moves down
        // 60, back up 60, and repeats.
        findActor("bat_wing_left_" + id).addAction(repeat(20,sequence(rotateBy(20, 0.2f), rotateBy(-20, 0.2f))));
        findActor("bat_wing_right_" + id).addAction(repeat(20,sequence(rotateBy(-20, 0.2f), rotateBy(20, 0.2f))));
        findActor("bat_" + id).setTouchable(Touchable.disabled);
        findActor("bat_" + id).addAction(sequence(repeat(2, sequence(moveBy(0,factor * 60 ,2),
                moveBy(0, factor * (-60), 2))), run(new Runnable() {
            @Override
            public void run() {
                findActor("bat_" + id).setTouchable(Touchable.enabled);
            }
        })));
    }

    private void weatherMove() {
        touchDisable();
        // Hiding the switch removes it as a drag target once the success sequence has begun.
        findActor("moonSwitch").setVisible(false);
        // The weather takes 1s to reach x = -800 before the vampire reacts. batRemoveCloudDown
        // starts in the same frame, so bats and clouds move while the weather slides.
        findActor("weather").addAction(sequence(moveTo(-800,0,1),run(new Runnable() {
            @Override
            public void run() {
                vampireShock();
            }
        })));
        batRemoveCloudDown();
    }

    private void batRemoveCloudDown() {
        batMove(0, 100);
        batMove(1, 200);
        batMove(2, 100);
        // pow3In makes each cloud start slowly and accelerate, and all three finish within 0.6s.
        findActor("cloud_293").addAction(moveBy(0,-170, 0.6f, pow3In));
        findActor("cloud_294").addAction(moveBy(0,-100, 0.4f, pow3In));
        findActor("cloud_295").addAction(moveBy(0,-160, 0.5f, pow3In));
    }

    /**
     * Travel time scales with distance: 100 units take 0.3s and 200 take 0.6s, while the 20 flaps
     * last 8s, well past the climb.
     */
    private void batMove(int id,int distance) {
        // 0.6 seconds per 200 units of travel
        findActor("bat_" + id).addAction(moveBy(0,distance,distance / 200f * 0.6f));
        findActor("bat_wing_left_" + id).addAction(repeat(20,sequence(rotateBy(20, 0.2f), rotateBy(-20, 0.2f))));
        findActor("bat_wing_right_" + id).addAction(repeat(20,sequence(rotateBy(-20, 0.2f), rotateBy(20, 0.2f))));
    }

    private void vampireShock() {
        // Clearing the swing freezes the normal arms, and the update() call below copies those
        // frozen angles onto the rock arms.
        findActor("vampire_arm_normal_14").getActions().clear();
        findActor("vampire_arm_normal_18").getActions().clear();
        findActor("vampire_head_normal_20").setVisible(false);
        findActor("vampire_head_shock_19").setVisible(true);
        update();
        // Timeline: at 0.5s the rock starts growing, it reaches full size at 2.0s and hides
        // "normal", and boyHappy runs at 2.5s.
        findActor("vampire").addAction(sequence(delay(0.5f),run(new Runnable() {
            @Override
            public void run() {
                // Zeroing the height makes the rock grow from nothing. It is made visible after
                // its action is queued, and the action first acts on a later frame, so it appears
                // at zero height.
                findActor("rock").setHeight(0);
                findActor("rock").addAction(sequence(sizeTo(320,360,1.5f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("normal").setVisible(false);
                    }
                })));
                findActor("rock").setVisible(true);
            }
        }),delay(2),run(new Runnable() {
            @Override
            public void run() {
                boyHappy();

            }
        })));
    }

    private void boyHappy() {
        findActor("boyNormal").setVisible(false);
        findActor("boyHappy").setVisible(true);
        AudioProcess.playSound("sfx_20502",1f);

        findActor("z_head_biglaugh1_39").addAction(forever(sequence(moveBy(0,-3,0.04f), moveBy(0,3,0.04f))));
        // success() follows 1s after the laugh starts, and the laugh bounce keeps looping until
        // then.
        scene.addAction(sequence(delay(1),run(new Runnable() {
            @Override
            public void run() {
                success();
            }
        })));
    }

    @Override
    public boolean hint() {
        // The hint animation plays only when the base class reports that a hint is allowed.
        if(!super.hint()){
            return false;
        }
        findActor("hint").addAction(hintMoveAction(-150,0));
        return true;
    }

    @Override
    public void update() {
        super.update();
        // Each rock arm takes the current rotation of its matching normal arm: 29 follows 14, and
        // 21 follows 18.
        findActor("vampire_arm_rock_29").setRotation(findActor("vampire_arm_normal_14").getRotation());
        findActor("vampire_arm_rock_21").setRotation(findActor("vampire_arm_normal_18").getRotation());
    }

    private void initVampire(){
        // The two arms swing in opposite phase, 1s per cycle, and each cycle nets zero, so the
        // resting angle never drifts.
        findActor("vampire_arm_normal_14").addAction(forever(sequence(rotateBy(20,0.5f),rotateBy(-20,0.5f))));
        findActor("vampire_arm_normal_18").addAction(forever(sequence(rotateBy(-20,0.5f),rotateBy(20,0.5f))));
    }
}
