/*
 * Animates a flame Image. The constructor builds a looping Animation at 0.1 s per frame and two
 * drawables from the atlas regions prefix/fire 1 and 2, and starts a forever scale pulse.
 * update(delta) swaps the drawable whenever the looped frame index changes.
 */
package com.jalnolia.heygirl.scene.circus;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalnolia.heygirl.common.CCObject;
import com.jalnolia.heygirl.utils.MyRandom;

public class Fire extends CCObject {
    Animation animation;
    TextureAtlas atlas;
    String prefix;
    Image image;
    TextureRegionDrawable[] drawables;
    int currentFrameId;
    /**
     * A random start of 0 to 0.45 s keeps several fires from flickering in step.
     */
    float stateTime = MyRandom.getInstance().nextInt(10) / 20.0f;
    public Fire(Actor image, TextureAtlas atlas, String prefix) {
        this.atlas = atlas;
        this.prefix = prefix;
        this.image = (Image) image;
        init();
    }

    private void init() {
        animation = new Animation(0.1f, atlas.findRegions(prefix + "/fire"));
        animation.setPlayMode(Animation.LOOP);
        drawables = new TextureRegionDrawable[2];
        for (int i = 0; i < 2; i++) {
            drawables[i] = new TextureRegionDrawable(atlas.findRegion(prefix + "/fire", i + 1));
        }
        // Waits 0 to 0.9 s before each 5% shrink and before each regrow; both take 0.5 s.
        float delaytime = MyRandom.getInstance().nextInt(10) / 10.0f;
        image.addAction(Actions.forever(Actions.sequence(
                Actions.delay(delaytime),Actions.scaleBy(-0.05f,-0.05f,0.5f),
                Actions.delay(delaytime),Actions.scaleBy(0.05f,0.05f,0.5f))));

    }

    @Override
    public void update(float delta) {
        stateTime += delta;
        // With two frames, 0.25 s gives index 2 mod 2 = 0. Only a change of index calls
        // setDrawable.
        int frameIndex = animation.getKeyFrameIndex(stateTime);
        if (frameIndex != currentFrameId) {
            currentFrameId = frameIndex;
            image.setDrawable(drawables[currentFrameId]);
        }
    }
}
