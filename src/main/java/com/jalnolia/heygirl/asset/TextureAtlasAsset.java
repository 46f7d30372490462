/*
 * Holds one TextureAtlas from the path in name, either built directly by load() or obtained
 * through an AssetManager via loading() then finished(). dispose() unloads it from the manager
 * when the manager holds it and disposes it directly otherwise. The two release methods free only
 * one side each.
 */
package com.jalnolia.heygirl.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * atlas资源封装
 */
public class TextureAtlasAsset extends Asset {

    TextureAtlas tAtlas;

    public TextureAtlasAsset(String name) {
        this.name = name;
    }

    public TextureAtlas getTextureAtlas() {
        return tAtlas;
    }

    @Override
    public void load() {
        // Repeated calls keep the existing atlas instead of building a second.
        if (tAtlas == null) {
            tAtlas = new TextureAtlas(Gdx.files.internal(name));
        }

    }

    @Override
    public void loading(AssetManager assetManager) {
        if (!assetManager.isLoaded(name, TextureAtlas.class)) {
            assetManager.load(name, TextureAtlas.class);
        }
    }

    @Override
    public void finished(AssetManager assetManager) {
        if (assetManager.isLoaded(name)) {
            tAtlas = assetManager.get(name, TextureAtlas.class);
        }
    }

    /**
     * Frees the atlas through the manager, which owns it once finished() has fetched it; an atlas
     * built by load() is disposed directly.
     */
    @Override
    public void dispose(AssetManager assetManager) {
        if (tAtlas != null) {
            if (assetManager.isLoaded(name)) {
                assetManager.unload(name);
            } else {
                tAtlas.dispose();
            }
            tAtlas = null;
        }
    }

    /**
     * Unloads from the manager but leaves tAtlas pointing to the same object.
     */
    public void release(AssetManager manager) {
        manager.unload(name);
    }

    /**
     * tAtlas must be non-null here, or the call throws NullPointerException.
     */
    public void release() {
        tAtlas.dispose();
        tAtlas = null;
    }
}
