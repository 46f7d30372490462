/*
 * Runs a tap-driven scene with several endings: five taps on the monster, one tap on the clock or
 * one tap on the cat each play a short animation and then call faliure(), while a quick double tap
 * on the button shows uiGroup shrunk and shifted, which can then be dragged upward until it flies
 * off and success() runs. The uiShow flag ties these paths together: while it is true the monster,
 * clock and cat handlers return at once and the drag listener responds, and resetUI() is the only
 * code that clears it. Each ending calls end() before its closing animation, and every timed step
 * is chained through Actions sequences on scene actors.
 */
package com.jalnolia.heygirl.scene.halloween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.scene.circus.BaseScene;
import com.jalnolia.heygirl.utils.MyRandom;

public class PhoneScene extends BaseScene {

    /**
     * Counts taps on the monster; only the fifth one triggers the ending, so later taps never
     * trigger it again.
     */
    private int beatNum;
    /**
     * Button taps within the current double-tap window; reset to 0 by the delayed check, by a
     * completed double tap, or by a tap while the UI is shown.
     */
    private int touchNum;
    /**
     * True between showCloseUI() and resetUI(); it is the gate that decides whether taps and drags
     * go to the scene or to the shown UI.
     */
    private boolean uiShow = false;

    @Override
    public void initScene() {
        super.initScene();

        // Endless bob: up 10 px and back, 0.6 s per cycle.
        findActor("monster_mouth_2_3").addAction(Actions.forever(Actions.sequence(Actions.moveBy(0,10,0.3f),Actions.moveBy(0,-10,0.3f))));
        // The two eyebrows use mirrored x offsets (+4 and -4) with the same timing, so they raise
        // outward together every 0.7 s.
        findActor("monster_eyebow_1_13").addAction(Actions.forever( Actions.sequence(Actions.moveBy(4,8,0.1f),Actions.moveBy(-4,-8,0.1f),Actions.delay(0.5f))));
        findActor("monster_eyebow_1_14").addAction(Actions.forever( Actions.sequence(Actions.moveBy(-4,8,0.1f),Actions.moveBy(4,-8,0.1f),Actions.delay(0.5f))));

        // Listeners are attached before start() so no touch can arrive with the switches unwired.
        initSwitch();
        start();
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_18");
        return true;
    }

