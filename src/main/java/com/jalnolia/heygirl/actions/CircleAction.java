package com.jalnolia.heygirl.actions;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * 不能和其他action同时使用 
 * 绕圈，结束后回到原位
 * */
public class CircleAction extends TemporalAction {
	float radius;

	float x;
	float y;

	/**
	 * One turn per duration, anticlockwise round a circle whose rightmost point is the start point.
	 */
	public CircleAction(float radius, float duration) {
		super(duration);
		this.radius = radius;
	}

	@Override
	protected void begin() {
		super.begin();
		x = actor.getX();
		y = actor.getY();
	}

	@Override
	protected void update(float percent) {
		float angle = MathUtils.PI2 * percent;
		actor.setPosition(x - radius + radius * MathUtils.cos(angle), y + radius * MathUtils.sin(angle));
	}

	@Override
	protected void end() {
		super.end();
		// Restores the position saved in begin.
		actor.setPosition(x, y);
	}
}
