/*
 * Limited-time sale dialog. setTimeHandle shows the time left in a label and refreshes it every
 * 0.1 s. The dialog scales in on show and scales out on close. The buy button logs analytics and
 * starts purchase 6, and the close button closes the dialog.
 */
package com.jalnolia.heygirl.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnolia.heygirl.utils.FlurryUtils;
import com.jalnolia.heygirl.utils.TimeHandle;
import com.jalnolia.heygirl.utils.UIButtonListener;

public class LimitSaleDialog extends BaseDialog{
    TimeHandle timeHandle;
    public LimitSaleDialog(DialogUtils dialogUtils, String name) {
        super(dialogUtils, name);
        initBtns();
    }

    /**
     * Clearing the label's actions first keeps repeated calls from stacking refresh loops. The
     * text is set at once, then refreshed every 0.1 s.
     */
    public void setTimeHandle(TimeHandle timeHandle){
        this.timeHandle = timeHandle;
        ((Label)dialogUtils.findActor("levelTime")).setText(timeHandle.getLeftTime());
        dialogUtils.findActor("levelTime").getActions().clear();
        dialogUtils.findActor("levelTime").addAction(Actions.forever(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // A null result leaves the label's last text in place.
                String leftTime = LimitSaleDialog.this.timeHandle.getLeftTime();
                if(leftTime != null){
                    ((Label)dialogUtils.findActor("levelTime")).setText(leftTime);
                }
            }
        }))));
    }

    @Override
    public void show() {
        super.show();
        group.setScale(0.2f, 0.2f);
        group.addAction(Actions.scaleTo(1, 1, 0.1f, Interpolation.swingOut));
    }

    /**
     * Pops the stack, hides the shared layer and notifies the listener at once. Then it shrinks to
     * 0.2 over 0.05 s before hiding the group.
     */
    @Override
    public void close() {
        dialogUtils.popDialog();
        dialogUtils.findActor("layer").setVisible(false);
        if (listener != null)
            listener.update();

        group.addAction(Actions.sequence(Actions.scaleTo(0.2f, 0.2f, 0.05f), Actions.visible(false)));
    }

    private void initBtns() {
        dialogUtils.getScene().findActor("sale_btn_buy").setTouchable(Touchable.enabled);
        dialogUtils.getScene().findActor("sale_btn_buy").addListener(new UIButtonListener(dialogUtils.getScene().findActor("sale_btn_buy")) {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Logs and buys before super.touchUp and without checking isTouched, so any
                // release on the button starts the purchase.
                FlurryUtils.hotsale("purchase_times");
                if(timeHandle != null)
                    FlurryUtils.hotsale("" + (48 - timeHandle.getHour()));
                dialogUtils.game.buy(6);
                super.touchUp(event, x, y, pointer, button);
            }
        });

        dialogUtils.getScene().findActor("sale_close").setTouchable(Touchable.enabled);
        dialogUtils.getScene().findActor("sale_close").addListener(new UIButtonListener(dialogUtils.getScene().findActor("sale_close")) {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if(isTouched){
                    close();
                }
            }
        });
    }
}
