/* Stand-in for the modified libGDX 0.9.9 that the game was written for: its Gdx, the static
 * handles that libGDX's backends set and its classes read, with the game's asset scale, which
 * Setting.checkDevice sets. It takes the place of the Gdx class of the served gdx jar. */
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL11;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GLCommon;

public class Gdx {
	public static Application app;
	public static Graphics graphics;
	public static Audio audio;
	public static Input input;
	public static Files files;
	public static Net net;

	public static GLCommon gl;
	public static GL10 gl10;
	public static GL11 gl11;
	public static GL20 gl20;

	/** The scale of the assets for this device. */
	public static float scale = 1f;
}
