/*
 * Runs an interactive scene built on BaseScene: initScene starts looping idle animations, attaches
 * touch listeners to named actors and then calls start. Each listener routes to a private handler
 * that queues scene2d actions. The button path plays a timed sequence ending in success(), while
 * the angel and banana paths end in faliure(). The curtainOpen field records the curtain state so
 * that open and close moves stay paired. The angel, banana, boy, button and shadow handlers call
 * touchDisable before animating, and the boy and shadow handlers call touchEnable once their
 * animation finishes.
 */
package com.jalnolia.heygirl.scene.halloween;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.scene.circus.BaseScene;
import com.jalnolia.heygirl.utils.MyRandom;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

//手工糖果
public class HandCandyScene extends BaseScene {
    //布帘开关
    private boolean curtainOpen;
    /**
     * Calls the base setup first, then starts the idle loops, wires the listeners and finally
     * calls start.
     */
    @Override
    public void initScene() {
        super.initScene();
        //布置香蕉舞动手臂
        Actor bananaArmGroup = findActor("bananaArmGroup");
        // Each cycle rotates +30 and then -30 over 2 seconds and ends at the starting angle, so
        // the forever loop never drifts.
        bananaArmGroup.addAction(forever(sequence(rotateBy(30,1),rotateBy(-30,1))));
        //天使微笑
        Actor angelhead= findActor("angelhead");
        // The same pattern in the opposite direction: -5 then +5, a 1 second cycle.
        angelhead.addAction(forever(sequence(rotateBy(-5,0.5f),rotateBy(5,0.5f))));
        //男孩微笑
        Actor z_head_smile_41= findActor("z_head_smile_41");
        // A ±5 swing with a 1.4 second cycle, so the boy's head stays out of step with the angel's
        // head.
        z_head_smile_41.addAction(forever(sequence(rotateBy(5,0.7f),rotateBy(-5,0.7f))));

        initSwitch();
        start();
    }

