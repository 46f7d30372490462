/*
 * Makes an Image blink forever using actions. Every 2-second cycle waits 1 second, then starts a
 * separate sequence that waits a random time and shows the eye regions 1, 2 and 0 in turn.
 */
package com.jalnolia.heygirl.common;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.jalnolia.heygirl.utils.MyAsset;
import com.jalnolia.heygirl.utils.MyRandom;

public class ReloUtil {
	
	public static void blink(final Actor actor){
		if(actor != null){
			final Image eye = (Image) actor;
			final Array<TextureAtlas.AtlasRegion> eyeRegions = MyAsset.getInstance().relo
					.getTextureAtlas().findRegions("z/z_head_side_eye");
			eye.addAction(Actions.forever(Actions.sequence(
					Actions.delay(1f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							// The blink is its own sequence added from run, so the outer loop
							// keeps its fixed 2-second cycle and does not wait for the blink.
							eye.addAction(Actions.sequence(
									Actions.delay(MyRandom.getInstance().nextInt(90) / 50f),
									Actions.run(new Runnable() {
										@Override
										public void run() {
											((TextureRegionDrawable) eye.getDrawable())
													.setRegion(eyeRegions.get(1));
										}
									}), Actions.delay(0.02f),
									Actions.run(new Runnable() {
										@Override
										public void run() {
											((TextureRegionDrawable) eye.getDrawable())
													.setRegion(eyeRegions.get(2));
										}
									}), Actions.delay(0.2f),
									Actions.run(new Runnable() {
										@Override
										public void run() {
											((TextureRegionDrawable) eye.getDrawable())
													.setRegion(eyeRegions
															.get(0));
										}
									})));
						}
					}), Actions.delay(1f))));
		}
	}
}
