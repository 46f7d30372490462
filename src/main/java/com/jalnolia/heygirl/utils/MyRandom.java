package com.jalnolia.heygirl.utils;

import java.util.Random;

/**
 * The game's one shared random source.
 */
public class MyRandom {
	private static Random instance;

	public static Random getInstance() {
		if (instance == null) {
			instance = new Random();
		}
		return instance;
	}
}
