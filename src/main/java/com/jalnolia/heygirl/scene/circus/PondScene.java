/*
 * Runs a timed pond puzzle. A 25-second countdown drives digit actors and a clown face that sinks
 * in two stages, and running out calls faliure. Tapping each of four screws marks scrwes, and
 * after its spin animation raises screwNum. Once screwNum reaches 4, a rightward pan on "box"
 * slides the water box away and leads to success. A puffer, two fish, weeds and bubbles loop idle
 * actions; tapping the puffer inflates it and then rebuilds its patrol from the shared
 * pufferMoveAction. The end override clears the timer group's actions, so whichever of the win or
 * timeout paths runs first stops further countdown ticks.
 */
package com.jalnolia.heygirl.scene.circus;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.utils.MyRandom;

public class PondScene extends BaseScene {
    /**
     * Seconds left on the countdown; tens and units hold its two shown digits, e.g. 25 gives tens
     * 2 and units 5.
     */
    int time = 25;
    int tens = 0;
    int units = 0;
    /**
     * Clown face stage: 0 sad, 1 first sink face, 2 second sink face; it only moves forward, and
     * waterBoxMoved reads it to know which face to hide.
     */
    int tomState = 0;
    /**
     * Count of screws whose removal animation has finished; the box pan listener acts only once
     * this is 4.
     */
    int screwNum = 0;
    /**
     * Marks screws tapped, by index 0 to 3, set at touch time before the animation; hint picks the
     * first false entry.
     */
    boolean[] scrwes = new boolean[4];

    /**
     * Kept in a field so pufferTouched can restart the same looping patrol and append it after the
     * return path instead of building a new one.
     */
    Action pufferMoveAction;

