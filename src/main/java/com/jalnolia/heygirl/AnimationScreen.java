/*
 * Plays the animation chosen by Setting.currentAnimation on an 800x480 stage and then returns to
 * the chapter screen. It leaves either when the animation actor reports it has ended or when the
 * player taps a skip button that appears after two seconds. Both paths go through out(), which
 * switches to a new ChapterScreen, renders one frame and only then disposes that animation's
 * atlas.
 */
package com.jalnolia.heygirl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.utils.AnimationActor;
import com.jalnolia.heygirl.utils.BaseActor;
import com.jalnolia.heygirl.utils.MyAsset;

public class AnimationScreen extends BaseScreen {
    int state = 0;
    AnimationActor animationActor;
    long startTime = 0;

    public AnimationScreen(HeyGirlGame game, int id) {
        // The id argument is not used; screen id 5 is always passed to BaseScreen.
        super(game, 5);
        stage = new Stage(800.0F, 480.0F, false, game.getBatch());
        animationActor = new AnimationActor(Setting.currentAnimation);
        stage.addActor(animationActor);
        multiplexer.addProcessor(stage);
        Gdx.input.setInputProcessor(multiplexer);
        BaseActor actor = new BaseActor(MyAsset.getInstance().ui.getTextureAtlas().findRegion("skip"));
        actor.setPosition(665.0F, 37.0F);
        actor.setVisible(false);
        // Both actions run together, so the fade-out makes the button transparent and the later
        // fadeIn starts from zero alpha once the 2 second delay has passed.
        actor.addAction(Actions.fadeOut(0.1f));
        actor.addAction(Actions.sequence(Actions.delay(2), Actions.visible(true), Actions.fadeIn(0.5f)));
        stage.addActor(actor);
        actor.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                out();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        if(state == 0) {
            if (animationActor.isEnd()) {
                out();
            }
        }
    }

    @Override
    protected void out() {
        status = -1;
        game.setScreen(new ChapterScreen(game));
        // Renders one frame with the new screen before the animation atlas below is released.
        game.render();
        MyAsset.getInstance().animationAtlasAsset[Setting.currentAnimation].dispose(MyAsset.getAssetManager());
    }
}
