/*
 * Wraps one Music by its internal file path, which can be built in two ways: load() opens it
 * directly, or loading() queues it on an AssetManager and finished() takes it once the manager has
 * it. The play, pause, resume and stop calls do nothing while no music is held. dispose releases
 * the music and clears the field, so either path can build it again.
 */
package com.jalnolia.heygirl.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

/**
 * 音乐资源封装
 */
public class MusicAsset extends Asset {
    Music music;

    public MusicAsset(String name) {
        this.name = name;
    }

    public void playMusicLoop() {
        if (music != null) {
            music.setLooping(true);
            music.play();
        }
    }

    public void pauseMusic() {
        if (music != null) {
            music.pause();
        }
    }

    public void resumeMusic() {
        // Only a music that is not already playing is started again.
        if (music != null && !music.isPlaying()) {
            music.play();
        }
    }

    public void stopMusic() {
        if (music != null) {
            music.stop();
        }
    }

    /**
     * The music is built only once; dispose lets the next load build it again.
     */
    @Override
    public void load() {
        if (music == null) {
            music = Gdx.audio.newMusic(Gdx.files.internal(name));
        }
    }

    @Override
    public void loading(AssetManager assetManager) {
        if (!assetManager.isLoaded(name, Music.class)) {
            assetManager.load(name, Music.class);
        }
    }

    @Override
    public void finished(AssetManager assetManager) {
        if (assetManager.isLoaded(name)) {
            music = assetManager.get(name, Music.class);
        }
    }

    @Override
    public void dispose(AssetManager assetManager) {
        if (music != null) {
            music.dispose();
            music = null;
        }
    }
}
