/*
 * The Android activity that creates one game instance in onCreate and runs it with libGDX's
 * default Android configuration. Each onResume refreshes the shared Setting.onLine flag from the
 * active network, and each change of window focus is passed on to the game.
 */
package com.jalnolia.rageface;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.jalnolia.heygirl.HeyGirlGame;
import com.jalnolia.heygirl.data.Setting;

/**
 * Starts libGDX with the game, and hands it the device's network state and the window's focus.
 */
public class AndroidLauncher extends AndroidApplication
{
    protected HeyGirlGame game;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        game = new HeyGirlGame();
        initialize(game, new AndroidApplicationConfiguration());
    }

    public HeyGirlGame getGame()
    {
        return game;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network counts as offline.
        Setting.onLine = network != null && network.isConnected();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        game.setOnFocused(hasFocus);
    }
}
