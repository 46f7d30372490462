/*
 * Pause menu with three buttons: back to the level screen, restart, and resume. show makes the
 * group visible, opens the feature view and enables touch. close reverses each of those steps.
 */
package com.jalnolia.heygirl.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalnolia.heygirl.scene.GameScreen;
import com.jalnolia.heygirl.utils.UIButtonListener;

public class PauseDialog extends BaseDialog {
    /**
     * Looked up once in the constructor with touch enabled, then given their listeners in
     * initBtns.
     */
    Actor menu, retry, next;

    public PauseDialog(DialogUtils dialogUtils, String name) {
        super(dialogUtils, name);
        menu = dialogUtils.findActor("menu_pause", Touchable.enabled);
        retry = dialogUtils.findActor("retry_pause", Touchable.enabled);
        next = dialogUtils.findActor("continue_pause", Touchable.enabled);
        initBtns();
    }

    private void initBtns(){
        // Each button fires only when the release lands inside it. The screen action runs before
        // close. The cast assumes a GameScreen.
        menu.addListener(new UIButtonListener(menu){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if(isTouched){
                    ((GameScreen)dialogUtils.getGame().getScreen()).backToLevel();
                    close();
                }
            }
        });

        retry.addListener(new UIButtonListener(retry){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if(isTouched){
                    ((GameScreen)dialogUtils.getGame().getScreen()).nextRestart();
                    close();
                }
            }
        });

        next.addListener(new UIButtonListener(next){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if(isTouched){
                    ((GameScreen)dialogUtils.getGame().getScreen()).resumeGame();
                    close();
                }
            }
        });
    }

    @Override
    public void show() {
        // super.show runs first, then the group is made visible and touch is enabled last so the
        // buttons respond.
        super.show();
        group.setVisible(true);
        dialogUtils.getGame().showFeatureView();
        touchEnable();
    }

    @Override
    public void close() {
        // Touch is disabled after hiding so the hidden buttons cannot take input, and the feature
        // view is closed with it.
        super.close();
        group.setVisible(false);
        touchDisable();
        dialogUtils.getGame().closeFeatureView();
    }
}
