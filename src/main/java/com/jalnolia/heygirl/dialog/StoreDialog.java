/*
 * Runs a two-tab store panel inside the scene group returned by dialogUtils.getScene(). Each tab
 * index, 0 or 1, has a choice button, a content group and a cover layer, and initStore swaps them
 * between the selected and unselected tab. Each coin, hint and key item button gets a
 * ShotBtnListener. A press either hands off to game.buy or opens the shared confirm dialog to
 * spend coins. After a purchase, update() rewrites the three balance labels from Setting. show
 * slides the group down from y 480, and close pops the dialog and slides it back up.
 */
package com.jalnolia.heygirl.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.common.MClickListener;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.global.Constant;
import com.jalnolia.heygirl.utils.FlurryUtils;
import com.jalnolia.heygirl.utils.UIButtonListener;

public class StoreDialog extends BaseDialog {
    /**
     * Index of the selected tab; initStore builds actor names from it and from 1 - type, so only 0
     * and 1 are valid.
     */
    int type = 0;

    float choiseBaseX = 0;
    /**
     * True only until the first initStore call, so the first call moves just the selected tab and
     * leaves the other in its layout position.
     */
    boolean init = true;
    Group scene;

    public StoreDialog(DialogUtils dialogUtils, String name) {
        super(dialogUtils, name);
        scene = dialogUtils.getScene();
        choiseBaseX = scene.findActor("store_choice_0").getX();
        initStore();
        initBtns();
        initShopBtns();
    }

