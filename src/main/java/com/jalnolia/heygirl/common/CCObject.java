/*
 * Base type for objects that advance themselves each frame through update(delta).
 */
package com.jalnolia.heygirl.common;

public abstract class CCObject {
	public abstract void update(float delta);
}
