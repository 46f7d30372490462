/*
 * Runs a timed scene in which a ball rolls down a fixed path and the player must stop it by
 * dragging the stick upward, with fastSwitch speeding the roll. initScene starts the looping
 * animations, registers both switches and, after one second, calls start and ballMove. ballMove
 * computes each move's duration from the distance left and the current time value. update watches
 * the ball's height and moves state from 0 to 2, first calling reloWorry and then reloDown for the
 * loss. stickOver sends the ball back and leads to success, unless gameState is already GameOver.
 */
package com.jalnolia.heygirl.scene.circus;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.common.ReloUtil;

public class BallGroup extends BaseScene {
    /**
     * Progress of the height checks in update: 0 before reloWorry, 1 after it, 2 after reloDown;
     * it only ever increases.
     */
    int state;
    /**
     * Seconds for the full 538.2566-long path at normal speed; speedUp drops it to 1.5.
     */
    float time=7;
    boolean speedUp=false;

    /**
     * Replaced by the scene's stickSwitch in initSwitch; reloDown removes it so the stick can no
     * longer be dragged after the loss.
     */
    Actor stickSwitch=new Actor();

    @Override
    public void initScene() {
        initBalls();
        initSwitch();
        ReloUtil.blink(findActor("z_head_side_eye_4"));
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_34");
        return true;
    }

