/*
 * Settings dialog with music, sound and notification switches and a credits page. Each show opens
 * on the settings page, syncs the switch images to Setting and scales the panel in. Each switch
 * flips its Setting value and applies any side effect, such as stopping music or cancelling the
 * notification. It then calls updateUI, which redraws the switches and saves. close hides the
 * shared layer, notifies the listener and scales the panel out.
 */
package com.jalnolia.heygirl.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.utils.ClickListenerSfx;
import com.jalnolia.heygirl.utils.UIButtonListener;

public class SettingDialog extends BaseDialog {

    public SettingDialog(DialogUtils dialogUtils, String name) {
        super(dialogUtils, name);
        initBtns();
    }

    @Override
    public void show() {
        super.show();
        // Always reopens on the settings page, even if credits were left showing.
        dialogUtils.getScene().findActor("panel_setting").setVisible(true);
        dialogUtils.getScene().findActor("panel_credits").setVisible(false);
        updateUI();
        // Starts at 0.2 scale and grows to full size over 0.1 s.
        group.setScale(0.2f, 0.2f);
        group.addAction(Actions.scaleTo(1, 1, 0.1f, Interpolation.swingOut));
    }

    @Override
    public void close() {
        // Stack pop, layer hide and listener run at once; the shrink to 0.2 over 0.05 s and the
        // hide follow as an action.
        dialogUtils.popDialog();
        dialogUtils.findActor("layer").setVisible(false);
        if (listener != null)
            listener.update();

        group.addAction(Actions.sequence(Actions.scaleTo(0.2f, 0.2f, 0.05f), Actions.visible(false)));
    }

    /**
     * Each on image is shown only while its setting is on. saveData runs at the end, so every show
     * and every toggle saves the settings.
     */
    private void updateUI() {
        if (Setting.isMusicOn())
            dialogUtils.findActor("music_on").setVisible(true);
        else
            dialogUtils.findActor("music_on").setVisible(false);

        if (Setting.isSoundOn())
            dialogUtils.findActor("sound_on").setVisible(true);
        else
            dialogUtils.findActor("sound_on").setVisible(false);

        if (Setting.isNotifactionOn())
            dialogUtils.findActor("notification_on").setVisible(true);
        else
            dialogUtils.findActor("notification_on").setVisible(false);
        Setting.saveData();
    }

    private void initBtns() {
        dialogUtils.getScene().findActor("btn_credits").setTouchable(Touchable.enabled);
        dialogUtils.getScene().findActor("btn_credits").addListener(new UIButtonListener(dialogUtils.getScene().findActor("btn_credits")) {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (isTouched) {
                    // Credits swaps pages inside the same dialog. Only the next show brings back
                    // the settings page.
                    dialogUtils.getScene().findActor("panel_setting").setVisible(false);
                    dialogUtils.getScene().findActor("panel_credits").setVisible(true);
                }
            }
        });
        dialogUtils.getScene().findActor("setting_close").setTouchable(Touchable.enabled);
        dialogUtils.getScene().findActor("setting_close").addListener(new UIButtonListener(dialogUtils.getScene().findActor("setting_close")) {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (isTouched) {
                    close();
                }
            }
        });

        // Switches act on touchDown, not on release, and fire on every press.
        dialogUtils.findActor("switch_sound").addListener(new ClickListenerSfx() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (Setting.isSoundOn())
                    Setting.setSoundOn(false);
                else
                    Setting.setSoundOn(true);
                updateUI();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        dialogUtils.findActor("switch_music").addListener(new ClickListenerSfx() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Music starts or stops right away as well as changing the saved flag.
                if (Setting.isMusicOn()) {
                    Setting.setMusicOn(false);
                    dialogUtils.getGame().stopMusic();
                } else {
                    Setting.setMusicOn(true);
                    dialogUtils.getGame().playMusic();
                }
                updateUI();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        dialogUtils.findActor("switch_notification").addListener(new ClickListenerSfx() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Turning notifications off cancels them, and turning them on adds one through the
                // game.
                if (Setting.isNotifactionOn()) {
                    Setting.setNotifactionOn(false);
                    dialogUtils.getGame().cancelNotification();
                } else {
                    Setting.setNotifactionOn(true);
                    dialogUtils.getGame().addNotification();
                }
                updateUI();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }
}
