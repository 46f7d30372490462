/*
 * Forwards a tag and message to Gdx.app.log; log does not consult the ON flag.
 */
package com.jalnolia.heygirl.utils;

import com.badlogic.gdx.Gdx;

public class Log {
    public static boolean ON = true;
    public static void log(String TAG, String message) {
        Gdx.app.log(TAG, message);
    }
}
