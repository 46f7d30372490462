/*
 * A single shared object that builds the whole dialog layer and tracks which dialogs are open. The
 * first getInstance call loads the UI atlas and one font, builds one scene group from the
 * CocoStudio layout, then creates eleven dialogs and registers each under its name. Dialog
 * constructors look up their actors in that group, so the group must exist before any dialog is
 * built. addDialog and popDialog keep a stack of open dialogs. setStage attaches the group to a
 * stage, and getGame returns null until setGame is called.
 */
package com.jalnolia.heygirl.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalnolia.heygirl.HeyGirlGame;
import com.jalnolia.heygirl.common.CocosUtil;
import com.jalnolia.heygirl.utils.MyAsset;

import java.util.HashMap;
import java.util.Stack;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

public class DialogUtils extends CocosUtil {
    /**
     * Created by the first getInstance call and reused by every later call.
     */
    private static DialogUtils instance;
    public HeyGirlGame game;
    /**
     * Holds the open dialogs in order: addDialog pushes, popDialog drops the newest, and
     * getTopDialog reads it.
     */
    private Stack<BaseDialog> dialogStack = new Stack<BaseDialog>();
    private final SuccessDialog successDialog;
    private final FailureDialog failureDialog;
    private final PauseDialog pauseDialog;
    private final ExitDialog exitDialog;
    private final StoreDialog storeDialog;
    private final DaliyBonusDialog daliyBonusDialog;
    private final SettingDialog settingDialog;
    private final LimitSaleDialog limitSaleDialog;
    private final ConfirmDialog confirmDialog;
    private final CollectDialog collectDialog;
    private final RateDialog rateDialog;
    /**
     * Filled in the constructor; each key is the same string passed to that dialog's constructor.
     */
    private HashMap<String, BaseDialog> dialogs;

    /**
     * Returns null for a null or empty name, and also for an unregistered name, since HashMap.get
     * returns null for a missing key.
     */
    public BaseDialog getDialog(String name){
        if(name == null || name.equals(""))
            return null;
        return dialogs.get(name);
    }

    private DialogUtils() {
        // AssetManager.get throws if this atlas has not finished loading, so it must be loaded
        // before the first getInstance call.
        atlas = MyAsset.getAssetManager().get("image/ui/pic.atlas");
        set.add(atlas);
        HashMap<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();
        fonts.put(MyAsset.getInstance().fontObelixPro.getName(), MyAsset.getInstance().fontObelixPro.getFont());
        editor = new CocoStudioUIEditor(Gdx.files.internal("data/dialog.json"), null, fonts, null, set);
        // The group is built here, before the dialogs below, because their constructors look up
        // their buttons with findActor.
        scene = editor.createGroup();
        successDialog = new SuccessDialog(this, "success");
        failureDialog = new FailureDialog(this, "failure");
        pauseDialog = new PauseDialog(this, "pause");
        exitDialog = new ExitDialog(this, "exit");
        storeDialog = new StoreDialog(this, "store");
        daliyBonusDialog = new DaliyBonusDialog(this, "daliy");
        settingDialog = new SettingDialog(this, "setting");
        limitSaleDialog = new LimitSaleDialog(this, "sale");
        confirmDialog = new ConfirmDialog(this, "confirm");
        collectDialog = new CollectDialog(this, "collect");
        rateDialog = new RateDialog(this, "rate");

        dialogs = new HashMap<String, BaseDialog>();
        dialogs.put("success", successDialog);
        dialogs.put("failure", failureDialog);
        dialogs.put("pause", pauseDialog);
        dialogs.put("exit", exitDialog);
        dialogs.put("store", storeDialog);
        dialogs.put("daliy", daliyBonusDialog);
        dialogs.put("setting", settingDialog);
        dialogs.put("sale", limitSaleDialog);
        dialogs.put("confirm", confirmDialog);
        dialogs.put("collect", collectDialog);
        dialogs.put("rate", rateDialog);
    }

    /**
     * The first call does all the loading and dialog creation; later calls return the same object.
     */
    public static DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    public void closeLayer() {
        findActor("layer").setVisible(false);
    }

    public void setGame(HeyGirlGame game){
        this.game = game;
    }

    /**
     * childrenOnly lets the group's children take touches while the group itself does not.
     */
    public void setStage(Stage stage) {
        instance.scene.setTouchable(Touchable.childrenOnly);
        stage.addActor(instance.scene);
    }

    public HeyGirlGame getGame(){
        return game;
    }

    public void addDialog(BaseDialog dialog) {
        dialogStack.add(dialog);
    }

    /**
     * Does nothing on an empty stack instead of letting Stack.pop throw EmptyStackException.
     */
    void popDialog() {
        if (dialogStack.size() > 0)
            dialogStack.pop();
    }

    public BaseDialog getTopDialog() {
        if (dialogStack.size() > 0)
            return dialogStack.peek();
        else
            return null;
    }

    /**
     * Calls close on all eleven registered dialogs, open or not; whether the stack is cleared
     * depends on each dialog's close.
     */
    public void closeAllDialogs() {
        for (BaseDialog dialog : dialogs.values())
            dialog.close();
    }

    public boolean hasDialog() {
        return dialogStack.size() != 0;
    }

    /**
     * Blocks input to the whole dialog scene, including every child.
     */
    public void touchDisable(){
        scene.setTouchable(Touchable.disabled);
    }

    /**
     * Sets enabled, not the childrenOnly mode that setStage uses.
     */
    public void touchEnable(){
        scene.setTouchable(Touchable.enabled);
    }
}
