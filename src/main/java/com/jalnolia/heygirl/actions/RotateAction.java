/*
 * Rocks an actor back and forth: the duration times*interval is split into times equal slots, and
 * in each slot the actor turns by amplitude degrees, changing direction every slot. end() snaps
 * rotation to 0, not to the starting angle.
 */
package com.jalnolia.heygirl.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * 不能和其他action同时使用 
 * */
public class RotateAction extends TemporalAction {
	float amplitude;
	float interval;
	float times;
	int currentTime;
	int factor = 1;
	float oldpercent = 0;

	public RotateAction(float amplitude, int times , float interval) {
		super(times * interval);
		this.amplitude = amplitude;
		this.interval = interval;
		this.times = times;
	}

	@Override
	protected void update(float percent) {
		// The slot counter steps at each boundary; odd slots turn forward, even slots turn back.
		if (percent > currentTime / times) {
			currentTime++;
			if (currentTime % 2 == 0)
				factor = -1;
			else
				factor = 1;
		}
		actor.setRotation(actor.getRotation() + factor * amplitude
				* ( percent - oldpercent ) * times);
		oldpercent = percent;
	}

	@Override
	protected void end() {
		super.end();
		actor.setRotation(0);
	}
}
