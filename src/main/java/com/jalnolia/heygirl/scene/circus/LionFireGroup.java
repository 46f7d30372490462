/*
 * Runs a circus puzzle scene where a lion sits behind seven animated fires and the player taps one
 * of four switch actors to pick an outcome. The tortoise switch walks a tortoise under the lion
 * until the lion tips over and `success()` is called. The toy and beer-bottle switches run timed
 * lion animations that end in `faliure()`. The fire switch only makes every fire swell briefly.
 * Each sequence is chained through `scene` actions with delays, and most steps toggle visibility
 * of named actors from `editor`; the shared `objects` map holds the fire and water animation
 * objects.
 */
package com.jalnolia.heygirl.scene.circus;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.common.AniObject;
import com.jalnolia.heygirl.common.CCObject;

public class LionFireGroup extends BaseScene{

    /**
     * Built in `initScene` before the switch listeners are added, because the tortoise switch
     * calls `tortoise.active()` on it.
     */
    TortoiseGroup tortoise;

    @Override
    public void initScene() {
        tortoise = new TortoiseGroup(editor.findActor("tortoiseGroup"));
        initFires();
        initSwitch();
        // `start()` comes after fires and switches exist, so the scene begins with every fire
        // object registered and every listener attached.
        start();
    }

    @Override
    public boolean playMusic() {
        AudioProcess.playMusicLoop("music_33");
        return true;
    }

    /**
     * Registers seven Fire objects under the keys fire1 to fire7, all using the "lionfire" atlas
     * prefix; `fireTouched` finds them by type and `outFire` later shrinks and removes the same
     * seven actors by name, so all three places must change together.
     */
    private void initFires() {
        Fire fire1 = new Fire(editor.findActor("fire_1_4"),atlas,"lionfire");
        objects.put("fire1",fire1);
        Fire fire2 = new Fire(editor.findActor("fire_1_5"),atlas,"lionfire");
        objects.put("fire2",fire2);
        Fire fire3 = new Fire(editor.findActor("fire_1_6"),atlas,"lionfire");
        objects.put("fire3",fire3);
        Fire fire4 = new Fire(editor.findActor("fire_1_8"),atlas,"lionfire");
        objects.put("fire4",fire4);
        Fire fire5 = new Fire(editor.findActor("fire_1_9"),atlas,"lionfire");
        objects.put("fire5",fire5);
        Fire fire6 = new Fire(editor.findActor("fire_1_10"),atlas,"lionfire");
        objects.put("fire6",fire6);
        Fire fire7 = new Fire(editor.findActor("fire_1_11"),atlas,"lionfire");
        objects.put("fire7",fire7);
    }

