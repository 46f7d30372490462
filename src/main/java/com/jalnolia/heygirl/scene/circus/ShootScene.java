/*
 * Runs a circus mini-game in which the player taps six balloons or drags a gun switch, and the
 * other actors play short animations when tapped. initSwitch wires every listener once during
 * initScene, and each handler then runs a scene2d action sequence on named actors. balloonTouched
 * counts down the shared balloonNum and calls faliure once it reaches zero, while a qualifying pan
 * on the switch calls gunTouched, which ends in success. Global input is turned off with
 * touchDisable at the start of both the balloon and gun sequences, and only the non-final balloon
 * branch turns it back on.
 */
package com.jalnolia.heygirl.scene.circus;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;

public class ShootScene extends BaseScene {
    /**
     * Remaining unbroken balloons; it starts at 6 to match the six balloon listeners and reaching
     * 0 means the round is lost.
     */
    int balloonNum = 6;
    int moustState = 0;

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_43");
        return true;
    }

    @Override
    public void initScene() {
        // The base scene is set up before listeners are attached and before start() is called.
        super.initScene();
        initSwitch();
        start();
    }

    private void initSwitch() {
        for (int i = 0; i < 6; i++) {
            // The loop variable is not effectively final, so the index is handed to ShootListener
            // and read back as the id field inside the anonymous subclass.
            findActor("balloon" + i).addListener(new ShootListener(i){
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    // Disabling the balloon stops a second release from counting it twice, so
                    // balloonNum drops exactly once per balloon.
                    findActor("balloon" + id).setTouchable(Touchable.disabled);
                    hintEnd();
                    balloonTouched(id);
                }
            });
        }
        findActor("gunSwitch").addListener(new ActorGestureListener(){
            // Horizontal distance dragged since the last touchDown, summed from pan deltas.
            float offset;
            // Never reset, so the gun can fire at most once for the life of this listener.
            boolean paned = false;

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                // Each new press starts the drag total from zero, so short drags don't add up
                // across presses.
                offset = 0;
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                offset += deltaX;
                // All four checks must pass on a single pan step. For example, steps of deltaX 12
                // and deltaY 6 reach offset 36 on the third step and fire then, but a step with
                // deltaY 4 never fires, whatever the offset.
                if (deltaX > 10 && deltaY > 5 && offset > 30 && !paned){
                    gunTouched();
                    end();
                    paned = true;
                }
            }
        });
        findActor("pony").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ponyTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("pig_81", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                pig1Touched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("pig_82", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                pig2Touched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("Bunny_72", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                bunnyTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    @Override
    protected void collect() {
        super.collect();
        // Lifts the girl 60 units in 0.2 s, holds for 1.5 s, then slides her 130 units right in
        // 0.3 s.
        findActor("girl_51").addAction(Actions.sequence(Actions.moveBy(0, 60, 0.2f), Actions.delay(1.5f),
                Actions.moveBy(130, 0, 0.3f)));
    }

    private void bunnyTouched(){
        // Stays disabled for the 0.6 s of hopping and is re-enabled by the final run action, so
        // taps can't stack overlapping hops.
        findActor("Bunny_72").setTouchable(Touchable.disabled);
        // Box shake takes 3 × (0.1 s wait + 2 × 0.12 s wobble) = 1.02 s, and the rotations net to
        // zero.
        findActor("box1_71").addAction(Actions.repeat(3, Actions.sequence(Actions.delay(0.1f),
                Actions.repeat(2, Actions.sequence(Actions.rotateBy(4, 0.06f), Actions.rotateBy(-4, 0.06f))))));
        // Three hops of 40 up then 40 down at 0.2 s each, so the bunny ends where it started.
        findActor("Bunny_72").addAction(Actions.sequence(Actions.repeat(3, Actions.sequence(Actions.moveBy(0, 40,
        0.1f, Interpolation.pow3Out),
                Actions.moveBy(0, -40, 0.1f, Interpolation.pow3In))),  Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("Bunny_72").setTouchable(Touchable.enabled);
            }
        })));
    }

    private void pig1Touched(){
        // Both pigs are locked so their animations never overlap; the lock lasts 0.2 + 0.5 + 0.2 =
        // 0.9 s.
        findActor("pig_81").setTouchable(Touchable.disabled);
        findActor("pig_82").setTouchable(Touchable.disabled);
        // pig_81 moves 18 right while hopping 30, waits, then moves 18 back with another hop, so
        // the net offset is zero.
        findActor("pig_81").addAction(Actions.sequence(Actions.parallel(Actions.moveBy(18, 0.2f),
                Actions.sequence(Actions.moveBy(0, 30, 0.1f, Interpolation.pow3Out),
                        Actions.moveBy(0, -30, 0.1f, Interpolation.pow3In))), Actions.delay(0.5f),
                Actions.parallel(Actions.moveBy(-18, 0.2f), Actions.sequence(Actions.moveBy(0, 30, 0.1f, Interpolation.pow3Out),
                        Actions.moveBy(0, -30, 0.1f, Interpolation.pow3In))), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("pig_81").setTouchable(Touchable.enabled);
                findActor("pig_82").setTouchable(Touchable.enabled);
            }
        })));
    }

    private void pig2Touched(){
        findActor("pig_81").setTouchable(Touchable.disabled);
        findActor("pig_82").setTouchable(Touchable.disabled);
        // Mirror of pig1Touched: pig_82 goes 18 left and then returns.
        findActor("pig_82").addAction(Actions.sequence(Actions.parallel(Actions.moveBy(-18, 0.2f),
                Actions.sequence(Actions.moveBy(0, 30, 0.1f, Interpolation.pow3Out),
                        Actions.moveBy(0, -30, 0.1f, Interpolation.pow3In))), Actions.delay(0.5f),
                Actions.parallel(Actions.moveBy(18, 0.2f), Actions.sequence(Actions.moveBy(0, 30, 0.1f, Interpolation.pow3Out),
                        Actions.moveBy(0, -30, 0.1f, Interpolation.pow3In))), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("pig_81").setTouchable(Touchable.enabled);
                findActor("pig_82").setTouchable(Touchable.enabled);
            }
        })));
    }

    private void ponyTouched(){
        findActor("pony").setTouchable(Touchable.disabled);
        // The 2 s lockout matches the limb animations below: 10 × 0.2 s for each hand and 5 × 0.4
        // s for the head, all ending at their starting angle.
        findActor("pony").addAction(Actions.sequence(Actions.delay(2), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("pony").setTouchable(Touchable.enabled);
            }
        })));
        findActor("pony_hand_left_79").addAction(Actions.repeat(10, Actions.sequence(Actions.rotateBy(10, 0.1f),
                Actions.rotateBy(-10, 0.1f))));
        findActor("pony_head_80").addAction(Actions.repeat(5, Actions.sequence(Actions.rotateBy(-10, 0.2f),
                Actions.rotateBy(10, 0.2f))));
        findActor("pony_hand_right_78").addAction(Actions.repeat(10, Actions.sequence(Actions.rotateBy(15, 0.1f),
                Actions.rotateBy(-15, 0.1f))));
    }

    private void gunTouched(){
        // Input stays off for the rest of the scene; nothing in this sequence re-enables it before
        // success().
        touchDisable();
        // Runs on the scene rather than the stick so the cat's scared face appears 1 s in, during
        // the 1.2 s stick growth.
        scene.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("cat_face_normal_31").setVisible(false);
                findActor("cat_face_scary_30").setVisible(true);
            }
        })));
        // The stick grows 356 units wide, pauses, then shrinks 260 while catGroup_0 moves 260 left
        // over the same 1.0 s, because the run action starts that move just before sizeBy begins.
        // success() fires about 1.2 + 0.2 + 1.0 + 1.5 = 3.9 s after the switch pan.
        findActor("stick").addAction(Actions.sequence(Actions.sizeBy(356, 0, 1.2f), Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("catGroup").setVisible(false);
                        findActor("catGroup_0").setVisible(true);
                        findActor("catGroup_0").addAction(Actions.moveBy(-260, 0, 1.0f));
                    }
                }), Actions.sizeBy(-260, 0, 1.0f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("z_face_normal_43").setVisible(false);
                        findActor("z_face_laugh_58").setVisible(true);
                        AudioProcess.playSound("sfx_31101", 1.0f);
                        // The laugh jitter lasts 20 × 0.1 = 2 s and outlasts the 1.5 s wait before
                        // success().
                        findActor("z_face_laugh_58").addAction(Actions.repeat(20, Actions.sequence(Actions.moveBy(0, -6, 0.05f),
                                Actions.moveBy(0, 6, 0.05f))));
                    }
                }), Actions.delay(1.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        success();
                    }
                })));
    }

    private void balloonTouched(final int id){
        // Decremented before the animation, so the later checks see the updated count. On the
        // sixth hit it goes from 1 to 0 and the final branches run.
        balloonNum--;
        AudioProcess.playSound("sfx_31102", 1.0f);
        touchDisable();
        // Gun recoil: it rotates 8° in 0.05 s, the hit effects apply at the peak, and it rotates
        // back in 0.1 s.
        findActor("gunGroup").addAction(Actions.sequence(Actions.rotateBy(8, 0.05f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("q_face_look_39").setVisible(true);
                        findActor("q_face_normal_38").setVisible(false);
                        findActor("cat_face_normal_31").setVisible(false);
                        findActor("cat_eyebow_34").setVisible(false);
                        findActor("cat_eyebow_33").setVisible(false);
                        findActor("cat_face_laugh_32").setVisible(true);
                        findActor("hit_" + id).setVisible(true);
                        // The hit flash scales 0 to 1 to 0 over 0.1 s and is then hidden again.
                        findActor("hit_" + id).setScale(0, 0);
                        // Each hit widens the stick by 3, so its width when the gun fires depends
                        // on how many balloons were broken first.
                        findActor("stick").setWidth(findActor("stick").getWidth() + 3);
                        findActor("hit_" + id).addAction(Actions.sequence(
                               Actions.scaleTo(1, 1, 0.05f), Actions.scaleTo(0, 0, 0.05f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        findActor("hit_"+id).setVisible(false);
                                    }
                                })
                        ));
                        findActor("normal" + id).setVisible(false);
                        findActor("break" + id).setVisible(true);
                    }
                }), Actions.rotateBy(-8, 0.1f), Actions.delay(0.4f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("q_face_look_39").setVisible(false);
                        // Runs 0.55 s after the tap. While balloons remain, the faces are restored
                        // and touchEnable reopens input; on the last balloon input stays disabled.
                        if (balloonNum == 0) {
                            findActor("q_face_laugh_36").setVisible(true);
                            findActor("z_face_normal_43").setVisible(false);
                            findActor("z_face_sad_57").setVisible(true);
                        } else {
                            findActor("cat_face_laugh_32").setVisible(false);
                            findActor("cat_face_normal_31").setVisible(true);
                            findActor("cat_eyebow_34").setVisible(true);
                            findActor("cat_eyebow_33").setVisible(true);
                            findActor("q_face_normal_38").setVisible(true);
                            touchEnable();
                        }
                    }
                }), Actions.delay(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Fires 1 s after the face change, about 1.55 s after the last balloon is
                        // hit.
                        if (balloonNum == 0){
                            faliure();
                        }
                    }
                })
        ));
    }

    @Override
    public boolean hint() {
        // Adds its own hint animation only when the base hint returns true, and passes that result
        // through.
        if (!super.hint())
            return false;
        findActor("hint").addAction(hintMoveAction(70, 60));
        return true;
    }

    /**
     * Carries the balloon index into the anonymous touchUp override in initSwitch.
     */
    class ShootListener extends ClickListener{
        int id;

        public ShootListener(int id) {
            this.id = id;
        }
    }
}
