/*
 * Gives an actor button feedback. A touch by the first pointer marks it pressed and, when change
 * is set, shrinks it to 95% of its saved scale. Dragging off the actor by more than 10 units
 * cancels the press and restores the scale, and releasing restores it if the press still stands.
 */
package com.jalnolia.heygirl.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ButtonListener extends ClickListener {

	public boolean isTouched = false;
	boolean change = true;
	float start_x, start_y;
	protected Actor buttonActor;
	/**
	 * Scale from before the press; reset and touchUp put it back exactly instead of dividing by
	 * 0.95.
	 */
	float scale_x_old, scale_y_old;

	public ButtonListener(Actor buttonActor) {
		this(buttonActor, true);
	}

	public ButtonListener(Actor buttonActor, boolean change) {
		this.buttonActor = buttonActor;
		this.change = change;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		// Only pointer 0 presses the button. Another finger is not taken, so it leaves the press
		// and the saved scale of the first one as they are.
		if (pointer != 0) {
			/**
			 * 多点触屏不响应
			 * */
			return false;
		}
		isTouched = true;
		start_x = x;
		start_y = y;
		if (change) {
			scale_x_old = buttonActor.getScaleX();
			scale_y_old = buttonActor.getScaleY();
			buttonActor.setScale(buttonActor.getScaleX() * 0.95f, buttonActor.getScaleY() * 0.95f);
		}
		return true;
	}

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		super.touchDragged(event, x, y, pointer);
		/**
		 * 偏离点击范围
		 * */
		float offset_x = Math.abs(x - start_x);
		float offset_y = Math.abs(y - start_y);
		if (event.getTarget().hit(x, y, true) == null
				&& (offset_x > 10 || offset_y > 10)) {
			/**
			 * 防误触,移动超过10个像素就不响应了
			 * */
			isTouched = false;
			reset();
		}
	}

	public void reset() {
		if (change) {
			buttonActor.setScale(scale_x_old, scale_y_old);
		}
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		super.touchUp(event, x, y, pointer, button);
		// After a drag cancel, isTouched is false and reset has already restored the scale, so it
		// is not set a second time here.
		if (isTouched && change) {
			buttonActor.setScale(scale_x_old, scale_y_old);
		}
	}
}
