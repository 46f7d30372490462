package com.jalnolia.heygirl.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * The style object exists from construction on. load() and finished() only replace its font, so
 * styles handed out by getStyle() pick up the new font.
 */
public class LabelStyleAsset extends Asset {
    Label.LabelStyle style;

    public LabelStyleAsset(String name) {
        this.name = name;
        style = new Label.LabelStyle();
    }

    public Label.LabelStyle getStyle(){
        return style;
    }

    @Override
    public void load() {
        style.font = new BitmapFont(Gdx.files.internal(name), false);
    }

    @Override
    public void loading(AssetManager assetManager) {
        if(!assetManager.isLoaded(name, BitmapFont.class)){
            assetManager.load(name, BitmapFont.class);
        }
    }

    @Override
    public void finished(AssetManager assetManager) {
        if(assetManager.isLoaded(name)){
            style.font = assetManager.get(name, BitmapFont.class);
        }
    }

    /**
     * Only the font is freed and cleared, and the style object is kept. A font that the manager
     * loaded is unloaded there, so a later loading() loads it again.
     */
    @Override
    public void dispose(AssetManager assetManager) {
        if(style.font != null){
            if(assetManager.isLoaded(name)){
                assetManager.unload(name);
            } else {
                style.font.dispose();
            }
            style.font = null;
        }
    }
}