    private void initSwitch(){
        findActor("monster").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer is handled; returning false for other fingers leaves them
                // unclaimed by this listener.
                if(pointer != 0)
                    return false;
                monsterTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("timeGroup").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0)
                    return false;
                clockTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("button").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0)
                    return false;
                buttonTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("ui_cat").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0)
                    return false;
                catTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Drag handler for the shown UI: it follows vertical pans, snaps back if released low, and
        // counts a drag past y 90 as a win.
        findActor("uiGroup").addListener(new ActorGestureListener() {

            boolean moved = false;
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                // Cleared on each new touch so touchUp only snaps back after this touch actually
                // moved the group.
                moved = false;
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                if(uiShow) {
                    // The move is skipped rather than clamped: at y 45 a deltaY of -10 would give
                    // 35, which is not above 39, so the group stays at 45.
                    if (findActor("uiGroup").getY() + deltaY > 39) {
                        findActor("uiGroup").setY(findActor("uiGroup").getY() + deltaY);
                        moved = true;
                    }
                    // Past y 90 counts as swiped away: it flies 480 up, hides, is reset, and
                    // success() runs one second later. The drag's later pans find the game over.
                    if (gameState != GameState.GameOver && findActor("uiGroup").getY() > 90) {
                        end();
                        findActor("uiGroup").addAction(Actions.sequence(Actions.moveBy(0,480,0.5f, Interpolation.pow3In),Actions.visible(false),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                resetUI();
                            }
                        }),Actions.delay(1),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                success();
                            }
                        })));

                    }
                }

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // A drag released at or below y 90 slides back to the resting y of 39 in 0.2 s;
                // higher releases are left to the fly-off sequence.
                if(moved && findActor("uiGroup").getY() <=90){
                    findActor("uiGroup").addAction(Actions.moveTo(findActor("uiGroup").getX(),39,0.2f));
                }
            }
        });
    }

    private void catTouched(){
        if(uiShow)
            return;
        // end() runs before the timeline, and the uiShow check keeps this path from starting while
        // the UI is shown.
        end();
        // Timeline from the tap: 0 s laugh with a 1 s shake (10 × 0.1 s), 1 s anger, 2 s candy
        // handover, 2.5 s right arm throws the ghost, 4.5 s faliure().
        findActor("ui_cat").addAction(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("cat_normal_24").setVisible(false);
                findActor("cat_laugh_25").setVisible(true);
                findActor("cat_laugh_25").addAction(Actions.repeat(10,Actions.sequence(Actions.moveBy(0,3,0.05f),Actions.moveBy(0,-3,0.05f))));
            }
        }),Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("cat_laugh_25").setVisible(false);
                findActor("normal").setVisible(false);
                findActor("anger").setVisible(true);
                findActor("cat_anger_3_105").addAction(Actions.repeat(20,Actions.sequence(Actions.rotateBy(-10,0.2f),Actions.rotateBy(10,0.2f))));
            }
        }),Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("candy_6_0_96").setVisible(false);
                // rotateBy without a duration turns the arm 120 degrees instantly, after which the
                // second candy appears.
                findActor("arm_left").addAction(Actions.sequence(Actions.rotateBy(120),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("candy_106").setVisible(true);
                    }
                })));
            }
        }),Actions.delay(0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                // This inner sequence runs on armRight by itself, so its 0.5 s of swings and
                // delays overlap the outer 2 s delay instead of extending it.
                findActor("armRight").addAction(Actions.sequence(Actions.rotateBy(-120,0.2f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("ghost_107").setVisible(true);
                        findActor("ghost_108").setVisible(false);
                    }
                }),Actions.delay(0.2f),Actions.rotateBy(90,0.1f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The spin lasts 10 × 0.1 s = 1 s while the fling finishes in 0.5 s, so
                        // the ghost keeps spinning after it stops moving.
                        findActor("ghost_107").addAction(Actions.repeat(10,Actions.rotateBy(360f,0.1f)));
                        findActor("ghost_107").addAction(Actions.moveBy(-600,300,0.5f));
                        findActor("ui_cat").addAction(Actions.sequence(Actions.delay(0.2f),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("cat_anger_1_103").setVisible(false);
                                findActor("cat_anger_3_105").setVisible(false);
                                findActor("cat_amger_2_104").setVisible(false);
                                findActor("cat_anger").setVisible(true);
                                findActor("cat_anger").addAction(Actions.moveBy(-200,200,0.1f));
                            }
                        })));
                    }
                })));
            }
        }),Actions.delay(2),Actions.run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));
    }

    private void buttonTouched(){
        touchNum ++;
        // Double-tap window: if no second tap has arrived 0.5 s later, the count drops back. Tap
        // at 0 s and again at 0.3 s gives 2 and opens the UI; a second tap at 0.6 s finds the
        // count already reset to 0 and only reaches 1.
        scene.addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                if(touchNum == 1)
                    touchNum = 0;
            }
        })));

        if(!uiShow){
            if(touchNum == 2){
                hintEnd();
                showCloseUI();
                touchNum = 0;
            }
        }else{
            // While the UI is shown a single tap closes it; no double tap is needed.
            resetUI();
            touchNum = 0;

        }
    }

    private void resetUI(){
        uiShow = false;
        hintEnd();
        // hintState is zeroed after hintEnd() so hint() starts over in the closed-UI branch.
        hintState = 0;
        findActor("bg_normal").addAction(Actions.color(new Color(1,1,1,1),0.2f));
        // Relative moveBy(60) undoes the -60 from showCloseUI(), which is why each of these must
        // run only once per show.
        findActor("uiGroup").addAction(Actions.parallel(Actions.scaleTo(1,1,0.2f),Actions.moveBy(60,0,0.2f)));
        findActor("monster").setTouchable(Touchable.enabled);
        findActor("timeGroup").setTouchable(Touchable.enabled);
    }

    private void showCloseUI(){
        // Guarded because scale and moveBy are relative; showing twice would shift the group 120
        // px and leave it offset after one reset.
        if(!uiShow){
            uiShow = true;
            findActor("monster").setTouchable(Touchable.disabled);
            findActor("timeGroup").setTouchable(Touchable.disabled);
            findActor("bg_normal").addAction(Actions.color(new Color(1,1,1,0.5f),0.2f));
            findActor("uiGroup").addAction(Actions.parallel(Actions.scaleTo(0.9f,0.9f,0.2f),Actions.moveBy(-60,0,0.2f)));
        }
    }

    private void clockTouched(){
        if(uiShow)
            return;
        end();
        // Disabled at once so further taps cannot restart this sequence.
        findActor("timeGroup").setTouchable(Touchable.disabled);
        findActor("time659").setVisible(false);
        findActor("time70").setVisible(true);
        // Shakes the UI 5 px for 10 × 0.1 s = 1 s.
        findActor("uiGroup").addAction(Actions.repeat(10,Actions.sequence(Actions.moveBy(0,5,0.05f),Actions.moveBy(0,-5,0.05f))));
        // Timeline from the tap: dizzy() at 0.5 s, warning at 2.5 s, faliure() at 5.5 s; the
        // warning's 10 blinks of 0.9 s are still running then.
        findActor("monster").addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                dizzy();
            }
        }),Actions.delay(2),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("warn_109").setVisible(true);
                findActor("warn_109").addAction(Actions.repeat(10,Actions.sequence(Actions.delay(0.3f),Actions.fadeOut(0.3f),Actions.fadeIn(0.3f))));
            }
        }),Actions.delay(3),Actions.run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));

    }

    private void dizzy(){
        AudioProcess.playSound("sfx_21201",1);
        findActor("normal").setVisible(false);
        findActor("dizzy").setVisible(true);
        // Actors ui_0 to ui_9 start 0.8 s apart, so ui_9 begins at 7.2 s, each after a 0.8 s move
        // to its new height.
        for(int i = 0; i < 10; i ++){
            findActor("ui_" + i).addAction(Actions.sequence(Actions.delay(i*0.8f),getMoveAction(findActor("ui_" + i))));
        }
    }

    private Action getMoveAction(Actor actor){
        // Direction is chosen per actor, so the ten icons split randomly between drifting left and
        // right.
        boolean driftRight = MyRandom.getInstance().nextBoolean();
        if(driftRight){
            // actor.getX() is read when the action is built in dizzy(), not when it starts after
            // its delay, so it keeps the x from the moment of the tap. The y is set by
            // nextInt(30)+20, then the actor drifts 500 px over 10 s while bobbing 10 px forever.
            return Actions.sequence(Actions.moveTo(actor.getX(),MyRandom.getInstance().nextInt(30)+20,0.8f),Actions.parallel(Actions.moveBy(500,0,10), Actions.forever(Actions.sequence(Actions.moveBy(0,10,0.3f, Interpolation.pow3Out),Actions.moveBy(0,-10,0.3f, Interpolation.pow3In)))));
        }else{
            return Actions.sequence(Actions.moveTo(actor.getX(),MyRandom.getInstance().nextInt(30)+20,0.8f),Actions.parallel(Actions.moveBy(-500,0,10), Actions.forever(Actions.sequence(Actions.moveBy(0,10,0.3f, Interpolation.pow3Out),Actions.moveBy(0,-10,0.3f, Interpolation.pow3In)))));
        }
    }

    private void monsterTouched(){
        if(uiShow)
            return;
        beatNum ++;
        findActor("eye_normal").setVisible(false);
        findActor("eye_beat").setVisible(true);
        // moveBy with no duration makes an instant 6 px dip restored 0.1 s later; the eye swap
        // reverts after 0.5 s.
        findActor("monster_head").addAction(Actions.sequence(Actions.moveBy(0,-6),Actions.delay(0.1f),Actions.moveBy(0,6)));
        findActor("monster").addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("eye_normal").setVisible(true);
                findActor("eye_beat").setVisible(false);
            }
        })));

        // Exact equality fires once; faliure() follows one second after the broken line appears.
        if(beatNum == 5){
            end();
            findActor("brokenline_60").setVisible(true);
            scene.addAction(Actions.sequence(Actions.delay(1),Actions.run(new Runnable() {
                @Override
                public void run() {
                    faliure();
                }
            })));
        }
    }

    @Override
    public boolean hint() {
        // Nothing is shown when the base class declines the hint.
        if(!super.hint())
            return false;
        if(!uiShow){
            findActor("finger").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-15,0.1f),Actions.rotateBy(15,0.1f),Actions.rotateBy(-15,0.1f),Actions.rotateBy(15,0.1f),Actions.delay(0.5f))));
        }else{
            // The hint actor is shifted 200 px right at once before hintMoveAction(0,100) is added
            // to it.
            findActor("hint").addAction(Actions.moveBy(200,0));
            findActor("hint").addAction(hintMoveAction(0,100));
        }
        return true;
    }
}