    private void initSwitch() {
        Actor fastSwitch=findActor("fastSwitch");
        fastSwitch.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Each touch restarts the ball's movement through speedUp, now timed with 1.5 for
                // the distance left.
                speedUp();
                hintInvisible();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        stickSwitch=findActor("stickSwitch");
        stickSwitch.addListener(new ActorGestureListener(){
            boolean paned=false;
            // offset is reset per gesture but paned is not, so this listener can start stickOver
            // at most once.
            float offset=0;
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                offset=0;
                super.touchDown(event, x, y, pointer, button);
            }
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                offset+=deltaY;
                // Needs a single upward step above 10 and a running total above 30: steps of 12,
                // 12, 12 fire on the third (total 36), while steady steps of 5 never fire.
                if(!paned&&deltaY>10&&offset>30) {
                    paned=true;
                    stickOver();
                }
            }
        });
    }

    /**
     * 刺针刺入boll
     */
    private void stickOver() {
        if(gameState!= GameState.GameOver) {
            end();
            scene.findActor("stickGroup").addAction(Actions.rotateTo(-60, 0.4f));
            Actor ballGroup = scene.findActor("ballGroup");
            ballGroup.getActions().clear();
            scene.findActor("big_ball_266").getActions().clear();
            // 剩余的距离
            float distance = (float) Math.sqrt((ballGroup.getX() + 190) * (ballGroup.getX() + 190) + (ballGroup.getY()) * ballGroup.getY());
            // 538.2566 is the full path length from (316.02,183.46) to (-190,0), legs of 506.02
            // and 183.46, so the return takes 4s times the share already travelled: halfway down
            // (distance about 269) it returns in about 2s.
            scene.findActor("ballGroup").addAction(
                    Actions.sequence(Actions.moveTo(316.02f, 183.46f, (538.2566f - distance) / 538.2566f * 4)));
            scene.findActor("big_ball_266").addAction(Actions.forever(Actions.rotateBy(-360, 2)));
            findActor("k").addAction(Actions.parallel(Actions.rotateBy(-720, 3), Actions.moveBy(300, -200, 4)));
            reloHappy();
        }
    }

    private void speedUp() {
        speedUp=true;
        scene.findActor("fast_253").setVisible(true);
        scene.findActor("slow_254").setVisible(false);
        ballMove();
    }

    private void initBalls() {
        findActor("k_body_1").addAction(Actions.forever(Actions.sequence(
                Actions.delay(0.2f)
                ,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("k_body_1").setVisible(false);
                        findActor("k_body_0").setVisible(true);
                    }
                })
                ,Actions.delay(0.2f)
                ,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("k_body_1").setVisible(true);
                        findActor("k_body_0").setVisible(false);
                    }
                }))));
        // scaleTo(-1,1) mirrors horizontally, so the arm flips every 0.2s and the leg every 0.3s.
        findActor("k_arm").addAction(Actions.forever(Actions.sequence(
                Actions.delay(0.2f),Actions.scaleTo(-1,1),Actions.delay(0.2f),Actions.scaleTo(1,1))));
        findActor("k_leg").addAction(Actions.forever(Actions.sequence(
                Actions.delay(0.3f),Actions.scaleTo(-1,1),Actions.delay(0.3f),Actions.scaleTo(1,1))));

        scene.addAction(Actions.sequence(Actions.delay(1f),Actions.run(new Runnable() {
            @Override
            public void run() {
                start();
                ballMove();
            }
        })));
    }

    @Override
    public boolean pause() {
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

    private void ballMove() {
        Actor ballGroup=scene.findActor("ballGroup");
        // The old move and spin are cleared so a restart from speedUp replaces them rather than
        // stacking; once Y is 0 or below, nothing new is added.
        ballGroup.getActions().clear();
        scene.findActor("big_ball_266").getActions().clear();
        if(speedUp)
            time=1.5f;
        if(ballGroup.getY()>0){
            float distance=(float)Math.sqrt((ballGroup.getX()+190)*(ballGroup.getX()+190)+(ballGroup.getY())*ballGroup.getY());
            // Duration scales with the distance left: at time 7 a ball at the start takes 7s, and
            // after speedUp halfway it takes 269/538.2566×1.5 ≈ 0.75s; it then rolls 538 left in
            // time/1.5, which is 4.67s or 1s.
            scene.findActor("ballGroup").addAction(Actions.sequence(Actions.moveTo(-190,0,distance/538.2566f*time),
                    Actions.parallel(Actions.moveBy(-538,0,time/1.5f))));
            // One full turn every time*2/3 seconds, 4.67s normally and 1s when sped up.
            scene.findActor("big_ball_266").addAction(
                    Actions.forever(Actions.rotateBy(360,time*2/3)));
        }
    }

    @Override
    public void update() {
        // If one call finds state 0 and Y already at 10 or below, both blocks run in order, so
        // reloWorry and reloDown happen in that same call.
        if(state==0&&scene.findActor("ballGroup").getY()<130){
            reloWorry();
            state=1;
        }
        if(state==1&&scene.findActor("ballGroup").getY()<=10){
            reloDown();
            state=2;
        }
    }

    private void reloWorry() {
        scene.findActor("reloNormal").setVisible(false);
        scene.findActor("reloWorry").setVisible(true);
        // 40 repetitions of a 0.2s swing give 8s of motion, ending at the starting angle.
        scene.findActor("z_arm_right_forbid_straight_278").addAction(Actions.repeat(40,
               Actions.sequence(Actions.rotateBy(-50,0.1f),Actions.rotateBy(50,0.1f))));
        scene.findActor("z_arm_left_forbid_straight_277").addAction(Actions.repeat(40,
                Actions.sequence(Actions.rotateBy(40,0.1f),Actions.rotateBy(-40,0.1f))));
    }

    private void reloHappy() {
        scene.findActor("reloNormal").setVisible(true);
        scene.findActor("reloWorry").setVisible(false);
        scene.findActor("z_head_side_normal_262").setVisible(false);
        scene.findActor("z_head_biglaugh1_4").setVisible(true);
        AudioProcess.playSound("sfx_30602",1);
        scene.findActor("z_head_biglaugh1_4").addAction(Actions.forever(Actions.sequence(Actions.moveBy(0,-2,0.04f),Actions.moveBy(0,2,0.04f))));
        // The laugh bob is stopped just before success, two seconds after the stick lands.
        scene.addAction(Actions.sequence(Actions.delay(2),Actions.run(new Runnable() {
            @Override
            public void run() {
                scene.findActor("z_head_biglaugh1_4").getActions().clear();
                success();
            }
        })));
    }

    private void reloDown() {
        end();
        AudioProcess.playSound("sfx_30601",1);
        // The stick is detached so a late drag cannot call stickOver after the loss.
        stickSwitch.remove();
        scene.findActor("reloWorry").setVisible(false);
        scene.findActor("reloDown").setVisible(true);
        scene.addAction(Actions.sequence(Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));

    }

    @Override
    public boolean hint() {
        if (!super.hint())
            return false;
        // Offsets 0 and 100 passed to hintMoveAction, with no rotation copied, unlike the sword
        // scene.
        findActor("hint").addAction(hintMoveAction(0, 100));
        return true;
    }
}
