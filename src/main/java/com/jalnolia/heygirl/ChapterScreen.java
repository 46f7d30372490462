/*
 * Chapter selection screen. The constructor builds the stage from the layout, points DialogUtils
 * at it and fills the counters. show fades a black "layer" out over 0.5 s before enabling buttons,
 * the feature view and music, while creating one ChapterObject per chapter name and a horizontal
 * drag on "chapterGroup" clamped between 0 and -200. Tapping an unlocked chapter sets status 1 and
 * Setting.chapterId, so out queues that chapter's scene atlas and opens LoadScreen. Going back
 * sets status -1, fades the layer in and polls the asset manager every 0.1 s until loading
 * finishes before opening MenuScreen.
 */
package com.jalnolia.heygirl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.common.ButtonListener;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.dialog.BaseDialog;
import com.jalnolia.heygirl.dialog.DialogUtils;
import com.jalnolia.heygirl.dialog.StoreDialog;
import com.jalnolia.heygirl.global.Constant;
import com.jalnolia.heygirl.utils.FlurryUtils;
import com.jalnolia.heygirl.utils.MyAsset;
import com.jalnolia.heygirl.utils.UIButtonListener;

/**
 * 章节选择
 */
public class ChapterScreen extends BaseMenuScreen {

    /**
     * Sized to the chapter names and filled by initChapters each time show runs.
     */
    ChapterObject[] chapters = new ChapterObject[Constant.CHAPTER_NAME.length];

    public ChapterScreen(HeyGirlGame game){
        super(game, 2);
        stage = new Stage(800.0F, 480.0F, false, game.getBatch());
        multiplexer.addProcessor(stage);
        Gdx.input.setInputProcessor(multiplexer);
        initBaseScreen();
        stage.addActor(scene);
        DialogUtils.getInstance().setStage(stage);
        updateData();
    }

