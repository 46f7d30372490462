package com.jalnolia.heygirl;

import com.badlogic.gdx.Screen;
import com.jalnolia.heygirl.common.CocosUtil;

/**
 * A screen built from a CocoStudio layout; its Screen methods do nothing, for screens to
 * override what they use.
 */
public class MScreenAdapter extends CocosUtil implements Screen {
    @Override
    public void render(float delta) {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
