/*
 * Plays a looping frame animation on a scene2d Image by swapping its drawable as time goes on. The
 * constructor builds an Animation and one TextureRegionDrawable per atlas region. Each update adds
 * delta to stateTime and sets the drawable for the current key frame.
 */
package com.jalnolia.heygirl.common;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

public class AniObject extends CCObject{

	Image image;
	int currentFrameId;
	Animation animation;
	TextureRegionDrawable [] drawables;
	
	float stateTime = 0.0f;
	
	public AniObject(Actor image,Array<TextureAtlas.AtlasRegion> regions,float time) {
		this.image =(Image)image;
		init(regions,time);
	}
	private void init(Array<TextureAtlas.AtlasRegion> regions, float time) {
		animation = new Animation(time, regions);
		animation.setPlayMode(Animation.LOOP);
		// One drawable per region is built once, so update picks a frame by index instead of
		// creating a drawable each time.
		drawables = new TextureRegionDrawable[regions.size];
		for (int i = 0; i < regions.size; i++) {
			drawables[i] = new TextureRegionDrawable(regions.get(i));
		}
	}
	
	@Override
	public void update(float delta) {
		stateTime+=delta;
		// In LOOP mode, frame time 0.1 and 4 regions give index 2 at stateTime 0.25 and wrap to 0
		// at 0.45.
		int frameId = animation.getKeyFrameIndex(stateTime);
		if(frameId != currentFrameId){
			currentFrameId = frameId;	
			image.setDrawable(drawables[currentFrameId]);
		}
	}

}
