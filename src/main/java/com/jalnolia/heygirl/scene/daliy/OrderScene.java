/*
 * Plays a short counter scene in which a boy walks up to order, and the player's first choice
 * picks the ending: a rightward swipe on the sale board leads to success(), while the burger,
 * chicken, chips or donut poster each lead through an eating or crushing animation to faliure().
 * The int field state is shared by every outcome path: it starts at 0 and is set to 1 by the first
 * choice, and each entry point checks it so later choices do nothing. initScene attaches all
 * listeners through initSwitch before start(). Each animation is a scene2d Actions sequence whose
 * delays and Runnables decide when sprites are swapped.
 */
package com.jalnolia.heygirl.scene.daliy;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.scene.circus.BaseScene;

public class OrderScene extends BaseScene {
    /**
     * 0 while no outcome has been chosen, 1 once burger, chicken, chips, donut or the board swipe
     * has started its ending; the value is never set back to 0.
     */
    int state = 0;
    @Override
    public void initScene() {
        super.initScene();
        // The walk-in of 350 units over 0.8 s runs in parallel with the two 0.4 s hops added
        // below, so the boy bobs twice while walking and both end together.
        findActor("boy").addAction(Actions.moveBy(350,0,0.8f));
        findActor("z_big_arm_25").addAction(Actions.repeat(2,Actions.sequence(Actions.rotateBy(20,0.2f),Actions.rotateBy(-20,0.2f))));
        findActor("boy").addAction(Actions.repeat(2,Actions.sequence(Actions.moveBy(0,5,0.2f, Interpolation.pow3Out),
                Actions.moveBy(0,-5,0.2f, Interpolation.pow3In))));
        // One sway cycle takes 1.6 s and leaves the head back at its start angle, so it can loop
        // forever without drifting.
        findActor("boy_head").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(5,0.8f),Actions.rotateBy(-5,0.8f))));
        // This bluish colour is also the dim colour the cash-machine flash ends on, so both lights
        // start in the same state the flash returns them to.
        findActor("light").setColor(0.47058824f,0.56078434f,0.64705884f,1);
        findActor("light_0").setColor(0.47058824f,0.56078434f,0.64705884f,1);
        initSwitch();
        start();
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_12");
        return true;
    }

    private void initSwitch(){
        // Pressing the cash machine flashes both lights, with no state check, so it works before
        // and after an outcome is chosen.
        findActor("cashmachine_5", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer reacts; returning false for other pointers keeps the
                // ClickListener from tracking extra fingers.
                if(pointer != 0)
                    return false;
                // Each flash cycle is 0.2 s bright then 0.1 s dim, run twice, for 0.6 s in all,
                // and ends on the dim colour set in initScene.
                findActor("light").addAction(Actions.repeat(2,Actions.sequence(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("light").setColor(0.88235295f,0.9529412f,0.9843137f,1);
                    }
                }),Actions.delay(0.2f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("light").setColor(0.47058824f,0.56078434f,0.64705884f,1);
                    }
                }),Actions.delay(0.1f))));
                findActor("light_0").addAction(Actions.repeat(2,Actions.sequence(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("light_0").setColor(0.88235295f,0.9529412f,0.9843137f,1);
                    }
                }),Actions.delay(0.2f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("light_0").setColor(0.47058824f,0.56078434f,0.64705884f,1);
                    }
                }),Actions.delay(0.1f))));
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Tapping the boy only waves his arm; it never touches state, so it stays active during
        // every ending.
        findActor("boy").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0)
                    return false;
                boyTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("burger_normal_9", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if(pointer != 0)
                    return;
                // The check on state makes only the first food tap count: for example, tapping the
                // chicken after the burger finds state already 1 and does nothing.
                if(state != 1) {
                    burgerTouched();
                    state = 1;
                    setHintable(false);
                }
            }
        });

        findActor("chicken_1_10", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if(pointer != 0)
                    return;
                if(state != 1) {
                    chickenTouched();
                    state = 1;
                    setHintable(false);
                }
            }
        });

        findActor("chips_1_11", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if(pointer != 0)
                    return;
                if(state != 1) {
                    chipTouched();
                    state = 1;
                    setHintable(false);
                }
            }
        });

        findActor("donut_poster_2_3", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer != 0)
                    return;
                // State is set before the donut sequence so the food items and the swipe can no
                // longer start another outcome, and an outcome already chosen stops the donut.
                if(state != 1) {
                    state = 1;
                    donutTouched();
                    end();
                }
            }
        });

        // Swiping the sale board is the only route to makeFood and so the only route to success().
        findActor("saleBoard").addListener(new ActorGestureListener(){
            float offsetX;
            boolean paned = false;
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                // The horizontal offset restarts on each touch, so the 40-unit threshold must be
                // reached within a single drag.
                offsetX = 0;
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                offsetX += deltaX;
                // a rightward swipe on the board makes the food, only once
                if(offsetX > 40 && !paned){
                    // The flag is never cleared, so even if makeFood would return early because
                    // state is 1, this listener will not call it again.
                    paned = true;
                    makeFood();
                }
            }
        });
    }

    /**
     * Success ending, reached from the board swipe. Cumulative times from the call: the burger and
     * chicken groups slide for 0.2 s, the board hides and the star appears at 0.21 s, the combo
     * and laughing waiter show and the waiter fetch starts at 0.71 s, sfx_10104 plays at 2.21 s,
     * sfx_10103 and the laughing head at 2.71 s, and success() runs at 4.21 s.
     */
    private void makeFood(){
        if(state==1)
            return;
        state = 1;
        end();
        findActor("burgerGroup").addAction(Actions.moveBy(275,0,0.2f));
        findActor("chickenGroup").addAction(Actions.moveBy(120,0,0.2f));
        // The 0.21 s delay is just longer than the 0.2 s group slides, so the board is hidden only
        // after the food has finished moving.
        scene.addAction(Actions.sequence(Actions.delay(0.21f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("saleBoard").setVisible(false);
                findActor("star_148").setVisible(true);
                AudioProcess.playSound("sfx_10101",1);
                // The spin loops every 2 s and the pulse every 0.6 s, each returning to its start
                // value, so both can run forever without drift.
                findActor("star_148").addAction(Actions.forever(Actions.rotateBy(360,2)));
                findActor("star_148").addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f,1.2f,0.3f),Actions.scaleTo(1,1,0.3f))));
            }
        }),Actions.delay(0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("burger_combo_149").setVisible(true);
                findActor("waiter_laugh_150").setVisible(true);
                findActor("waiter_boring_20_8").setVisible(false);
                getFood();
            }
        }),Actions.delay(1.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                AudioProcess.playSound("sfx_10104",1);
            }
        }),Actions.delay(0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                AudioProcess.playSound("sfx_10103",1);
                findActor("boy_head").setVisible(false);
                findActor("boy_head_idle_laugh").setVisible(true);
            }
        }),Actions.delay(1.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                success();
            }
        })));
    }

    /**
     * Donut ending. The giant donut drops 500 units in 0.5 s; at 0.2 s the boy's idle sprite is
     * swapped for the knocked-down one with sfx_10106, at 0.3 s both arms flail, then the boy
     * sinks 300 units over 0.2 s and faliure() runs one second later, about 1.5 s after the call.
     */
    private void donutTouched(){
        touchDisable();
        findActor("donut_gaint_137").addAction(Actions.sequence(Actions.moveBy(0,-500,0.5f,Interpolation.pow3In)));
        findActor("boy").addAction(Actions.sequence(Actions.delay(0.2f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("boy_idle").setVisible(false);
                AudioProcess.playSound("sfx_10106",1);
                findActor("boy_down").setVisible(true);
            }
        }),Actions.delay(0.1f),Actions.run(new Runnable() {
            @Override
            public void run() {
                // Each arm first swings out (+60 or -70 degrees) and then wobbles five times
                // around that angle for 0.5 s; the wobble cancels out, so the arms stay swung out.
                findActor("z_big_arm_24_139").addAction(Actions.sequence(Actions.rotateBy(60,0.05f),
                        Actions.repeat(5,Actions.sequence(Actions.rotateBy(-20,0.05f),Actions.rotateBy(20,0.05f)))));
                findActor("z_big_arm_25_143").addAction(Actions.sequence(Actions.rotateBy(-70,0.05f),
                        Actions.repeat(5,Actions.sequence(Actions.rotateBy(20,0.05f),Actions.rotateBy(-20,0.05f)))));
            }
        }),Actions.moveBy(0,-300,0.2f,Interpolation.pow3In),Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));
    }

    /**
     * Shows a served burger and starts the waiter fetch; the served burger then gets its own
     * listener, so a second tap on it is what starts eatBurger.
     */
    private void burgerTouched(){
        findActor("burger_normal_12").setVisible(true);
        getFood();
        findActor("burger_normal_12", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                eatBurger();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Burger failure chain: the eyebrow bounces six times (1.2 s); at 1 s the burger shows as
     * broken and the head is swapped; at 2 s sfx_10102 plays and the head shakes ten times, 0.12 s
     * each; faliure() runs at 3 s.
     */
    private void eatBurger(){
        touchDisable();
        findActor("boy_idle").setVisible(false);
        findActor("boy_burger").setVisible(true);
        findActor("burger_normal_12").setVisible(false);

        findActor("z_big_face_laugh_eyebow_35").addAction(Actions.repeat(6,Actions.sequence(Actions.moveBy(0,3,0.05f),
                Actions.delay(0.1f),Actions.moveBy(0,-3,0.05f))));

        findActor("boy").addAction(Actions.sequence(Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("burger_normal_21").setVisible(false);
                findActor("burger_break_1_62").setVisible(true);
                findActor("boy_head_0").setVisible(false);
                findActor("boy_head_burger").setVisible(true);
            }
        }),Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                AudioProcess.playSound("sfx_10102",1);
                findActor("boy_head_burger").addAction(Actions.repeat(10,Actions.sequence(Actions.rotateBy(20,0.06f),Actions.rotateBy(-20,0.06f))));
            }
        }),Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));
    }

    /**
     * Same pattern as burgerTouched: the served chicken appears, the waiter fetches, and tapping
     * the served chicken starts eatChicken.
     */
    private void chickenTouched(){
        findActor("chicken_1_11").setVisible(true);
        getFood();
        findActor("chicken_1_11", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                eatChicken();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Same pattern for chips: tapping the served chips starts eatChip.
     */
    private void chipTouched(){
        findActor("chips_1_10").setVisible(true);
        getFood();
        findActor("chips_1_10", Touchable.enabled).addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                eatChip();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * The waiter moves 400 units right and then 400 back, one second each, swapping from the
     * back-facing to the holding sprite at the turn, so he ends at his start position about 2.2 s
     * after the call.
     */
    private void getFood(){
        findActor("idle").setVisible(false);
        findActor("back").setVisible(true);
        findActor("waiter").addAction(Actions.sequence(Actions.delay(0.2f),Actions.moveBy(400,0,1),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("back").setVisible(false);
                findActor("hold").setVisible(true);
            }
        }),Actions.moveBy(-400,0,1)));
    }

    /**
     * Chicken failure chain. One second in, the arm and drumstick swing up 40 degrees in 0.1 s,
     * the drumstick disappears into the eating head, the arm swings back 60 degrees, and after 0.5
     * s the head shakes ten times for 1.6 s. The 1.6 s delay matches that shake, so sfx_10105 and
     * the 90-degree topple come at about 3.3 s; faliure() runs at 5 s.
     */
    private void eatChicken(){
        touchDisable();
        findActor("chicken_1_11").setVisible(false);
        findActor("boy_idle").setVisible(false);
        findActor("boy_chicken").setVisible(true);

        findActor("z_big_face_laugh_eyebow_35_75_111").addAction(Actions.repeat(6,Actions.sequence(Actions.moveBy(0,3,0.05f),
                Actions.delay(0.1f),Actions.moveBy(0,-3,0.05f))));

        findActor("boy").addAction(Actions.sequence(Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                AudioProcess.playSound("sfx_10102",1);
                findActor("chicken_2_121").addAction(Actions.rotateBy(40,0.1f));
                findActor("z_big_arm_24_14_37_81").addAction(Actions.sequence(Actions.rotateBy(40,0.1f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("boy_head_laugh_22").setVisible(false);
                        findActor("boy_head_chicken_eat").setVisible(true);
                        findActor("chicken_2_121").setVisible(false);
                    }
                }),Actions.rotateBy(-60,0.1f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("boy_head_chicken_eat").setVisible(false);
                        findActor("boy_head_chicken_over").setVisible(true);
                    }
                }),Actions.delay(0.5f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("boy_head_chicken_over").addAction(Actions.repeat(10,Actions.sequence(
                                Actions.rotateBy(30,0.08f),Actions.rotateBy(-30,0.08f)
                        )));
                    }
                }),Actions.delay(1.6f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AudioProcess.playSound("sfx_10105",1);
                        findActor("boy_chicken").addAction(Actions.rotateBy(90,0.1f));
                    }
                })));
            }
        }),Actions.delay(4),Actions.run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));
    }

    /**
     * Chips failure chain, with times counted from one second after the call: the arm lifts; two
     * chips rise 200 units in 0.8 s while spinning 480 degrees over 1 s, then drop 70 units and
     * are removed at about 1.05 s. The head switches to the eating sprite at 0.3 s, the arm shakes
     * from 1.3 s for 1 s, and the boy topples 90 degrees at 2.3 s; faliure() runs 4 s after the
     * call.
     */
    private void eatChip(){
        touchDisable();
        findActor("boy_idle").setVisible(false);
        findActor("boy_chip").setVisible(true);
        findActor("chips_1_10").setVisible(false);

        findActor("z_big_face_laugh_eyebow_35_75").addAction(Actions.repeat(6,Actions.sequence(Actions.moveBy(0,3,0.05f),
                Actions.delay(0.1f),Actions.moveBy(0,-3,0.05f))));

        findActor("boy").addAction(Actions.sequence(Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("z_big_arm_24_14_37").addAction(Actions.rotateBy(30,0.1f));
                // The parallel block lasts the longer of its two actions (1 s), so the short drop
                // and the head swap come only after the spin has finished.
                findActor("chip2_2_64").addAction(Actions.sequence(Actions.visible(true),
                        Actions.parallel(Actions.moveBy(0,200,0.8f,Interpolation.pow3Out),
                                Actions.rotateBy(480,1)),Actions.moveBy(-20,-70,0.05f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("boy_head_chip_eat").setVisible(false);
                                findActor("boy_head_chip").setVisible(true);
                            }
                        }),Actions.removeActor()));
                // The second chip follows the same path as the first one, without the head swap.
                findActor("chip2_2_65").addAction(Actions.sequence(Actions.visible(true),
                        Actions.parallel(Actions.moveBy(0,200,0.8f,Interpolation.pow3Out),
                                Actions.rotateBy(480,1)),Actions.moveBy(-20,-70,0.05f),Actions.removeActor()));
                // Delays in this sequence are counted from the one-second mark of the outer chain,
                // so the 15-degree head tilt comes at 1.3 s after eatChip is called.
                findActor("boy_chip").addAction(Actions.sequence(Actions.delay(0.3f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                findActor("boy_head_laugh").setVisible(false);
                                findActor("boy_head_chip_eat").setVisible(true);
                                findActor("boy_head_chip_eat").addAction(Actions.rotateBy(15,0.08f));
                            }
                        }),Actions.delay(1),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("z_big_arm_24_14_37").addAction(Actions.repeat(10,Actions.sequence(
                                Actions.rotateBy(-30,0.05f),Actions.rotateBy(30,0.05f))));
                    }
                }),Actions.delay(1),Actions.rotateBy(90,0.1f)));
            }
        }),Actions.delay(3),Actions.run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));
    }

    private void boyTouched(){
        // Rotates up 30 degrees and back in 0.6 s, so repeated taps leave the arm angle unchanged
        // once each wave finishes.
        findActor("z_big_arm_24").addAction(Actions.sequence(Actions.rotateBy(30,0.3f),Actions.rotateBy(-30,0.3f)));
    }

    @Override
    public boolean hint(){
        // When the base class declines to give a hint, the hint actor is not moved and false is
        // passed on.
        if(!super.hint())
            return false;
        // The hint actor is animated with the base-class move action, offset 310 units on x and 0
        // on y, which points it at the sale board swipe.
        findActor("hint").addAction(hintMoveAction(310,0));
        return true;
    }

}
