package com.jalnolia.heygirl.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * 不能和其他action同时使用 
 * 缩放效果
 * */
public class ClipAction extends TemporalAction {
	boolean widthClip;
	float dirValue;
	float baseValue;
	float offset;

	/**
	 * dir is the target width, or height. For example, width 100 and dir 40 give width 70 at half
	 * time.
	 */
	public ClipAction(float dir, float duration, boolean widthClip) {
		super(duration);
		this.widthClip = widthClip;
		dirValue = dir;
	}

	@Override
	protected void begin() {
		super.begin();
		if (widthClip) {
			// The start size is read at begin, so it uses the size at that moment.
			offset = dirValue - actor.getWidth();
			baseValue = actor.getWidth();
		} else {
			offset = dirValue - actor.getHeight();
			baseValue = actor.getHeight();
		}
	}

	@Override
	protected void update(float percent) {
		if (widthClip)
			actor.setWidth(baseValue + offset * percent);
		else
			actor.setHeight(baseValue + offset * percent);
	}

	@Override
	protected void end() {
		super.end();
	}
}
