/*
 * Holds one Texture from the path in name, either built directly by load() or obtained through an
 * AssetManager via loading() then finished(). The mipmap choice made at construction is passed to
 * both paths, and each path sets linear filtering.
 */
package com.jalnolia.heygirl.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;

public class TextureAsset extends Asset {
    Texture tex;
    boolean useMipMap = false;

    public TextureAsset(String name, boolean useMipMap) {
        this.name = name;
        this.useMipMap = useMipMap;
    }

    public Texture getTexture() {
        return tex;
    }

    @Override
    public void loading(AssetManager assetManager) {
        TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
        param.genMipMaps = useMipMap;
        // An already loaded texture is unloaded and queued again so the current mipmap parameter
        // takes effect.
        if (assetManager.isLoaded(name, Texture.class)) {
            assetManager.unload(name);
            assetManager.load(name, Texture.class, param);
        } else {
            assetManager.load(name, Texture.class, param);
        }
    }

    @Override
    public void finished(AssetManager assetManager) {
        if (assetManager.isLoaded(name)) {
            tex = assetManager.get(name, Texture.class);
            // Filtering is set on the fetched texture each time finished() runs.
            tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
    }

    @Override
    public void dispose(AssetManager assetManager) {
        if (tex != null) {
            tex.dispose();
            tex = null;
        }
    }

    @Override
    public void load() {
        // The boolean argument turns mipmap generation on or off, matching useMipMap.
        tex = new Texture(Gdx.files.internal(name), useMipMap);
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }
}
