/*
 * Runs a dress-up puzzle scene. Tapping drawer_0, drawer_1 or drawer_2 drops a curtain and shows
 * the matching costume group (magic, yummy or death). The int state records which costume is on
 * show: 1, 2 or 3, or 0 when none is shown. The mice and sword react only in states 2 and 3, and
 * the owl plays its sequence on any touch; each of these ends in faliure(). Pinching the fat
 * figure inward calls thin(), which ends in success(), and hint() loops a two-hand animation built
 * by hintMoveAction1 and hintMoveAction2.
 */
package com.jalnolia.heygirl.scene.halloween;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.scene.circus.BaseScene;

public class CrossDressScene extends BaseScene {

    /**
     * Which costume group the curtain last revealed: 1 magic, 2 yummy, 3 death, and 0 when none is
     * shown or after the open drawer is tapped again; the rabbit, owl, mice and sword listeners
     * branch on it.
     */
    int state =0;
    /**
     * Open flags for drawer_3 and drawer_4 (indexes 0 and 1), which slide on their own and never
     * change state; they start closed and open respectively, so the first tap moves drawer_3 left
     * by 80 and drawer_4 right by 80.
     */
    boolean[] drawerOpen = {false,true};
    /**
     * Index of the drawer among drawer_0 to drawer_2 that is slid out by 60, or -1 when all three
     * are in.
     */
    private int currentId = -1;


    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_30");
        return true;
    }


    @Override
    public void initScene() {
        super.initScene();
        initSwitch();
        start();
    }
    private void initSwitch(){
        findActor("fat").addListener(new ActorGestureListener(){
            // Set once and never cleared, so a later pinch on the same listener does nothing.
            boolean zoomed = false;
            @Override
            public void zoom(InputEvent event, float initialDistance, float distance) {
                super.zoom(event, initialDistance, distance);
                // Fires when the fingers have come more than 50 units closer than where the pinch
                // began, e.g. 300 down to 240 gives 60; spreading them apart gives a negative
                // difference and never triggers.
                if(initialDistance-distance>50&&!zoomed){
                    zoomed = true;
                    thin();
                }
            }
        });

        findActor("drawer_1").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer counts; returning false leaves other fingers' touches
                // unhandled by this listener, so a second finger cannot toggle the drawer.
                if(pointer!=0)return false;
                // yummyTouched runs before drawerTouched so it reads the state left by the
                // previous tap; drawerTouched may then reset state to 0 if this drawer was already
                // open.
                yummyTouched();
                drawerTouched(1);
                hintInvisible();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("drawer_2").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer!=0)return false;
                // Same order as drawer_1: the costume check sees the old state before
                // drawerTouched can clear it.
                deathTouched();
                drawerTouched(2);
                hintInvisible();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("drawer_0").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer!=0)return false;
                // Same order again, for the magic costume and drawer_0.
                magicTouched();
                drawerTouched(0);
                hintInvisible();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("rabbit").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The rabbit only blinks while the magic costume is on show.
                if(state==1)rabitTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("magic_owl_1_17",Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // end() runs only in state 1, but owlTouched plays whatever the state.
                if(state==1)end();
                owlTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("death_sword_27",Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The sword only reacts while the death costume is on show.
                if(state==3){
                    end();
                    swordTouched();
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("mice").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The mice only react while the yummy costume is on show.
                if(state==2){
                    end();
                    miceTouched();
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("drawer_3").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer!=0)return false;
                // drawer_3 and drawer_4 use the separate toggle with indexes 0 and 1 and leave
                // state and currentId alone.
                drawer3Touched(0);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("drawer_4").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer!=0)return false;
                drawer3Touched(1);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Toggles drawer_(id+3) by 80 units over 0.1 s: an open one moves right and is marked closed,
     * a closed one moves left and is marked open. Moves are relative, so a tap during a running
     * move simply adds another one.
     */
    private void drawer3Touched( int id){
        if(drawerOpen[id]){
            findActor("drawer_"+(id+3)).addAction(Actions.moveBy(80,0,0.1f));
            drawerOpen[id] = false;
        }else{
            findActor("drawer_"+(id+3)).addAction(Actions.moveBy(-80,0,0.1f));
            drawerOpen[id] = true;
        }

    }
    /**
     * Keeps at most one of drawer_0 to drawer_2 slid out. Example: with currentId 0, tapping 1
     * moves drawer_0 by +60 and drawer_1 by -60 and sets currentId to 1; tapping 1 again moves
     * drawer_1 by +60 and sets currentId to -1 and state to 0.
     */
    private void drawerTouched(int id){
        if(currentId!=-1){
            findActor("drawer_"+currentId).addAction(Actions.sequence(
                    Actions.moveBy(60,0,0.2f)));
        }
        if(currentId==id){
            currentId = -1;
            state = 0;
        }else{
            currentId = id;
            findActor("drawer_"+id).addAction(Actions.moveBy(-60,0,0.2f));
        }
    }

    /**
     * Losing sequence for the yummy costume, hosted on the mice actor. After 0.9 s of rising by 30
     * and then 40, one runnable shifts the eyes and swaps to the tongue mouth. It also replaces
     * mice with mice_in, dropping 60, and shakes girl 20 times at 0.06 s each (1.2 s). faliure()
     * is called 1.5 s after that runnable.
     */
    private void miceTouched(){
        touchDisable();
        findActor("death_mouth_31").setVisible(true);
        findActor("mice").addAction(Actions.sequence(
                Actions.delay(0.2f),
                Actions.moveBy(0,30,0.1f),
                Actions.delay(0.5f),
                Actions.moveBy(0,40,0.1f,Interpolation.pow3Out),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("bunny_eye_open_3").addAction(Actions.moveBy(0,3));
                        findActor("bunny_eye_open_4").addAction(Actions.moveBy(-3,-6));
                        findActor("death_mouth_31").setVisible(false);
                        findActor("mouth_tongue_death_33").setVisible(true);
                        findActor("mice").setVisible(false);
                        findActor("mice_in").setVisible(true);
                        findActor("mice_in").addAction(Actions.moveBy(0,-60,0.15f, Interpolation.pow3In));
                        // The shake runs alongside the 1.5 s delay that follows, so it finishes
                        // before faliure().
                        findActor("girl").addAction(Actions.repeat(20,Actions.sequence(
                                Actions.moveBy(0,6,0.03f),
                                Actions.moveBy(0,-6,0.03f)
                        )));
                    }
                }),Actions.delay(1.5f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        faliure();
                    }
                })
        ));
    }

    /**
     * The sword jabs by (-30, -3) in 0.1 s. A timeline hosted on the fat actor shows the death
     * mouth at 0.1 s, swaps to the tongue mouth and dead eyes at 1.1 s, and calls faliure() at 2.1
     * s.
     */
    private void swordTouched(){
        touchDisable();
        findActor("death_sword_27").addAction(Actions.moveBy(-30,-3,0.1f));
        findActor("fat").addAction(Actions.sequence(
                Actions.delay(0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("death_mouth_31").setVisible(true);
                    }
                }),
                Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("magic_mouth_18").setVisible(false);
                        findActor("death_mouth_31").setVisible(false);
                        findActor("mouth_tongue_death_33").setVisible(true);
                        findActor("bunny_eye_open_4").setVisible(false);
                        findActor("bunny_eye_open_3").setVisible(false);
                        findActor("death_eye_death_34").setVisible(true);
                    }
                }),
                Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        faliure();
                    }
                })

        ));
    }

    /**
     * The owl slides 25 right while narrowing by 30 over 1 s. On the fat actor's timeline the
     * mouth turns to death at 0.25 s and to magic at 0.75 s, then shows the tongue with dead eyes
     * at 1.5 s, and faliure() is called at 2.5 s.
     */
    private void owlTouched(){
        touchDisable();
        findActor("owl").addAction(Actions.parallel(
                Actions.moveBy(25,0,1),
                Actions.sizeBy(-30,0,1)
        ));

        findActor("fat").addAction(Actions.sequence(
                Actions.delay(0.25f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("death_mouth_31").setVisible(true);

                    }
                }),
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("death_mouth_31").setVisible(false);
                        findActor("magic_mouth_18").setVisible(true);

                    }
                }),
                Actions.delay(0.75f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("magic_mouth_18").setVisible(false);
                        findActor("mouth_tongue_death_33").setVisible(true);
                        findActor("bunny_eye_open_4").setVisible(false);
                        findActor("bunny_eye_open_3").setVisible(false);
                        findActor("death_eye_death_34").setVisible(true);
                    }
                }),
                Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        faliure();
                    }
                })
        ));


    }



    /**
     * Blink: closed eyes appear 0.1 s after the tap and the open eyes return 0.2 s later; touch
     * stays enabled, so repeated taps add blinks that run side by side.
     */
    private void rabitTouched(){
        findActor("rabbit").addAction(Actions.sequence(
                Actions.delay(0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("bunny_eye_open").setVisible(false);
                        findActor("bunny_eye_close").setVisible(true);
                    }
                }),
                Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("bunny_eye_open").setVisible(true);
                        findActor("bunny_eye_close").setVisible(false);
                    }
                })
        ));
    }
    /**
     * Hides all three costume groups; the curtain runnables call it between the curtain's down and
     * up moves.
     */
    private void reset(){
        findActor("magic").setVisible(false);
        findActor("death").setVisible(false);
        findActor("yummy").setVisible(false);
    }
    /**
     * If magic is already on show, the curtain pass only clears the costumes and hints are allowed
     * again; in the drawer_0 listener the following drawerTouched(0) then closes the drawer and
     * sets state to 0. Otherwise state becomes 1, any running hint is ended, hints are blocked,
     * and the same pass shows the magic group.
     */
    private void magicTouched(){
        if(state==1){
            touchDisable();
            setHintable(true);
            findActor("curtain_16").addAction(Actions.sequence(
                    Actions.moveBy(0,-400,0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            reset();
                        }
                    }),
                    Actions.moveBy(0,400,0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // Touch comes back only once the curtain is fully up again, 0.6 s
                            // after the tap.
                            touchEnable();
                        }
                    })
            ));
        }else{
            state = 1;
            hintEnd();
            touchDisable();
            setHintable(false);
            findActor("curtain_16").addAction(Actions.sequence(
                    Actions.moveBy(0,-400,0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            reset();
                            findActor("magic").setVisible(true);
                        }
                    }),
                    Actions.moveBy(0,400,0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // Touch stays off for the full 0.6 s down-and-up pass.
                            touchEnable();
                        }
                    })
            ));
        }

    }
    /**
     * Same curtain pattern as magicTouched, for state 3 and the death group.
     */
    private void deathTouched(){
        if(state==3){
            touchDisable();
            setHintable(true);
            findActor("curtain_16").addAction(Actions.sequence(
                    Actions.moveBy(0,-400,0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            reset();
                        }
                    }),
                    Actions.moveBy(0,400,0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            touchEnable();
                        }
                    })
            ));
        }else{
            hintEnd();
            touchDisable();
            setHintable(false);
            state = 3;
            findActor("curtain_16").addAction(Actions.sequence(
                    Actions.moveBy(0,-400,0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            reset();
                            findActor("death").setVisible(true);

                        }
                    }),
                    Actions.moveBy(0,400,0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // Touch returns after the 0.6 s curtain pass, as in the other
                            // branches.
                            touchEnable();
                        }
                    })
            ));
        }

    }

    /**
     * Same curtain pattern as magicTouched, for state 2 and the yummy group.
     */
    private void yummyTouched(){
        if(state==2){
            touchDisable();
            setHintable(true);
            findActor("curtain_16").addAction(Actions.sequence(
                    Actions.moveBy(0,-400,0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            reset();
                        }
                    }),
                    Actions.moveBy(0,400,0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            touchEnable();
                        }
                    })
            ));
        }else{
            setHintable(false);
            hintEnd();
            touchDisable();
            state = 2;
            findActor("curtain_16").addAction(Actions.sequence(
                    Actions.moveBy(0,-400,0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            reset();
                            findActor("yummy").setVisible(true);

                        }
                    }),
                    Actions.moveBy(0,400,0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // Touch returns after the 0.6 s curtain pass, as in the other
                            // branches.
                            touchEnable();
                        }
                    })
            ));
        }

    }

    /**
     * Home X positions of the two hint hands, read from the actors on the first hint; 0 means not
     * yet read, so a hand whose real X is 0 is re-read each time.
     */
    float  hand0X, handX;

    /**
     * Winning path: swaps fat for shinny at once. On a timeline held by the scene, it swaps the
     * skinny eyes at 1 s and shakes them 10 times by 4 units (0.08 s each), then calls success()
     * at 2.5 s.
     */
    private void thin(){
        end();
        findActor("fat").setVisible(false);
        findActor("shinny").setVisible(true);
        scene.addAction(Actions.sequence(
                Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("skinny_eye_1_29").setVisible(false);
                        findActor("skinny_eye_2_30").setVisible(true);
                        findActor("skinny_eye_2_30").addAction(Actions.repeat(10,Actions.sequence(
                                Actions.moveBy(0,-4,0.04f),
                                Actions.moveBy(0,4,0.04f)
                        )));
                    }
                }),
                Actions.delay(1.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        success();
                    }
                })
        ));
    }

    @Override
    public boolean hint() {
        // Does nothing when the base class refuses the hint.
        if(!super.hint())return false;
        if(hand0X==0)hand0X =findActor("hand_0").getX();
        if(handX==0)handX = findActor("hand").getX();
        // Clearing actions and restoring X means a hint restarted while an earlier one loops
        // begins from the home positions, not from wherever the hand had moved.
        findActor("hand").getActions().clear();
        findActor("hand").setX(handX);
        findActor("hand_0").getActions().clear();
        findActor("hand_0").setX(hand0X);
        // A pass cut between its -15 and +15 turns would leave a finger tilted, so both go back
        // to the angle hintInvisible gives them.
        findActor("finger").getActions().clear();
        findActor("finger").setRotation(18);
        findActor("finger_0").getActions().clear();
        findActor("finger_0").setRotation(18);
        // The two hands move 70 units in opposite directions, each bending its own finger.
        findActor("hand_0").addAction(hintMoveAction2(-70,0));
        findActor("hand").addAction(hintMoveAction1(70,0));
        return true;
    }

    /**
     * Builds an endless pass for hand. Time is the distance over 150, capped at 1 s; for 70 units
     * that is about 0.47 s out and 0.16 s back, so one pass takes about 1.12 s.
     */
    public Action hintMoveAction1(float distanceX,float distanceY){
        float time = (float) Math.sqrt(distanceX*distanceX+distanceY*distanceY)/150;
        // Any distance past 150 units takes 1 s.
        if(time>1)time=1;
        // The return slide runs while the hand is faded out, in a third of the forward time.
        float timeBack = time/3;
        return Actions.forever(Actions.sequence(
                Actions.fadeIn(0),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The bend takes 0.1 s, inside the 0.3 s wait, so it finishes before the
                        // hand starts moving.
                        findActor("finger").addAction(Actions.rotateBy(-15,0.1f));
                    }
                }),
                Actions.delay(0.3f),
                Actions.moveBy(distanceX,distanceY,time),
                Actions.fadeOut(0.2f),
                Actions.moveBy(-distanceX,-distanceY,timeBack),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Undoes the -15 bend, so the net rotation per pass is zero and the finger
                        // starts each loop at the same angle.
                        findActor("finger").addAction(Actions.rotateBy(15));
                    }
                })
        ));
    }
    /**
     * Same pass as hintMoveAction1, with the same timing, but it bends finger_0 and is used for
     * hand_0.
     */
    public Action hintMoveAction2(float distanceX,float distanceY){
        float time = (float) Math.sqrt(distanceX*distanceX+distanceY*distanceY)/150;
        if(time>1)time=1;
        float timeBack = time/3;
        return Actions.forever(Actions.sequence(
                Actions.fadeIn(0),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("finger_0").addAction(Actions.rotateBy(-15,0.1f));
                    }
                }),
                Actions.delay(0.3f),
                Actions.moveBy(distanceX,distanceY,time),
                Actions.fadeOut(0.2f),
                Actions.moveBy(-distanceX,-distanceY,timeBack),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Undoes the -15 bend on finger_0 at the end of each pass.
                        findActor("finger_0").addAction(Actions.rotateBy(15));
                    }
                })
        ));
    }
}
