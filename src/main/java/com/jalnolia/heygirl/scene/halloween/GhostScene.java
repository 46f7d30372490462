/*
 * Runs a scripted, tap-driven scene built from scene2d actions. initScene wires touch listeners
 * and idle ghost loops, then walks the boy in and calls start() when he arrives. Each tap handler
 * chains timed actions on named actors and may lock input with touchDisable/touchEnable while it
 * plays. holeTouchNum is shared by the hole and bone handlers and picks the outcome. Tapping the
 * hole twice ends in success through boyLaugh. Tapping the boy, or the bone guy before the hole,
 * ends in faliure.
 */
package com.jalnolia.heygirl.scene.halloween;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.scene.circus.BaseScene;

public class GhostScene extends BaseScene {
    private int boneState = 0;
    /**
     * Hole taps seen so far. It becomes 1 on the first tap and stays there, so every later tap
     * takes the second branch in holeTouched, and getBone only runs its failure sequence while it
     * is still 0.
     */
    private int holeTouchNum = 0;


    @Override
    public void initScene() {
        super.initScene();
        // Listeners and idle loops are set up before the entrance walk, so they exist by the time
        // start() is called at the end of that walk.
        initSwitch();
        initGhost();
        initBoy();
    }
    private void initBoy(){
        // The instant rotateBy(10) offsets the leg, and the endless -20/+20 swing then keeps it
        // between +10 and -10 degrees. The other leg gets the mirrored offset and swing, so the
        // two move in opposite phase.
        scene.findActor("z_leg_right_straight_2").addAction(Actions.sequence(Actions.rotateBy(10),
                Actions.forever(Actions.sequence(Actions.rotateBy(-20, 0.1f),Actions.rotateBy(20, 0.1f)))));
        scene.findActor("z_leg_left_straight_3").addAction(Actions.sequence(Actions.rotateBy(-10),
                Actions.forever(Actions.sequence(Actions.rotateBy(20, 0.1f),Actions.rotateBy(-20, 0.1f)))));

        // The boy moves 300 units right over 0.8s. The forever swings never finish, so they are
        // cleared and the rotation is reset to 0 to stand the legs straight before start() is
        // called.
        findActor("boy").addAction(Actions.sequence(Actions.moveBy(300,0, 0.8f),Actions.run(new Runnable() {
            @Override
            public void run() {
                scene.findActor("z_leg_right_straight_2").getActions().clear();
                scene.findActor("z_leg_right_straight_2").setRotation(0);
                scene.findActor("z_leg_left_straight_3").getActions().clear();
                scene.findActor("z_leg_left_straight_3").setRotation(0);
                start();
            }
        })));
    }

    @Override
    public boolean playMusic() {
        // Loops music_24 and returns true to the base class.
        AudioProcess.playMusicLoop("music_24");
        return true;
    }

