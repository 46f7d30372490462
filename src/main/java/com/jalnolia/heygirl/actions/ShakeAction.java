/*
 * Jitters an actor once per frame and ignores percent. Each frame moves it by amplitudeLeft along
 * the next of five offsets that sum to zero, so after every five frames it is back at its start.
 * After times such rounds amplitudeLeft drops by one, until it reaches 0; end() restores the
 * position saved in begin().
 */
package com.jalnolia.heygirl.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * 不能和其他action同时使用 
 * 抖动，结束后回到原位
 * */
public class ShakeAction extends TemporalAction {
	private int amplitude;
	private int times;
	int amplitudeLeft;
	int timesLeft; 
	int direction;
	
	float x;
	float y;

	public ShakeAction(int amplitude, int times, float duration) {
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
					actor.setPosition(actor.getX(), actor.getY()+amplitudeLeft);
					break;
				case 1:
					actor.setPosition(actor.getX()+amplitudeLeft, actor.getY()+amplitudeLeft);
					break;
				case 2:
					actor.setPosition(actor.getX()+amplitudeLeft, actor.getY()-amplitudeLeft);
					break;
				case 3:
					actor.setPosition(actor.getX()-amplitudeLeft, actor.getY()-amplitudeLeft);
					break;
				case 4:
					actor.setPosition(actor.getX()-amplitudeLeft, actor.getY());
					break;
				} 
				direction++;
				if (direction > 4) {
					direction = 0;
					timesLeft--;
				}
			} else {
				// Takes one frame with no move; e.g. amplitude 2, times 1 shakes 5 frames at 2,
				// rests 1, shakes 5 at 1, rests 1, then stays still.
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
