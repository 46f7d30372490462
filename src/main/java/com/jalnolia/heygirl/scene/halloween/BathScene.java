/*
 * Runs a bath scene in which a pot grows toward a height of 140 on a timer while the player taps
 * or drags props. initScene wires the listeners, starts the pot timer and the idle loops, then
 * calls start(). The pot actor carries two actions: a sizeTo that ends in faliure(), and a poll
 * every 0.1 s that moves boyState from 0 to 1 to 2 as the height passes 30 and 130. fireTouched,
 * boyUp and potTouched each clear those actions. Dragging the boy up leads to success(), while the
 * hand switch or a full pot leads to faliure().
 */
package com.jalnolia.heygirl.scene.halloween;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.common.ReloUtil;
import com.jalnolia.heygirl.scene.circus.BaseScene;
import com.jalnolia.heygirl.scene.circus.Fire;
import com.jalnolia.heygirl.utils.MyRandom;

public class BathScene extends BaseScene {
    /**
     * 小男孩的状态，0为正常，1为想吐，2为死
     */
    int boyState = 0;
    /**
     * 锅被加热的速度
     */
    float speed = 1f;
    /**
     * 锅慢慢变大的总时间，单位s
     */
    float overTime = 20;
    /**
     * initPot receives the speed field, still 1 here, so the first fill time depends only on
     * overTime and the pot's starting height.
     */
    @Override
    public void initScene() {
        super.initScene();
        ReloUtil.blink(findActor("z_head_side_eye_4"));
        // The head turns -5 degrees and then +5 degrees, 0.6 s each, so each 1.2 s loop ends at
        // the starting angle and the rotation never drifts.
        findActor("z_head_smile_88").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-5,0.6f),Actions.rotateBy(5,0.6f))));
        initPot(speed);
        initFire();
        initSwitch();
        initSope();
        initPumkin();
        start();
    }

    /**
     * The pot actor is passed to pause(Actor) only when the base class reports success, and resume
     * mirrors this, so the two calls stay paired.
     */
    @Override
    public boolean pause() {
        boolean success = super.pause();
        if (success){
            pause(findActor("pot"));
        }
        return success;
    }

    @Override
    public boolean resume() {
        boolean success = super.resume();
        if (success){
            resume(findActor("pot"));
        }
        return success;
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_27");
        return true;
    }

    private void initSwitch() {
        findActor("fireSmall").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first finger triggers the action; returning false for any other pointer
                // leaves that touch unhandled by this listener, and the same guard repeats in the
                // click listeners below.
                if (pointer != 0) {
                    return false;
                }
                fireTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("boySwitch").addListener(new ActorGestureListener() {
            boolean paned = false;
            float offset;
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                // Resetting offset on every press means only the drag since the latest touch
                // counts toward the threshold.
                offset = 0;
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                offset+=deltaY;
                // In scene2d y grows upward, so this needs more than 30 units of upward drag in
                // total plus a current step above 5; paned is never cleared, so boyUp runs at most
                // once through this listener.
                if (!paned && offset > 30 && deltaY >5){
                    paned = true;
                    boyUp();
                }
            }
        });
        findActor("jurenSwitch").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                jurenTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("book").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                bookTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("bottle").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                bottleTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("chushouSwitch").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                potTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // Crows 0, 1 and 2 each get their own listener, which keeps the index used to build the
        // actor names.
        for (int i = 0; i < 3 ; i++) {
            findActor("crow_"+i).addListener(new CrowClickListener(i));
        }
    }

    @Override
    protected void collect() {
        super.collect();
        // The girl lifts 70 and tilts 25 degrees in 0.2 s, holds for 1.5 s, then slides 200 to the
        // right.
        findActor("girl").addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0,70,0.2f), Actions.rotateBy(25,0.2f))
        , Actions.delay(1.5f), Actions.moveBy(200,0,0.2f)));
    }

    /**
     * Losing path: clearing the pot actions stops both the fill's failure callback and the face
     * poll. faliure() then comes about 2.6 s after the tap: 0.5 s rise, 0.5 s wait, 0.1 s drop,
     * 0.5 s plunge, 1 s wait.
     */
    private void potTouched(){
        end();
        findActor("pot").getActions().clear();
        findActor("boy").addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("z_head_disgusting_145").getActions().clear();
                findActor("z_head_disgusting_145").setVisible(false);
                findActor("z_head_angerspeak_2_1").setVisible(false);
                findActor("z_head_smile_88").setVisible(false);
                findActor("z_head_anger_17").setVisible(true);
            }
        })));
        findActor("xizao_chushou_16").addAction(Actions.sequence(Actions.parallel(Actions.moveBy(30,200,0.5f),Actions.rotateBy(-15,0.5f))
        , Actions.delay(0.5f), Actions.moveBy(0,-30,0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The boy is pushed down 170 in the same 0.5 s as the hand's own -170
                        // move, so the two sink together.
                        findActor("normal").addAction(Actions.moveBy(0,-170,0.5f));
                    }
                }),Actions.moveBy(0,-170,0.5f), Actions.delay(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        faliure();
                    }
                })));
    }

    private void bottleTouched(){
        findActor("bottle").setTouchable(Touchable.disabled);
        float t = 2f;
        findActor("xizao_cap_2_13").addAction(Actions.rotateBy(50,0.2f));
        findActor("xizao_cap_1_12").addAction(Actions.rotateBy(50,0.2f));
        // Toggling scaleX between -1 and 1 every 0.1 s mirrors the ghost image to make it flicker.
        findActor("xizao_ghost_2_15").addAction(Actions.forever(Actions.sequence(Actions.delay(0.1f),Actions.scaleTo(-1,1),Actions.delay(0.1f),Actions.scaleTo(1,1))));
        // With t = 2 the ghost waits 1 s and rises 100 over 2 s; its scale-up starts after 0.8 s
        // and lasts 1.2 s, so both finish together. It then rises 340 over 4 s before the caps
        // turn back by -50, undoing the 50 they opened.
        findActor("ghost").addAction(Actions.sequence(Actions.delay(1), Actions.parallel(Actions.moveBy(0,100,t), Actions.sequence(Actions.delay(0.4f*t),Actions.scaleTo(1,1,0.6f*t)))
        , Actions.parallel(Actions.moveBy(0,340,2*t)), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("xizao_cap_2_13").addAction(Actions.rotateBy(-50,0.2f));
                        findActor("xizao_cap_1_12").addAction(Actions.rotateBy(-50,0.2f));
                    }
                })));
    }

    private void bookTouched(){
        findActor("book").setTouchable(Touchable.disabled);
        findActor("xizao_book_1_6").setVisible(false);
        findActor("book_fly").setVisible(true);
        findActor("xizao_book_face_8").addAction(Actions.sequence(Actions.delay(0.5f),Actions.fadeIn(1)));
        // The wings appear at 1.5 s and start flapping at 2 s, together with the 4 s flight.
        // Twenty flaps of 0.4 s last 8 s, so the wings keep moving after the book stops.
        findActor("book").addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("xizao_book_wing_10").setVisible(true);
                findActor("xizao_book_wing_9").setVisible(true);
            }
        }), Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("xizao_book_wing_9").addAction(Actions.repeat(20,Actions.sequence(Actions.rotateBy(30,0.2f),Actions.rotateBy(-30,0.2f))));
                findActor("xizao_book_wing_10").addAction(Actions.repeat(20,Actions.sequence(Actions.rotateBy(-30,0.2f),Actions.rotateBy(30,0.2f))));
            }
        }),Actions.moveBy(-400,480,4)));
    }

    private void jurenTouched(){
        findActor("jurenSwitch").setTouchable(Touchable.disabled);
        // Four bobs of 0.5 s match the 2 s walk, so the giant ends level with its start height
        // just as the walk ends and getpumkin runs.
        findActor("juren").addAction(Actions.sequence(Actions.parallel(Actions.moveBy(-100,0,2)
        , Actions.repeat(4,Actions.sequence(Actions.moveBy(0,20,0.25f),Actions.moveBy(0,-20,0.25f))))
        , Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        getpumkin();
                    }
                })));
    }

    private void getpumkin(){
        // The arm turns +30 degrees and then -45, a net -15 for each pick. The pumpkin images swap
        // at the top of the swing, and the giant then walks back +100 with the same bobbing.
        findActor("guaishou_shou").addAction(Actions.sequence(Actions.rotateBy(30,0.7f)
        , Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("pumkin_big_148_0").setVisible(true);
                        findActor("pumkin_big_148").setVisible(false);
                    }
                }),Actions.delay(0.5f), Actions.rotateBy(-45,0.7f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("juren").addAction(Actions.parallel(Actions.moveBy(100,0,2)
                        , Actions.repeat(4,Actions.sequence(Actions.moveBy(0,20,0.25f),Actions.moveBy(0,-20,0.25f)))));
                    }
                })));
    }

    /**
     * Winning path: end() and clearing the pot actions stop the failure timer and the face poll
     * before the escape starts. The face is then reset to smiling, and success() comes about 2.2 s
     * later (0.3 + 0.2 + 0.2 + 0.5 + 1).
     */
    private void boyUp(){
        end();
        findActor("pot").getActions().clear();
        findActor("z_head_smile_88").setVisible(true);
        findActor("z_head_disgusting_145").getActions().clear();
        findActor("z_head_disgusting_145").setVisible(false);
        findActor("z_head_angerspeak_2_1").setVisible(false);
        findActor("z_head_died_146").setVisible(false);
        findActor("normal").addAction(Actions.sequence(Actions.moveBy(0,90,0.3f)
        , Actions.delay(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("normal").setVisible(false);
                findActor("jump").setVisible(true);
            }
        }), Actions.delay(0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("jump").setVisible(false);
                        findActor("out").setVisible(true);
                    }
                }), Actions.delay(0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The instant +10 turn and the following -20/+20 swing make the right leg
                        // swing between +10 and -10 around its original angle; the left leg
                        // mirrors this.
                        scene.findActor("z_shower_leg_right_straight_92_136").addAction(Actions.sequence(Actions.rotateBy(10)
                        , Actions.forever(Actions.sequence(Actions.rotateBy(-20,0.1f),Actions.rotateBy(20,0.1f)))));
                        scene.findActor("z_shower_leg_left_straight_91_138").addAction(Actions.sequence(Actions.rotateBy(-10)
                        , Actions.forever(Actions.sequence(Actions.rotateBy(20,0.1f),Actions.rotateBy(-20,0.1f)))));
                        findActor("out").addAction(Actions.sequence(Actions.moveBy(300,0,1)
                        , Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        success();
                                    }
                                })));
                    }
                })));
    }

    private void initFire(){
        // The inclusive bound creates 11 Fire objects, fire_0 to fire_10, each stored in objects
        // under its actor name.
        for (int i = 0; i <= 10; i++) {
            Fire fire = new Fire(findActor("fire_" + i),atlas,"bath");
            objects.put("fire_"+i,fire);
        }
    }

    private void initSope(){
        // The soup region flips twice in each 0.4 s cycle, so every cycle ends in the original
        // orientation. The region taken from the drawable is changed in place.
        findActor("soup_70").addAction(Actions.forever(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                ((TextureRegionDrawable)((Image)findActor("soup_70")).getDrawable()).getRegion().flip(true,false);
            }
        }),Actions.delay(0.2f),Actions.run(new Runnable() {
            @Override
            public void run() {
                ((TextureRegionDrawable)((Image)findActor("soup_70")).getDrawable()).getRegion().flip(true,false);
            }
        }))));
    }
    private void addFireAction(Image actor){
        // The random part moves in steps of 0.0001 s; for example, a draw of 500 gives t = 0.06 +
        // 0.05 = 0.11 s.
        float t = 0.06f + MyRandom.getInstance().nextInt(1000) / 10000f;
        // The copy constructor gives this image its own TextureRegion, so the flips leave the
        // region the drawable held before untouched.
        TextureRegion region = new TextureRegion(((TextureRegionDrawable)actor.getDrawable()).getRegion());
        TextureRegionDrawable drawable = new TextureRegionDrawable(region);
        actor.setDrawable(drawable);
        actor.addAction(Actions.forever(Actions.sequence(Actions.delay(t), Actions.run(new Runnable() {
            @Override
            public void run() {
                region.flip(true, false);
            }
        }), Actions.delay(t) ,Actions.run(new Runnable() {
            @Override
            public void run() {
                region.flip(true, false);
            }
        }))));
    }

    /**
     * fireSmall stays touchable, so each tap replays this sequence and rebuilds the pot timing
     * again.
     */
    private void fireTouched(){
        findActor("fireBig").setVisible(true);
        findActor("fireBig").addAction(Actions.sequence(Actions.scaleTo(1,1,0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("fireSmall").addAction(Actions.scaleTo(1.2f,1.2f,0.1f));
                findActor("fireBig").addAction(Actions.scaleTo(1.2f,1.2f,0.1f));
                findActor("pot").getActions().clear();
                // Despite its name, speed multiplies the fill duration, so 0.4 makes the pot fill
                // faster. initPot restarts from the current height, so progress made so far is
                // kept.
                speed = 0.4f;
                initPot(speed);
            }
        })));
    }

    /**
     * The parameter speed shadows the field of the same name, and the pot's actions are cleared
     * before both actions are added again.
     */
    private void initPot(float speed){
        Actor pot = findActor("pot");
        pot.getActions().clear();
        float heightLeft = 140 - findActor("pot").getHeight();
        // The duration scales with the height still missing. For example, at height 0 and speed 1
        // the fill takes 20 s; after the fire at height 70 and speed 0.4 it takes 20 * 0.4 * 70 /
        // 140 = 4 s.
        pot.addAction(Actions.sequence(Actions.sizeTo(pot.getWidth(), 140, overTime*speed*heightLeft/140), Actions.run(new Runnable() {
            @Override
            public void run() {
                end();
                faliure();
            }
        })));
        // Each 0.1 s tick checks the thresholds. The boyState tests make each change happen once
        // and in order, and both can happen in the same tick because the first one sets state 1.
        pot.addAction(Actions.forever(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                if (pot.getHeight() > 30 && boyState == 0){
                    findActor("z_head_smile_88").setVisible(false);
                    findActor("z_head_disgusting_145").setVisible(true);
                    // The disgust and angry-speech faces swap every 0.15 s. The loop is stopped by
                    // boyUp, by potTouched, or by the 130 threshold below.
                    findActor("z_head_disgusting_145").addAction(Actions.forever(Actions.sequence(Actions.delay(0.15f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            findActor("z_head_disgusting_145").setVisible(false);
                            findActor("z_head_angerspeak_2_1").setVisible(true);
                        }
                    }), Actions.delay(0.15f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            findActor("z_head_disgusting_145").setVisible(true);
                            findActor("z_head_angerspeak_2_1").setVisible(false);
                        }
                    }))));
                    boyState = 1;
                }
                if (pot.getHeight() > 130 && boyState == 1){
                    findActor("z_head_disgusting_145").getActions().clear();
                    findActor("z_head_disgusting_145").setVisible(false);
                    findActor("z_head_angerspeak_2_1").setVisible(false);
                    findActor("z_head_died_146").setVisible(true);
                    boyState = 2;
                    // Only end() runs at death; the sizeTo action is not cleared, so faliure()
                    // still runs when the height reaches 140.
                    end();
                }
            }
        }))));
    }

    private void initPumkin(){
        // The two pumpkins bob with cycles of 1.1 s and 1.5 s, so they drift out of step, but each
        // returns to its start position every cycle.
        findActor("pumkin_big_148").addAction(Actions.forever(Actions.sequence(Actions.moveBy(0,10,0.5f),Actions.moveBy(0,-10,0.6f))));
        findActor("pumkin_big_147").addAction(Actions.forever(Actions.sequence(Actions.moveBy(0,-12,0.8f),Actions.moveBy(0,12,0.7f))));
    }

    @Override
    public boolean hint() {
        if (!super.hint()){
            return false;
        }
        // The hint actor moves only when the base class allows a hint; otherwise false is passed
        // back and nothing moves.
        findActor("hint").addAction(hintMoveAction(0,60));
        return true;
    }

    /**
     * Unlike the other listeners, this one accepts any pointer. Each instance is bound to one crow
     * index.
     */
    class CrowClickListener extends ClickListener {
        int id;
        CrowClickListener(int id){
            this.id = id;
        }
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // The crow stays untouchable while it animates. The wings take 4 × 0.4 = 1.6 s and the
            // body 2 × 0.8 = 1.6 s, and touch is enabled again in the body's final run step.
            findActor("crow_"+id).setTouchable(Touchable.disabled);
            findActor("xiaohongmao_crow_wing_" + id)
                    .addAction(Actions.repeat(4,
                            Actions.sequence(Actions.rotateBy(-30, 0.2F), Actions.rotateBy(30, 0.2F))));
            findActor("crow_body_" + id)
                    .addAction(Actions.sequence(Actions.repeat(2,Actions.sequence(Actions.moveBy(0,3,0.4f),Actions.moveBy(0,-3,0.4f)))
                    , Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            findActor("crow_"+id).setTouchable(Touchable.enabled);
                        }
                    })));
            return super.touchDown(event, x, y, pointer, button);
        }
    }
}
