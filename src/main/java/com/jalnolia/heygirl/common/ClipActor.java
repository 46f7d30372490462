/*
 * Draws a texture region that can be cut down from one end. Setting the height or width crops this
 * actor's own copy of the texture coordinates in proportion to the full size saved at
 * construction, so the part shown is not stretched. direction picks the axis and which end is
 * kept: 0 and 1 act on height, 2 and 3 on width.
 */
package com.jalnolia.heygirl.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * 可裁剪的Actor
 * 
 * */
public class ClipActor extends Actor {
	TextureRegion region;
	float baseWidth, baseHegith;
	float u, u2, v, v2;
	int direction;

	public ClipActor(TextureRegion region, int direction) {
		this(region, 0, 0, direction);
	}

	public ClipActor(TextureRegion region, float x, float y, int direction) {
		this(region, x, y, 0.5f, 0.5f, direction);
	}

	public ClipActor(TextureRegion region, float x, float y, float origin_x,
			float origin_y, int direction) {
		// Copied so that cropping changes only this actor's region and not the one passed in.
		this.region = new TextureRegion(region);
		this.direction = direction;
		setSize(region.getRegionWidth(), region.getRegionHeight());
		setOrigin(getWidth() * origin_x, getHeight() * origin_y);
		setPosition(x, y);
		baseHegith = getHeight();
		baseWidth = getWidth();
		// Full texture coordinates; every crop is computed from these, so successive crops don't
		// compound.
		u = region.getU();
		u2 = region.getU2();
		v = region.getV();
		v2 = region.getV2();
	}

	/**
	 * 方向为0或1时按高度裁剪
	 * */
	@Override
	public void setHeight(float height) {
		switch (direction) {
		case 0:
			// Keeps the v2 end: with v 0, v2 1 and baseHegith 200, height 50 sets v to 0.75,
			// showing the last quarter.
			region.setRegion(u, v2 - (v2 - v) * height / baseHegith,
					u2, v2);
			break;
		case 1:
			region.setRegion(u, v,
					u2,
					v
							+ (v2 - v) * height
							/ baseHegith);
			break;
		case 2:
			break;
		case 3:
			break;
		}
		// Raises y by the height lost, 150 when 200 becomes 50, so the top edge stays put. It must
		// run before super.setHeight while getHeight still gives the old value.
		setY(getY() + getHeight() - height);
		super.setHeight(height);
	}

	/**
	 * 方向为2或3时按宽度裁剪
	 * */
	@Override
	public void setWidth(float width) {
		switch (direction) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			region.setRegion(u2 - (u2 - u) * width / baseWidth, v,
					u2, v2);
			break;
		case 3:
			region.setRegion(u, v,
					u + (u2 - u) * width / baseWidth,
					v2);
			break;
		}
		// Shifts x by the lost width, like setHeight does y; it must run before super.setWidth,
		// while getWidth still returns the old width.
		setX(getX() + (getWidth() - width));
		super.setWidth(width);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return touchable && getTouchable() != Touchable.enabled ? null
				: x >= 0 - getOriginX() && x < getWidth() - getOriginX()
						&& y >= 0 - getOriginY()
						&& y < getHeight() - getOriginY() ? this : null;
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		Color color = batch.getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if (region != null) {
			batch.draw(region, getX() - getOriginX(), getY() - getOriginY(),
					getOriginX(), getOriginY(), getWidth(), getHeight(),
					getScaleX(), getScaleY(),getRotation());
		}
	}

	public float getBaseHegith() {
		return baseHegith;
	}

	public float getBaseWidth() {
		return baseWidth;
	}
	
	public void flip(){
		if (region != null)
			region.flip(true, false);
		setX(getParent().getWidth() - getX());
		setOriginX(getWidth() - getOriginX());
	}
}
