/*
 * Wraps one Sound by its internal file path and plays it at a volume that is kept between calls.
 * As with the music wrapper, load() builds the sound directly, while loading() and finished()
 * build it through an AssetManager. play does nothing until one of those has set the sound, and
 * dispose clears it so it can be built again.
 */
package com.jalnolia.heygirl.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

/**
 * 音效资源封装
 */
public class SoundAsset extends Asset {
    Sound sound;
    float volume = 1f;

    public SoundAsset(String name) {
        this.name = name;
    }

    /**
     * The volume of the next play.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * Does nothing until load() has built the sound.
     */
    public void play() {
        if (sound != null) {
            sound.play(volume);
        }
    }

    @Override
    public void load() {
        if (sound == null) {
            sound = Gdx.audio.newSound(Gdx.files.internal(name));
        }
    }

    @Override
    public void loading(AssetManager assetManager) {
        if (!assetManager.isLoaded(name, Sound.class)) {
            assetManager.load(name, Sound.class);
        }
    }

    @Override
    public void finished(AssetManager assetManager) {
        if (assetManager.isLoaded(name)) {
            sound = assetManager.get(name, Sound.class);
        }
    }

    @Override
    public void dispose(AssetManager assetManager) {
        if (sound != null) {
            sound.dispose();
            sound = null;
        }
    }
}
