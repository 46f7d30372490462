/*
 * Holds the level's actors on an 800 by 480 stage and calls the attached BaseScene's update() on
 * each act() after its actors have acted. It shows the success or failure dialog when the scene
 * reports a result.
 */
package com.jalnolia.heygirl.scene;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalnolia.heygirl.HeyGirlGame;
import com.jalnolia.heygirl.dialog.DialogUtils;
import com.jalnolia.heygirl.scene.circus.BaseScene;

public class GameUIStage extends Stage {
	BaseScene scene;
	HeyGirlGame game;

	public GameUIStage(HeyGirlGame game) {
		super(800, 480);
		this.game = game;
	}

	public void setScene(BaseScene scene) {
		this.scene = scene;
		addActor(scene.getScene());
	}

	@Override
	public void act() {
		super.act();
		if (scene != null) {
			scene.update();
		}
	}

	public void success() {
		DialogUtils.getInstance()
				.getDialog("success").show();
	}

	public void faliure() {
		DialogUtils.getInstance()
				.getDialog("failure").show();
	}
}
