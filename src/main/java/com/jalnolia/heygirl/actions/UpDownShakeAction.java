/*
 * Bobs an actor vertically one step per frame and ignores percent. In each six-frame round it
 * drops by amplitudeLeft on frame 0 and rises back on frame 3. After times rounds amplitudeLeft
 * falls by one, until it reaches 0; end() returns the actor to the position saved in begin().
 */
package com.jalnolia.heygirl.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * 不能和其他action同时使用 
 * 跳动
 * */
public class UpDownShakeAction extends TemporalAction {
	private int amplitude;
	private int times;
	int amplitudeLeft;
	int timesLeft;
	int direction;

	float x;
	float y;

	public UpDownShakeAction(int amplitude, int times, float duration) {
		super(duration);
		this.amplitude = amplitude;
		this.times = times;
		this.amplitudeLeft = amplitude;
		this.timesLeft = times;
	}

	@Override
	protected void begin() {
		super.begin();
		x = actor.getX();
		y = actor.getY();
	}

	@Override
	protected void update(float percent) {
		if (amplitudeLeft > 0) {
			if (timesLeft > 0) {
				switch (direction) {
				case 0:
					actor.setPosition(actor.getX(), actor.getY() - amplitudeLeft);
					break;
				case 3:
					actor.setPosition(actor.getX(), actor.getY() + amplitudeLeft);
					break;
				}
				direction++;
				if (direction > 5) {
					direction = 0;
					timesLeft--;
				}
			} else {
				amplitudeLeft--;
				timesLeft = times;
			}

		}
	}

	@Override
	protected void end() {
		super.end();
		actor.setPosition(x, y);
	}
}
