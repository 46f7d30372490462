/*
 * Drives a cat puzzle on layout actors looked up by name, where swapping group visibility stands
 * in for cat states. Tapping the sleeping cat flashes an angry pose for one second until hasFish
 * is set. Tapping the fish bottle tips the cork and releases a fish that can be dragged.
 * checkBounds tests each drag against a drop box, and a hit leads to eatFish, then the happy pose,
 * then getSlingShot. getSlingShot raises the arm, sets canGet and accepts one slingshot tap, which
 * sets hasFish and opens the scene's "SlingShot" list.
 */
package com.jalnolia.heygirl.scene;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

public class Cat {
    CocoStudioUIEditor editor;
    TextureAtlas atlas;
    Group catGroupSleep, catAngryGroup, catGroupEat, catGroupHappy;
    Actor slingShot;
    /**
     * Set only after the slingshot is taken; once true, taps on the sleeping cat do nothing.
     */
    boolean hasFish = false;
    /**
     * Stays false until the arm animation in getSlingShot finishes, so earlier taps on the
     * slingshot are ignored.
     */
    boolean canGet = false;
    Actor tummy;
    Scene1 scene1;

    public Cat(CocoStudioUIEditor editor, TextureAtlas atlas, Scene1 scene1) {
        this.editor = editor;
        this.atlas = atlas;
        this.scene1 = scene1;
        init();
    }

    Actor head;

    private void init() {
        catGroupSleep = (Group) editor.findActor("catGroup");
        catAngryGroup = (Group) editor.findActor("catGroup_0");
        catGroupEat = (Group) editor.findActor("catGroup_1");
        head = editor.findActor("catHead");
        catGroupHappy = (Group) editor.findActor("catGroupHappy");
        tummy = editor.findActor("catCummy2");
        slingShot = editor.findActor("slingshot");
        slingShot.setTouchable(Touchable.enabled);

        // A tap swaps in the angry group, and a one-second delayed action swaps it back.
        catGroupSleep.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!hasFish) {
                    catGroupSleep.setVisible(false);
                    catAngryGroup.setVisible(true);
                    catAngryGroup.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            catAngryGroup.setVisible(false);
                            catGroupSleep.setVisible(true);
                        }
                    })));
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Breathing loop with a 1.2 s cycle: the tummy is shown for 0.6 s, then hidden for 0.6 s.
        catGroupSleep.addAction(Actions.forever(Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        tummy.setVisible(true);
                    }
                }),
                Actions.delay(0.6f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        tummy.setVisible(false);
                    }
                }),
                Actions.delay(0.6f)

        )));

        final Actor cork = editor.findActor("cokeGroup");
        final Image fishBottle = (Image) editor.findActor("fishBottle");
        final Actor fish = editor.findActor("fish");
        fish.setTouchable(Touchable.enabled);
        fishBottle.setTouchable(Touchable.enabled);
        // The bottle disables itself on the first tap, so the cork and fish sequence runs once.
        fishBottle.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                fishBottle.setTouchable(Touchable.disabled);
                // The cork turns -50 over 0.4 s. At 0.6 s the fish appears and turns 80 over 0.3
                // s, then the cork turns +50 back to where it started.
                cork.addAction(Actions.rotateBy(-50, 0.4f));
                fishBottle.addAction(Actions.sequence(Actions.delay(0.6f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        fish.setVisible(true);
                        fish.addAction(Actions.sequence(Actions.rotateBy(80, 0.3f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                cork.addAction(Actions.rotateBy(50, 0.3f));
                            }
                        })));
                    }
                })));
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        fish.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The fish is scaled up to 1.6 while held and set to 1.32 on release.
                fish.setScale(1.6f);
                super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                // Each drag step moves the fish by the pan delta, then checks the drop box, so a
                // hit is caught as soon as the fish enters it.
                fish.setPosition(fish.getX() + deltaX, fish.getY() + deltaY);
                checkBounds((Image) fish);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                fish.setScale(1.32f);
            }
        });
    }

    /**
     * The drawn image position is the actor's x and y plus the image offset, and it must lie
     * strictly inside x 50 to 200 and y 30 to 180. For example, x 40 with image x 20 gives 60,
     * which is inside. A hit disables the fish, and after 0.4 s the fish is removed and the
     * sleeping group is swapped for the eating group.
     */
    private void checkBounds(final Image fish) {
        if (fish.getX() + fish.getImageX() > 50 && fish.getX() + fish.getImageX() < 200 && fish.getY() + fish.getImageY() > 30 && fish.getY() + fish.getImageY() < 180) {
            fish.setTouchable(Touchable.disabled);
            fish.addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    fish.remove();
                    catGroupSleep.setVisible(false);
                    catGroupEat.setVisible(true);
                    eatFish();
                }
            })));
        }
    }

    private void eatFish() {
        // After 2 s the eating group is removed from its parent, which also stops the chewing loop
        // below from being acted on. The happy group is shown and getSlingShot begins.
        catGroupEat.addAction(Actions.sequence(Actions.delay(2), Actions.run(new Runnable() {
            @Override
            public void run() {
                catGroupEat.remove();
                catGroupHappy.setVisible(true);
                // This hides the actor named "slingshot" from init; the one handled in
                // getSlingShot is looked up by a different name.
                editor.findActor("slingshot").setVisible(false);
                getSlingShot();
            }
        })));
        final Actor cheek0 = editor.findActor("cheek0_24");
        final Actor cheek1 = editor.findActor("cheek1_26");
        final Actor mouth = editor.findActor("eatMouth_22");
        // Chewing loop with a 0.8 s cycle: cheek0 is shown alone for 0.4 s, then cheek1 and the
        // mouth are shown for 0.4 s.
        catGroupEat.addAction(Actions.forever(Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        cheek0.setVisible(true);
                        cheek1.setVisible(false);
                        mouth.setVisible(false);
                    }
                }),
                Actions.delay(0.4f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        cheek0.setVisible(false);
                        cheek1.setVisible(true);
                        mouth.setVisible(true);
                    }
                }),
                Actions.delay(0.4f)

        )));
    }

    private void getSlingShot() {
        Actor leftArmSlingShot = editor.findActor("leftArmSlingShot");
        float slingShotRotation = leftArmSlingShot.getRotation();
        // The arm turns 50 degrees beyond its current angle over 0.3 s, for example from 10 to 60.
        // canGet is set only when the turn ends.
        leftArmSlingShot.addAction(Actions.sequence(Actions.rotateTo(50 + slingShotRotation, 0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                canGet = true;
            }
        })));
        final Actor slingShot = editor.findActor("slingshot_61");
        slingShot.setTouchable(Touchable.enabled);
        slingShot.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The tap hides the slingshot at once. After 0.4 s the happy group gives way to
                // the sleeping group, hasFish is set, and the list opens.
                if (canGet) {
                    slingShot.setVisible(false);
                    catGroupHappy.addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            catGroupHappy.setVisible(false);
                            catGroupSleep.setVisible(true);
                            hasFish = true;
                            scene1.openList("SlingShot");
                        }
                    })));
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }
}
