/*
 * Level-failed dialog. Each show records the failure, drops the panel in from above with a bounce
 * and adds a looping failure animation. It then waits and shows either a full-screen ad, on every
 * third failure, or the feature view. Buttons stay blocked until the sequence ends: the two cover
 * layers are visible while touch is off and are hidden by touchEnable. Menu returns to the level
 * screen and retry restarts, and each first closes the feature view.
 */
package com.jalnolia.heygirl.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.scene.GameScreen;
import com.jalnolia.heygirl.utils.AnimationActor2;
import com.jalnolia.heygirl.utils.FlurryUtils;
import com.jalnolia.heygirl.utils.UIButtonListener;

public class FailureDialog extends BaseDialog{
    Actor menu, retry;
    AnimationActor2 actor;

    public FailureDialog(DialogUtils dialogUtils, String name) {
        super(dialogUtils, name);
        menu = dialogUtils.findActor("menu_failure", Touchable.enabled);
        retry = dialogUtils.findActor("retry_failure", Touchable.enabled);
        initBtns();
    }

    @Override
    public void show() {
        super.show();
        // Blocks the buttons while the panel falls into place.
        touchDisable();
        group.findActor("menu_failure_layer").setVisible(true);
        group.findActor("retry_failure_layer").setVisible(true);
        Setting.addFailTime(Setting.chapterId, Setting.levelId);
        // Counts failures since the last ad. On the third the ad branch below resets it to 0, so
        // failures 3, 6 and 9 each show an ad.
        Setting.breakOff++;
        // Starts one screen height up at y 480, and the action below moves it to 0 over 0.5 s.
        group.setPosition(0, 480);
        // A new animation actor is made on each show. close removes it so repeated failures do not
        // pile up actors.
        actor = new AnimationActor2("jiesuan");
        actor.setAnimation(0, "fail1", true);
        actor.setPosition(400, 330);
        // Inserted before win_2_7 so the animation draws beneath that actor.
        group.addActorBefore(group.findActor("win_2_7"), actor);

        // Timeline: 0.5 s bounce, 1 s pause, then the ad or feature view, another 0.5 s, then
        // touch is enabled, about 2 s in all.
        group.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.bounceOut), Actions.delay(1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                if(Setting.breakOff >= 3){
                    FlurryUtils.interstitial(false);
                    dialogUtils.getGame().showFullScreenAd();
                    Setting.breakOff = 0;
                    // Touch is turned off again here, but the final step of the sequence still
                    // enables it 0.5 s later.
                    touchDisable();
                } else {
                    dialogUtils.getGame().showFeatureView();
                }
            }
        }), Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                touchEnable();
            }
        })));
        FlurryUtils.level_failed_times(Setting.chapterId, Setting.levelId);
    }

    /**
     * Hides the cover layers that show blocked the buttons with.
     */
    @Override
    public void touchEnable() {
        super.touchEnable();
        group.findActor("menu_failure_layer").setVisible(false);
        group.findActor("retry_failure_layer").setVisible(false);
    }

    @Override
    public void close() {
        super.close();
        dialogUtils.getGame().closeFeatureView();
        if(actor != null)
            actor.remove();
    }

    private void initBtns(){
        menu.addListener(new UIButtonListener(menu){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (isTouched) {
                    // touchDisable after the screen change keeps a second tap from firing the
                    // action again.
                    dialogUtils.game.closeFeatureView();
                    ((GameScreen) dialogUtils.getGame().getScreen()).backToLevel();
                    touchDisable();
                }
            }
        });

        retry.addListener(new UIButtonListener(retry){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (isTouched) {
                    dialogUtils.game.closeFeatureView();
                    ((GameScreen) dialogUtils.getGame().getScreen()).nextRestart();
                    touchDisable();
                }
            }
        });
    }
}
