/*
 * Base type for one resource named by a path string, with two ways to get it. load() builds it
 * directly. Alternatively, loading() queues it on a libGDX AssetManager, finished() fetches it
 * after the manager has loaded it, and dispose() frees it. The static register methods only
 * construct the matching subclass for a path and record nothing.
 */
package com.jalnolia.heygirl.asset;

import com.badlogic.gdx.assets.AssetManager;

public abstract class Asset {
    /**
     * Set by each subclass constructor; the same string is both the file path and the AssetManager
     * key.
     */
    String name;

    public String getName() {
        return name;
    }

    public static TextureAtlasAsset registerTextureAtlasAsset(String name) {
        return new TextureAtlasAsset(name);
    }

    public static BitmapFontAsset registerBitmapFontAsset(String name) {
        return new BitmapFontAsset(name);
    }

    public static LabelStyleAsset registerLabelStyleAsset(String name) {
        return new LabelStyleAsset(name);
    }

    public static SoundAsset registerSoundAsset(String name) {
        return new SoundAsset(name);
    }

    public static MusicAsset registerMusicAsset(String name) {
        return new MusicAsset(name);
    }

    public abstract void load();

    public abstract void loading(AssetManager assetManager);

    public abstract void finished(AssetManager assetManager);

    public abstract void dispose(AssetManager assetManager);
}