    private void initSwitch() {
        final Actor tortoiseSwitch = findActor("tortoiseSwitch");
        tortoiseSwitch.addListener(new ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Only the first touch pointer triggers the outcome, so a second finger cannot
                // start it twice.
                if(pointer!=0)
                    return;
                end();
                // The switch is removed so this one-shot outcome cannot be started again.
                tortoiseSwitch.remove();
                tortoise.active();
            }
        });
        final Actor blueButton = editor.findActor("blueButton");
        final Actor toySwitch = findActor("blueButtonSwitch");
        toySwitch.addListener(new ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if(pointer!=0)
                    return;
                touchDisable();
                showToy();
                // Nudges the button 10 units right over 0.1s as visible pressed feedback.
                blueButton.addAction(Actions.moveBy(10,0,0.1f));
                toySwitch.remove();
            }
        });
        final Actor beerBottleSwitch = findActor("beerbottleSwitch");
        beerBottleSwitch.addListener(new ClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if(pointer!=0)
                    return;
                touchDisable();
                end();
                beerBottleSwitch.remove();
                drinkBeer();
            }
        });
        // Reacts on press rather than release; other pointers return false so they are not
        // handled, while the first pointer returns super's result so ClickListener keeps tracking
        // the press.
        findActor("fireSwitch").addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer!=0)
                    return false;
                else {
                    fireTouched();
                    return super.touchDown(event, x, y, pointer, button);
                }
            }
        });
    }

    /**
     * Scans every entry in `objects` and animates only Fire instances, skipping the water
     * animation; once `outFire` clears the map this does nothing. Because the scale targets are
     * absolute, repeated taps overlap but still settle at scale 1.
     */
    private void fireTouched() {
        for(CCObject object : objects.values()){
            if(object instanceof Fire){
                ((Fire) object).image.addAction(getFireAction());
            }
        }
    }

    /**
     * Builds a fresh sequence per fire because a scene2d Action is attached to a single actor and
     * cannot be shared. Timeline: grow to 1.4x in 0.3s, hold 0.5s, shrink back in 0.3s, 1.1s in
     * total.
     */
    private Action getFireAction(){
        return Actions.sequence(Actions.scaleTo(1.4f,1.4f,0.3f),Actions.delay(0.5f),Actions.scaleTo(1f,1f,0.3f));
    }

    /**
     * Swaps the lion's arm for the bottle arm and tilts it 40 degrees over 0.2s. Both scene
     * actions below start at the tap, so at 0.15s the sip sound and 5-degree head tilt play and at
     * 1.4s `drinked` runs.
     */
    private void drinkBeer() {
        Actor beerbottle = editor.findActor("beerbottle");
        beerbottle.setVisible(false);
        editor.findActor("lion_arm_5").setVisible(false);
        Actor bottleGroup = editor.findActor("bottleArmGroup");
        bottleGroup.setVisible(true);
        bottleGroup.addAction(Actions.rotateBy(40,0.2f));
        editor.findActor("lion_arm_left_wave_1_10").setVisible(true);
        editor.findActor("lion_mouth_boring_6").setVisible(false);
        editor.findActor("lion_mouth_drink_18").setVisible(true);
        scene.addAction(Actions.sequence(Actions.delay(0.15f),Actions.run(new Runnable() {
            @Override
            public void run() {
                AudioProcess.playSound("sfx_30401",1);
                editor.findActor("lion_mouth_drink_18").addAction(Actions.rotateBy(5,0.05f));
                editor.findActor("headGroup").addAction(Actions.rotateBy(5,0.05f));
            }
        })));
        scene.addAction(Actions.sequence(Actions.delay(1.4f),Actions.run(new Runnable() {
            @Override
            public void run() {
                drinked();
            }
        })));
    }

    /**
     * Creates the water animation from the "lionfire/water" regions and registers it in `objects`
     * next to the fires. It then shows the spitting face and a different fire-cycle image, and
     * starts `outFire` one second later.
     */
    private void drinked(){
        AniObject water = new AniObject(editor.findActor("water_1_1"),atlas.findRegions("lionfire/water"),0.3f);
        objects.put("water",water);
        findActor("firecycle2_7").setVisible(false);
        findActor("firecycle2_7_0").setVisible(true);
        editor.findActor("lion_cheek_20").setVisible(true);
        editor.findActor("water_1_1").setVisible(true);
        editor.findActor("lion_mouth_drink_18").setVisible(false);
        // These three rotations undo the +5, +5 and +40 degree tilts applied in `drinkBeer`,
        // returning head, mouth and bottle arm to rest.
        editor.findActor("lion_mouth_drink_18").addAction(Actions.rotateBy(-5,0.05f));
        editor.findActor("headGroup").addAction(Actions.rotateBy(-5,0.05f));
        editor.findActor("bottleArmGroup").addAction(Actions.rotateBy(-40,0.2f));
        editor.findActor("lion_eyes_boring_13").setVisible(false);
        editor.findActor("lion_eye_lookl_12").setVisible(true);
        editor.findActor("lion_mouth_spit_16").setVisible(true);
        editor.findActor("lion_mouth_boring_6").setVisible(false);
        editor.findActor("lion_eyebow_boring_1").setVisible(false);
        scene.addAction(Actions.sequence(Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                AudioProcess.playSound("sfx_30402",1);
                outFire();
            }
        })));

    }

    /**
     * Shrinks each fire to zero scale over 1s. The scene sequence then runs cleanup at 1.1s, after
     * the shrink has finished, and calls `faliure()` one second later at 2.1s.
     */
    private void outFire() {
        editor.findActor("fire_1_4").addAction(Actions.scaleTo(0,0,1));
        editor.findActor("fire_1_5").addAction(Actions.scaleTo(0,0,1));
        editor.findActor("fire_1_6").addAction(Actions.scaleTo(0,0,1));
        editor.findActor("fire_1_8").addAction(Actions.scaleTo(0,0,1));
        editor.findActor("fire_1_9").addAction(Actions.scaleTo(0,0,1));
        editor.findActor("fire_1_10").addAction(Actions.scaleTo(0,0,1));
        editor.findActor("fire_1_11").addAction(Actions.scaleTo(0,0,1));
        scene.addAction(Actions.sequence(Actions.delay(1.1f),Actions.run(new Runnable() {
            @Override
            public void run() {
                // Clearing the map drops the fires and the water, so later fire-switch taps find
                // nothing to animate.
                objects.clear();
                editor.findActor("water_1_1").remove();
                editor.findActor("fire_1_4").remove();
                editor.findActor("fire_1_5").remove();
                editor.findActor("fire_1_6").remove();
                editor.findActor("fire_1_8").remove();
                editor.findActor("fire_1_9").remove();
                editor.findActor("fire_1_10").remove();
                editor.findActor("fire_1_11").remove();
                editor.findActor("lion_eye_lookl_12").setVisible(false);
                editor.findActor("lion_mouth_spit_16").setVisible(false);
                editor.findActor("lion_eyebow_happy_2").setVisible(true);
                editor.findActor("lion_eyes_happy_14").setVisible(true);
                editor.findActor("lion_mouth_laugh_17").setVisible(true);
                // The laugh jiggle moves +3, -6, +3 in 0.08s, netting zero, so the mouth
                // oscillates around its start point. The eyebrow bob below also nets zero and
                // repeats every 0.48s including its 0.4s pause.
                editor.findActor("lion_mouth_laugh_17").addAction(Actions.forever(Actions.sequence(
                        Actions.moveBy(0,3,0.02f),
                        Actions.moveBy(0,-6,0.04f),
                        Actions.moveBy(0,3,0.02f)
                )));
                editor.findActor("lion_eyebow_happy_2").addAction(Actions.forever(Actions.sequence(
                        Actions.moveBy(0,5,0.04f),
                        Actions.moveBy(0,-5,0.04f),
                        Actions.delay(0.4f)
                )));
                editor.findActor("lion_cheek_20").setVisible(false);
            }
        }),Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                // These loops are forever actions and would never end by themselves, so they are
                // cleared before `faliure()`.
                editor.findActor("lion_mouth_laugh_17").getActions().clear();
                editor.findActor("lion_eyebow_happy_2").getActions().clear();
                faliure();
            }
        })));
    }

    /**
     * Sets the falling toy's tail and limbs swinging 20 degrees back and forth forever, with legs
     * on a slower 1.2s half-swing. The group then drops 300 units over 2s with a bounce, and
     * `toyOut` runs when it lands; one second in, the lion's eyes switch to looking.
     */
    public void showToy(){
        Group toyGroup = (Group) editor.findActor("toyGroup");
        editor.findActor("toy1_tail_17").addAction(Actions.forever(Actions.sequence(
                Actions.rotateBy(20,1),Actions.rotateBy(-20,1)
        )));
        editor.findActor("toy1_arm_right_14").addAction(Actions.forever(Actions.sequence(
                Actions.rotateBy(-20,1),Actions.rotateBy(20,1)
        )));
        editor.findActor("toy1_arm_left_13").addAction(Actions.forever(Actions.sequence(
         Actions.rotateBy(20,1),Actions.rotateBy(-20,1)
        )));
        editor.findActor("toy1_leg_right_16").addAction(Actions.forever(Actions.sequence(
                Actions.rotateBy(-20,1.2f),Actions.rotateBy(20,1.2f)
        )));
        editor.findActor("toy1_leg_left_15").addAction(Actions.forever(Actions.sequence(
                Actions.rotateBy(20,1.2f),Actions.rotateBy(-20,1.2f)
        )));
        scene.addAction(Actions.sequence(Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                editor.findActor("lion_eyes_boring_13").setVisible(false);
                editor.findActor("lion_eye_lookl_12").setVisible(true);
            }
        })));
        toyGroup.addAction(Actions.sequence(Actions.moveBy(0,-300,2, Interpolation.bounceOut),Actions.run(new Runnable() {
            @Override
            public void run() {
                toyOut();
            }
        })));
    }

    /**
     * Restores the bored eyes that `showToy` swapped out after one second, then waits 0.5s before
     * the lion shows its own toy.
     */
    private void toyOut() {
        editor.findActor("lion_eyes_boring_13").setVisible(true);
        editor.findActor("lion_eye_lookl_12").setVisible(false);
        scene.addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                lionShowToy();
            }
        })));
    }

    /**
     * Shows the lion waving a second toy that bobs 20 units up and down every 0.2s, with an
     * in-love face replacing the bored eyes, mouth and brow. After one second `stopShowToy` resets
     * the pose and `faliure()` is called.
     */
    private void lionShowToy() {
        editor.findActor("lion_arm_9").setVisible(false);
        editor.findActor("lion_arm_left_wave_1_10_24").setVisible(true);
        editor.findActor("lion_arm_left_wave_2_11_26").setVisible(true);
        editor.findActor("toy2Group").setVisible(true);
        editor.findActor("toy2Group").addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(0,20,0.1f),Actions.moveBy(0,-20,0.1f)
        )));
        editor.findActor("lion_arm_left_wave_2_11_26").addAction(Actions.forever(Actions.sequence(
                Actions.rotateBy(-10,0.1f),
                Actions.rotateBy(10,0.1f)
                )));
        editor.findActor("lion_eyes_boring_13").setVisible(false);
        editor.findActor("lion_mouth_boring_6").setVisible(false);
        editor.findActor("lion_eyebow_boring_1").setVisible(false);
        editor.findActor("lion_face_inlove_15").setVisible(true);
        editor.findActor("toy2_tail_24").addAction(Actions.forever(Actions.sequence(
                Actions.rotateBy(20,1),Actions.rotateBy(-20,1))));
        scene.addAction(Actions.sequence(Actions.delay(1),Actions.run(new Runnable() {
            @Override
            public void run() {
                stopShowToy();
                faliure();
            }
        })));
    }

    /**
     * Puts the lion back into the bored pose, including hiding the happy eyes, laugh and happy
     * brow. It lifts the toy group 300 units over 1.5s, undoing the drop from `showToy`.
     */
    private void stopShowToy() {
        editor.findActor("lion_face_inlove_15").setVisible(false);
        editor.findActor("lion_arm_9").setVisible(true);
        editor.findActor("lion_arm_left_wave_1_10_24").setVisible(false);
        editor.findActor("lion_arm_left_wave_2_11_26").setVisible(false);
        editor.findActor("toy2Group").setVisible(false);
        editor.findActor("lion_eyes_happy_14").setVisible(false);
        editor.findActor("lion_eyes_boring_13").setVisible(true);
        editor.findActor("lion_mouth_boring_6").setVisible(true);
        editor.findActor("lion_mouth_laugh_17").setVisible(false);
        editor.findActor("lion_eyebow_boring_1").setVisible(true);
        editor.findActor("lion_eyebow_happy_2").setVisible(false);
        editor.findActor("toyGroup").addAction(Actions.sequence(
                Actions.moveBy(0,300,1.5f, Interpolation.bounceIn)
        ));
    }

    @Override
    public boolean hint() {
        // The finger hint plays only when the base hint check returns true, and this return value
        // passes that result on.
        if(!super.hint())
            return false;
        findActor("finger").addAction(hintTouchAction());
        return true;
    }

    /**
     * Wraps the "tortoiseGroup" actor, which also contains the lion, and runs the walk in a chain.
     * `active` raises the tortoise, `move` walks it, `stopMove` halts the legs, and `up` tips the
     * lion over and calls `success()`. Each step is started by an action finishing rather than by
     * a direct call.
     */
    public class TortoiseGroup extends CCObject{

        Group group;
        Group lion;
        /**
         * Two legs per side: the plain and "_0" actors are animated as separate pieces with a
         * phase offset in `move`.
         */
        Actor leg1,leg1_0,leg2,leg2_0,head;

        public TortoiseGroup(Actor actor){
            super();
            group = (Group) actor;
            init();
        }

        private void init() {
            leg1 = group.findActor("tortoist_leg_1_18");
            leg1_0 = group.findActor("tortoist_leg_1_18_0");
            leg2 = group.findActor("tortoist_leg_2_19");
            leg2_0 = group.findActor("tortoist_leg_2_19_0");
            head = group.findActor("tortoist_head_20");
            lion = (Group) group.findActor("lion");
        }

        /**
         * Looks up lion face actors through the group because `Group.findActor` searches
         * descendants recursively. Over `time` (1s), the legs extend 20 or 30 units down and
         * sideways while the head moves out. The group rises 14 units during the second half, and
         * walking begins once all of that has finished.
         */
        public void active(){
            group.findActor("lion_eyes_boring_13").setVisible(false);
            group.findActor("lion_eyebow_happy_2").getActions().clear();
            group.findActor("lion_eyebow_happy_2").setVisible(true);
            group.findActor("lion_eyes_happy_14").setVisible(true);
            group.findActor("lion_eyebow_boring_1").setVisible(false);
            final float time = 1.0f;
            leg1_0.addAction(Actions.moveBy(10,-20,time));
            leg1.addAction(Actions.moveBy(10,-30,time));
            leg2_0.addAction(Actions.moveBy(-10,-20,time));
            leg2.addAction(Actions.moveBy(-10,-30,time));
            // `moveTo` positions the bottom-left corner, so subtracting the origin places the
            // head's origin point at (197, 53); with origin (10, 8) the target is (187, 45).
            head.addAction(Actions.moveTo(197-head.getOriginX(),53-head.getOriginY(),time));
            group.addAction(Actions.sequence(Actions.delay(0.5f),Actions.moveBy(0,14,0.5f)));
            group.addAction(Actions.sequence(Actions.delay(time),Actions.run(new Runnable() {
                @Override
                public void run() {
                    move();
                }
            })));
        }

        /**
         * Each leg cycle lasts 1.0s (0.3 swing, 0.1 pause, 0.5 return, 0.1 pause). `leg2` and
         * `leg1_0` start 0.3s late, giving an alternating gait. Meanwhile the group travels 133
         * units right over 3s, and `stopMove` runs when that movement ends.
         */
        private void move(){
            leg1.addAction(Actions.forever(Actions.sequence(
                    Actions.rotateBy(30,0.3f),Actions.delay(0.1f),Actions.rotateBy(-30,0.5f),Actions.delay(0.1f)
            )));
            leg2.addAction(Actions.sequence(Actions.delay(0.3f),Actions.forever(Actions.sequence(
                    Actions.rotateBy(30,0.3f),Actions.delay(0.1f),Actions.rotateBy(-30,0.5f),Actions.delay(0.1f)
            ))));
            group.addAction(Actions.sequence(Actions.moveBy(133,0,3),Actions.run(new Runnable() {
                @Override
                public void run() {
                    stopMove();
                }
            })));
            leg2_0.addAction(Actions.forever(Actions.sequence(
                    Actions.rotateBy(30,0.3f),Actions.delay(0.1f),Actions.rotateBy(-30,0.5f),Actions.delay(0.1f)
            )));
            leg1_0.addAction(Actions.sequence(Actions.delay(0.3f),Actions.forever(Actions.sequence(
                    Actions.rotateBy(30,0.3f),Actions.delay(0.1f),Actions.rotateBy(-30,0.5f),Actions.delay(0.1f)
            ))));
        }

        /**
         * Clearing the forever loops can stop a leg mid-swing, so each rotation is then reset to 0
         * so the legs rest straight.
         */
        private void stopMove(){
            leg1.getActions().clear();
            leg1.setRotation(0);
            leg2.setRotation(0);
            leg2.getActions().clear();
            leg1_0.getActions().clear();
            leg1_0.setRotation(0);
            leg2_0.setRotation(0);
            leg2_0.getActions().clear();
            up();
        }

        /**
         * Tilts the whole group -20 degrees over 0.2s, which also carries the lion because it is a
         * child. The lion then spins -93 degrees over 1s before being removed. The "tortoise"
         * child rotates +20 at 0.4s, cancelling the group tilt for the tortoise body alone.
         */
        private void up(){
            group.addAction(Actions.rotateBy(-20,0.2f));
            lion.addAction(Actions.sequence(Actions.delay(0.2f),Actions.rotateBy(-93,1.0f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    lion.remove();
                    success();
                }
            })));
            group.findActor("tortoise").addAction(Actions.sequence(Actions.delay(0.4f),Actions.rotateBy(20,0.2f)));
        }

        /**
         * Left empty: all motion here is driven by scene2d actions, so no per-frame update is
         * needed.
         */
        @Override
        public void update(float delta) {

        }

    }

}
