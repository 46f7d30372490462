/*
 * Draws one texture region as a scene2d actor whose position marks its origin rather than its
 * lower-left corner. Drawing and hit testing both shift by the origin, which the constructors set
 * as a fraction of the region's size, the centre by default.
 */
package com.jalnolia.heygirl.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class BaseActor extends Actor {
	TextureRegion region;
	
	public BaseActor(TextureRegion region) {
		this(region, 0, 0);
	}
	
	public BaseActor(TextureRegion region,float x, float y) {
		this(region, x, y, 0.5f,0.5f);
	}
	
	public BaseActor(TextureRegion region,float x, float y,float origin_x,float origin_y) {
		this.region = region;
		setSize(region.getRegionWidth(), region.getRegionHeight());
		// origin_x and origin_y are fractions of the size: 0.5 on a 100x60 region puts the origin
		// at (50, 30).
		setOrigin(getWidth()*origin_x,getHeight()*origin_y);
		setPosition(x, y);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return touchable && getTouchable() != Touchable.enabled ? null
				: x >= 0 - getOriginX() && x < getWidth() - getOriginX()
						&& y >= 0 - getOriginY()
						&& y < getHeight() - getOriginY() ? this : null;
	}
	
	@Override
	public void draw(SpriteBatch batch,float parentAlpha){
		super.draw(batch, parentAlpha);
		
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		if (region != null) {
			batch.draw(region, getX() - getOriginX(), getY() - getOriginY(),
					getOriginX(), getOriginY(), getWidth(), getHeight(),
					getScaleX(), getScaleY(),getRotation());
		}
	}
	
	public void flip() {
		if (region != null)
			region.flip(true, false);
		// Mirrors x across the parent's width, so x 100 in a 480-wide parent becomes 380. The
		// origin is mirrored across the actor's width to match the flipped region.
		setX(getParent().getWidth() - getX());
		setOriginX(getWidth() - getOriginX());
	}
}
