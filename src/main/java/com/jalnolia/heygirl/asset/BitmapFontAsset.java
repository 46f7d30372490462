/*
 * Holds one BitmapFont from the path in name, built by load() or obtained through an AssetManager
 * via loading() then finished(). dispose() frees it by whichever route it came.
 */
package com.jalnolia.heygirl.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class BitmapFontAsset extends Asset{
    BitmapFont font;

    public BitmapFontAsset(String name) {
        this.name = name;
    }

    public BitmapFont getFont(){
        return font;
    }

    @Override
    public String getName() {
        // Strips the first five characters of the path, e.g. "12345abc" gives "abc"; a path
        // shorter than five throws StringIndexOutOfBoundsException.
        return name.substring(5,name.length());
    }

    @Override
    public void load() {
        font = new BitmapFont(Gdx.files.internal(name), false);
    }

    @Override
    public void loading(AssetManager assetManager) {
        // Skips queueing when the manager already holds this font.
        if(!assetManager.isLoaded(name, BitmapFont.class)){
            assetManager.load(name, BitmapFont.class);
        }
    }

    @Override
    public void finished(AssetManager assetManager) {
        // Before the manager finishes, font keeps its previous value, possibly null.
        if(assetManager.isLoaded(name)){
            font = assetManager.get(name, BitmapFont.class);
        }
    }

    /**
     * Unloads a font that the manager loaded, so a later loading() loads it again; a font built by
     * load() is disposed directly.
     */
    @Override
    public void dispose(AssetManager assetManager) {
        if(font != null){
            if(assetManager.isLoaded(name)){
                assetManager.unload(name);
            } else {
                font.dispose();
            }
            font = null;
        }
    }
}
