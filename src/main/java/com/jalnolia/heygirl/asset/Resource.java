/*
 * Shared texture atlases kept in static fields. prepare() builds the loading-screen atlas directly
 * and registers the common, menu and one atlas per chapter, without loading them. Only the menu
 * atlas goes through the AssetManager here: loading() queues it and loadingFinished() fetches it.
 * prepare() must therefore run before either.
 */
package com.jalnolia.heygirl.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnolia.heygirl.global.Constant;

public class Resource {
    public static TextureAtlas loading;
    public static TextureAtlasAsset common;
    public static TextureAtlasAsset[] sceneAtlas;
    public static TextureAtlasAsset ui;

    public static void initLoadingAsset() {
        loading = new TextureAtlas(Gdx.files.internal("pic/screen-load.atlas"));
    }

    public static void prepare(AssetManager assetManager) {
        initLoadingAsset();
        common = Asset.registerTextureAtlasAsset("pic/common.atlas");
        ui = Asset.registerTextureAtlasAsset("pic/menu.atlas");

        // One atlas per chapter name, with index i holding "image/" + CHAPTER_NAME[i] +
        // "/pic.atlas".
        sceneAtlas = new TextureAtlasAsset[Constant.CHAPTER_NAME.length];
        for (int i = 0; i < sceneAtlas.length; i++) {
            sceneAtlas[i] = Asset.registerTextureAtlasAsset("image/" + Constant.CHAPTER_NAME[i] + "/pic.atlas");
        }
    }

    public static void loading(AssetManager manager) {
        ui.loading(manager);
    }

    public static void loadingFinished(AssetManager assetManager) {
        ui.finished(assetManager);
    }
}
