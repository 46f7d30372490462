/*
 * Plays one Spine animation, picked by index into MyAsset's animation arrays, as a scene2d actor
 * that loads itself lazily. Until it is set up, each draw pumps the shared AssetManager. Once the
 * manager reports every queued asset loaded, the matching atlas is finished and init builds the
 * skeleton, starts the non-looping track and records the id through Setting.finishAnimation. After
 * that, each draw advances the animation by the frame delta and renders it through the game's
 * PolygonSpriteBatch, and isEnd reports when the track has ended.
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
import com.jalnolia.heygirl.data.Setting;

/**
 * 显示动画信息
 *
 */
public class AnimationActor extends Actor {
    private SkeletonRenderer render;

    private Skeleton skeleton;
    private SkeletonData sData;
    private AnimationState state;
    private PolygonSpriteBatch polygonSpriteBatch;
    /**
     * Set by the listener's end callback and never cleared, so the actor plays its animation once.
     */
    boolean end = false;
    /**
     * False until init has run; draw uses it to choose between pumping the loader and rendering.
     */
    boolean init = false;

    /**
     * One index shared by animationAtlasAsset, animationName and Setting.finishAnimation.
     */
    int id;



    public AnimationActor(int id){
        this.id = id;
    }

    private void init() {
        render = HeyGirlGame.getSkeletonRenderer();
        polygonSpriteBatch = HeyGirlGame.getPolygonSpriteBatch();

        SkeletonJson skeletonJson = new SkeletonJson(MyAsset.getInstance().animationAtlasAsset[id].getTextureAtlas());
        skeletonJson.setScale(1);
        sData = skeletonJson.readSkeletonData(Gdx.files.internal("animation/" + MyAsset.getInstance().animationName[id]+ ".json"));


        AnimationStateData asData = new AnimationStateData(sData);
        state = new AnimationState(asData);
        skeleton = new Skeleton(sData);
        // Track 0 plays the entry named "animation" in the JSON, without looping.
        state.setAnimation(0, "animation", false);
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

        Setting.finishAnimation(id);

    }

    public boolean isEnd(){
        return end;
    }


    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if(init){
            // The SpriteBatch is ended and restarted around the skeleton, so the two batches are
            // never open together. Copying its matrices keeps the skeleton in the parent's
            // coordinates. The skeleton position is never set here, so the batch transform places
            // it, not the actor's x and y.
            batch.end();
            polygonSpriteBatch.setProjectionMatrix(batch.getProjectionMatrix());
            polygonSpriteBatch.setTransformMatrix(batch.getTransformMatrix());
            polygonSpriteBatch.begin();
            // Animation time advances only while the actor is drawn. The pose is applied and world
            // transforms are computed before rendering.
            state.update(Gdx.graphics.getDeltaTime());
            state.apply(skeleton);
            skeleton.updateWorldTransform();
            render.draw(polygonSpriteBatch, skeleton);
            polygonSpriteBatch.end();
            batch.begin();


        }else{
            // keep loading until the animation atlas is ready, then build the skeleton
            if (!MyAsset.getAssetManager().update()) {
            }else{
                MyAsset.getInstance().animationAtlasAsset[id].finished(MyAsset.getAssetManager());
                init();
            }
        }
    }

    
}
