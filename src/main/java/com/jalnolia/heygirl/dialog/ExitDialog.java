/*
 * Exit confirmation dialog. Each show decides whether a full-screen exit ad appears and moves the
 * button row and title to match. Yes quits the app, No closes the ad and the dialog, and the third
 * button opens the more-games view. When Setting.device is 0, a close listener on the ad switches
 * back to the no-ad layout once the ad goes away.
 */
package com.jalnolia.heygirl.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.utils.UIButtonListener;

public class ExitDialog extends BaseDialog{
    /**
     * Tracks whether the exit ad is showing, and picks the layout in upDatePosiiton.
     */
    private boolean showAd = false;
    public ExitDialog(DialogUtils dialogUtils, String name) {
        super(dialogUtils, name);
        initBtns();
    }

    @Override
    public void show() {
        super.show();
        // The ad is shown only when it is ready and the player is not ad-free; each show starts
        // from the no-ad layout.
        showAd = false;
        if(dialogUtils.getGame().isFullScreenSmallReday() && !Setting.isAdFree()){
            showAd = true;
            dialogUtils.getGame().showFullScreenAdExit();
        }
        upDatePosiiton();
        // Registered again on every show, but only when Setting.device is 0. Otherwise the layout
        // keeps the ad positions until the next show.
        if(Setting.device == 0){
            Platform.setFullScreenCloseListener(new Resources.FullScreenCloseListener() {
                @Override
                public void onFullSCreenClosed() {
                    showAd = false;
                    upDatePosiiton();
                }
            });
        }
    }

    /**
     * With the ad, the buttons drop to y 6 and the title rises to y 390. Without it they sit at
     * 150 and 280, closer together.
     */
    private void upDatePosiiton(){
        if(showAd){
            dialogUtils.findActor("exit_btns").setY(6);
            dialogUtils.findActor("exit_title").setY(390);
        } else {
            dialogUtils.findActor("exit_btns").setY(150);
            dialogUtils.findActor("exit_title").setY(280);
        }
    }

    private void initBtns(){
        dialogUtils.findActor("btn_yes", Touchable.enabled).addListener(new UIButtonListener(dialogUtils.findActor("btn_yes")){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Quits only if the release lands on the button.
                if(isTouched){
                    Gdx.app.exit();
                }
            }
        });

        dialogUtils.findActor("btn_no", Touchable.enabled).addListener(new UIButtonListener(dialogUtils.findActor("btn_no")){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Closes on any release, without checking isTouched.
                closeAll();
            }
        });

        dialogUtils.findActor("btn_moregame", Touchable.enabled).addListener(new UIButtonListener(dialogUtils.findActor("btn_moregame")){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                dialogUtils.getGame().showMoreGames();
            }
        });
    }

    /**
     * The exit ad is closed before the dialog so it does not stay on screen after the dialog goes.
     */
    private void closeAll(){
        dialogUtils.getGame().closeFullScreenAdExit();
        super.close();
    }
}
