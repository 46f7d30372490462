/*
 * Static factories, one for each of the game's own action classes, used as libGDX's Actions
 * helpers are used: each call passes its arguments straight to the action's constructor and
 * returns a new instance, so no action is pooled or shared.
 */
package com.jalnolia.heygirl.actions;

/**
 * The game's own actions, made as libGDX's Actions makes its own.
 */
public class MActions {

	public static ShakeAction shake(int amplitude, int times, float duration) {
		return new ShakeAction(amplitude, times, duration);
	}

	public static UpDownShakeAction upDownshake(int amplitude, int times, float duration) {
		return new UpDownShakeAction(amplitude, times, duration);
	}

	public static RotateAction rotateShake(float amplitude, int times, float interval) {
		return new RotateAction(amplitude, times, interval);
	}

	public static ClipAction clip(float size, float duration, boolean widthClip) {
		return new ClipAction(size, duration, widthClip);
	}

	public static CircleAction circle(float radius, float duration) {
		return new CircleAction(radius, duration);
	}
}