    {
        // Instance initializer, so it runs before initScene; the loop swims 200 left over 5 s and
        // shows the back sprite, then returns 200 right over 5 s and shows the front sprite,
        // ending where it began.
        pufferMoveAction = Actions.forever(Actions.sequence(Actions.moveBy(-200, 0, 5), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("back").setVisible(true);
                findActor("front").setVisible(false);
            }
        }), Actions.moveBy(200, 0, 5), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("back").setVisible(false);
                findActor("front").setVisible(true);
            }
        })));
    }

    @Override
    public void initScene() {
        initTimer();
        initWeed();
        initFish();
        initSwitch();
        start();
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_35");
        return true;
    }

    private void initTimer() {
        // Splits time into its decimal digits; with time 25, tens is 2 and units is 25 - 20 = 5.
        tens = time / 10;
        units = time - tens * 10;
        // Repeats time + 1 times so the last tick sees time at 0: 25 ticks count down from 25 to 0
        // and the 26th calls end and faliure, about 26 seconds after setup unless paused.
        findActor("timeGroup").addAction(Actions.repeat(time + 1, Actions.sequence(Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        updateTime();
                    }
                })
        )));
    }

    /**
     * init two fish
     */
    private void initFish() {
        // fish1 swims 200 right over 3 s, switches to its left-facing sprite, swims back over 3 s
        // and switches to its back sprite; the legs cancel, so it loops in place.
        findActor("fish1").addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(200, 0, 3),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("back1").setVisible(false);
                        findActor("left1").setVisible(true);
                    }
                }),
                Actions.moveBy(-200, 0, 3),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("back1").setVisible(true);
                        findActor("left1").setVisible(false);
                    }
                })
        )));
        // fish2 mirrors fish1 with 4-second legs, starting leftward and toggling back2 and left2
        // the other way round.
        findActor("fish2").addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(-200, 0, 4),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("back2").setVisible(true);
                        findActor("left2").setVisible(false);
                    }
                }),
                Actions.moveBy(200, 0, 4),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("back2").setVisible(false);
                        findActor("left2").setVisible(true);
                    }
                })
        )));

        // Starts the shared patrol built in the instance initializer.
        findActor("pufferGroup").addAction(pufferMoveAction);
    }

    @Override
    public boolean pause() {
        // The timer group is paused only when the base pause reports true, so the countdown halts
        // along with the rest of the scene.
        boolean flag = super.pause();
        if (flag) {
            pause(findActor("timeGroup"));
        }
        return flag;
    }

    @Override
    public boolean resume() {
        // Mirrors pause: the countdown group resumes only when the base resume returns true.
        boolean flag = super.resume();
        if (flag) {
            resume(findActor("timeGroup"));
        }
        return flag;
    }

    private void initWeed() {
        // Each weed rocks by an angle and back by the same angle, so its rotation never drifts
        // across loops.
        findActor("weed_1_1").addAction(Actions.forever(Actions.sequence(
                Actions.rotateBy(10, 1.2f),
                Actions.rotateBy(-10, 1.2f)
        )));
        findActor("weed_3_3").addAction(Actions.forever(Actions.sequence(
                Actions.rotateBy(5, 1.5f),
                Actions.rotateBy(-5, 1.5f)
        )));
        // The extra one-item sequence around the forever loop changes nothing; this weed rocks
        // like the others.
        findActor("weed_2_2").addAction(Actions.sequence(Actions.forever(Actions.sequence(
                Actions.rotateBy(-6, 1.2f), Actions.rotateBy(6, 1.3f)
        ))));
        findActor("weed_4_4").addAction(Actions.forever(Actions.sequence(
                Actions.rotateBy(-4, 0.4f),
                Actions.rotateBy(4, 0.4f)
        )));
        // The delay and the rise duration are drawn once here, so each bubble keeps the same
        // timing on every loop; a nextInt(3) of 2 gives a 2.5 s wait.
        float bubbleDelay = MyRandom.getInstance().nextInt(3) + 0.5f;

        //泡泡动画
        findActor("Bubble_7").addAction(Actions.forever(Actions.sequence(
                Actions.scaleTo(1, 1),
                Actions.delay(bubbleDelay),
                Actions.moveBy(0, 300, MyRandom.getInstance().nextInt(4) + 2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the bubble with scale 0 and adds an instant move 300 down to its
                        // start; scaleTo(1, 1) at the top of the next loop shows it again.
                        findActor("Bubble_7").setScale(0);
                        findActor("Bubble_7").addAction(Actions.moveBy(0, -300));
                    }
                })
        )));
        // The fractional offsets 0.5, 0.8 and 0.1 keep the three bubbles' start delays from ever
        // being equal.
        bubbleDelay = MyRandom.getInstance().nextInt(3) + 0.8f;
        findActor("Bubble_8").addAction(Actions.forever(Actions.sequence(
                Actions.scaleTo(1, 1),
                Actions.delay(bubbleDelay),
                Actions.moveBy(0, 300, MyRandom.getInstance().nextInt(4) + 2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("Bubble_8").setScale(0);
                        findActor("Bubble_8").addAction(Actions.moveBy(0, -300));
                    }
                })
        )));
        bubbleDelay = MyRandom.getInstance().nextInt(3) + 0.1f;
        findActor("Bubble_6").addAction(Actions.forever(Actions.sequence(
                Actions.scaleTo(1, 1),
                Actions.delay(bubbleDelay),
                Actions.moveBy(0, 300, MyRandom.getInstance().nextInt(4) + 2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("Bubble_6").setScale(0);
                        findActor("Bubble_6").addAction(Actions.moveBy(0, -300));
                    }
                })
        )));
    }

    private void updateTime() {
        // Reached on the tick after time hits 0; ends the scene and reports failure instead of
        // going below zero.
        if (time <= 0) {
            end();
            faliure();
        } else {
            // Old digits are kept so only changed digit actors are swapped; e.g. 20 to 19 hides
            // tens_2 and units_0 and shows tens_1 and units_9.
            int oldTens = tens;
            int oldUnits = units;
            time--;
            tens = time / 10;
            units = time - tens * 10;
            // Tens actors change only when the tens digit does, while units change on every tick.
            if (tens != oldTens) {
                findActor("tens_" + oldTens).setVisible(false);
                findActor("tens_" + tens).setVisible(true);
            }

            // First sink stage at 10 seconds left; the tomState checks stop each stage firing
            // twice and force the order 0, 1, 2.
            if (time < 11 && tomState == 0) {
                findActor("t_clown_face_sad_28").setVisible(false);
                findActor("t_clown_face_sink_1").setVisible(true);
                tomState = 1;
            }

            // Second stage at 3 seconds left, reachable only after stage 1.
            if (time < 4 && tomState == 1) {
                findActor("t_clown_face_sink_1").setVisible(false);
                findActor("t_clown_face_sink2_2").setVisible(true);
                tomState = 2;
            }

            findActor("units_" + oldUnits).setVisible(false);
            findActor("units_" + units).setVisible(true);
        }
    }

    /**
     * touch switch init
     */
    private void initSwitch() {
        findActor("pufferGroup").addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Reacts only to release of the first pointer; other fingers are ignored.
                if (pointer == 0) {
                    super.touchUp(event, x, y, pointer, button);
                    pufferTouched();
                }
            }
        });

        findActor("box").addListener(new ActorGestureListener() {
            // Horizontal drag distance since the last press; paned is never reset, so
            // waterBoxMoved can be triggered only once.
            float offset;
            boolean paned = false;

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Resets the drag total on each new press so earlier drags do not count.
                offset = 0;
                super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                // Pans are ignored until all four screw animations have finished and raised
                // screwNum to 4.
                if (screwNum >= 4) {
                    offset += deltaX;
                    // Needs both a fast single step and enough total travel to the right; deltas
                    // of 8, 12 and 15 give offsets 8, 20 and 35, and only the third call passes.
                    if (deltaX > 10 && (offset) > 30 && !paned) {
                        waterBoxMoved();
                        paned = true;
                    }
                }
            }
        });

        // One listener per screw, holding its index so it can update scrwes and pick its own
        // actors.
        for (int i = 0; i < 4; i++) {
            findActor("screwSwitch_1_" + i, Touchable.enabled).addListener(new ScrewListener(i));
        }

        findActor("umbrella").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false for other pointers means only the first finger starts a click.
                if (pointer != 0) return false;
                umbrellaTouched();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Both water actors share waterTouched, each passing its own pair of drops.
        findActor("water_2_2", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) return false;
                waterTouched(findActor("water_drop_3"), findActor("water_drop_4"));
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        findActor("water_1_1", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) return false;
                waterTouched(findActor("water_drop_5"), findActor("water_drop_6"));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    private void waterTouched(Actor leftDrop, Actor rightDrop) {
        // Each drop shows, jumps 10 outward and 5 up in 0.06 s, fades out over 0.1 s, hides, gets
        // full alpha back at once and jumps back; the moves cancel, so repeated or overlapping
        // taps leave the drops where they started.
        leftDrop.addAction(Actions.sequence(
                Actions.visible(true),
                Actions.moveBy(-10, 5, 0.06f),
                Actions.fadeOut(0.1f),
                Actions.visible(false),
                Actions.fadeIn(0),
                Actions.moveBy(10, -5)));

        rightDrop.addAction(Actions.sequence(
                Actions.visible(true),
                Actions.moveBy(10, 5, 0.06f),
                Actions.fadeOut(0.1f),
                Actions.visible(false),
                Actions.fadeIn(0),
                Actions.moveBy(-10, -5)));
    }

    private void umbrellaTouched() {
        // Disables only the umbrella, so it cannot be retriggered until the run action at the end
        // enables it again.
        findActor("umbrella").setTouchable(Touchable.disabled);
        findActor("umbrella_face_normal_5").setVisible(false);
        findActor("umbrella_face_worry_6").setVisible(true);
        findActor("umbrella").addAction(Actions.moveBy(0, -10, 0.1f));
        // The arm swings 103 degrees over 0.1 s, holds 1 s and swings back, finishing at 1.2 s.
        findActor("umbrella_arm_4").addAction(Actions.sequence(Actions.visible(true), Actions.rotateBy
                (103, 0.1f), Actions.delay(1), Actions.rotateBy(-103, 0.1f), Actions.visible(false)));
        // The 1.1 s delay makes the umbrella rise over 0.1 s and restore its face and touch just
        // as the arm animation ends at 1.2 s.
        findActor("umbrella").addAction(Actions.sequence(Actions.delay(1.1f), Actions.moveBy(0, 10, 0.1f),
                Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("umbrella_face_normal_5").setVisible(true);
                findActor("umbrella_face_worry_6").setVisible(false);
                findActor("umbrella").setTouchable(Touchable.enabled);
            }
        })));
    }

    private void waterBoxMoved() {
        // Clears the countdown first so a timeout tick cannot call faliure during the 2.5 s win
        // animation, and blocks scene input.
        end();
        touchDisable();
        AudioProcess.playSound("sfx_30503", 1);
        findActor("waterBox").addAction(Actions.moveBy(700, 0, 2));
        // After 1 s the clown swaps whichever face tomState says is shown for the big laugh;
        // success follows 1.5 s later, 2.5 s after the pan.
        findActor("tomGroup").addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                if (tomState == 0) {
                    findActor("t_clown_face_sad_28").setVisible(false);
                } else if (tomState == 1) {
                    findActor("t_clown_face_sink_1").setVisible(false);
                } else if (tomState == 2) {
                    findActor("t_clown_face_sink2_2").setVisible(false);
                }
                findActor("t_clown_face_biglaugh_115").setVisible(true);
                AudioProcess.playSound("sfx_30502", 1);
            }
        }), Actions.delay(1.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                success();
            }
        })));
    }

    @Override
    protected void end() {
        // Clearing the timer group's actions stops further updateTime ticks before the base end
        // runs, on both the win and the timeout path.
        findActor("timeGroup").getActions().clear();
        super.end();
    }

    /**
     * puffer touched
     */
    private void pufferTouched() {
        // Blocks all input while the puffer reacts; a run action inside the sequence below turns
        // it back on.
        touchDisable();
        // Removes the patrol loop so the puffer stops where it was tapped.
        findActor("pufferGroup").getActions().clear();
        findActor("shock1").setVisible(true);
        findActor("normal1").setVisible(false);
        findActor("normal2").setVisible(false);
        findActor("shock2").setVisible(true);
        // Picks the scale anchor from position: x below 150 scales from origin 0, above 300 from
        // 130, otherwise from 65; e.g. x 200 uses 65.
        if (findActor("pufferGroup").getX() < 150) {
            findActor("pufferGroup").setOriginX(0);
        } else if (findActor("pufferGroup").getX() > 300) {
            findActor("pufferGroup").setOriginX(130);
        } else {
            findActor("pufferGroup").setOriginX(65);
        }
        // Timeline: 1 s shock, angry faces, 1 s bouncy growth to 1.5, big faces, 1 s hold, then a
        // parallel phase.
        findActor("pufferGroup").addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("face_shock1").setVisible(false);
                findActor("face_anger2").setVisible(true);
                findActor("face_shock1").setVisible(false);
                findActor("face_anger1").setVisible(true);
            }
        }), Actions.scaleTo(1.5f, 1.5f, 1, Interpolation.bounce), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("face_anger1").setVisible(false);
                findActor("face_anger2").setVisible(false);
                findActor("face_big1").setVisible(true);
                findActor("face_big2").setVisible(true);
            }
        }), Actions.delay(1), Actions.parallel(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("face_big1").setVisible(false);
                findActor("face_big2").setVisible(false);
                findActor("face_shock1").setVisible(true);
                findActor("face_shock1").setVisible(true);
                findActor("shock1").setVisible(false);
                findActor("normal1").setVisible(true);
                findActor("normal2").setVisible(true);
                findActor("shock2").setVisible(false);
                // Resets the shared loop's internal state so it plays from its first step when the
                // sequence below reaches it.
                pufferMoveAction.restart();
                // Front shows on the leftward leg, so the puffer finishes that leg at x 60, swims
                // 200 right and then the loop resumes; otherwise it goes to 240, turns front and
                // the loop starts leftward.
                if (findActor("front").isVisible()) {
                    findActor("pufferGroup").addAction(Actions.sequence(Actions.moveTo
                            (60, findActor("pufferGroup").getY(), 2), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            findActor("front").setVisible(false);
                            findActor("back").setVisible(true);
                        }
                    }), Actions.moveBy(200, 0, 4), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            findActor("front").setVisible(true);
                            findActor("back").setVisible(false);
                        }
                    }), pufferMoveAction));
                } else {
                    findActor("pufferGroup").addAction(Actions.sequence(Actions.moveTo
                            (240, findActor("pufferGroup").getY(), 2), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            findActor("back").setVisible(false);
                            findActor("front").setVisible(true);
                        }
                    }), pufferMoveAction));
                }
            }
        })), Actions.scaleTo(1, 1, 0.8f), Actions.run(new Runnable() {
            @Override
            public void run() {
                touchEnable();
            }
        }))));
    }

    @Override
    public void touchDisable() {
        // Disabling the scene root keeps every child actor from receiving touches.
        scene.setTouchable(Touchable.disabled);
    }

    @Override
    public void touchEnable() {
        scene.setTouchable(Touchable.enabled);
    }

    @Override
    public boolean hint() {
        boolean result = false;
        // Points the finger at the first untapped screw; the hint moves are relative offsets: 350
        // right for screw 1, 370 down for screw 2, both for screw 3.
        if (super.hint()) {
            if (!scrwes[0]) {
                findActor("finger").addAction(hintTouchAction());
            } else if (!scrwes[1]) {
                findActor("hint").addAction(Actions.moveBy(350, 0));
                findActor("finger").addAction(hintTouchAction());
            } else if (!scrwes[2]) {
                findActor("hint").addAction(Actions.moveBy(0, -370));
                findActor("finger").addAction(hintTouchAction());
            } else if (!scrwes[3]) {
                findActor("hint").addAction(Actions.moveBy(350, -370));
                findActor("finger").addAction(hintTouchAction());
            } else {
                // With all four screws tapped, the hint shifts by 170, -190 and adds a move hint
                // rather than a tap, since the remaining step is the pan on box.
                findActor("hint").addAction(Actions.moveBy(170, -190));
                findActor("hint").addAction(hintMoveAction(100, 0));
            }
            result = true;
        }
        return result;
    }

    /**
     * Shared by the four screws; id picks the screwSwitch, screw_1 and screw_3 actors and the
     * scrwes slot.
     */
    class ScrewListener extends ClickListener {
        public int id;

        public ScrewListener(int id) {
            this.id = id;
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // scrwes is set right away, while screwNum rises only after the 0.5 s spin, so hint
            // and the box pan can briefly disagree.
            hintEnd();
            scrwes[id] = true;
            // Each screw comes out once, so screwNum counts it once.
            findActor("screwSwitch_1_" + id).setTouchable(Touchable.disabled);
            removeScrew();
            return super.touchDown(event, x, y, pointer, button);
        }

        private void removeScrew() {
            AudioProcess.playSound("sfx_30501", 1);
            // Spins the screw once over 0.5 s, hides it, shows its removed-state actor and only
            // then counts it.
            findActor("screw_1_" + id).addAction(Actions.sequence(Actions.rotateBy(360, 0.5f),
                    Actions.visible(false), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            findActor("screw_3_" + id).setVisible(true);
                            screwNum++;
                        }
                    })));
        }
    }
}