    private void initGhost(){
        // Shows and hides the two bottom frames in turn every 0.2s, giving a 0.4s flicker that
        // repeats for as long as the actor lives.
        findActor("ghost_normal_bottom_2_4").addAction(Actions.forever(Actions.sequence(Actions.delay(0.2f),
                Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("ghost_normal_bottom_2_4").setVisible(false);
                findActor("ghost_normal_bottom_1_3").setVisible(true);
            }
        }),Actions.delay(0.2f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("ghost_normal_bottom_2_4").setVisible(true);
                findActor("ghost_normal_bottom_1_3").setVisible(false);
            }
        }))));

        // Runs the same 0.2s flip on the suck bottom frames, with frame 2 shown first.
        findActor("ghost_suck_bottom_1_13").addAction(Actions.forever(Actions.sequence(Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("ghost_suck_bottom_2_14").setVisible(true);
                        findActor("ghost_suck_bottom_1_13").setVisible(false);
                    }
                }),Actions.delay(0.2f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("ghost_suck_bottom_2_14").setVisible(false);
                findActor("ghost_suck_bottom_1_13").setVisible(true);
            }
        }))));
        // Moves the ghost 30 down over 2s and back up over 2s. Because the moves are relative,
        // each 4s cycle returns it to its start height.
        findActor("ghost").addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, -30, 2),Actions.moveBy(0, 30, 2))));
    }

    private void initSwitch(){
        // Each listener reacts only to pointer 0. Returning false for other fingers leaves the
        // touch unclaimed, while super.touchDown lets ClickListener track the press it accepted.
        findActor("dogGroup").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0){
                    return false;
                }
                dogTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("boySwitch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0){
                    return false;
                }
                // end() runs before boyTouched, since this tap commits the scene to the ghostCrazy
                // failure path.
                end();
                boyTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("owl").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0){
                    return false;
                }
                owlTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("redone").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0){
                    return false;
                }
                redoneTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("boneguy").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0){
                    return false;
                }
                boneguyTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("hole_dark_3_29", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0){
                    return false;
                }
                holeTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("deadguy").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0){
                    return false;
                }
                deadguyTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("moon").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0){
                    return false;
                }
                moontouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    private void moontouched(){
        // Input on the moon is disabled and never turned back on, so this sequence plays once.
        findActor("moon").setTouchable(Touchable.disabled);
        findActor("moon_thin_face_21").setVisible(false);
        findActor("moon_thin_face").setVisible(true);
        // The moon turns fat after 0.5s, waits 0.3s, grows to 1.5x over 1s, then rises 200 units
        // over 3s.
        findActor("moon_fat").addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("moon_thin").setVisible(false);
                findActor("moon_fat").setVisible(true);
            }
        }),Actions.delay(0.3f),Actions.scaleTo(1.5f,1.5f,1),Actions.moveBy(0, 200,3)));
    }

    private void deadguyTouched(){
        findActor("deadguy").setTouchable(Touchable.disabled);
        // The dead guy rises 85 units in 0.4s, holds for 2s, then sinks back by the same amount,
        // so his position nets to zero.
        findActor("deadguy").addAction(Actions.sequence(Actions.moveBy(0, 85, 0.4f),Actions.delay(2),Actions.moveBy(0,-85,0.4f)));
        // The arm appears at 0.1s. The wave starts at 0.7s, the arm hides at 2.7s, and input on
        // the dead guy comes back at the same moment.
        findActor("deadguy_arm").addAction(Actions.sequence(Actions.delay(0.1f),Actions.visible(true),Actions.delay(0.6f),Actions.run(new Runnable() {
            @Override
            public void run() {
                // The wave is added as its own action so the outer sequence does not wait for it.
                // It runs 3 × 0.6s = 1.8s, ending at 2.5s, before the arm is hidden.
                findActor("deadguy_arm").addAction(Actions.repeat(3,Actions.sequence(Actions.rotateBy(-30,0.3f),Actions.rotateBy(30, 0.3f))));
            }
        }),Actions.delay(2),Actions.visible(false),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("deadguy").setTouchable(Touchable.enabled);
            }
        })));
    }

    private void holeTouched(){
        // Any tap here first clears the hint.
        hintEnd();
        // First tap: the demon arm swaps the dog for its zombie version, with input locked until
        // the swap is done.
        if(holeTouchNum == 0) {
            holeTouchNum ++;
            touchDisable();
            // The arm rises 160 units and turns 40 degrees, and the dog frames are swapped at that
            // peak. It then unwinds by the same amounts, and 0.5s later the second pair of frames
            // changes and input returns.
            findActor("demon_arm").addAction(Actions.sequence(Actions.moveBy(0,160,0.3f),Actions.rotateBy(40, 0.3f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    findActor("dogGroup").setVisible(false);
                    findActor("dogGroup_0").setVisible(true);
                    findActor("dog_body_zombie").setVisible(true);
                    findActor("dog_body_10").setVisible(false);
                }
            }),Actions.rotateBy(-40, 0.3f),Actions.moveBy(0,-160,0.3f),Actions.delay(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    findActor("dog_body_zoimbie_0").setVisible(true);
                    findActor("dog_body_10_40").setVisible(false);
                    touchEnable();
                }
            })));
        }else{
            // Second and later taps: end() commits to the success path.
            end();
            // The arm's rotations are -50, then +60, then -10 on the way down, and its moves are
            // +160 then -160, so it ends where it began.
            findActor("demon_arm").addAction(Actions.sequence(Actions.moveBy(0, 160,0.3f),Actions.rotateBy(-50, 0.5f),Actions.delay(0.4f),Actions.rotateBy(60,0.1f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    // The zombie dog is flung 100 left and 300 up, then moves 600 left while
                    // rising 80 and dropping 300, for a net rise of 80. A separate action spins it
                    // 720 degrees in 1s.
                    findActor("dogGroup_0").addAction(Actions.sequence(Actions.moveBy(-100,300,0.4f),Actions.parallel(Actions.moveBy(-600,0,0.8f),
                            Actions.sequence(Actions.moveBy(0,80,0.3f, Interpolation.pow3Out),Actions.moveBy(0,-300,0.5f,Interpolation.pow3In)))));
                    findActor("dogGroup_0").addAction(Actions.rotateBy(720,1));
                }
            }),Actions.delay(0.2f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    ghostHeat();
                }
            }),Actions.delay(1.5f),Actions.parallel(Actions.moveBy(0,-160,0.3f),Actions.rotateBy(-10,0.3f)),Actions.run(new Runnable() {
                @Override
                public void run() {
                    boyLaugh();
                }
            })));
        }

    }

    private void ghostHeat(){
        // Hides the normal eye and smile and shows the scared face.
        findActor("ghost_normal_eye_5").setVisible(false);
        findActor("ghost_normal_mouth_smile_6").setVisible(false);
        findActor("ghost_scare_1").setVisible(true);
        // The forever bob from initGhost is not cleared here, so this relative flight is added on
        // top of it.
        findActor("ghost").addAction(Actions.sequence(Actions.delay(0.6f),Actions.moveBy(-200, 300, 1)));
    }

    private void boneguyTouched(){
        hintEnd();
        // The bone guy is disabled for good, so getBone can run only once.
        findActor("boneguy").setTouchable(Touchable.disabled);
        findActor("boneguy_head_down_12").addAction(Actions.rotateBy(15,0.1f));
        getBone();
    }

    private void redoneTouched(){
        // Input is switched off inside the sequence itself and back on at its end, 0.1s + 1.7s +
        // 0.1s later.
        findActor("redone").addAction(Actions.sequence(Actions.touchable(Touchable.disabled),Actions.moveBy(0,50,0.1f),Actions.run(new Runnable() {
            @Override
            public void run() {
                // Each arm waves 8 × 0.2s = 1.6s and the head nods 2 × 0.8s = 1.6s. Both end
                // within the 1.7s delay, before the body drops 50 units.
                findActor("redone_arm_4").addAction(Actions.sequence(Actions.visible(true),Actions.repeat(8, Actions.sequence(Actions.rotateBy(-20,0.1f),
                        Actions.rotateBy(20, 0.1f))),Actions.visible(false)));
                findActor("redone_arm_5").addAction(Actions.sequence(Actions.visible(true),Actions.repeat(8, Actions.sequence(Actions.rotateBy(20,0.1f),
                        Actions.rotateBy(-20, 0.1f))),Actions.visible(false)));
                findActor("redone_head_2").addAction(Actions.repeat(2, Actions.sequence(Actions.rotateBy(-30,0.4f),
                        Actions.rotateBy(30, 0.4f))));
            }
        }), Actions.delay(1.7f), Actions.moveBy(0, -50, 0.1f),Actions.touchable(Touchable.enabled)));
    }

    private void owlTouched(){
        // Sways the head twice over 2s. Input is not locked, so repeated taps stack sways, but
        // each nets to zero rotation.
        findActor("owl_head").addAction(Actions.repeat(2, Actions.sequence(Actions.rotateBy(-20,0.5f),Actions.rotateBy(20,0.5f))));
    }

    private void boyTouched(){
        // Input stays locked for the rest of this path, since it only leads to faliure.
        touchDisable();
        findActor("z_head_embarrassed_5").setVisible(false);
        findActor("z_head_closeeye_2").setVisible(true);
        move("z_leg_left_straight_3", "z_leg_right_straight_2", 0.1f);
        // The boy walks 250 units in 0.6s with his legs moving, then stops and sets the ghost off
        // with id 0.
        findActor("boy").addAction(Actions.sequence(Actions.moveBy(250,0,0.6f),Actions.run(new Runnable() {
            @Override
            public void run() {
                stopMove("z_leg_left_straight_3", "z_leg_right_straight_2");
                ghostCrazy(0);
            }
        })));
    }

    private void ghostCrazy(int id){
        // Shows the big-laugh mouth.
        findActor("ghost_normal_mouth_biglaugh_8").setVisible(true);
        findActor("ghost_normal_mouth_smile_6").setVisible(false);
        // Clearing the ghost's actions stops the bob from initGhost, so the moveTo below lands on
        // exactly y.
        findActor("ghost").getActions().clear();
        // y is read when the moveTo is built, not inside a Runnable, so it may be reassigned here.
        // id 0 targets 65 and any other id targets 20.
        float y = 20;
        if(id == 0){
            y = 65;
        }
        // The ghost's x is captured now, so it moves only vertically. Timeline: crazy face at
        // 0.5s, arrival at 2.5s, suck frame at 2.7s, then after 0.5s more it flies 500 right and
        // 500 up over 3s.
        findActor("ghost").addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("normal").setVisible(false);
                findActor("crazy").setVisible(true);
                AudioProcess.playSound("sfx_20601", 1);
            }
        }), Actions.moveTo(findActor("ghost").getX(), y, 2), Actions.delay(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("ghost_bottom").setVisible(false);
                findActor("ghost_suck_bottom_3_15").setVisible(true);
                // id 1 flips and carries off the dog and then makes the boy laugh. Any other id
                // restarts the boy's leg swing and lifts him the same 500/500 over 3s.
                if(id == 1) {
                    boyLaugh();
                    AudioProcess.playSound("sfx_20602", 1);
                    findActor("dogGroup").addAction(Actions.sequence(Actions.parallel(Actions.rotateBy(-90,0.3f),Actions.moveBy(0, 30, 0.3f)),
                            Actions.delay(0.2f), Actions.moveBy(500, 500, 3)));
                }else{
                    AudioProcess.playSound("sfx_20603",1f);
                    findActor("boy").addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            findActor("z_leg_right_straight_2").addAction(Actions.sequence(Actions.rotateBy(10), Actions.forever(Actions.sequence(Actions.rotateBy(-20, 0.1f),
                                    Actions.rotateBy(20, 0.1f)))));
                            findActor("z_leg_left_straight_3").addAction(Actions.sequence(Actions.rotateBy(-10), Actions.forever(Actions.sequence(Actions.rotateBy(20, 0.1f),
                                    Actions.rotateBy(-20, 0.1f)))));
                        }
                    }), Actions.moveBy(500, 500, 3)));
                }
            }
        }), Actions.delay(0.5f), Actions.moveBy(500, 500, 3)));
        // id 1 gives the dog a sad face after 1.5s. Otherwise the boy turns angry at 0.6s and
        // raises his left arm 15 units from 2.1s.
        if(id == 1) {
            findActor("dogGroup").addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    findActor("dog_eye_happy_20").setVisible(false);
                    findActor("dog_eye_sad_19").setVisible(true);
                    findActor("dog_mouth_14").addAction(Actions.rotateBy(-10, 0.1f));
                }
            })));
        }else{
            findActor("boy").addAction(Actions.sequence(Actions.delay(0.6f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    findActor("z_arm_lefy_normal_6").addAction(Actions.sequence(Actions.delay(1.5f),Actions.moveBy(0, 15, 0.5f)));
                    findActor("z_head_closeeye_2").setVisible(false);
                    findActor("z_head_anger_1").setVisible(true);
                }
            })));
        }
        if(id == 0) {
            // For id 0, faliure is scheduled on the scene 5s after this call.
            scene.addAction(Actions.sequence(Actions.delay(5), Actions.run(new Runnable() {
                @Override
                public void run() {
                    faliure();
                }
            })));
        }
    }

    private void boyLaugh(){
        // After 1s the laugh sound plays and the laugh head shows and jitters 3 units every 0.1s.
        // success follows 2.5s after the call.
        findActor("boy").addAction(Actions.sequence(Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                AudioProcess.playSound("sfx_20604", 1);
                findActor("z_head_embarrassed_5").setVisible(false);
                findActor("z_head_biglaugh1_21").setVisible(true);
                findActor("z_head_biglaugh1_21").addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, -3, 0.05f),
                        Actions.moveBy(0,3, 0.05f))));
            }
        }),Actions.delay(1.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                success();
            }
        })));
    }


    private void getBone(){
        // The bone drops 120 units in 0.3s with pow3In, then the bone guy's head turns back the 15
        // degrees from boneguyTouched.
        findActor("bone_13").addAction(Actions.sequence(Actions.moveBy(0,-120, 0.3f, Interpolation.pow3In),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("boneguy_head_down_12").addAction(Actions.rotateBy(-15,0.1f));
            }
        })));
        // Only while the hole is still untouched: the dog is not yet a zombie, so it chases the
        // bone and the scene fails.
        if(holeTouchNum == 0) {
            end();
            // The dog turns angry at 0.4s and its legs start paddling at 1.9s. It then makes 10
            // hops of 80 units, each 0.2s, covering 800 units left in 2s.
            findActor("dogGroup").addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    findActor("dogeyeNormal").setVisible(false);
                    findActor("dog_eye_anger_2").setVisible(true);
                }
            }), Actions.delay(1.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    findActor("dog_leg_7").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(10, 0.07f), Actions.rotateBy(-10,0.11f))));
                    findActor("dog_leg_8").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(10, 0.08f), Actions.rotateBy(-10,0.06f))));
                    findActor("dog_leg_11").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-10, 0.05f), Actions.rotateBy(10,0.12f))));
                    findActor("dog_leg_12").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-15, 0.12f), Actions.rotateBy(15,0.11f))));
                }
            }), Actions.repeat(10, Actions.sequence(Actions.parallel(Actions.moveBy(-80, 0, 0.2f),
                    Actions.sequence(Actions.moveBy(0, 15, 0.1f, Interpolation.pow3Out), Actions.moveBy(0, -15, 0.1f, Interpolation.pow3In))))
            )));
            // The boy tilts his head at 0.5s and turns angry at 2.1s. scaleTo(-0.75, 0.75) mirrors
            // him to face left, and he walks 500 units in 1.5s before faliure.
            findActor("boy").addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    findActor("z_head_embarrassed_5").addAction(Actions.sequence(Actions.rotateBy(-20, 0.1f), Actions.delay(0.4f), Actions.rotateBy(10, 0.1f)));
                }
            }), Actions.delay(1.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    findActor("z_head_embarrassed_5").setVisible(false);
                    findActor("z_head_anger_1").setVisible(true);
                }
            }), Actions.scaleTo(-0.75f, 0.75f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    move("z_leg_left_straight_3", "z_leg_right_straight_2", 0.1f);
                }
            }), Actions.moveBy(-500, 0, 1.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    faliure();
                }
            })));
        }
    }

    private void dogTouched(){
        // Input is locked for the whole 4.3s routine and restored in the last step.
        touchDisable();
        // One action instance is used twice below, so it is built once and held here.
        Action peeAction = getPeeAction();
        // These durationless moves shift the pupils at once. The last step applies the opposite
        // offsets, (0,-1) and (2,-3).
        findActor("dog_eye_normal_ball_16").addAction(Actions.moveBy(0, 1));
        findActor("dog_eye_normal_ball_15").addAction(Actions.moveBy(-2, 3));
        findActor("dog_mouth_14").addAction(Actions.rotateBy(10, 0.1f));
        findActor("dogGroup").addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                // Timed from 0.5s after the tap: the leg lifts for 0.2s, the first pee plays at
                // 0.6s and the second at 2.0s, and the leg lowers from 3.4s to 3.6s. All of this
                // finishes before the 4.3s restore.
                findActor("dog_leg_11").addAction(Actions.sequence(Actions.parallel(Actions.moveBy(10,30, 0.2f), Actions.rotateBy(60,0.2f)),
                        Actions.delay(0.4f), peeAction, Actions.delay(1.4f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // A run action that has already fired is marked done and would be
                                // skipped. restart() clears that mark so the second use fires
                                // again.
                                peeAction.restart();
                            }
                        }), peeAction,
                        Actions.delay(1.4f), Actions.parallel(Actions.moveBy(-10,-30, 0.2f), Actions.rotateBy(-60,0.2f))));
            }
        }),Actions.delay(3.8f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("dog_eye_normal_ball_16").addAction(Actions.moveBy(0, -1));
                findActor("dog_eye_normal_ball_15").addAction(Actions.moveBy(2, -3));
                findActor("dog_mouth_14").addAction(Actions.rotateBy(-10, 0.1f));
                touchEnable();
            }
        })));
    }

    private Action getPeeAction(){
        // Each run shows the pee group, reveals four frames 0.05s apart, and hides them 1s after
        // the last. The group itself stays visible.
        return Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("pee").setVisible(true);
                findActor("pee").addAction(Actions.sequence(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("pee_17").setVisible(true);
                    }
                }), Actions.delay(0.05f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("pee_18").setVisible(true);
                    }
                }), Actions.delay(0.05f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("pee_19").setVisible(true);
                    }
                }), Actions.delay(0.05f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("pee_20").setVisible(true);
                    }
                }), Actions.delay(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("pee_17").setVisible(false);
                        findActor("pee_18").setVisible(false);
                        findActor("pee_19").setVisible(false);
                        findActor("pee_20").setVisible(false);
                    }
                })));
            }
        });

    }

    @Override
    public boolean hint() {
        // The finger action is added only when the base hint() agrees, and the result is passed
        // back to the caller.
        if(!super.hint()){
            return false;
        }
        findActor("finger").addAction(hintTouchAction());
        return true;
    }
}
