package com.jalnolia.heygirl.common;

/**
 * A ButtonListener for whatever actor it is added to: it keeps isTouched and leaves the scale.
 */
public class MClickListener extends ButtonListener {

	public MClickListener() {
		super(null, false);
	}
}
