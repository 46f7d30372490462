/*
 * Sets up a scene with a boy, a mummy and decorative props: it starts looping idle animations,
 * wires touch handlers, then calls start(). Touching the boy, or the mummy while it is not yet
 * weakened, runs beat(), a timed action chain that ends in faliure(). A rightward swipe on the
 * "turnon" actor runs weak(), whose chain ends in success(). Both paths call end() and
 * touchDisable() first. The weak flag is shared between weak() and the mummy's tap handler. The
 * pig, saw, bats and leg play short animations, and each turns its own touch off until its
 * animation finishes.
 */
package com.jalnolia.heygirl.scene.daliy;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.common.ReloUtil;
import com.jalnolia.heygirl.scene.circus.BaseScene;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class MummyScene extends BaseScene {

    private int headState = 0;
    /**
     * Set by weak(); once true, taps on the mummy are ignored so the losing path cannot start
     * after the winning one.
     */
    private boolean weak = false;

    @Override
    public void initScene() {
        super.initScene();
        // Each sway rotates forward and then back by the same angle, so the loop never drifts.
        findActor("z_head_side_normal_23").addAction(forever(sequence(rotateBy(5, 0.8f), rotateBy(-5, 0.8f))));
        findActor("z_arm_right_normal1_17").addAction(forever(sequence(rotateBy(10, 0.5f), rotateBy(-10, 0.5f))));
        findActor("z_arm_lefy_normal_21").addAction(forever(sequence(rotateBy(-10, 0.5f), rotateBy(10, 0.5f))));
        ReloUtil.blink(findActor("z_head_side_eye_8"));
        initBg();
        initMummy();
        initSwitch();
        // Called only after every actor has its actions and listeners attached.
        start();
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_11");
        return true;
    }

    private void initSwitch() {
        findActor("boy").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer counts; returning false means this listener does not
                // claim the touch, so it gets no later events for that pointer.
                if (pointer != 0) {
                    return false;
                }
                end();
                beat();
                // Returning the superclass result keeps ClickListener's pressed-state tracking
                // intact.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("mummy").addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The superclass runs first so the click state resets even when the tap is then
                // ignored.
                super.touchUp(event, x, y, pointer, button);
                if (pointer != 0) {
                    return;
                }
                if (weak) {
                    return;
                }
                end();
                beat();
            }
        });
        // Swiping the switch to the right triggers the winning sequence once
        findActor("turnon").addListener(new ActorGestureListener() {
            // paned is a one-way latch that is never reset, so the win can fire at most once.
            // offset holds the horizontal distance dragged since the last touchDown.
            boolean paned = false;
            float offset = 0;

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                // Resetting here makes the 30-pixel threshold apply to each drag separately, not
                // to all drags added together.
                offset = 0;
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                // Added before the latch check. Leftward motion subtracts, so dragging back and
                // forth does not reach the threshold.
                offset += deltaX;
                if (paned) {
                    return;
                }
                // Both the current step and the total must point right. Example: pan deltas of 12,
                // 12 and 12 give offsets 12, 24 and 36, so the third pan fires.
                if (deltaX > 10 && offset > 30) {
                    paned = true;
                    end();
                    weak();
                }
            }
        });
        findActor("pig_17", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                pigTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("saw_0_20", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                sawTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("bat_0").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The up flag picks direction: bats 0 and 2 dip down first, and bat 1 rises first.
                batTouched(0, false);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("bat_2").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                batTouched(2, false);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("bat_1").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                batTouched(1, true);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("leg_18", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                legTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    @Override
    protected void collect() {
        super.collect();
        // Net shift is +130 on x: the object nudges 70 left, waits 1.5 s, then slides 200 right.
        findActor("collectObject").addAction(sequence(moveBy(-70, 0, 0.1f),
                delay(1.5f), moveBy(200, 0, 0.3f)));
    }

    private void legTouched() {
        // Touch stays off for the whole 1.6 s chain (0.2 s, then 3 × 0.4 s, then 0.2 s), so
        // repeated taps cannot stack rotations.
        findActor("leg_18").setTouchable(Touchable.disabled);
        findActor("leg_18").addAction(sequence(rotateBy(80, 0.2f),
                repeat(3, sequence(moveBy(0, 30, 0.2f, Interpolation.pow3Out), moveBy(0, -30, 0.2f, Interpolation.pow3In))),
                rotateBy(-80, 0.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("leg_18").setTouchable(Touchable.enabled);
                    }
                })));
    }

    private void batTouched(final int id, boolean up) {
        // A factor of -1 mirrors the vertical path, so the same moves send the bat down first.
        int factor = 1;
        if (!up) {
            factor = -1;
        }
        // Wing flapping lasts 20 × 0.4 s = 8 s, which matches the body's 2 × (2 s + 2 s) flight
        // below.
        findActor("bat_wing_left_" + id).addAction(repeat(20, sequence(rotateBy(20, 0.2f), rotateBy(-20, 0.2f))));
        findActor("bat_wing_right_" + id).addAction(repeat(20, sequence(rotateBy(-20, 0.2f), rotateBy(20, 0.2f))));
        findActor("bat_" + id).setTouchable(Touchable.disabled);
        // Each cycle goes out and back by the same 60 units, so the bat ends where it started
        // before touch is restored.
        findActor("bat_" + id).addAction(sequence(repeat(2, sequence(moveBy(0, factor * 60, 2),
                moveBy(0, factor * -60, 2))),
                run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("bat_" + id).setTouchable(Touchable.enabled);
                    }
                })));
    }

    private void sawTouched() {
        findActor("saw_0_20").setTouchable(Touchable.disabled);
        findActor("saw_1_21").setVisible(true);
        // The two sparks flicker at different rates: 15 × 0.1 s = 1.5 s here, and 15 × 0.08 s =
        // 1.2 s on the next line. Both end before the 2 s reset below.
        findActor("saw_2_22").addAction(repeat(15, sequence(visible(true), delay(0.05f), visible(false), delay(0.05f))));
        findActor("saw_2_23").addAction(repeat(15, sequence(visible(true), delay(0.04f), visible(false), delay(0.04f))));
        // The 2 s timer runs on sawGroup rather than on the saw itself, so it restores touch and
        // hides the blade whatever the sparks are doing.
        findActor("sawGroup").addAction(sequence(delay(2), run(new Runnable() {
            @Override
            public void run() {
                findActor("saw_0_20").setTouchable(Touchable.enabled);
                findActor("saw_1_21").setVisible(false);
            }
        })));
    }

    private void pigTouched() {
        findActor("pig_17").setTouchable(Touchable.disabled);
        // Two 2-second bobs take 4 s in total, and the pig stays untouchable until they end.
        findActor("pig_17").addAction(sequence(repeat(2, sequence(moveBy(0, 10, 1), moveBy(0, -10, 1))), run(
                new Runnable() {
                    @Override
                    public void run() {
                        findActor("pig_17").setTouchable(Touchable.enabled);
                    }
                }
        )));
    }

    private void weak() {
        // Touch goes off before anything else so no tap can start beat() in the middle of this
        // chain.
        touchDisable();
        weak = true;
        findActor("wind_18").setVisible(true);
        findActor("mummy").setVisible(false);
        // wind_18 and wind_19 swap every 0.1 s. Ten swaps take 2 s, matching the 2 s delay in the
        // "weak" chain, which then clears any leftover swap.
        findActor("wind_18").addAction(repeat(10, sequence(delay(0.1f), run(new Runnable() {
            @Override
            public void run() {
                findActor("wind_18").setVisible(false);
                findActor("wind_19").setVisible(true);
            }
        }), delay(0.1f), run(new Runnable() {
            @Override
            public void run() {
                findActor("wind_18").setVisible(true);
                findActor("wind_19").setVisible(false);
            }
        }))));
        findActor("h_arm_22").addAction(forever(sequence(rotateBy(10, 0.5f), rotateBy(-10, 0.5f))));
        findActor("h_arm_21").addAction(forever(sequence(rotateBy(-10, 0.5f), rotateBy(10, 0.5f))));
        // Timeline relative to this call: at 2 s the "weak" figure appears and the eyes spin; at
        // 2.4 s the laughing head replaces the side head and a sound plays; at 2.9 s the boy walks
        // 760 units left over 1.4 s; at 3.9 s success() runs while he is still walking.
        findActor("weak").addAction(
                sequence(delay(2), visible(true), run(new Runnable() {
                    @Override
                    public void run() {
                        // Ten full turns at 1 s each, the eyes spinning in opposite directions.
                        findActor("h_eye_23").addAction(repeat(10, rotateBy(360, 1f)));
                        findActor("h_eye_24").addAction(repeat(10, rotateBy(-360, 1f)));
                        findActor("wind_18").getActions().clear();
                        findActor("wind_18").setVisible(false);
                        findActor("wind_19").setVisible(false);
                    }
                }), delay(0.4f), run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("z_head_biglaugh1_26").setVisible(true);
                        findActor("z_head_side_normal_23").setVisible(false);
                        // The shake lasts 20 × 0.1 s = 2 s and ends at the same height it started.
                        findActor("z_head_biglaugh1_26").addAction(repeat(20, sequence(moveBy(0, -4, 0.05f), moveBy(0, 4, 0.05f))));
                        AudioProcess.playSound("sfx_10701", 1f);
                    }
                }), delay(0.5f), run(new Runnable() {
                    @Override
                    public void run() {
                        move();
                        findActor("boy").addAction(moveBy(-760, 0, 1.4f));
                    }
                }), delay(1), run(new Runnable() {
                    @Override
                    public void run() {
                        success();
                    }
                }))
        );
    }

    private void beat() {
        // Timeline: a 0.5 s walk 150 units left; the legs stop and the mummy's hand closes; 0.3 s
        // later the arm swings 70 degrees; 0.06 s later a sound plays. The boy then spins five
        // turns in 1.5 s while flying (500, 400) in 1 s. faliure() runs 0.7 s after that, about
        // 3.06 s after the call.
        touchDisable();
        move();
        findActor("boy").addAction(sequence(moveBy(-150, 0, 0.5f), run(new Runnable() {
            @Override
            public void run() {
                stopMove();
                // Clearing the arm's endless sway from initMummy stops it fighting the 70-degree
                // swing. That swing starts from whatever angle the sway had reached.
                findActor("m_arm").getActions().clear();
                findActor("m_hand_hold_11").setVisible(true);
                findActor("m_hand_open_24").setVisible(false);
            }
        }), delay(0.3f), run(new Runnable() {
            @Override
            public void run() {
                findActor("m_arm").addAction(rotateBy(70, 0.2f));
            }
        }), delay(0.06f), run(new Runnable() {
            @Override
            public void run() {
                AudioProcess.playSound("sfx_10703", 1f);
            }
        }), parallel(repeat(5, rotateBy(-360, 0.3f)), moveBy(500, 400, 1)), delay(0.7f), run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));
    }

    private void move() {
        // The instant rotateBy(20) or rotateBy(-20) offsets each leg, so the ±40 swing that
        // follows stays centred on its neutral angle. The two legs swing in opposite phase.
        scene.findActor("z_leg_right_straight_18").addAction(sequence(rotateBy(20), forever(sequence(rotateBy(-40, 0.2f), rotateBy(40, 0.2f)))));
        scene.findActor("z_leg_left_straight_19").addAction(sequence(rotateBy(-20), forever(sequence(rotateBy(40, 0.2f), rotateBy(-40, 0.2f)))));
    }

    private void stopMove() {
        // The forever loop may stop mid-swing, so rotation is forced back to 0 after its actions
        // are cleared.
        scene.findActor("z_leg_right_straight_18").getActions().clear();
        scene.findActor("z_leg_right_straight_18").setRotation(0);
        scene.findActor("z_leg_left_straight_19").getActions().clear();
        scene.findActor("z_leg_left_straight_19").setRotation(0);
    }

    private void initMummy() {
        // The two arms rotate in opposite directions over 1 s halves, so they mirror each other.
        findActor("m_arm_0").addAction(forever(sequence(rotateBy(-10, 1), rotateBy(10, 1))));
        findActor("m_arm").addAction(forever(sequence(rotateBy(10, 1), rotateBy(-10, 1))));
    }

    private void initBg() {
        // Each background hand moves and then returns by the same amount, so the loops never
        // drift.
        findActor("ghand_1_24").addAction(forever(sequence(moveBy(-20, -60, 1.5f), moveBy(20, 60, 1.5f))));
        findActor("ghand_2_25").addAction(forever(sequence(moveBy(0, -100, 2), moveBy(0, 100, 2))));
        findActor("ghand_3_26").addAction(forever(sequence(rotateBy(-20, 2f), rotateBy(20, 2))));
    }

    @Override
    public boolean hint() {
        // The hint animation runs only when the base class allows a hint, and that result is
        // passed back to the caller.
        if (!super.hint()) {
            return false;
        }
        findActor("hint").addAction(hintMoveAction(50, 0));
        return true;
    }
}
