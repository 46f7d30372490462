/*
 * Runs one interactive scene in which a boy must be dragged across a bridge. Setup tints the
 * backdrop, walks the boy in with swinging legs, then calls start(). The bear, hippo and switch
 * each play a fixed animation and block their own touch until it ends. Dragging "normal" moves the
 * "boy" actor inside a clamped box; on release his x picks one of three zones in boyTouched. That
 * method drops him to ground level and, by drop height and zone, ends in a fall, a bridge collapse
 * or a crossing. move() starts the leg swing and stopMove() clears it.
 */
package com.jalnolia.heygirl.scene.daliy;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.common.ReloUtil;
import com.jalnolia.heygirl.scene.circus.BaseScene;

public class BridgeScene extends BaseScene{
    /**
     * Zone chosen at release: 0 for x below 330, 1 for 330 up to 425, 2 from 425 on. Only touchUp
     * writes it and only boyTouched reads it, so it always matches the latest release.
     */
    int boyState=0;

    @Override
    public void initScene() {
        super.initScene();
        // Lowers only the red channel of the background image, giving it a slight cyan tint.
        findActor("Image_1").setColor(0.9f,1,1,1);
        initBoy();
        initSwitch();
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_5");
        return true;
    }

    private void initSwitch() {
        // Each click listener runs its handler first and then returns the ClickListener result, so
        // the usual press tracking still takes place. Each handler disables its own actor at once,
        // so a second tap has no effect until the animation ends.
        findActor("bear").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                bearTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("hippop").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                hippopTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("buildSwitch", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                buildTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // The drag is caught on "normal" but moves the separate "boy" actor. These fields hold one
        // gesture's start position and the drag total since touchDown, so pan and touchUp depend
        // on touchDown having run first.
        findActor("normal").addListener(new ActorGestureListener(){
            boolean panable=false;
            Actor boy;
            float originX,originY,offsetX, offsetY;
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                // The boy is looked up again on every press, so later moves of the boy are picked
                // up as the new origin.
                boy=findActor("boy");
                originX=boy.getX();originY=boy.getY();
                // Zeroing the offsets makes each drag start from wherever the boy stands now, not
                // from the last drag's end.
                offsetX=offsetY=0;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Worked zones: releasing at x=329 gives 0, at 330 or 424 gives 1, and at 425 or
                // more gives 2. The pan clamp keeps x within 160..625, so each zone can be
                // reached.
                if(boy.getX()<330){
                    boyState=0;
                }else if(boy.getX()>=330&&boy.getX()<425){
                    boyState=1;

                }else{
                    boyState=2;
                }
                // boyState must be set before boyTouched, because that method reads it straight
                // away to pick the walk-off path.
                end();
                boyTouched();
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                // The deltas are summed and added to the start position rather than moving the boy
                // step by step, so clamping one step leaves no error in the next. For example,
                // origin 300 with total offset -200 would give 100, which is clamped to 160, and
                // with +400 it would give 700, which is clamped to 625.
                offsetX+=deltaX;offsetY+=deltaY;
                if(originX+offsetX>160&&originX+offsetX<625)
                    boy.setX(originX+offsetX);
                else
                    if(originX+offsetX<=160)
                        boy.setX(160);
                else
                    boy.setX(625);
                // Height has a floor of 90 but no ceiling, so a drag can lift the boy as high as
                // the player likes. Greater height decides the harsher outcome in boyTouched.
                if(originY+offsetY>90)
                    boy.setY(originY+offsetY);
                else
                    boy.setY(90);
            }
        });
    }