    /**
     * Loops the "music_19" track and returns true on every call.
     */
    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_19");
        return true;
    }

    /**
     * Each listener overrides touchDown and then calls ClickListener's touchDown, so the base
     * listener still tracks the press, and its return value decides whether this listener receives
     * the later touchUp.
     */
    private void initSwitch(){
        //开关幕布
        findActor("curtainSwitch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // Toggles on the current flag, and each branch also checks the flag itself, so a
                // stray call cannot move the curtains twice.
                if(curtainOpen)
                    curtainClose();
                else
                    curtainOpen();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        //影子手臂
        findActor("shadow").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                shadownTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        //柱子
        findActor("column_15",Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first finger (pointer 0) counts, and returning false leaves other
                // pointers unclaimed by this listener.
                if(pointer!=0)
                    return false;
                columnTouched();
                // The column is revealed before hintEnd runs, in the same touch.
                hintEnd();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        //按钮
        findActor("button_17",Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                //过滤多点操作
                if(pointer!=0)
                    return false;
                // end() runs in the same touch, straight after buttonTouched has only queued its
                // animation, so it runs before any of that animation plays.
                buttonTouched();
                //完成
                end();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        //男孩
        findActor("boySwitch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                //过滤多点操作
                if(pointer!=0)
                    return false;
                boyTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        //天使
        findActor("angel").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                //过滤多点操作
                if(pointer!=0)
                    return false;
                // Like the button, end() runs at once while the angel sequence, which ends in
                // faliure(), is still queued.
                angelTouched();
                //失败
                end();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        //香蕉
        findActor("banana").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                //过滤多点操作
                if(pointer!=0)
                    return false;
                bananaTouched();
                //失败
                end();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        //门
        findActor("door_6").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The door, nangua and status listeners have no pointer filter, and each handler
                // instead sets its own actor untouchable for a while (3s, 0.9s and 3s).
                doorTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        //南瓜
        findActor("nangua").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                nanguaTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        //status
        findActor("status").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                statusTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }


    /**
     * After the base collect, collectObject rises 80, holds 1.5s and drops 130, so it ends 50
     * below where it started, 1.9s later.
     */
    @Override
    protected void collect() {
        super.collect();
        findActor("collectObject").addAction(sequence(moveBy(0,80,0.2f),delay(1.5f),moveBy(0,-130,0.2f)));
    }

    /**
     * Rejects taps on status for 3s, the same as the arm's 0.6 + 1.8 + 0.6 second round trip, so
     * the arm is back in place before the next tap can start another move.
     */
    private void statusTouched() {
        Actor status = findActor("status");
        status.addAction(sequence(touchable(Touchable.disabled),delay(3),touchable(Touchable.enabled)));
        Actor status_arm = findActor("status_arm");
        status_arm.addAction(sequence(moveBy(0,-17,0.6f),delay(1.8f),moveBy(0,17,0.6f)));
    }

    /**
     * The two feet kick in opposite directions (+40 and -40) and return within 0.4s, and nangua
     * hops 20 up, fast at the start (pow3Out) and speeding up on the way down (pow3In), with taps
     * blocked for 0.2 + 0.2 + 0.5 = 0.9s.
     */
    private void nanguaTouched() {
        Actor nangua_foot_6 = findActor("nangua_foot_6");
        nangua_foot_6.addAction(sequence(rotateBy(40,0.2f),rotateBy(-40,0.2f)));
        Actor nangua_foot_6_0 = findActor("nangua_foot_6_0");
        nangua_foot_6_0.addAction(sequence(rotateBy(-40,0.2f),rotateBy(40,0.2f)));

        Actor nangua = findActor("nangua");
        nangua.addAction(sequence(touchable(Touchable.disabled),moveBy(0,20,0.2f, Interpolation.pow3Out)
                ,moveBy(0,-20,0.2f, Interpolation.pow3In),delay(0.5f),touchable(Touchable.enabled)));

        Actor cat = findActor("cat");
        // The cat jumps 70 and lands 0.8s later.
        cat.addAction(sequence(moveBy(0,70,0.4f,Interpolation.pow3Out),moveBy(0,-70,0.4f,Interpolation.pow3In)));
        // This second action runs alongside the jump on the same actor: at 0.1s the limbs rotate
        // 70, and at 0.1 + 0.6 = 0.7s they rotate back, finishing at 0.8s just as the cat lands.
        cat.addAction(sequence(delay(0.1f),run(new Runnable() {
            @Override
            public void run() {
                findActor("cat_left_arm_9").addAction(rotateBy(70,0.1f));
                findActor("cat_left_arm_10").addAction(rotateBy(70,0.1f));
                findActor("cat_left_leg_11").addAction(rotateBy(-70,0.1f));
                findActor("cat_left_leg_12").addAction(rotateBy(-70,0.1f));
            }
        }),delay(0.6f),run(new Runnable() {
            @Override
            public void run() {
                findActor("cat_left_arm_9").addAction(rotateBy(-70,0.1f));
                findActor("cat_left_arm_10").addAction(rotateBy(-70,0.1f));
                findActor("cat_left_leg_11").addAction(rotateBy(70,0.1f));
                findActor("cat_left_leg_12").addAction(rotateBy(70,0.1f));
            }
        })));
    }

    /**
     * Blocks taps on the door for 3s while the three handprints fade in and out with staggered
     * delays.
     */
    private void doorTouched() {
        Actor door_6 = findActor("door_6");
        door_6.addAction(sequence(touchable(Touchable.disabled),delay(3),touchable(Touchable.enabled)));
        addHandprint(1);
        addHandprint(2);
        addHandprint(3);
    }

    /**
     * A value n from nextInt(100) gives a start delay of n/200 seconds (50 gives 0.25s), followed
     * by 0.6s in, 1s held and 0.5s out, so for n up to 99 each print is gone within about 2.6s,
     * before the door's 3s lock ends.
     */
    private void addHandprint(int id){
        Actor handprint = findActor("handprint_"+id);
        handprint.addAction(sequence(delay(MyRandom.getInstance().nextInt(100)/200f),fadeIn(0.6f),delay(1f),fadeOut(0.5f)));
    }

    /**
     * The boy's legs first jump to offsets of -10 and +5, then swing ±20 every 0.3s while he walks
     * 130 to the left over 0.5s.
     */
    private void angelTouched() {
        touchDisable();
        Actor z_leg_right_straight_35 = findActor("z_leg_right_straight_35");
        z_leg_right_straight_35.addAction(sequence(rotateBy(-10),forever(sequence(
                rotateBy(20,0.15f),rotateBy(-20,0.15f)))));
        Actor z_leg_left_straight_34 = findActor("z_leg_left_straight_34");
        z_leg_left_straight_34.addAction(sequence(rotateBy(5),forever(sequence(
                rotateBy(-20,0.15f),rotateBy(20,0.15f)))));

        //开始移动
        Actor boy = findActor("boy");
        boy.addAction(sequence(moveBy(-130,0,0.5f),run(new Runnable() {
            @Override
            public void run() {
                // Clearing the actions stops the forever loops, and resetting the rotation to 0 is
                // needed because the loop stops mid-swing at whatever angle it has reached,
                // including the initial offset.
                findActor("z_leg_right_straight_35").getActions().clear();
                findActor("z_leg_right_straight_35").setRotation(0);
                findActor("z_leg_left_straight_34").getActions().clear();
                findActor("z_leg_left_straight_34").setRotation(0);
                findActor("angel_arm_2_29").setVisible(false);
                findActor("angel_arm_50").setVisible(true);
                findActor("candy_1_52").setVisible(true);
                findActor("camdy_2_49").setVisible(false);
            }
        }),delay(0.5f),run(new Runnable() {
            @Override
            public void run() {
                Actor z_head_smile_41 = findActor("z_head_smile_41");
                z_head_smile_41.setVisible(false);
                Actor z_head_side_laugh_54 = findActor("z_head_side_laugh_54");
                z_head_side_laugh_54.setVisible(true);

                // Starts the banana's shaking and the angel's bouncing 0.5s after the boy stops.
                bananaAnger();
                angelHappy();
            }
        }),delay(0.68f),run(new Runnable() {
            @Override
            public void run() {
            }
        }),delay(0.5f),run(new Runnable() {
            @Override
            public void run() {
            }
        }),delay(1),run(new Runnable() {
            @Override
            public void run() {
                // Fires 0.5 + 0.5 + 0.68 + 0.5 + 1 = 3.18s after the angel is touched.
                faliure();
            }
        })));
    }

    /**
     * Shows banana_face_happy_18 and hides banana_face_happy_20.
     */
    private void bananaHappy() {
        findActor("banana_face_happy_18").setVisible(true);
        findActor("banana_face_happy_20").setVisible(false);
    }

    private void boyHappy() {
        findActor("z_head_smile_48").setVisible(false);
        findActor("z_head_biglaugh1_55").setVisible(true);
    }

    /**
     * bananaArmGroup already carries the slow ±30 loop from initScene, and both forever loops run
     * together, so its angle is the sum of the two swings.
     */
    private void bananaAnger() {
        findActor("banana_face_happy_20").setVisible(false);
        findActor("banana_face_anger_19").setVisible(true);
        findActor("banana_arm_21").addAction(forever(sequence(rotateBy(-20,0.1f),rotateBy(20,0.1f))));
        findActor("bananaArmGroup").addAction(forever(sequence(rotateBy(10,0.1f),rotateBy(-10,0.1f))));
    }


    /**
     * The bounce repeats every 0.2s (15 up, then 15 down) and is never removed in this class.
     */
    private void angelHappy() {
        findActor("angel_face_normal_30").setVisible(false);
        findActor("angel_face_happy_31").setVisible(true);
        findActor("angel").addAction(forever(sequence(moveBy(0,15,0.1f,Interpolation.pow3Out),moveBy(0,-15,0.1f,Interpolation.pow3In))));
    }

    private void angelAnger() {
        findActor("angel_face_normal_30").setVisible(false);
        findActor("angel_face_anger_32").setVisible(true);
    }

    /**
     * The banana's legs use the same offset-then-swing pattern as the boy's, while the banana
     * itself travels 430 to the right in 0.5s, swaps the angel's arm and candy, then moves another
     * 300 in 0.4s.
     */
    private void bananaTouched() {
        touchDisable();
        bananaHappy();
        Actor banana_leg_21 = findActor("banana_leg_21");
        banana_leg_21.addAction(sequence(rotateBy(-10),forever(sequence(
                rotateBy(20,0.15f),rotateBy(-20,0.15f)))));
        Actor banana_leg_20 = findActor("banana_leg_20");
        banana_leg_20.addAction(sequence(rotateBy(5),forever(sequence(
                rotateBy(-20,0.15f),rotateBy(20,0.15f)))));

        Actor banana = findActor("banana");
        banana.addAction(sequence(moveBy(430,0,0.5f),run(new Runnable() {
            @Override
            public void run() {
                findActor("angel_arm_2_29").setVisible(false);
                findActor("angel_arm_50").setVisible(true);
                findActor("camdy_2_53").setVisible(true);
                findActor("camdy_2_49").setVisible(false);
            }
        }),moveBy(300,0,0.4f),run(new Runnable() {
            @Override
            public void run() {
                angelAnger();
                findActor("z_head_smile_41").setVisible(false);
                findActor("z_head_side_laugh_54").setVisible(true);
            }
        }),delay(0.68f),run(new Runnable() {
            @Override
            public void run() {
            }
        }),delay(0.5f),run(new Runnable() {
            @Override
            public void run() {
            }
        }),delay(1),run(new Runnable() {
            @Override
            public void run() {
                // Fires 0.5 + 0.4 + 0.68 + 0.5 + 1 = 3.08s after the touch.
                faliure();
            }
        })));
    }

    /**
     * Blocks input for the 0.6s arm swing, which ends at its starting angle before touch is
     * enabled again.
     */
    private void boyTouched() {
        touchDisable();
        Actor boyArmGroup = findActor("boyArmGroup");
        boyArmGroup.addAction(sequence(rotateBy(-20,0.3f),rotateBy(20,0.3f),run(new Runnable() {
            @Override
            public void run() {
                touchEnable();
            }
        })));
    }

    /**
     * Besides the scene-wide touchDisable, the button's own touchable is switched off and never
     * switched back in this class, so it can fire only once.
     */
    private void buttonTouched() {
        touchDisable();
        Actor button = findActor("button_17");
        button.setTouchable(Touchable.disabled);
        //分开双腿
        Actor z_leg_right_straight_35 = findActor("z_leg_right_straight_35");
        z_leg_right_straight_35.addAction(sequence(rotateBy(-10),forever(sequence(
                rotateBy(20,0.15f),rotateBy(-20,0.15f)))));
        Actor z_leg_left_straight_34 = findActor("z_leg_left_straight_34");
        z_leg_left_straight_34.addAction(sequence(rotateBy(5),forever(sequence(
                rotateBy(-20,0.15f),rotateBy(20,0.15f)))));

        //开始移动
        Actor boy = findActor("boy");
        // The walk takes 0.5s; afterwards the "normal" actor is swapped for "back" and the right
        // arm flicks 90 degrees, with the sound played at the top of the flick, 0.1 + 0.2 = 0.3s
        // in.
        boy.addAction(sequence(moveBy(-130,0,0.5f),run(new Runnable() {
            @Override
            public void run() {
                Actor normal = findActor("normal");
                normal.setVisible(false);
                Actor back = findActor("back");
                back.setVisible(true);
                Actor z_arm_right_normal1_43 = findActor("z_arm_right_normal1_43");
                z_arm_right_normal1_43.addAction(sequence(rotateBy(90,0.1f),delay(0.2f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AudioProcess.playSound("sfx_20901",1);
                    }
                }),rotateBy(-90,0.1f)));
            }
        })));

        Actor shadow = findActor("shadow");
        // The shadow waits 0.3s, slides 400 over 2s and pauses 0.5s, so the celebration starts
        // 2.8s after the touch and success() runs at 3.8s.
        shadow.addAction(sequence(delay(0.3f),moveBy(400,0,2),delay(0.5f),run(new Runnable() {
            @Override
            public void run() {
                //前移门
                Actor door = findActor("door");
                // sizeTo sets an absolute size of 20 by 287, whatever the door's size was before.
                door.addAction(sizeTo(20,287,0.2f));
                Actor door_6 = findActor("door_6");
                door_6.addAction(moveBy(-160,0,0.2f));
                //喜悦
                boyHappy();
                angelHappy();
                bananaHappy();

                Actor banana = findActor("banana");
                // Started 0.05s after angelHappy's bounce, which has the same 0.2s period, so the
                // banana bounces a quarter cycle out of step with the angel.
                banana.addAction(sequence(delay(0.05f),forever(sequence(moveBy(0,15,0.1f,Interpolation.pow3Out),moveBy(0,-15,0.1f,Interpolation.pow3In)))));
            }
        }),delay(1),run(new Runnable() {
            @Override
            public void run() {
                success();
            }
        })));
    }

    /**
     * Swaps the single column_15 actor for columnGroup by visibility alone, with no animation.
     */
    private void columnTouched() {
        Actor column = findActor("column_15");
        column.setVisible(false);
        Actor columnGroup = findActor("columnGroup");
        columnGroup.setVisible(true);
    }

    /**
     * The arm tilts 10 degrees and back over 1s, and input stays disabled until it has returned.
     */
    private void shadownTouched() {
        touchDisable();
        Actor shadow_arm = findActor("shadow_arm_14");
        shadow_arm.addAction(sequence(rotateBy(10,0.5f),rotateBy(-10,0.5f),run(new Runnable() {
            @Override
            public void run() {
                touchEnable();
            }
        })));
    }

    /**
     * The guard makes repeated calls do nothing; the offsets of -80 and +67 are reversed exactly
     * by curtainClose, so the curtains return to their original positions.
     */
    private void curtainOpen(){
        if(!curtainOpen){
            curtainOpen = true;
            Actor curtain_7 = findActor("curtain_7");
            curtain_7.addAction(moveBy(-80,0,0.2f));
            Actor curtain_8 = findActor("curtain_8");
            curtain_8.addAction(moveBy(67,0,0.2f));
        }
    }

    private void curtainClose(){
        if(curtainOpen){
            curtainOpen= false;
            Actor curtain_7 = findActor("curtain_7");
            curtain_7.addAction(moveBy(80,0,0.2f));
            Actor curtain_8 = findActor("curtain_8");
            curtain_8.addAction(moveBy(-67,0,0.2f));
        }
    }

    @Override
    public boolean hint() {
        // If the base hint declines, nothing is animated and false is passed on.
        if(!super.hint()){
            return false;
        }
        if(hintState==0){
            Actor finger = findActor("finger");
            finger.addAction(hintTouchAction());
        }else {
            // From any hintState other than 0, "hint" moves down 32 instantly, because moveBy has
            // no duration, and it moves another 32 on each further call.
            Actor hint = findActor("hint");
            hint.addAction(moveBy(0,-32));
            Actor finger = findActor("finger");
            finger.addAction(hintTouchAction());
        }
        return true;
    }
}
