/*
 * Click listener that plays "sfx_00002" at argument 1 on every touch down. It then returns
 * ClickListener's own result, so press tracking is unchanged.
 */
package com.jalnolia.heygirl.utils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;

public class ClickListenerSfx extends ClickListener{

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        AudioProcess.playSound("sfx_00002", 1);
        return super.touchDown(event, x, y, pointer, button);
    }
}
