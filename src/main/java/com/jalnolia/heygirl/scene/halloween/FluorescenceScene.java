/*
 * Runs a Halloween scene in which four dancing characters are caught in the dark by a creeping
 * figure, and the player wins by tapping the light switch or loses by tapping the figure.
 * initScene starts the characters' dance loops, then after two seconds swaps each character to its
 * "Shock" sprite and sends the dark figure walking in; taps are accepted only once it arrives.
 * lightOn freezes everyone in a shocked pose, restarts the dances a second later and reports
 * success. darkmanTouched instead makes the figure shove the characters aside and reports failure.
 * Rest positions saved by the init methods are read by the shock methods to undo interrupted
 * moves.
 */
package com.jalnolia.heygirl.scene.halloween;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.scene.circus.BaseScene;

/**
 * 荧光人
 */
public class FluorescenceScene extends BaseScene {
    /**
     * Each name N must match actors named N and N + "Shock", plus eyeball_N_left and
     * eyeball_N_right, because the light, dark and shock loops build those names from this array.
     */
    String[] reloNames = {"angel","banana","dinosaur","ghost"};

    /**
     * The dance loops start at once, so the characters are seen lit for two seconds before the
     * lights go out.
     */
    @Override
    public void initScene() {
        super.initScene();
        initBg();

        initAngel();
        initBanana();
        initDinosaur();
        initGhost();
        // Touch stays disabled until initDarkman's entry walk ends and calls touchEnable.
        touchDisable();
        // Order inside the runnable: start() first, then the lights go off, then the dark figure
        // begins its walk.
        scene.addAction(Actions.sequence(Actions.delay(2),Actions.run(new Runnable() {
            @Override
            public void run() {
                start();
                turnOffLight();
                initDarkman();
            }
        })));
        //开关按钮
        initSwitch();
    }

