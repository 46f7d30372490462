/*
 * Plays a one-shot bottle-tipping animation on layout actors looked up by name, then leaves a new
 * bottle actor on the ground that opens the scene's "Bottle" list when tapped. The first tap
 * starts timed action chains on several actors at once, and their delays set the order of events.
 * The final callback resets the head and zip and swaps the bottle field to the ground actor. The
 * bottle field is reassigned inside that callback, so later code sees the ground bottle, not the
 * original.
 */
package com.jalnolia.heygirl.scene;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

public class Bottle {
    CocoStudioUIEditor editor;
    TextureAtlas atlas;
    Actor bottle, bottleGroup;
    Actor crocodileHead;
    Scene1 scene1;

    public Bottle(CocoStudioUIEditor editor, TextureAtlas atlas, Scene1 scene1) {
        this.editor = editor;
        this.atlas = atlas;
        this.scene1 = scene1;
        init();
    }

    private void init() {
        crocodileHead = editor.findActor("crocodileHead");
        bottleGroup = editor.findActor("bottleGroup");
        bottle = editor.findActor("bottle");

        // The group stays untouchable after the first tap and nothing re-enables it, so the
        // sequence can run only once.
        bottleGroup.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                final Actor zipTop = editor.findActor("zipTop");
                bottleGroup.setTouchable(Touchable.disabled);
                // The zip slides 44 units right over one second; the callback later moves it back
                // by the same 44 instantly rather than animating.
                zipTop.addAction(Actions.moveTo(zipTop.getX() + 44, zipTop.getY(), 1));
                crocodileHead.addAction(Actions.rotateTo(-26, 1));
                // Timing: the tilt starts at 1.5 s and reaches 90 degrees at 2.0 s, then fourteen
                // alternating ±10 rotations of 0.03 s shake it until 2.42 s. The shakes cancel
                // out, so the group ends at 90.
                bottleGroup.addAction(Actions.sequence(
                        Actions.delay(1.5f),
                        Actions.rotateTo(90, 0.5f),
                        Actions.rotateBy(10, 0.03f, Interpolation.circleOut),
                        Actions.rotateBy(-10, 0.03f, Interpolation.circleOut),
                        Actions.rotateBy(10, 0.03f, Interpolation.circleOut),
                        Actions.rotateBy(-10, 0.03f, Interpolation.circleOut),
                        Actions.rotateBy(10, 0.03f, Interpolation.circleOut),
                        Actions.rotateBy(-10, 0.03f, Interpolation.circleOut),
                        Actions.rotateBy(10, 0.03f, Interpolation.circleOut),
                        Actions.rotateBy(-10, 0.03f, Interpolation.circleOut),
                        Actions.rotateBy(10, 0.03f, Interpolation.circleOut),
                        Actions.rotateBy(-10, 0.03f, Interpolation.circleOut),
                        Actions.rotateBy(10, 0.03f, Interpolation.circleOut),
                        Actions.rotateBy(-10, 0.03f, Interpolation.circleOut),
                        Actions.rotateBy(10, 0.03f, Interpolation.circleOut),
                        Actions.rotateBy(-10, 0.03f, Interpolation.circleOut)
                ));

                // The x values are read once, at tap time, so both moves are measured from the
                // original position. At 2.2 s the bottle jumps 30 left with no duration. At 2.5 s
                // it slides to 330 left of the start over 0.6 s while turning to -90 over 0.5 s,
                // finishing at 3.1 s.
                bottle.addAction(Actions.sequence(
                        Actions.delay(2.2f),
                        Actions.moveTo(bottle.getX() - 30, bottle.getY()),
                        Actions.delay(0.3f),
                        Actions.parallel(
                                Actions.moveTo(bottle.getX() - 330, bottle.getY(), 0.6f),
                                Actions.rotateTo(-90, 0.5f)
                        ),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                bottle.remove();
                                crocodileHead.setRotation(0);
                                zipTop.setX(zipTop.getX() - 44);
                                bottleGroup.addAction(Actions.rotateTo(0, 0.3f));
                                // From here on, bottle refers to the ground actor, and the
                                // listener below removes that one.
                                bottle = editor.findActor("bottleGround");
                                bottle.setTouchable(Touchable.enabled);
                                bottle.setVisible(true);
                                bottle.addListener(new ClickListener() {
                                    @Override
                                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                        bottle.remove();
                                        // The ground bottle is removed before the list opens, so
                                        // it can be tapped only once.
                                        scene1.openList("Bottle");
                                        return super.touchDown(event, x, y, pointer, button);
                                    }
                                });
                            }
                        })
                ));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }
}
