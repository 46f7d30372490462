/*
 * Runs a one-shot scene in which the swordSwitch actor decides the outcome, with looping idle
 * animations set up in initScene and a bigball_1 tap that only plays a wobble. A diagonal drag on
 * swordSwitch leads to swordsRemove and the success sequence. A release that has not crossed the
 * drag threshold leads to swordsTouched and the faliure sequence. Both paths share the
 * swordRemoved flag, so whichever runs first shuts out the other. pause and resume forward to
 * pauseAll and resumeAll only when the base class accepts.
 */
package com.jalnolia.heygirl.scene;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.scene.circus.BaseScene;

public class SwordsGroup extends BaseScene {
    /**
     * Rest position of headNormal, read before its bobbing loop starts, so swordsRemove can put
     * the head back; mid-loop it can be up to 20 by 5 away from here.
     */
    float headX,headY;
    /**
     * Guard shared by swordsRemove and swordsTouched; once either sets it, neither does anything
     * again.
     */
    boolean swordRemoved=false;

    @Override
    public void initScene() {
        // Each cycle moves up 5 and back in 0.08s, then rests 0.4s, so the net offset per cycle is
        // zero and the actor never drifts.
        scene.findActor("eyebow_77").addAction(
                Actions.forever(Actions.sequence(Actions.moveBy(0,5,0.04f),
                        Actions.moveBy(0,-5,0.04f),Actions.delay(0.4f))));
        scene.findActor("rightArmGroup").addAction(Actions.forever(
                Actions.sequence(Actions.rotateBy(20,0.6f),Actions.rotateBy(-20,0.6f))));
        headX = findActor("headNormal").getX();
        headY = findActor("headNormal").getY();
        findActor("headNormal").addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(20,5,0.5f),Actions.moveBy(-20,-5,0.5f))));

        findActor("z_big_face_laugh_eyebow_9").addAction(Actions.forever(Actions.sequence(Actions.moveBy(0,5,0.1f),Actions.moveBy(0,-5,0.1f),Actions.delay(0.5f))));

        initSwitch();
        start();
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_32");
        return true;
    }

    private void initSwitch() {
        // Only the first pointer counts; a second finger on the ball returns false and starts no
        // wobble.
        findActor("bigball_1", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer!=0)
                    return false;
                bigBallTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("swordSwitch").addListener(new ActorGestureListener(){
            // Drag totals since the last touchDown, reset there so each new gesture starts from
            // zero.
            float offsetX=0;
            float offsetY=0;
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                offsetX=0;
                offsetY=0;
                super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // After a qualifying drag the flag is already set, so this release is ignored and
                // only a short touch reaches swordsTouched.
                super.touchUp(event, x, y, pointer, button);
                if(!swordRemoved)
                    swordsTouched();
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                offsetY+=deltaY;
                offsetX+=deltaX;
                // Both totals must pass: deltas of (4,8) three times give (12,24) and trigger,
                // while a pure vertical drag of (0,30) never does; later pan calls reach
                // swordsRemove again but stop at its flag check.
                if(offsetX>10&&offsetY>20) {
                    swordsRemove();
                }
            }
        });
    }

    private void bigBallTouched() {
        // Touch stays off for the whole wobble of about 2.06s (0.5+0.3+3×0.12+0.4+0.5) and is
        // turned back on only by the final run step, so taps cannot stack rotations; the net turn
        // is −70+0+70 = 0.
        findActor("bigball_1").setTouchable(Touchable.disabled);
        findActor("bigball_1").addAction(Actions.sequence(Actions.rotateBy(-70,0.5f),Actions.delay(0.3f),
                Actions.repeat(3,Actions.sequence(Actions.rotateBy(10,0.06f),Actions.rotateBy(-10,0.06f))),
                Actions.delay(0.4f),Actions.rotateBy(70,0.5f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("bigball_1").setTouchable(Touchable.enabled);
                    }
                })));
    }

    private void swordsRemove() {
        if(!swordRemoved){
            end();
            swordRemoved=true;
            AudioProcess.playSound("sfx_30201",1);
            // Clearing the bob loop and restoring headX/headY returns the head to rest; without
            // setPosition it would keep whatever offset the loop had reached.
            findActor("headNormal").getActions().clear();
            findActor("headNormal").setPosition(headX,headY);
            scene.findActor("rightArmGroup").getActions().clear();
            scene.findActor("sword_8").addAction(Actions.moveBy(400,600,0.4f));
            scene.findActor("headNormal").addAction(Actions.forever(Actions.sequence(Actions.moveBy(0,4,0.05f),Actions.moveBy(0,-4,0.05f))));
            // One second later the arm is swapped for the ice version and the boy and reloGroup
            // start moving; success fires when reloGroup's 4.5s move ends, about 5.5s after the
            // drag.
            scene.addAction(Actions.sequence(Actions.delay(1f),Actions.run(new Runnable() { // 改变头
                @Override
                public void run() {
                    scene.findActor("rightArmGroup").remove();

                    scene.findActor("rightArmGroup_ice").setVisible(true);
                    scene.findActor("headTongue").setVisible(true);
                    scene.findActor("headNormal").setVisible(false);
                    scene.findActor("tongue_10").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(30,0.6f),Actions.rotateBy(-30,0.2f))));

                    scene.findActor("reloGroup").addAction(Actions.forever(Actions.sequence(Actions.moveBy(0,-20,0.3f),Actions.moveBy(0,20,0.3f))));
                    findActor("boy").addAction(Actions.forever(Actions.sequence(Actions.moveBy(0,20,0.26f),Actions.moveBy(0,-20,0.28f))));
                    // A second action on the same actor runs alongside the bob loop, so the boy
                    // hops while crossing 1200 units in 6.75s, which outlasts the call to success.
                    findActor("boy").addAction(Actions.moveBy(1200,0,6.75f));
                    scene.findActor("reloGroup").addAction(Actions.sequence(Actions.moveBy(800,0,4.5f),Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // 成功退出
                            success();
                        }
                    })));
                }
            })));
        }
    }

    private void swordsTouched() {
        if(!swordRemoved){
            end();
            // Set here too, so a finger still on the switch neither throws again nor wins.
            swordRemoved=true;
            // The swing loop is cleared first so it does not fight rotateTo over the arm's
            // rotation.
            scene.findActor("rightArmGroup").getActions().clear();
            scene.findActor("rightArmGroup").addAction(Actions.rotateTo(-40,0.6f));
            scene.findActor("hand_hold_6").setVisible(false);
            scene.findActor("hand_throw_79").setVisible(true);
            // The throw takes 0.8s with a 0.5s pause after it, so the heads swap and the sword
            // group hides at 1.3s.
            scene.findActor("swordsGroup").addAction(Actions.sequence(
                    Actions.parallel(Actions.moveTo(-600,600,0.8f),Actions.rotateBy(360, 0.8f))
                    ,Actions.delay(0.5f),Actions.run(new Runnable() { // 改变头
                        @Override
                        public void run() {
                            scene.findActor("headSword").setVisible(true);
                            scene.findActor("headNormal").setVisible(false);
                            scene.findActor("swordsGroup").setVisible(false);

                            scene.findActor("head_lookup_9").addAction(Actions.forever(Actions.sequence(
                                    Actions.moveBy(-8,0,0.6f),Actions.moveBy(8,0,0.6f))));
                            scene.findActor("head_lookup_cover_15").addAction(Actions.forever(Actions.sequence(
                                    Actions.moveBy(-8,0,0.6f),Actions.moveBy(8,0,0.6f))));
                        }
                    })));
            // Separate timeline on the scene: swordGroup2 slides at 1.5s, the head shaking stops
            // at 2.0s, reloGroup tips at 2.6s, and faliure runs 0.8s later, at 3.4s.
            scene.addAction(Actions.sequence(Actions.delay(1.5f)// 调整剑的位置
                    ,Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            scene.findActor("swordGroup2").addAction(Actions.moveTo(72.9f,0,0.5f));
                        }
                    }),Actions.delay(0.5f),Actions.run(new Runnable() { // 停止头的颤抖
                        @Override
                        public void run() {
                            scene.findActor("head_lookup_9").getActions().clear();
                            scene.findActor("head_lookup_cover_15").getActions().clear();
                        }
                    }),Actions.delay(0.6f),Actions.run(new Runnable() { // 狼人倒下
                        @Override
                        public void run() {
                            scene.findActor("reloGroup").addAction(Actions.sequence(Actions.rotateBy(-90,0.3f),
                                    Actions.delay(0.5f),Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    faliure();
                                }
                            })));
                        }
                    })));
        }
    }

    @Override
    public boolean pause() {
        // pauseAll runs only when the base class accepted the pause, which keeps it paired with
        // resumeAll.
        boolean flag=super.pause();
        if(flag) {
            pauseAll();
        }
        return flag;
    }

    @Override
    public boolean resume() {
        boolean flag=super.resume();
        if(flag) {
            resumeAll();
        }
        return flag;
    }

    @Override
    public boolean hint() {
        if (!super.hint())
            return false;
        // The arm's rotation changes all the time under its swing loop, so copying it makes the
        // hint start at the arm's angle at the moment of the request.
        findActor("hint").setRotation(findActor("rightArmGroup").getRotation());
        findActor("hint").addAction(hintMoveAction(30, 60));
        return true;
    }
}