    @Override
    public void show() {
        super.show();
        // The layer starts as opaque black and ignores touches so it never blocks taps while
        // fading.
        findActor("layer").setColor(0, 0, 0, 1);
        findActor("layer").setTouchable(Touchable.disabled);
        findActor("layer").addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Buttons are wired only after the fade, and initBtns calls touchEnable, so the
                // scene cannot be tapped during the fade.
                initBtns();
                game.showFeatureView();
                playMusic();
            }
        })));
        initChapters();
        findActor("chapterGroup").addListener(new ActorGestureListener(){
            // originX is the group's x when the touch began; offset sums all deltaX values since
            // then.
            float originX;
            float offset;
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                // Each new touch re-arms chapterSelect, so it starts as a possible chapter tap.
                offset = 0;
                chapterSelect = true;
                originX = findActor("chapterGroup").getX();
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                offset += deltaX;
                // Clamps the group to 0..-200, e.g. originX -50 with offset +80 gives 30, so x
                // becomes 0; with offset -200 it gives -250, so x becomes -200.
                if(originX + offset > 0){
                    findActor("chapterGroup").setX(0);
                }else if(originX + offset < -200.0F){
                    findActor("chapterGroup").setX(-200.0F);
                }else {
                    findActor("chapterGroup").setX(originX + offset);
                }
                // A pan of more than 5 units either way turns the touch into a scroll, and the
                // chapter touchUp then ignores it.
                if(offset > 5 || offset < -5){
                    chapterSelect = false;
                }
            }
        });
    }

    private void initChapters() {
        for(int i = 0; i < Constant.CHAPTER_NAME.length; i++){
            chapters[i] = new ChapterObject(i);
        }
    }

    class ChapterObject{

        public ChapterObject(int id){
            this.id = id;
            init();
        }

        private void init() {
            // Chapter 0 is always open; others unlock when their level 0 is unlocked, and their
            // "_lock" and "_shadow" actors show the locked state.
            if(id != 0) {
                if (Setting.isLevelUnlocked(id, 0)) {
                    lock = false;
                    findActor(Constant.CHAPTER_NAME[id] + "_lock").setVisible(false);
                    findActor(Constant.CHAPTER_NAME[id] + "_shadow").setVisible(false);
                } else {
                    lock = true;
                    findActor(Constant.CHAPTER_NAME[id] + "_lock").setVisible(true);
                    findActor(Constant.CHAPTER_NAME[id] + "_shadow").setVisible(true);
                }
            }
            actor = findActor(Constant.CHAPTER_NAME[id]);
            actor.addListener(new ButtonListener(actor){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the first pointer can press a chapter, so extra fingers cannot select
                    // one.
                    if(pointer != 0){
                        return false;
                    }
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if(pointer != 0){
                        return;
                    }
                    super.touchUp(event, x, y, pointer, button);
                    // Selection needs a completed tap with no scroll, and taps on locked chapters
                    // are ignored.
                    if(isTouched && chapterSelect){
                        if(!lock) {
                            status = 1;
                            Setting.chapterId = id;
                            out();
                            // The guide event is sent only while Setting.isFlurry reports it as
                            // not yet recorded.
                            if(!Setting.isFlurry("3_click_chapter")){
                                FlurryUtils.guide("3_click_chapter");
                            }
                        }
                    }
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    super.touchDragged(event, x, y, pointer);
                    // Once the gesture has become a scroll, reset() from ButtonListener is called
                    // on every further drag.
                    if(!chapterSelect){
                        reset();
                    }
                }
            });
        }

        Actor actor;
        boolean lock = false;
        int id;
    }

    /**
     * Shared between the group gesture listener, which sets and clears it, and every chapter
     * listener, which reads it.
     */
    boolean chapterSelect = true;

    private void initBtns() {
        touchEnable();
        findActor("btn_back",Touchable.enabled).addListener(new UIButtonListener(findActor("btn_back")){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if(isTouched){
                    status = -1;
                    out();
                }
            }
        });

        addStoreBtn();
    }

    @Override
    public void playMusic() {
        AudioProcess.playMusicLoop("music_0");
    }

    @Override
    protected void keyback() {
        super.keyback();
        // Back closes the topmost dialog first and leaves the screen only when no dialog is open.
        BaseDialog dialog = DialogUtils.getInstance().getTopDialog();
        if(dialog != null){
            dialog.close();
        }else {
            status = -1;
            out();
        }
    }

    @Override
    protected void out() {
        super.out();
        game.closeFeatureView();
        // Status 1 switches screens at once; otherwise the layer fades in and then polls the asset
        // manager every 0.1 s, and clearing its actions ends the endless loop once update()
        // reports loading done.
        if(status == 1){
            MyAsset.getInstance().sceneAtlas[Setting.chapterId].loading(MyAsset.getAssetManager());
            game.setScreen(new LoadScreen(game, 1));
        }else {
            findActor("layer").addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.forever(Actions.sequence(Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (MyAsset.getAssetManager().update()) {
                        jump();
                        findActor("layer").getActions().clear();
                    }
                }
            }), Actions.delay(0.1f)))));
        }
    }

    private void jump(){
        // Status 1 queues the chosen chapter's scene atlas and opens LoadScreen with id 1; any
        // other status returns to MenuScreen.
        if(status == 1){
            MyAsset.getInstance().sceneAtlas[Setting.chapterId].loading(MyAsset.getAssetManager());
            game.setScreen(new LoadScreen(game, 1));
        } else{
            game.setScreen(new MenuScreen(game));
        }
    }

    @Override
    public void update() {
        super.update();
        updateData();
        if(DialogUtils.getInstance().getDialog("store").isShow()){
            ((StoreDialog)DialogUtils.getInstance().getDialog("store")).update();
        }
    }

    @Override
    protected void updateData() {
        ((Label)findActor("label_coin")).setText(Setting.getCoins() + "");
        ((Label)findActor("label_hint")).setText(Setting.getHint() + "");
        ((Label)findActor("label_key")).setText(Setting.getKeys() + "");
    }
}
