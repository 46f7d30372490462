/*
 * Base class for menu screens that show currency counters and store buttons. addStoreBtn attaches
 * tap handlers to four named buttons, and each one opens the shared "store" dialog from
 * DialogUtils with a type (0 for the store and coin buttons, 1 for the key and hint buttons). Each
 * handler also registers this screen's listener and closes the feature view while the dialog is
 * open. The listener refreshes the counters through updateData when the dialog reports an update.
 * When the dialog closes, it restores the feature view, but only on chapter and level screens.
 */
package com.jalnolia.heygirl;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.dialog.BaseDialog;
import com.jalnolia.heygirl.dialog.DialogUtils;
import com.jalnolia.heygirl.dialog.StoreDialog;
import com.jalnolia.heygirl.utils.UIButtonListener;

public class BaseMenuScreen extends BaseScreen {
    public BaseMenuScreen(HeyGirlGame game, int screenId) {
        super(game, screenId);
    }

    public BaseMenuScreen(HeyGirlGame game){
        super(game);
    }

    /**
     * One listener instance is shared by all four store buttons, so every store dialog opened here
     * reports back to the same screen.
     */
    BaseDialog.DialogListener listener = new BaseDialog.DialogListener() {
        @Override
        public void update() {
            updateData();
        }

        @Override
        public void close() {
            // Screens other than ChapterScreen and LevelScreen leave the feature view closed after
            // the store is dismissed.
            if(BaseMenuScreen.this instanceof ChapterScreen || BaseMenuScreen.this instanceof LevelScreen) {
                if (BaseMenuScreen.this instanceof LevelScreen) {
                    // LevelScreen gets a bounded feature view, and the navigation bar shifts its
                    // left and right edges by 10 (220..700 with the bar, 210..690 without).
                    if(Setting.hasNavigationBar) {
                        game.showFeatureView(220, 415, 700, 480);
                    }else{
                        game.showFeatureView(210, 415, 690, 480);
                    }
                }else{
                    game.showFeatureView();
                }
            }
        }
    };

    protected void addStoreBtn(){
        // The store opens only when isTouched is set after the base touchUp handling, so a press
        // released elsewhere does nothing.
        findActor("btn_store", Touchable.enabled).addListener(new UIButtonListener(findActor("btn_store")) {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (isTouched) {
                    StoreDialog storeDialog = (StoreDialog) DialogUtils.getInstance().getDialog("store");
                    storeDialog.setType(0);
                    storeDialog.show();
                    storeDialog.setListener(listener);
                    game.closeFeatureView();
                }
            }
        });
        findActor("btn_add_coin", Touchable.enabled).addListener(new UIButtonListener(findActor("btn_add_coin")) {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (isTouched) {
                    StoreDialog storeDialog = (StoreDialog) DialogUtils.getInstance().getDialog("store");
                    storeDialog.setType(0);
                    storeDialog.show();
                    storeDialog.setListener(listener);
                    game.closeFeatureView();
                }
            }
        });
        // Key and hint buttons open the store with type 1; closing the feature view before setting
        // the listener has the same effect as the other order, since both happen in this one
        // handler.
        findActor("btn_add_key", Touchable.enabled).addListener(new UIButtonListener(findActor("btn_add_key")) {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (isTouched) {
                    StoreDialog storeDialog = (StoreDialog) DialogUtils.getInstance().getDialog("store");
                    storeDialog.setType(1);
                    storeDialog.show();
                    game.closeFeatureView();
                    storeDialog.setListener(listener);
                }
            }
        });
        findActor("btn_add_hint", Touchable.enabled).addListener(new UIButtonListener(findActor("btn_add_hint")) {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (isTouched) {
                    StoreDialog storeDialog = (StoreDialog) DialogUtils.getInstance().getDialog("store");
                    storeDialog.setType(1);
                    storeDialog.show();
                    storeDialog.setListener(listener);
                    game.closeFeatureView();
                }
            }
        });
    }
}
