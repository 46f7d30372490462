/*
 * ButtonListener for UI buttons that plays "sfx_00002" at argument 1 on every touch down. It then
 * hands the event to ButtonListener and returns its result.
 */
package com.jalnolia.heygirl.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.common.ButtonListener;

public class UIButtonListener extends ButtonListener {
    public UIButtonListener(Actor buttonActor) {
        super(buttonActor);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        AudioProcess.playSound("sfx_00002", 1);
        return super.touchDown(event, x, y, pointer, button);
    }

}
