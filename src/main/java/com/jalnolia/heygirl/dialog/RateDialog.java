/*
 * Rating prompt. Each show records in Setting that the prompt appeared for the current chapter and
 * level. OK asks the game to rate and then closes, and the close button only closes. close pops
 * the stack, hides the group and calls any listener.
 */
package com.jalnolia.heygirl.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.utils.UIButtonListener;

public class RateDialog extends BaseDialog{
    public RateDialog(DialogUtils dialogUtils, String name) {
        super(dialogUtils, name);
        initBtn();

    }

    private void initBtn() {
        dialogUtils.findActor("rate_close", Touchable.enabled).addListener(new UIButtonListener(dialogUtils.findActor("rate_close")){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if(isTouched){
                    close();
                }
            }
        });

        dialogUtils.findActor("rate_ok", Touchable.enabled).addListener(new UIButtonListener(dialogUtils.findActor("rate_ok")){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if(isTouched){
                    rate();
                    close();
                }
            }
        });
    }

    private void rate(){
        dialogUtils.game.rate();
    }

    @Override
    public void show() {
        super.show();
        // Marks the current chapter and level as having shown the prompt.
        Setting.setShowRate(Setting.chapterId, Setting.levelId);
    }

    @Override
    public void close() {
        dialogUtils.popDialog();
        group.setVisible(false);
        if (listener != null)
            listener.update();
        // Cleared after the call so a listener runs at most once per assignment.
        listener = null;
    }
}
