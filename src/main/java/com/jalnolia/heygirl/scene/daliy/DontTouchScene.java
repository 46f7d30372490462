/*
 * A "don't touch" scene where the player wins by leaving the phone alone for 30 s. A timed action
 * on phone_normal calls good() and then success(). Tapping the phone calls bomb(), which clears
 * that same action list and ends in faliure(). The homework animation also runs as an action on
 * phone_normal, so a bomb stops the remaining number writing as well. Tapping the other desk items
 * only plays a short wiggle and changes no state.
 */
package com.jalnolia.heygirl.scene.daliy;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.scene.circus.BaseScene;

public class DontTouchScene extends BaseScene {
    //等待好评的时间
    float time = 30;
    /**
     * Index of the next num_ actor for the pencil to write. It is raised after each write
     * finishes, so it reaches 3 after all repeats.
     */
    private int currentId = 0;

    @Override
    public void initScene() {
        super.initScene();
        // This chain sits on phone_normal so bomb() can cancel it by clearing that actor's
        // actions.
        findActor("phone_normal").addAction(Actions.sequence(Actions.delay(time), Actions.run(new Runnable() {
            @Override
            public void run() {
                good();
            }
        }), Actions.delay(2), Actions.run(new Runnable() {
            @Override
            public void run() {
                success();
            }
        })));
        findActor("warnning").addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.3f), Actions
                .scaleBy(-0.1f, -0.1f, 0.3f))));
        initHW();
        initSwitch();
        start();
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_16");
        return true;
    }

    private void initHW() {
        // Three times, 2 s apart, the pencil jumps to 30 units right of num_currentId, taps for
        // 0.2 s, then reveals that number. num_0, num_1 and num_2 appear at about 2.2, 4.2 and 6.2
        // s.
        findActor("phone_normal").addAction(Actions.repeat(3, Actions.sequence(Actions.delay(2), Actions.run(new Runnable() {
            @Override
            public void run() {
                // currentId is read when the Runnable runs, not when the action is built. Each
                // repeat therefore targets the next number, because the previous increment
                // happened 0.2 s after its own move.
                findActor("pencil_20").setPosition(findActor("num_" + currentId).getX() + 30, findActor("num_" +
                        currentId).getY());
                findActor("pencil_20").addAction(Actions.sequence(Actions.moveBy(0, 20, 0.1f), Actions.moveBy(0,
                        -20, 0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("num_" + currentId).setVisible(true);
                        currentId++;
                    }
                })));
            }
        }))));
        // After 7 s the three writes are done. The pencil then shifts 10 units right at once and
        // loops a small scribble with a 0.5 s pause.
        findActor("pencil_20").addAction(Actions.sequence(Actions.delay(7), Actions.moveBy(10, 0),
                Actions.forever(Actions.sequence(Actions.moveBy(5, 10, 0.1f), Actions.moveBy(-5, -10, 0.1f), Actions
                        .delay(0.5f)))));

    }

    @Override
    public boolean pause() {
        boolean flag = super.pause();
        // pauseAll and resumeAll run only when the base class accepts the request, so an ignored
        // pause is never matched by a resume.
        if (flag) {
            pauseAll();
        }
        return flag;
    }

    @Override
    public boolean resume() {
        boolean flag = super.resume();
        if (flag) {
            resumeAll();
        }
        return flag;
    }

    /**
     * Win pose: the warning is hidden and the hand grows to full scale over 0.2 s, then the two
     * hand parts wave in opposite directions.
     */
    private void good() {
        end();
        AudioProcess.playSound("sfx_15001", 1f);
        findActor("warnning").setVisible(false);
        findActor("hand").setVisible(true);
        findActor("hand").addAction(Actions.scaleTo(1, 1, 0.2f));
        findActor("hand_2_28").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(20, 0.3f), Actions
                .rotateBy(-20, 0.3f))));
        findActor("hand_2_29").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-20, 0.3f), Actions
                .rotateBy(20, 0.3f))));
    }

    private void initSwitch() {
        //点击手机爆炸
        findActor("phone_normal").addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                bomb();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // The pencil case, eraser and scissors only shake for 3 × 0.08 = 0.24 s each as harmless
        // decoys.
        findActor("line_2_25", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                findActor("line_2_25").addAction(Actions.repeat(3, Actions.sequence(Actions.rotateBy(3, 0.04f),
                        Actions.rotateBy(-3, 0.04f))));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("eraser_2", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                findActor("eraser_2").addAction(Actions.repeat(3, Actions.sequence(Actions.rotateBy(3, 0.04f),
                        Actions.rotateBy(-3, 0.04f))));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("scissor", Touchable.enabled).addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                findActor("scissor").addAction(Actions.repeat(3, Actions.sequence(Actions.rotateBy(3, 0.04f),
                        Actions.rotateBy(-3, 0.04f))));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    private void bomb() {
        end();
        // Clearing the phone's actions cancels the pending good() and success() and any unfinished
        // number writing, so the bomb is the only outcome.
        findActor("phone_normal").getActions().clear();
        AudioProcess.playSound("sfx_15002", 1f);
        findActor("smock_26").setVisible(true);
        // Smoke grows to full size in 0.1 s, swaps in the broken phone and flickering sparks, then
        // shrinks by 0.5 and hides. faliure() runs 1.5 s after that, about 1.7 s after the tap.
        findActor("smock_26").addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("phone_normal").setVisible(false);
                findActor("phone_break").setVisible(true);
                findActor("spark_23").addAction(Actions.forever(Actions.sequence(Actions.delay(0.1f), Actions.visible
                        (false), Actions.delay(0.05f), Actions.visible(true))));
                findActor("spark_24").addAction(Actions.forever(Actions.sequence(Actions.delay(0.04f), Actions.visible
                        (false), Actions.delay(0.05f), Actions.visible(true))));
                findActor("spark_25").addAction(Actions.forever(Actions.sequence(Actions.visible(false), Actions.delay
                        (0.07f), Actions.visible(true), Actions.delay(0.06f))));
            }
        }), Actions.scaleBy(-0.5f, -0.5f, 0.1f), Actions.visible(false), Actions.delay(1.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));
    }

    @Override
    public boolean hint() {
        return false;
    }
}
