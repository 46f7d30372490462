package com.jalnolia.rageface;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
