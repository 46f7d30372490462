/*
 * A circus puzzle scene built on BaseScene that runs looping face animations, registers a fire
 * effect and wires touch listeners on its actors before calling start(). Tapping boySwitch plays a
 * two-second flicker and then gives touch back. Tapping fireSwitch or fireSwitch2 runs jFire, a
 * timed chain that ends in faliure(). An upward pan on cannonSwitch runs turnCannon and then
 * outFire, which ends in success(). Each of these paths calls touchDisable first, and every delay
 * is chained through Actions sequences, so changing one duration shifts every later step.
 */
package com.jalnolia.heygirl.scene.circus;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;

public class CannonGroup extends BaseScene {

    /**
     * The base setup runs first, then the actor animations and listeners are added, and start() is
     * called only after every listener is attached.
     */
    @Override
    public void initScene() {
        super.initScene();
        // Bobs the worried head 4 px up and back every 0.16 s forever; jFire clears this loop and
        // replaces it with a faster 7 px shake, and other paths simply hide the actor.
        editor.findActor("z_head_soworry_70").addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.moveBy(0, 4, 0.08f),
                                Actions.moveBy(0, -4, 0.08f)
                        )
                )
        );
        // Rocks the bear face -6 then +6 degrees, one full cycle every 2 s, ending each cycle at
        // its starting angle; jFire clears these actions near its end.
        editor.findActor("j_face_bear_laugh_82").addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.rotateBy(-6, 1),
                                Actions.rotateBy(6, 1)
                        )
                )
        );
        initFires();
        initSwitch();
        start();
    }

    /**
     * Starts the looping track for this scene and returns true to the caller.
     */
    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_38");
        return true;
    }

    /**
     * The first fire is stored in objects under "fire1"; outFire later shrinks its actor fire_1_85
     * to zero and removes it from the stage.
     */
    private void initFires() {
        Fire fire1 = new Fire(editor.findActor("fire_1_85"), atlas, "lionfire");
        objects.put("fire1", fire1);
    }

    /**
     * Five decorative actors (two balls, three cannons) get a wobble of three 10-degree swings
     * over 0.42 s in total, which returns each to its starting angle; the last four listeners
     * drive the scene's outcomes.
     */
    private void initSwitch() {
        findActor("ball_1").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first finger is handled; returning false means this ClickListener does
                // not take the touch, so other pointers get no further events from it.
                if (pointer != 0)
                    return false;
                // Each tap appends a new repeat action, so rapid taps stack wobbles, but each adds
                // and removes the same 10 degrees and the final angle is unchanged.
                findActor("ball_1").addAction(Actions.repeat(3, Actions.sequence(
                        Actions.rotateBy(10, 0.07f),
                        Actions.rotateBy(-10, 0.07f)
                )));
                // The base ClickListener result decides whether this listener keeps tracking the
                // touch.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("ball_2").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0)
                    return false;
                findActor("ball_2").addAction(Actions.repeat(3, Actions.sequence(
                        Actions.rotateBy(10, 0.07f),
                        Actions.rotateBy(-10, 0.07f)
                )));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("cannon_9", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0)
                    return false;
                findActor("cannon_9").addAction(Actions.repeat(3, Actions.sequence(
                        Actions.rotateBy(10, 0.07f),
                        Actions.rotateBy(-10, 0.07f)
                )));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("cannon_10", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0)
                    return false;
                findActor("cannon_10").addAction(Actions.repeat(3, Actions.sequence(
                        Actions.rotateBy(10, 0.07f),
                        Actions.rotateBy(-10, 0.07f)
                )));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("cannon_11", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0)
                    return false;
                findActor("cannon_11").addAction(Actions.repeat(3, Actions.sequence(
                        Actions.rotateBy(10, 0.07f),
                        Actions.rotateBy(-10, 0.07f)
                )));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // Reacts on release rather than press; super.touchUp runs first so the ClickListener's
        // pressed state is updated before the reaction.
        Actor boySwitch = findActor("boySwitch");
        boySwitch.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (pointer == 0) {
                    boyTouched();
                    // The worried head is hidden here while boyTouched flickers the disgusted
                    // heads; boyTouched shows it again after 2 s.
                    editor.findActor("z_head_soworry_70").setVisible(false);
                }
            }
        });
        // Ends the round and runs the fire path on release, then removes the switch so it cannot
        // be released again.
        Actor fireSwitch = findActor("fireSwitch");
        fireSwitch.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (pointer == 0) {
                    end();
                    jFire();
                    fireSwitch.remove();
                }
            }
        });
        // A second trigger for the same path that reacts on press and is not removed; the effect
        // of repeated presses depends on end() and touchDisable.
        findActor("fireSwitch2").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0)
                    return false;
                end();
                jFire();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // Tracks a vertical pan: offset is reset on each touchDown and summed from every deltaY,
        // so the total since the finger went down is compared with 30.
        Actor cannonSwitch = findActor("cannonSwitch");
        cannonSwitch.addListener(new ActorGestureListener() {
            // Set once the turn fires and never reset, so the cannon turns at most once even if
            // more pan events arrive.
            boolean paned = false;
            float offset;

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                offset = 0;
                super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                offset += deltaY;
                // an upward swipe, once, turns the cannon
                if (!paned && deltaY > 10 && offset > 30) {
                    paned = true;
                    end();
                    turnCannon();
                    cannonSwitch.remove();
                }
            }
        });
    }

    /**
     * After the base collect, the girl jumps 40,80 in 0.2 s, waits 1 s, returns by the same
     * amount, so her net position is unchanged, and is then hidden.
     */
    @Override
    protected void collect() {
        super.collect();
        findActor("girl_31").addAction(Actions.sequence(
                Actions.moveBy(40,80,0.2f),
                Actions.delay(1),
                Actions.moveBy(-40,-80,0.2f),
                Actions.visible(false)
        ));
    }

    /**
     * Rotates the cannon to an absolute 170 degrees over 1 s and swaps the two ropes; outFire is
     * queued on scene 1.2 s later, 0.2 s after the rotation ends.
     */
    private void turnCannon() {
        touchDisable();
        AudioProcess.playSound("sfx_30104", 1);
        editor.findActor("cannon").addAction(Actions.rotateTo(170, 1));
        editor.findActor("thickrope_68").setVisible(true);
        editor.findActor("thickrope_87").setVisible(false);
        scene.addAction(Actions.sequence(
                Actions.delay(1.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        outFire();
                    }
                })
        ));
    }

    /**
     * Timeline from call: the blow loop starts, the first fire shrinks from 0.1 s to 1.6 s,
     * cleanup runs at 2 s and success() is called at 3.5 s.
     */
    private void outFire() {
        touchDisable();
        editor.findActor("z_head_soworry_70").setVisible(false);
        editor.findActor("z_head_blow_89").setVisible(true);
        editor.findActor("j_face_bear_laugh_82").setVisible(false);
        editor.findActor("j_face_bear_watch_2").setVisible(true);
        AudioProcess.playSound("sfx_30102", 1);
        // Each 0.45 s cycle waits 0.15 s, swaps to the cheek and grows the smoke to full size over
        // 0.1 s, then after 0.3 s swaps back and resets the smoke to 0.1 scale so the next cycle
        // grows it again.
        findActor("z_head_blow_89").addAction(Actions.forever(Actions.sequence(
                Actions.delay(0.15f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("z_head_blow_89").setVisible(false);
                        findActor("z_cheek_90").setVisible(true);
                        findActor("smoke_1").setVisible(true);
                        findActor("smoke_1").addAction(Actions.scaleTo(1, 1, 0.1f));
                    }
                }),
                Actions.delay(0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("z_head_blow_89").setVisible(true);
                        findActor("z_cheek_90").setVisible(false);
                        findActor("smoke_1").setVisible(false);
                        findActor("smoke_1").setScale(0.1f, 0.1f);
                    }
                })
        )));
        findActor("fire_1_85").addAction(Actions.sequence(
                Actions.delay(0.1f),
                Actions.scaleTo(0, 0, 1.5f)
        ));
        scene.addAction(Actions.sequence(
                Actions.delay(2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The blow loop is forever, so it must be cleared here by hand before the
                        // big laugh is shown; the boy's actions are cleared too.
                        findActor("boy").getActions().clear();
                        editor.findActor("fire_1_85").remove();
                        editor.findActor("z_head_blow_89").getActions().clear();
                        editor.findActor("z_head_blow_89").setVisible(false);
                        editor.findActor("z_cheek_90").setVisible(false);
                        findActor("smoke_1").setVisible(false);
                        AudioProcess.playSound("sfx_30103", 1);
                        editor.findActor("z_head_biglaugh1_1").setVisible(true);
                        editor.findActor("z_head_biglaugh1_1").addAction(Actions.forever(Actions.sequence(
                                Actions.moveBy(0, 5, 0.04f),
                                Actions.moveBy(0, -5, 0.04f)
                        )));
                        editor.findActor("j_face_bear_watch_2").setVisible(false);
                        editor.findActor("j_face_bear_hate_3").setVisible(true);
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

    /**
     * Timeline: the fire group tilts -45 degrees in 0.6 s, waits 1 s, launches the second fire at
     * 1.6 s, tilts back by 2.2 s, starts the bear shake and the boy's move at 3.2 s, and clears
     * the bear shake at 4.2 s.
     */
    private void jFire() {
        touchDisable();
        AudioProcess.playSound("sfx_30107", 1);
        Actor fireGroup = editor.findActor("fireGroup");
        fireGroup.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.rotateBy(-45, .6f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                editor.findActor("z_head_soworry_70").getActions().clear();
                                editor.findActor("z_head_soworry_70").addAction(Actions.forever(Actions.sequence(
                                        Actions.moveBy(0, 7, 0.04f),
                                        Actions.moveBy(0, -7, 0.04f)
                                )));
                            }
                        })
                ),
                Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        editor.findActor("z_head_soworry_70").setVisible(false);
                        editor.findActor("z_face_worry_73").setVisible(true);
                        editor.findActor("z_face_worry_73").addAction(Actions.forever(Actions.sequence(
                                Actions.moveBy(0, 7, 0.04f),
                                Actions.moveBy(0, -7, 0.04f)
                        )));
                        AudioProcess.playSound("sfx_30101", 1);
                        // The second fire is built on fire_1_86 before that actor is made visible,
                        // then kept in objects under "fire2".
                        Fire fire2 = new Fire(editor.findActor("fire_1_86"), atlas, "lionfire");
                        // Moves the fire by 10.55, -7.84 over 1 s, hides the rope, shrinks it to
                        // half size over 0.5 s and removes the actor, so it is gone 1.5 s after
                        // launch.
                        editor.findActor("fire_1_86").addAction(Actions.sequence(
                                Actions.moveBy(10.55f, -7.84f, 1),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        editor.findActor("thickrope_87").setVisible(false);
                                    }
                                }),
                                Actions.scaleTo(0.5f, 0.5f, 0.5f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        editor.findActor("fire_1_86").remove();
                                    }
                                })
                        ));
                        editor.findActor("fire_1_86").setVisible(true);
                        objects.put("fire2", fire2);
                    }
                }),
                Actions.rotateBy(45, .6f),
                Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        editor.findActor("j_face_bear_laugh_82").getActions().clear();
                        editor.findActor("j_face_bear_laugh_82").addAction(Actions.forever(Actions.sequence(
                                Actions.moveBy(0, -4, 0.04f),
                                Actions.moveBy(0, 4, 0.04f)
                        )));
                        AudioProcess.playSound("sfx_30105", 1);
                        // The boy slides 600 px right in 0.5 s, then 0.6 s later faliure() is
                        // called, 4.3 s after jFire started.
                        editor.findActor("boy").addAction(Actions.sequence(
                                Actions.moveBy(600, 0, 0.5f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        AudioProcess.playSound("sfx_30106", 1);
                                    }
                                }),
                                Actions.delay(0.6f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        faliure();
                                    }
                                })
                        ));
                    }
                }),
                Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the bear shake started 1 s earlier, leaving the face wherever that
                        // shake last left it.
                        editor.findActor("j_face_bear_laugh_82").getActions().clear();
                    }
                })
        ));
    }

    /**
     * Puts two actions on scene: an endless 0.2 s flicker between the two disgusted heads, and a 2
     * s timer that restores the worried head.
     */
    private void boyTouched() {
        touchDisable();
        scene.addAction(Actions.forever(Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        editor.findActor("z_head_disgusting_72").setVisible(true);
                        editor.findActor("z_head_disgusting_71").setVisible(false);
                    }
                }),
                Actions.delay(0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        editor.findActor("z_head_disgusting_71").setVisible(true);
                        editor.findActor("z_head_disgusting_72").setVisible(false);
                    }
                }),
                Actions.delay(0.1f)
        )));
        scene.addAction(Actions.sequence(
                Actions.delay(2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Clears every action on scene, which ends the flicker loop and also
                        // cancels any other action queued on scene at that moment.
                        scene.getActions().clear();
                        editor.findActor("z_head_disgusting_71").setVisible(false);
                        editor.findActor("z_head_disgusting_72").setVisible(false);
                        editor.findActor("z_head_soworry_70").setVisible(true);
                        // Touch comes back only on this path, since the other outcomes end in
                        // success() or faliure().
                        touchEnable();
                    }
                })
        ));
    }

    /**
     * Returns false unchanged when the base class refuses the hint; otherwise it animates the hint
     * actor with an offset of 0, 80 and reports true.
     */
    @Override
    public boolean hint() {
        if (!super.hint())
            return false;
        findActor("hint").addAction(hintMoveAction(0, 80));
        return true;
    }
}