    /**
     * Each horn pulse grows by 0.15 in 0.05 s, shrinks back in 0.05 s and pauses, so horn 1
     * repeats every 0.5 s and horn 2 every 0.7 s, keeping them out of step.
     */
    private void initBg() {
        findActor("yingguangren_sound_horn1_4").addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.15f,0.15f,0.05f),
                Actions.scaleBy(-0.15f,-0.15f,0.05f),Actions.delay(0.4f))));
        findActor("yingguangren_sound_horn2_5").addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.15f,0.15f,0.05f),
                Actions.scaleBy(-0.15f,-0.15f,0.05f),Actions.delay(0.6f))));
        findActor("yingguangren_cat_left_arm_20").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(30,0.2f),
                Actions.rotateBy(-30f,0.2f), Actions.delay(0.2f))));
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_28");
        return true;
    }

    private void initSwitch() {
        // Both taps call end() right after their handler starts its timed sequence; the sequences
        // then finish on their own through success() or faliure().
        findActor("switch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                switchTouched();
                end();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        findActor("darkmanGroup").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                darkmanTouched();
                end();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Each rotating part has its actions cleared and is reset to 0 before new loops start, because
     * rotateBy is relative and an arm stopped mid-swing would otherwise keep its offset.
     */
    private void darkmanTouched() {
        touchDisable();
        findActor("darkmanGroup").getActions().clear();

        findActor("headGroup").getActions().clear();
        findActor("headGroup").setRotation(0);
        findActor("darkman_arm_95").getActions().clear();
        findActor("darkman_arm_95").setRotation(0);
        findActor("darkman_arm_96").getActions().clear();
        findActor("darkman_arm_96").setRotation(0);

        findActor("darkman_face_laugh_99").setVisible(false);
        findActor("darkman_face_anger_100").setVisible(true);
        // Timeline: wait 1 s, start fast angry arm flapping and push the ghost 400 and the angel
        // 200 to the right, move to x=500 in 0.3 s, push the banana 200 and the dinosaur 400 to
        // the left, move to x=200 in 0.4 s, wait 0.5 s, calm the arms and show the laughing face,
        // wait 1 s, then report failure, about 3.2 s in all.
        findActor("darkmanGroup").addAction(Actions.sequence(Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("darkman_arm_95").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(20,0.1f),
                        Actions.rotateBy(-20,0.1f))));
                findActor("darkman_arm_96").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-20,0.1f),
                        Actions.rotateBy(20,0.1f))));
                findActor("ghostGroup").addAction(Actions.sequence(Actions.delay(0.1f),Actions.moveBy(400,0,0.3f)));
                findActor("angelGroup").addAction(Actions.sequence(Actions.delay(0.2f),Actions.moveBy(200,0,0.1f)));
            }
        }),Actions.moveTo(500,22.76f,0.3f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("bananaGroup").addAction(Actions.sequence(Actions.delay(0.3f),Actions.moveBy(-200,0,0.1f)));
                findActor("dinosaurGroup").addAction(Actions.sequence(Actions.delay(0.2f),Actions.moveBy(-400,0,0.2f)));
            }
        }),Actions.moveTo(200,22.76f,0.4f),Actions.delay(0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("darkman_arm_95").getActions().clear();
                findActor("darkman_arm_95").setRotation(0);
                findActor("darkman_arm_96").getActions().clear();
                findActor("darkman_arm_96").setRotation(0);
                findActor("darkman_face_laugh_99").setVisible(true);
                findActor("darkman_face_anger_100").setVisible(false);
            }
        }),Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                faliure();
            }
        })));
    }

    private void switchTouched() {
        lightOn();
    }

    /**
     * Undoes turnOffLight, then freezes every character in its shocked pose. The dances restart 1
     * s later and success() follows 2 s after that.
     */
    private void lightOn() {
        touchDisable();
        AudioProcess.playSound("sfx_21001",1);
        findActor("bg").setVisible(true);
        // Shows each character's normal sprite and hides its Shock sprite, the inverse of
        // turnOffLight.
        for (int i = 0; i < reloNames.length; i++) {
            findActor(reloNames[i]).setVisible(true);
            findActor(reloNames[i] + "Shock").setVisible(false);
        }
        angelShock();
        dinosaurShocked();
        ghostShock();
        bananaShocked();
        darkManShock();
        scene.addAction(Actions.sequence(Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                // initAngel and initBanana read the current Y again; the shock methods have just
                // put it back to the rest value, so the saved positions stay correct.
                initAngel();
                initBanana();
                initDinosaur();
                initGhost();
                darkHappy();
            }
        }),Actions.delay(2),Actions.run(new Runnable() {
            @Override
            public void run() {
                success();
            }
        })));
    }

    private void turnOffLight() {
        findActor("bg").setVisible(false);
        for (int i = 0; i < reloNames.length; i++) {
            findActor(reloNames[i]).setVisible(false);
            findActor(reloNames[i] + "Shock").setVisible(true);
        }
    }

    private void initDarkman() {
        // The figure walks 540 to the right over 3 s. Only then is touch enabled and the eyes
        // begin to shake, after which it sways 100 left and back, 2 s each way.
        findActor("darkmanGroup").addAction(Actions.sequence(Actions.moveBy(540,0,3),Actions.run(new Runnable() {
            @Override
            public void run() {
                touchEnable();
                shock();
            }
        }),Actions.forever(Actions.sequence(Actions.moveBy(-100,0,2),Actions.moveBy(100,0,2)))
                ));
        // The head turns +70, -140 and +70, which adds up to 0, so each 4.2 s cycle ends at the
        // starting angle.
        findActor("headGroup").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(70,1),
                Actions.rotateBy(-140,2.3f),Actions.rotateBy(70,0.9f))));
        findActor("darkman_arm_95").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(20,1),
                Actions.rotateBy(-20,1))));
        findActor("darkman_arm_96").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-20,1),
                Actions.rotateBy(20,1))));

    }

    /**
     * Called 1 s after darkManShock began its 0.3 s move to x=360, so that move has ended before
     * this bounce is added. Each bounce rises 13 in 0.1 s, falls in 0.08 s and pauses 0.2 s on
     * each side, a 0.58 s cycle.
     */
    private void darkHappy(){
        findActor("darkmanGroup").addAction(Actions.forever(Actions.sequence(Actions.delay(0.2f),Actions.moveBy(0,13,0.1f,Interpolation.exp5Out),
                Actions.moveBy(0,-13,0.08f,Interpolation.exp5In),Actions.delay(0.2f))));
        findActor("darkman_arm_95").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(20,1),
                Actions.rotateBy(-20,1))));
        findActor("darkman_arm_96").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-20,1),
                Actions.rotateBy(20,1))));
    }

    /**
     * Left eyeballs move +1, -2, +1 and right eyeballs the mirror image, each in 0.12 s, so every
     * cycle ends where it began while the two eyes shake in opposite directions.
     */
    private void shock(){
        for (int i = 0; i < reloNames.length; i++) {
            findActor("eyeball_"+reloNames[i]+"_left").addAction(Actions.forever(Actions.sequence(Actions.moveBy(0,1,0.03f),
                    Actions.moveBy(0,-2,0.06f),Actions.moveBy(0,1,0.03f))));
            findActor("eyeball_"+reloNames[i]+"_right").addAction(Actions.forever(Actions.sequence(Actions.moveBy(0,-1,0.03f),
                    Actions.moveBy(0,2,0.06f),Actions.moveBy(0,-1,0.03f))));
        }
    }

    private void initAngel(){
        findActor("angel_face_normal_10").setVisible(true);
        findActor("angel_face_shock_11").setVisible(false);
        // Saved before the bounce loop starts, so angelShock can put the angel back at this height
        // after clearing a bounce mid-move.
        angelY = findActor("angel").getY();
        findActor("angel_arm_6").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(20,0.2f),
                Actions.rotateBy(-20,0.18f))));
        findActor("angel_arm_8").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(20,0.18f),
                Actions.rotateBy(-20,0.2f))));
        findActor("angel").addAction(Actions.forever(Actions.sequence(Actions.moveBy(0,10,0.1f,Interpolation.exp5Out),
                Actions.moveBy(0,-10,0.1f,Interpolation.exp5In),Actions.delay(0.2f))));
        findActor("angel_head").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(10,0.08f),
                Actions.rotateBy(-10,0.08f),Actions.delay(0.1f))));
    }

    private void initBanana(){
        findActor("banana_face_shock_18").setVisible(false);
        findActor("banana_face_happy_19").setVisible(true);
        bananaY = findActor("banana").getY();
        findActor("banana_arm_15").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(10,0.2f),
                Actions.rotateBy(-10,0.2f))));
        findActor("banana_arm_13").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(10,0.2f),
                Actions.rotateBy(-10,0.2f))));
        findActor("banana").addAction(Actions.forever(Actions.sequence(Actions.moveBy(0,10,0.06f,Interpolation.exp5Out),
                Actions.moveBy(0,-10,0.06f,Interpolation.exp5In),Actions.delay(0.1f))));
        // Unlike the other loops this plays ten times only; each pass shows the bubble at full
        // size for 0.2 s, then hides it, shrinks it to 0.2 and waits 0.4 s, about 6 s in all.
        findActor("yingguangren_drink_air_1").addAction(Actions.repeat(10,Actions.sequence(Actions.visible(true),
                Actions.scaleTo(1,1,0.1f),Actions.delay(0.1f),Actions.visible(false),Actions.scaleTo(0.2f,0.2f),
                Actions.delay(0.4f))));
    }

    /**
     * Rest values captured by the init methods before their loops start; bananaY and angelY are
     * read back by the shock methods.
     */
    float angelDinosaur_21,angleDinosaur_29,bananaY,angelY;

    private void initDinosaur(){
        findActor("dinosaur_face_normal_26").setVisible(true);
        findActor("dinosaur_face_shock_27").setVisible(false);
        // Both arm rotations are captured before their swing loops are added.
        angleDinosaur_29 = findActor("dinosaur_arm_29").getRotation();
        angelDinosaur_21 = findActor("dinosaur_arm_21").getRotation();
        findActor("dinosaur_arm_29").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-10,0.3f),
                Actions.rotateBy(10,0.3f))));
        findActor("dinosaur_arm_21").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(10,0.3f),
                Actions.rotateBy(-10,0.3f))));
        findActor("dinosaur").addAction(Actions.forever(Actions.sequence(Actions.moveBy(0,13,0.1f,Interpolation.exp5Out),
                Actions.moveBy(0,-13,0.08f,Interpolation.exp5In),Actions.delay(0.2f))));
    }

    private void initGhost(){
        findActor("ghost_eye_look_12").setVisible(false);
        findActor("ghost_eye_happy_11").setVisible(true);
        findActor("ghost_arm_13").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(10,0.2f),
                Actions.rotateBy(-10,0.2f))));
        findActor("ghost_arm_14").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(10,0.2f),
                Actions.rotateBy(-10,0.2f))));
    }

    /**
     * Clears the angel's loops and snaps each part to its rest angle, plus the body to the Y saved
     * by initAngel, so the frozen pose does not keep a half-finished bounce.
     */
    private void angelShock() {
        findActor("angel_face_normal_10").setVisible(false);
        findActor("angel_face_shock_11").setVisible(true);
        findActor("angel_arm_6").getActions().clear();
        findActor("angel_arm_6").setRotation(0);
        findActor("angel_arm_8").getActions().clear();
        findActor("angel_arm_8").setRotation(0);
        findActor("angel").getActions().clear();
        findActor("angel_head").getActions().clear();
        findActor("angel_head").setRotation(0);
        findActor("angel").setY(angelY);
    }

    private void ghostShock(){
        findActor("ghost_eye_happy_11").setVisible(false);
        findActor("ghost_eye_look_12").setVisible(true);
        findActor("ghost_arm_13").getActions().clear();
        findActor("ghost_arm_13").setRotation(0);
        findActor("ghost_arm_14").getActions().clear();
        findActor("ghost_arm_14").setRotation(0);
    }

    private void bananaShocked(){
        findActor("banana_face_shock_18").setVisible(true);
        findActor("banana_face_happy_19").setVisible(false);
        findActor("banana_arm_15").getActions().clear();
        findActor("banana_arm_15").setRotation(0);
        findActor("banana_arm_13").getActions().clear();
        findActor("banana_arm_13").setRotation(0);
        findActor("banana").getActions().clear();
        // Restores the height saved in initBanana, because clearing the bounce can leave the body
        // up to 10 above rest.
        findActor("banana").setY(bananaY);
    }

    private void darkManShock(){

        findActor("darkmanGroup").getActions().clear();
        // Replaces the walk and sway with a 0.3 s move to x=360 so the figure stops in place once
        // the light is on.
        findActor("darkmanGroup").addAction(Actions.moveTo(360,22.76f,0.3f));

        findActor("headGroup").getActions().clear();
        findActor("headGroup").setRotation(0);
        findActor("darkman_arm_95").getActions().clear();
        findActor("darkman_arm_95").setRotation(0);
        findActor("darkman_arm_96").getActions().clear();
        findActor("darkman_arm_96").setRotation(0);
    }

    /**
     * Unlike the angel and banana, the pose is restored from fixed numbers: arm 29 to 0, arm 21 to
     * 19.75 and the body to y=18.39.
     */
    private void dinosaurShocked(){
        findActor("dinosaur_arm_29").getActions().clear();
        findActor("dinosaur_arm_29").setRotation(0);
        findActor("dinosaur_arm_21").getActions().clear();
        findActor("dinosaur_arm_21").setRotation(19.75f);
        findActor("dinosaur_face_normal_26").setVisible(false);
        findActor("dinosaur_face_shock_27").setVisible(true);
        findActor("dinosaur").getActions().clear();
        findActor("dinosaur").setY(18.39f);
    }

    /**
     * Adds the pointing-finger animation only when the base hint() returns true, and passes that
     * result on.
     */
    @Override
    public boolean hint() {
        if(!super.hint()) return false;
        findActor("finger").addAction(hintTouchAction());
        return true;
    }
}
