/*
 * Stand-in for the Doodle Mobile game center's Platform, its ad and page service (no registry
 * serves that SDK; ads are not rebuilt): it keeps the listeners that it is given.
 */
package com.doodlemobile.gamecenter;

import com.doodlemobile.gamecenter.fullscreen.Resources;

public class Platform {
	static Resources.FullScreenCloseListener fullScreenCloseListener;

	public static void setFullScreenCloseListener(Resources.FullScreenCloseListener listener) {
		fullScreenCloseListener = listener;
	}
}