    /**
     * The switch stays disabled for the whole flight and is turned back on only in the last step,
     * after birdReset, so the flight cannot be started twice at once.
     */
    private void buildTouched() {
        findActor("buildSwitch").setTouchable(Touchable.disabled);
        findActor("big_bird").setVisible(true);
        // Thirty flaps of 0.4 s would last 12 s, far longer than the 3 s flight, so birdReset cuts
        // them short and sets the wings back to zero rotation.
        findActor("bigbird_wing_8").addAction(Actions.repeat(30,Actions.sequence(Actions.rotateBy(20,0.2f),Actions.rotateBy(-20,0.2f))));
        findActor("bigbird_wing_7").addAction(Actions.repeat(30,Actions.sequence(Actions.rotateBy(20,0.2f),Actions.rotateBy(-20,0.2f))));
        // Presses the top of the building down 20 for the flight; the last step of the sequence
        // lifts it back by the same amount.
        findActor("build_top_1").addAction(Actions.moveBy(0,-20,0.1f));
        // The two legs, 400 in about 1.09 s and 700 in about 1.91 s, both run at about 367 units
        // per second, so the bird keeps a steady speed. It ends 1100 to the left of its start.
        findActor("big_bird").addAction(Actions.sequence(
                Actions.moveBy(-400,0,1.0909091f),
                Actions.run(new   Runnable(){
                    @Override
                    public void run() {
                        // The bag is released after the first leg. Its 500 drop takes 0.7 s, while
                        // its 300 horizontal drift is spread over the full 1.91 s of the second
                        // leg. Both use pow3In, so the bag starts slowly and speeds up.
                        findActor("bidbird_bag_9").addAction(Actions.parallel(Actions.moveBy(300,0,1.9090909f, Interpolation.pow3In),Actions.moveBy(0,-500,0.7f,Interpolation.pow3In)));
                    }
                })
                ,Actions.moveBy(-700,0,1.9090909f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("build_top_1").addAction(Actions.moveBy(0,20,0.1f));
                        birdReset();
                        findActor("buildSwitch").setTouchable(Touchable.enabled);
                    }
                })
        ));
    }

    /**
     * Undoes every offset the flight made so the next tap replays it from the same place. The bird
     * moves back 400+700 with zero-time moveBy steps while hidden, and the bag reverses its
     * +300/-500 shift.
     */
    private void birdReset() {
        findActor("big_bird").setVisible(false);
        // Clearing the wing actions and then zeroing rotation stops an unfinished flap from
        // leaving a wing tilted.
        findActor("bigbird_wing_8").getActions().clear();
        findActor("bigbird_wing_8").setRotation(0);
        findActor("bigbird_wing_7").getActions().clear();
        findActor("bigbird_wing_7").setRotation(0);
        findActor("big_bird").addAction(Actions.sequence(Actions.moveBy(400,0),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("bidbird_bag_9").addAction(Actions.moveBy(-300,0));
                findActor("bidbird_bag_9").addAction(Actions.moveBy(0,500));
            }
        }),Actions.moveBy(700,0)));
    }

    /**
     * Hippo timing: it rises 40 in 0.1 s and waits 0.4 s. The eyebrows then bounce five times at
     * 0.06+0.06+0.15 = 0.27 s each, 1.35 s in all, which ends within the 1.5 s wait. It then sinks
     * 40 and is touchable again after about 2.1 s.
     */
    private void hippopTouched() {
        findActor("hippop").setTouchable(Touchable.disabled);
        findActor("hippop").addAction(Actions.sequence(
                Actions.moveBy(0,40,0.1f),
                Actions.delay(0.4f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("hippop_eyebow_3").addAction(Actions.repeat(5,Actions.sequence(Actions.moveBy(0,5,0.06f),Actions.moveBy(0,-5,0.06f),Actions.delay(0.15f))));
                        findActor("hippop_eyebow_4").addAction(Actions.repeat(5,Actions.sequence(Actions.moveBy(0,5,0.06f),Actions.moveBy(0,-5,0.06f),Actions.delay(0.15f))));
                    }
                }),
                Actions.delay(1.5f),
                Actions.moveBy(0,-40,0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("hippop").setTouchable(Touchable.enabled);
                    }
                })));
    }

    /**
     * The bear shifts by (-40, 40), waits 1 s, swaps to the happy face and tilts -17 at once. Arm,
     * head and tummy each run five 0.4 s cycles, 2 s in all, which fits inside the 2.1 s wait. The
     * closing parallel step undoes the tilt and the shift together, so repeated taps leave no
     * drift.
     */
    private void bearTouched() {
        findActor("bear").setTouchable(Touchable.disabled);
        findActor("bear").addAction(Actions.sequence(Actions.moveBy(-40, 40, 0.1F),
                Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("bear_dance").setVisible(true);
                        findActor("bear_face_watch_14").setVisible(false);
                        findActor("bear_face_happy_15").setVisible(true);
                    }
                }),
                Actions.rotateBy(-17),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("bear_arm_16").addAction(Actions.repeat(5,Actions.sequence(Actions.rotateBy(20,0.2f),Actions.rotateBy(-20,0.2f))));
                        findActor("bear_head").addAction(Actions.repeat(5,Actions.sequence(Actions.rotateBy(-10,0.2f),Actions.rotateBy(10,0.2f))));
                        findActor("bear_tummy_12").addAction(Actions.repeat(5,Actions.sequence(Actions.moveBy(10,0,0.2f),Actions.moveBy(-10,0,0.2f))));
                    }
                }),
                Actions.delay(2.1f),
                Actions.parallel(Actions.rotateBy(17,0.1f),Actions.moveBy(40,-40,0.1f)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("bear_face_watch_14").setVisible(true);
                        findActor("bear_face_happy_15").setVisible(false);
                        findActor("bear_dance").setVisible(false);
                        findActor("bear").setTouchable(Touchable.enabled);
                    }
                }))
        );
    }

    /**
     * Settles the boy after a drag. The drop is distanceY = y - 94 over 0.2*distanceY/100 s, so
     * 200 takes 0.4 s and 100 takes 0.2 s. A drop above 150 shows "down" and calls faliure() after
     * 1.5 s. A drop above 60 shows "cruve" for 0.2 s, and a smaller one takes a plain 0.1 s drop.
     * The zone then chooses moveToBridge, downToRiver or passBridge.
     */
    private void boyTouched() {
        Actor boy=findActor("boy");
        // The pan floor of 90 sits below 94, so distanceY can be as low as -4. Zero or negative
        // values skip the drop and go straight to the zone's next step.
        float distanceY=boy.getY()-94f;
        // Zone 0 stops short of the bridge, so the boy first walks to it and the bridge then gives
        // way.
        if(boyState==0){
            if(distanceY>0){
                // Exactly 150 is not above 150, so it takes the middle branch and the boy survives
                // the landing.
                if(distanceY>150){
                    boy.addAction(Actions.sequence(
                            Actions.moveBy(0,-distanceY,0.2f*distanceY/100,Interpolation.pow3In),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    findActor("normal").setVisible(false);
                                    findActor("down").setVisible(true);
                                }
                            }),
                            Actions.delay(1.5f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    faliure();
                                }
                            })
                    ));
                }else if(distanceY>60){
                    boy.addAction(Actions.sequence(
                            Actions.moveBy(0,-distanceY,0.2f*distanceY/100,Interpolation.pow3In),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                        findActor("normal").setVisible(false);
                                        findActor("cruve").setVisible(true);
                                }
                            }),
                            Actions.delay(0.2f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    findActor("normal").setVisible(true);
                                    findActor("cruve").setVisible(false);
                                }
                            }),
                            Actions.delay(0.3f),
                            moveToBridge()
                    ));
                }else{
                    boy.addAction(Actions.sequence(Actions.moveBy(0,-distanceY,0.1f),
                            Actions.delay(0.2f),
                            moveToBridge()));
                }
            }else{
                boy.addAction(moveToBridge());
            }
        }else if(boyState==1){
            if(distanceY>0){
                if(distanceY>150){
                    boy.addAction(Actions.sequence(
                            Actions.moveBy(0,-distanceY,0.2f*distanceY/100,Interpolation.pow3In),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    findActor("normal").setVisible(false);
                                    findActor("down").setVisible(true);
                                }
                            }),
                            Actions.delay(1.5f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    faliure();
                                }
                            })
                    ));
                }else if(distanceY>60){
                    boy.addAction(Actions.sequence(
                            Actions.moveBy(0,-distanceY,0.2f*distanceY/100,Interpolation.pow3In),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    findActor("normal").setVisible(false);
                                    findActor("cruve").setVisible(true);
                                }
                            }),
                            Actions.delay(0.2f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    findActor("normal").setVisible(true);
                                    findActor("cruve").setVisible(false);
                                }
                            }),
                            Actions.delay(0.3f),
                            downToRiver()
                    ));
                }else{
                    boy.addAction(Actions.sequence(Actions.moveBy(0,-distanceY,0.1f),
                            Actions.delay(0.2f),
                            downToRiver()));
                }
            }else{
                findActor("boy").addAction(downToRiver());
            }
        }else if(boyState==2){
            if(distanceY>0){
                if(distanceY>150){
                    boy.addAction(Actions.sequence(
                            Actions.moveBy(0,-distanceY,0.2f*distanceY/100,Interpolation.pow3In),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    findActor("normal").setVisible(false);
                                    findActor("down").setVisible(true);
                                }
                            }),
                            Actions.delay(1.5f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    faliure();
                                }
                            })
                    ));
                }else if(distanceY>60){
                    boy.addAction(Actions.sequence(
                            Actions.moveBy(0,-distanceY,0.2f*distanceY/100,Interpolation.pow3In),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    findActor("normal").setVisible(false);
                                    findActor("cruve").setVisible(true);
                                }
                            }),
                            Actions.delay(0.2f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    findActor("normal").setVisible(true);
                                    findActor("cruve").setVisible(false);
                                }
                            }),
                            Actions.delay(0.3f),
                            passBridge()
                    ));
                }else{
                    boy.addAction(Actions.sequence(Actions.moveBy(0,-distanceY,0.1f),
                            Actions.delay(0.2f),
                            passBridge()));
                }
            }else{
                // The one-element sequence adds nothing, so the crossing runs just as passBridge
                // builds it.
                boy.addAction(Actions.sequence(passBridge()));
            }
        }
    }

    /**
     * The distance is computed when this action is built, inside boyTouched at release, not when
     * it runs. The drop before it is vertical only, so x has not changed and the value still
     * holds. For example, x=500 gives 125, walked at 100 units per second in 1.25 s.
     */
    private Action passBridge(){
        float distance=625f-findActor("boy").getX();
        return Actions.sequence(Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Legs swing, the laugh sound plays and the laughing head bobs 20 times at
                        // 0.1 s each, about 2 s. The walk then runs to x=625, steps down by (90,
                        // -90) and on by 120 before success() after 1 s.
                        move();
                        AudioProcess.playSound("sfx_10601",1f);
                        findActor("z_head_biglaugh1_114").setVisible(true);
                        findActor("z_head_side_normal_13").setVisible(false);
                        findActor("z_head_biglaugh1_114").addAction(Actions.repeat(20,Actions.sequence(Actions.moveBy(0,-4,0.05f),
                                Actions.moveBy(0,4,0.05f))));
                    }
                }),
                Actions.moveBy(distance,0,1f*distance/100),
                Actions.moveBy(90,-90,0.7f),
                Actions.moveBy(120,0,0.7f),
                Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        success();
                    }
                })
                );
    }

    /**
     * Wrapped in Actions.run so that the 358-x distance is read after any drop has finished,
     * unlike passBridge. The new sequence is added to the boy from inside his running action. In
     * zone 0 x lies in 160..329, so the distance is 29..198; at x=160 the walk takes 1.2*198/200,
     * about 1.19 s.
     */
    private Action moveToBridge() {
        return Actions.run(new Runnable() {
            @Override
            public void run() {
                move();
                float distance=358-findActor("boy").getX();
                findActor("boy").addAction(Actions.sequence(
                        Actions.moveBy(distance,0, 1.2f*distance/200),
                        downToRiver()));

            }
        });
    }

    /**
     * Collapse sequence, 3.3 s from start to faliure(). The bridge swaps to its broken look and
     * the loose piece falls 180 in 0.5 s. A splash shows for 0.1 s at 0.4 s, and after 0.3 s the
     * boy reacts and falls.
     */
    private Action downToRiver() {

        return Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("bridge_good_14").setVisible(false);
                        findActor("bridge_broken_clip").setVisible(true);
                        findActor("bridge_broken_15").addAction(Actions.moveBy(0,-180,0.5f, Interpolation.pow3In));
                        findActor("spindrift_1_16").addAction(Actions.sequence(Actions.delay(0.4f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        findActor("spindrift_1_16").setVisible(true);
                                    }
                                }),Actions.delay(0.1f),Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        findActor("spindrift_1_16").setVisible(false);
                                    }
                                })
                        ));
                    }
                }),
                Actions.delay(0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The angry head and both arms loop with forever and are never stopped
                        // here. That is acceptable only because faliure() follows 3 s later.
                        AudioProcess.playSound("sfx_10602",1f);
                        findActor("z_head_side_normal_13").setVisible(false);
                        findActor("z_head_anger_18").setVisible(true);
                        findActor("z_arm_right_normal1_12").setVisible(false);
                        findActor("z_arm_right_normal3_20").setVisible(true);
                        findActor("z_arm_lefy_normal_11").setVisible(false);
                        findActor("z_arm_left_wave_19").setVisible(true);
                        findActor("z_head_anger_18").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(20,0.2f),Actions.rotateBy(-20,0.2f))));
                        findActor("z_arm_right_normal3_20").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-20,0.1f),Actions.rotateBy(20,0.1f))));
                        findActor("z_arm_left_wave_19").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(20,0.1f),Actions.rotateBy(-20,0.1f))));
                        // "normal" falls rather than "boy": 220 fast, then after 1 s it sinks
                        // another 160 over 2 s, finishing at the 3 s mark.
                        findActor("normal").addAction(Actions.sequence(Actions.moveBy(0,-220,0.5f, Interpolation.pow3In),Actions.delay(1),Actions.moveBy(0,-160,2)));
                        // After 0.2 s the two splash frames alternate ten times at 0.2 s per pair,
                        // for 2 s, and both are then hidden so no frame stays on screen.
                        findActor("spindrift_1_21").addAction(Actions.sequence(Actions.delay(0.2f), Actions.repeat(10,Actions.sequence(
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        findActor("spindrift_1_21").setVisible(true);
                                        findActor("spindrift_2_22").setVisible(false);
                                    }
                                }),
                                Actions.delay(0.1f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        findActor("spindrift_1_21").setVisible(false);
                                        findActor("spindrift_2_22").setVisible(true);
                                    }
                                }),
                                Actions.delay(0.1f)))
                        ,Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("spindrift_1_21").setVisible(false);
                                findActor("spindrift_2_22").setVisible(false);
                            }
                        })));
                        // Stops the legs started by moveToBridge. In zone 1 no walk was started,
                        // so this only clears the legs and sets them to zero rotation.
                        stopMove();
                    }
                }),
                Actions.delay(3),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        faliure();
                    }
                })
        );
    }

    /**
     * Entry walk: the legs swing while the boy moves 70 in 0.4 s and then climbs (90, 90) in 0.7
     * s. Only then are the legs stopped and start() called, so start() comes after the boy reaches
     * his place.
     */
    private void initBoy(){
        move();
        ReloUtil.blink(findActor("z_head_side_eye_4"));
        ReloUtil.blink(findActor("z_head_side_eye_8"));
        findActor("boy").addAction(Actions.sequence(Actions.moveBy(70,0,0.4f),Actions.moveBy(90,90,0.7f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        stopMove();
                        start();
                    }
                })));
        // The idle head sway of ±5 has a 1.6 s period and runs for the rest of the scene.
        findActor("z_head_side_normal_13").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-5,0.8f),Actions.rotateBy(5,0.8f))));
    }

    /**
     * Each leg is first set ±20 in a single frame and then swings 40 the other way and back. The
     * right leg thus goes between +20 and -20 and the left does the mirror image, with a 0.8 s
     * period.
     */
    private void move(){
        scene.findActor("z_leg_right_straight_8").addAction(Actions.sequence(Actions.rotateBy(20),
                Actions.forever(Actions.sequence(Actions.rotateBy(-40,0.4f),Actions.rotateBy(40,0.4f)))));
        scene.findActor("z_leg_left_straight_9").addAction(Actions.sequence(Actions.rotateBy(-20),
                Actions.forever(Actions.sequence(Actions.rotateBy(40,0.4f),Actions.rotateBy(-40,0.4f)))));
    }

    /**
     * Clearing and then zeroing rotation lets the next move() start from rest. Without the reset,
     * its instant ±20 would pile onto the leftover angle.
     */
    private void stopMove(){
        scene.findActor("z_leg_right_straight_8").getActions().clear();
        scene.findActor("z_leg_right_straight_8").setRotation(0);
        scene.findActor("z_leg_left_straight_9").getActions().clear();
        scene.findActor("z_leg_left_straight_9").setRotation(0);
    }

    /**
     * Defers to the base hint first and returns false with no animation when the base refuses.
     * Otherwise it moves "hint" on the parabola built from these arguments and returns true.
     */
    @Override
    public boolean hint() {
        if(!super.hint())
            return false;
        findActor("hint").addAction(hintMoveActionParabola(400f,0,80f));
        return true;
    }

}
