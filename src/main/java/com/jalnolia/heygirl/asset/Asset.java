package com.jalnolia.heygirl.asset;

import com.badlogic.gdx.assets.AssetManager;

/**
 * Base for a named resource that is built either directly by load() or through an AssetManager in
 * two steps: loading() queues it, then finished() fetches it once loaded.
 */
public abstract class Asset {
    String name;

    public String getName() {
        return name;
    }

    /**
     * The register methods only construct the asset; nothing is recorded or loaded here.
     */
    public static TextureAtlasAsset registerTextureAtlasAsset(String name) {
        TextureAtlasAsset taa = new TextureAtlasAsset(name);
        return taa;
    }

    public static BitmapFontAsset registerBitmapFontAsset(String name) {
        BitmapFontAsset bfa = new BitmapFontAsset(name);
        return bfa;
    }

    public static LabelStyleAsset registerLabelStyleAsset(String name) {
        LabelStyleAsset lsa = new LabelStyleAsset(name);
        return lsa;
    }

    public static SoundAsset registerSoundAsset(String name) {
        SoundAsset sa = new SoundAsset(name);
        return sa;
    }

    public static MusicAsset registerMusicAsset(String name) {
        MusicAsset ma = new MusicAsset(name);
        return ma;
    }

    public abstract void load();

    public abstract void loading(AssetManager assetManager);

    public abstract void finished(AssetManager assetManager);

    public abstract void dispose(AssetManager assetManager);
}
