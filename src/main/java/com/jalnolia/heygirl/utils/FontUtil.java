package com.jalnolia.heygirl.utils;

/**
 * Text for the numbers that the bitmap font draws.
 */
public class FontUtil {
	public static String toString(int num) {
		return String.valueOf(num);
	}
}
