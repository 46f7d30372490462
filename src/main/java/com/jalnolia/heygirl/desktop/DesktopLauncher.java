package com.jalnolia.heygirl.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.jalnolia.heygirl.HeyGirlGame;

/**
 * Starts the game in an 800x480 window; run it with the assets folder as the working directory.
 */
public class DesktopLauncher {
	public static LwjglApplication start(HeyGirlGame game) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 800;
		config.height = 480;
		// Leaving the game ends its loop and lets the JVM finish, rather than System.exit(-1).
		config.forceExit = false;
		return new LwjglApplication(game, config);
	}

	public static void main(String[] args) {
		start(new HeyGirlGame());
	}
}
