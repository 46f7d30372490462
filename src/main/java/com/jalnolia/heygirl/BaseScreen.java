/*
 * Common base for screens, holding the game, a screen id, an input multiplexer and an optional
 * stage that render acts on and draws each frame. The multiplexer starts with a key handler, so
 * back and escape reach keyback before any stage a subclass adds later. Screen layouts are built
 * by CocoStudioUIEditor from "data/screen_<name>.json", where the name comes from
 * Constant.SCREEN_NAME[screenId]. initBaseScreen loads the common, ui and levels atlases plus one
 * font, while initLoadScreen uses the loading atlas. Subclasses override keyback, out, updateData,
 * update and the music hooks. The defaults here do nothing, except out, which disables touch on
 * the scene.
 */
package com.jalnolia.heygirl;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.global.Constant;
import com.jalnolia.heygirl.utils.MyAsset;

import java.util.HashMap;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

/**
 * 所有屏幕基类
 */
public class BaseScreen extends MScreenAdapter {

    /**
     * Stores the id before any init method reads it, and catching the back key keeps Android back
     * from leaving the app so that keyback handles it instead.
     */
    public BaseScreen(HeyGirlGame game, int id){
        this.game = game;
        screenId = id;
        objects = new HashMap();
        multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(backAdapter);
        Gdx.input.setCatchBackKey(true);
    }

    /**
     * Must run after screenId is set; the scene starts with touch disabled, so nothing responds
     * until a subclass calls touchEnable.
     */
    protected void initBaseScreen(){
        set.add(MyAsset.getInstance().common.getTextureAtlas());
        set.add(MyAsset.getInstance().ui.getTextureAtlas());
        set.add(MyAsset.getInstance().levels.getTextureAtlas());
        HashMap<String, BitmapFont> fonts = new HashMap<>();
        fonts.put(MyAsset.getInstance().fontObelixPro.getName(), MyAsset.getInstance().fontObelixPro.getFont());
        editor = new CocoStudioUIEditor(Gdx.files.internal("data/screen_" + Constant.SCREEN_NAME[screenId] + ".json"), null, fonts, null, set);
        scene = editor.createGroup();
        scene.setTouchable(Touchable.disabled);
    }

    protected void initLoadScreen(){
        set.add(MyAsset.getInstance().loading.getTextureAtlas());
        editor = new CocoStudioUIEditor(Gdx.files.internal("data/screen_" + Constant.SCREEN_NAME[screenId] + ".json"), null, null, null, set);
        scene = editor.createGroup();
    }

    /**
     * screenId is never assigned here, so it keeps its default of 0 and the layout for
     * Constant.SCREEN_NAME[0] is built at once, without disabling touch on the scene.
     */
    public BaseScreen(HeyGirlGame game){
        this.game = game;
        objects = new HashMap();
        set.add(MyAsset.getInstance().common.getTextureAtlas());
        set.add(MyAsset.getInstance().ui.getTextureAtlas());
        editor = new CocoStudioUIEditor(Gdx.files.internal("data/screen_" + Constant.SCREEN_NAME[screenId] + ".json"), null, null, null, set);
        scene = editor.createGroup();
        multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(backAdapter);
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void show() {
        super.show();
    }

    protected void init(){}



    protected void keyback(){}

    public void playMusic(){

    }

    public void pauseMusic(){

    }

    /**
     * Back and Escape both call keyback, and R resets saved data on the desktop only. Always
     * returning true stops keyUp from reaching later processors such as the stage.
     */
    protected InputAdapter backAdapter = new InputAdapter(){
        @Override
        public boolean keyUp(int keycode) {
            if (keycode == Input.Keys.BACK) {
                keyback();
            }
            if(keycode == Input.Keys.ESCAPE){
                keyback();
            }
            if(keycode == Input.Keys.R && Gdx.app.getType() == ApplicationType.Desktop){
                /**
                 * ResetData
                 */
                Setting.resetData();
            }
            return true;
        }
    };
    protected HeyGirlGame game;
    public Stage stage;
    protected InputMultiplexer multiplexer;
    /**
     * Used by subclasses to choose where out() goes; ChapterScreen uses 1 to open a chapter and -1
     * to go back.
     */
    protected int status;
    private int screenId;

    @Override
    public void render(float delta) {
        super.render(delta);
        // The stage is created only by subclasses, so a screen without one just runs the base
        // render.
        if (stage != null) {
            stage.act();
            stage.draw();
        }
    }

    public InputMultiplexer getInputProcessor() {
        return multiplexer;
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    public boolean loadFinish(){
        return false;
    }

    public void loading(){

    }

    protected void out(){
        touchDisable();
    }

    protected void touchDisable(){
        // Disabled ignores touches on the whole scene group, including its children.
        scene.setTouchable(Touchable.disabled);
    }

    protected void updateData(){

    }

    public void update() {

    }

    protected void touchEnable(){
        // childrenOnly lets child actors receive touches while the group itself does not.
        scene.setTouchable(Touchable.childrenOnly);
    }
}
