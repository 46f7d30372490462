/*
 * Stand-in for the Doodle Mobile game center's listener types (no registry serves that SDK).
 */
package com.doodlemobile.gamecenter.fullscreen;

public class Resources {
	public interface FullScreenCloseListener {
		void onFullSCreenClosed();
	}
}
