package com.jalnolia.heygirl.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * 不能和其他action同时使用 
 * 缩放效果
 * */
public class ClipAction extends TemporalAction {
	boolean widthClip;
	float targetSize;
	float baseValue;
	float offset;

	/**
	 * size is the target width, or height. For example, width 100 and size 40 give width 70 at half
	 * time.
	 */
	public ClipAction(float size, float duration, boolean widthClip) {
		super(duration);
		this.widthClip = widthClip;
		targetSize = size;
	}

	@Override
	protected void begin() {
		super.begin();
		if (widthClip) {
			// The start size is read at begin, so it uses the size at that moment.
			offset = targetSize - actor.getWidth();
			baseValue = actor.getWidth();
		} else {
			offset = targetSize - actor.getHeight();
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
