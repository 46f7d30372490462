/*
 * Keeps the game's asset handles and its single AssetManager in a singleton. instance() must
 * create it before getInstance or the static helpers are used. prepare registers the font, five
 * shared atlases and one atlas per chapter name, and builds one handle per animation name. Loading
 * has two phases. First, loadingBaseResource or loading queue assets and update is pumped until it
 * returns true. Then finished is called on each asset.
 */
package com.jalnolia.heygirl.utils;

import com.badlogic.gdx.assets.AssetManager;
import com.jalnolia.heygirl.asset.Asset;
import com.jalnolia.heygirl.asset.BitmapFontAsset;
import com.jalnolia.heygirl.asset.TextureAtlasAsset;
import com.jalnolia.heygirl.global.Constant;

public class MyAsset {
    private static MyAsset instance;
    private AssetManager manager;
    public BitmapFontAsset fontObelixPro;
    public TextureAtlasAsset loading;
    public TextureAtlasAsset[] sceneAtlas;

    public TextureAtlasAsset common;
    public TextureAtlasAsset ui;
    public TextureAtlasAsset relo;
    public TextureAtlasAsset levels;
    public TextureAtlasAsset[] animationAtlasAsset;

    /**
     * Index i names both "animation/<name>.atlas" and its JSON, matching the ids AnimationActor
     * takes.
     */
    public String [] animationName = new String[]{"comic1", "day", "comic3", "comic4"};


    private MyAsset(){
        prepare();
    }
    public static void instance() {
        // Each call builds a new instance and AssetManager, replacing the previous ones without
        // disposing them.
        instance = new MyAsset();
    }

    public static MyAsset getInstance() {
        return instance;
    }

    public void prepare(){
        manager = new AssetManager();

        fontObelixPro = Asset.registerBitmapFontAsset("data/font/ObelixPro.fnt");

        loading = Asset.registerTextureAtlasAsset("image/loading/pic.atlas");
        levels = Asset.registerTextureAtlasAsset("image/levels/pic.atlas");
        common = Asset.registerTextureAtlasAsset("image/common/pic.atlas");
        ui = Asset.registerTextureAtlasAsset("image/ui/pic.atlas");
        relo = Asset.registerTextureAtlasAsset("image/relo/pic.atlas");

        sceneAtlas = new TextureAtlasAsset[Constant.CHAPTER_NAME.length];
        for(int i=0;i<sceneAtlas.length;i++)
            sceneAtlas[i] = Asset.registerTextureAtlasAsset("image/"+ Constant.CHAPTER_NAME[i]+"/pic.atlas");

        animationAtlasAsset = new TextureAtlasAsset[animationName.length];
        for(int i=0;i<animationAtlasAsset.length;i++)
            animationAtlasAsset[i] = new TextureAtlasAsset("animation/" + animationName[i] +".atlas");

    }

    public void loadingBaseResource(){
        fontObelixPro.loading(manager);
        common.loading(manager);
        relo.loading(manager);
        ui.loading(manager);
        levels.loading(manager);
    }

    public void loading(){
        instance.ui.loading(manager);
    }

    public void loadingFinishedBaseResource(){
        common.finished(manager);
        relo.finished(manager);
        ui.finished(manager);
        levels.finished(manager);
        fontObelixPro.finished(manager);
    }

    public void dispose(){
        if(manager != null){
            manager.dispose();
        }
    }

    public static AssetManager getAssetManager(){
        return instance.manager;
    }

    public static boolean update(int ms){
        // Loads for up to ms milliseconds and returns true once every queued asset is loaded.
        return instance.manager.update(ms);
    }

    public static boolean update(){
        return instance.manager.update();
    }
}