    /**
     * Skips initStore when the tab is already selected; otherwise a second tap would slide the
     * same button another 10 units left.
     */
    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            initStore();
        }
    }

    private void initStore() {
        // The moves are relative, so they must stay paired. For example, choosing 1 after 0 moves
        // choice_1 by -10 and choice_0 by +10, which puts choice_0 back at its starting x.
        scene.findActor("store_choice_" + type).addAction(Actions.moveBy(-10, 0, 0.1f));
        scene.findActor("store_" + type).setVisible(true);
        scene.findActor("store_choice_layer_" + type).setVisible(false);
        if (!init) {
            scene.findActor("store_choice_" + (1 - type)).addAction(Actions.moveBy(10, 0, 0.1f));
            scene.findActor("store_" + (1 - type)).setVisible(false);
            scene.findActor("store_choice_layer_" + (1 - type)).setVisible(true);
        } else {
            init = false;
        }
    }

    /**
     * The tab buttons act on any touchUp. The close button only acts when UIButtonListener's
     * isTouched flag is set after the inherited touchUp.
     */
    private void initBtns() {
        scene.findActor("store_choice_0").addListener(new ClickListener() {
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                setType(0);
                AudioProcess.playSound("sfx_00001", 1f);
            }
        });
        scene.findActor("store_choice_1").addListener(new ClickListener() {
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                setType(1);
                AudioProcess.playSound("sfx_00001", 1f);
            }
        });
        dialogUtils.findActor("btn_close", Touchable.enabled).addListener(
                new UIButtonListener(dialogUtils.findActor("btn_close")) {
                    public void touchUp(InputEvent event, float x, float y,
                                        int pointer, int button) {
                        super.touchUp(event, x, y, pointer, button);
                        if (isTouched) {
                            close();
                        }
                    }
                });
    }

    /**
     * The first constructor argument is the item kind that getItem dispatches on (0 coins, 1
     * hints, 2 keys). The second is the index passed to buy or used in the Constant price and
     * amount arrays, so the loop bounds 6, 3 and 3 must match the scene's item actors.
     */
    private void initShopBtns() {
        int i = 0;
        for (i = 0; i < 6; i++) {
            scene.findActor("coin_item_" + i)
                    .addListener(new ShotBtnListener(0, i));
        }
        for (i = 0; i < 3; i++) {
            scene.findActor("hint_item_" + i).addListener(
                    new ShotBtnListener(1, i));
        }
        for (i = 0; i < 3; i++) {
            scene.findActor("key_item_" + i).addListener(
                    new ShotBtnListener(2, i));
        }
    }

    /**
     * Refreshes the attached listener first, when one exists, and then shows the current coin,
     * hint and key counts from Setting.
     */
    public void update() {
        if (listener != null)
            listener.update();
        ((Label) scene.findActor("label_coin_store")).setText(""
                + Setting.getCoins());
        ((Label) scene.findActor("label_hint_store")).setText(""
                + Setting.getHint());
        ((Label) scene.findActor("label_key_store")).setText(""
                + Setting.getKeys());
    }

    @Override
    public void show() {
        // Runs the base show, then starts the group off-screen at y 480 and slides it to 0 over
        // 0.1 s. The labels are filled last so they match the balances at the moment of opening.
        super.show();
        group.setVisible(true);
        group.setPosition(0, 480);
        group.addAction(Actions.moveTo(0, 0, 0.1f));
        update();
    }

    @Override
    public void close() {
        // Pops the dialog and hides the shared "layer" actor, then lets the listener refresh and
        // close. Finally it slides up to y 480 and only becomes invisible once that move ends.
        dialogUtils.popDialog();
        dialogUtils.findActor("layer").setVisible(false);
        if (listener != null) {
            listener.update();
            listener.close();
        }
        group.addAction(Actions.sequence(Actions.moveTo(0, 480, 0.1f),
                Actions.visible(false)));
    }

    /**
     * Holds one item's kind and index so that a single listener class can serve all twelve item
     * buttons.
     */
    class ShotBtnListener extends MClickListener {
        private int id;
        private int type;

        public ShotBtnListener(int type, int id) {
            this.id = id;
            this.type = type;
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y,
                                 int pointer, int button) {
            // The sound plays on press, before the inherited handling, so it is heard even if the
            // touch later ends without a purchase.
            AudioProcess.playSound("sfx_00001", 1f);
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer,
                            int button) {
            super.touchUp(event, x, y, pointer, button);
            // getItem runs only when the inherited isTouched flag is set after touchUp.
            if (isTouched) {
                getItem();
            }
        }

        private void getItem() {
            if (type == 0) {
                getCoin();
            } else if (type == 1) {
                getHint();
            } else {
                getKey();
            }
        }

        /**
         * Coin items spend no in-game currency here; the index goes straight to the game's buy
         * method.
         */
        private void getCoin() {
            dialogUtils.game.buy(id);
        }


        /**
         * Uses the single shared "confirm" dialog and replaces its listener on each call. The coin
         * balance is compared with KEY_COIN[id] only when the dialog opens.
         */
        private void getKey() {
            final ConfirmDialog dialog = (ConfirmDialog) DialogUtils
                    .getInstance().getDialog("confirm");
            if (Setting.getCoins() >= Constant.KEY_COIN[id]) {
                String content = "PAY " + Constant.KEY_COIN[id]
                        + " COINS FOR " + Constant.KEY_NUM[id]
                        + "\nKEYS? ";
                // Item 0's text stays on one line; the other items break the line before "KEYS?".
                if (id == 0) {
                    content = "PAY " + Constant.KEY_COIN[id]
                            + " COINS FOR " + Constant.KEY_NUM[id]
                            + " KEYS? ";
                }
                dialog.setContent(content);
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void confirm() {
                        // Credits KEY_NUM[id] keys and deducts KEY_COIN[id] coins. update() then
                        // makes the store labels show both changes.
                        Setting.addKeys(Constant.KEY_NUM[id]);
                        FlurryUtils.key_purchase(id);
                        Setting.addCoins(-Constant.KEY_COIN[id]);
                        update();
                    }
                });
                dialog.show();
            } else {
                // When coins run short, confirming switches the store to tab 0 instead of buying.
                dialog.setContentSpecial(
                        "NO MORE COINS, GET SOME\nIN THE STORE?",
                        "(GET FREE COINS IN DAILY BONUS)");
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    public void confirm() {
                        setType(0);
                        update();
                    }
                });
                dialog.show();
            }
        }

        private void getHint() {
            final ConfirmDialog dialog = (ConfirmDialog) DialogUtils
                    .getInstance().getDialog("confirm");
            // Works the same way as getKey, but uses the HINT_COIN and HINT_NUM arrays and adds
            // the hint before deducting the coins.
            if (Setting.getCoins() >= Constant.HINT_COIN[id]) {
                String content = "PAY " + Constant.HINT_COIN[id]
                        + " COINS FOR " + Constant.HINT_NUM[id]
                        + "\nHINTS? ";
                if (id == 0) {
                    content = "PAY " + Constant.HINT_COIN[id]
                            + " COINS FOR " + Constant.HINT_NUM[id]
                            + " HINTS? ";
                }
                dialog.setContent(content);
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void confirm() {
                        Setting.addHint(Constant.HINT_NUM[id]);
                        Setting.addCoins(-Constant.HINT_COIN[id]);
                        FlurryUtils.hint_purchase(id);
                        update();
                    }
                });
                dialog.show();
            } else {
                dialog.setContentSpecial(
                        "NO MORE COINS, GET SOME\nIN THE STORE?",
                        "(GET FREE COINS IN DAILY BONUS)");
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    public void confirm() {
                        setType(0);
                        update();
                    }
                });
                dialog.show();
            }

        }
    }
}
