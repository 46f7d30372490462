/*
 * Wraps a Spine skeleton as a scene2d actor that can be drawn as soon as it is constructed. The
 * skeleton is read from "animation/<name>.json", with regions from the shared ui atlas. No
 * animation plays until setAnimation is called. That call and setPosition copy the actor's
 * position onto the skeleton, and the listener flags a track's end for isEnd. Each draw switches
 * from the stage's SpriteBatch to the game's PolygonSpriteBatch, advances the animation by the
 * frame delta and renders it.
 */
package com.jalnolia.heygirl.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.jalnolia.heygirl.HeyGirlGame;

/**
 * 显示动画信息
 *
 */
public class AnimationActor2 extends Actor {
    private SkeletonRenderer render;

    private Skeleton skeleton;
    private SkeletonData sData;
    private AnimationState state;
    private PolygonSpriteBatch polygonSpriteBatch;
    /**
     * Set by the listener's end callback and cleared by setAnimation; stays false while no
     * animation has been set.
     */
    boolean end = false;
    /**
     * Always true once the constructor returns, since init runs synchronously there.
     */
    boolean init = false;



    public AnimationActor2(String name){
        init(name);
    }

    /**
     * Re-syncs the skeleton to the actor's current position whenever a new animation starts. The
     * end flag is cleared after the old animation's end has been reported.
     */
    public void setAnimation(int track, String anim, boolean loop){
        state.setAnimation(track, anim, loop);
        end = false;
        skeleton.setPosition(getX(), getY());
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // The skeleton position is copied here and in setAnimation only; no other member of this
        // class updates it.
        skeleton.setPosition(getX(), getY());
    }

    private void init(String name) {
        render = HeyGirlGame.getSkeletonRenderer();
        polygonSpriteBatch = HeyGirlGame.getPolygonSpriteBatch();

        // Regions come from MyAsset's ui atlas rather than from a per-animation atlas.
        SkeletonJson skeletonJson = new SkeletonJson(MyAsset.getInstance().ui.getTextureAtlas());
        skeletonJson.setScale(1);
        sData = skeletonJson.readSkeletonData(Gdx.files.internal("animation/" + name + ".json"));


        AnimationStateData asData = new AnimationStateData(sData);
        state = new AnimationState(asData);
        skeleton = new Skeleton(sData);
        state.addListener(new AnimationState.AnimationStateListener() {
            @Override
            public void start(int trackIndex) {

            }

            @Override
            public void event(int trackIndex, Event event) {

            }

            @Override
            public void end(int trackIndex) {
                end = true;
            }

            @Override
            public void complete(String animationName, int trackIndex, int loopCount) {

            }
        });
        init = true;
    }

    public boolean isEnd(){
        return end;
    }


    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if(init){
            // Ending the SpriteBatch first keeps only one batch open at a time. The copied
            // matrices put the skeleton in the space the parent draws in.
            batch.end();
            polygonSpriteBatch.setProjectionMatrix(batch.getProjectionMatrix());
            polygonSpriteBatch.setTransformMatrix(batch.getTransformMatrix());
            polygonSpriteBatch.begin();
            // Animation time passes only while the actor is drawn. Each frame poses the skeleton
            // and then computes world transforms before rendering.
            state.update(Gdx.graphics.getDeltaTime());
            state.apply(skeleton);
            skeleton.updateWorldTransform();
            render.draw(polygonSpriteBatch, skeleton);
            polygonSpriteBatch.end();
            batch.begin();
        }
    }

    
}
