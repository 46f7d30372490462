/*
 * Runs one playable level. The constructor looks up a class name in scene.properties for the
 * current chapter and level, builds that BaseScene and puts it on a GameUIStage. It also wires the
 * scene's SceneListener callbacks to the result dialogs, the pause button and the collectible
 * board. show() fades a black layer out before it enables touch and music; out() fades it back in,
 * waits for asset loading, and then jump() picks the next screen from status. The hint and pause
 * buttons, the back key and app pause all go through currentScene's pause, resume and hint calls,
 * and onFocus is static so every instance shares it.
 */
package com.jalnolia.heygirl.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.AnimationScreen;
import com.jalnolia.heygirl.BaseScreen;
import com.jalnolia.heygirl.ChapterScreen;
import com.jalnolia.heygirl.HeyGirlGame;
import com.jalnolia.heygirl.LevelScreen;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.dialog.BaseDialog;
import com.jalnolia.heygirl.dialog.ConfirmDialog;
import com.jalnolia.heygirl.dialog.DialogUtils;
import com.jalnolia.heygirl.dialog.FailureDialog;
import com.jalnolia.heygirl.dialog.StoreDialog;
import com.jalnolia.heygirl.dialog.SuccessDialog;
import com.jalnolia.heygirl.global.Constant;
import com.jalnolia.heygirl.scene.circus.BaseScene;
import com.jalnolia.heygirl.utils.FlurryUtils;
import com.jalnolia.heygirl.utils.MyAsset;
import com.jalnolia.heygirl.utils.UIButtonListener;

import java.io.InputStream;
import java.util.Properties;

public class GameScreen extends BaseScreen {
	GameUIStage stage;
	private BaseScene currentScene;

	public GameScreen(HeyGirlGame game) {
		super(game, 4);
		stage = new GameUIStage(game);
		// The stage is added to the inherited multiplexer before the multiplexer becomes the input
		// processor, so touches reach the UI and the level actors.
		multiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(multiplexer);
		initBaseScreen();
		Properties sceneProperties = loadSceneProperties();
		try {
			// The key comes from Constant.SCENE_NAME indexed by chapter and then level, and its
			// properties value is the class name to load. A missing key or class throws into the
			// catch below, which leaves currentScene and layer unset.
			Class<?> sceneClass = Class.forName(sceneProperties.getProperty(Constant.SCENE_NAME[Setting.chapterId][Setting.levelId]));
			BaseScene chapterScene = (BaseScene) sceneClass.newInstance();
			// The scene calls these back: success and faliure open result dialogs through the
			// stage, collect updates the board, and start and end enable or dim the pause button.
			chapterScene.init(new BaseScene.SceneListener() {

				@Override
				public void success() {
					stage.success();
				}

				@Override
				public void faliure() {
					stage.faliure();
				}

				@Override
				public void collect() {
					collected();
					System.out.println("collect");
				}

				@Override
				public void start() {
					pauseEnable();
				}

				@Override
				public void end() {
					pauseDisable();
				}

			}, Setting.chapterId, Setting.levelId);
			currentScene = chapterScene;
			currentScene.initScene();
			stage.setScene(currentScene);
			// The inherited scene group is added after the level, so it draws over it. It is made
			// untouchable so that touches pass to the level beneath.
			stage.addActor(scene);
			scene.setTouchable(Touchable.disabled);
			// show() colours and fades this actor, so it has to be found here.
			layer = (Image) findActor("layer");
			((Label) findActor("label_level")).setText((Setting.chapterId + 1) + " - " + (Setting.levelId + 1));
			updateData();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The analytics guide event is sent only while Setting reports it has not been recorded.
		if (!Setting.isFlurry("4_click_1st_scene")) {
			FlurryUtils.guide("4_click_1st_scene");
		}
		initBtns();

	}

	/**
	 * Dims the pause button to half opacity and blocks touches on it; the scene's end callback
	 * calls this.
	 */
	private void pauseDisable() {
		findActor("btn_pause").setColor(1, 1, 1, 0.5f);
		findActor("btn_pause").setTouchable(Touchable.disabled);
	}

	/**
	 * Restores the pause button. If the app lost focus before the scene started, it pauses at once
	 * so that play does not run unseen.
	 */
	private void pauseEnable() {
		findActor("btn_pause").setColor(1, 1, 1, 1);
		findActor("btn_pause").setTouchable(Touchable.enabled);
		if (!onFocus) {
			pause();
		}
	}

	/**
	 * Records the collectible for this level and then slides the board up 140 units to show the
	 * count. Below the chapter total, the board drops back after 2 s. At the total, the number
	 * pulses twice and a book flies to the upper left, and once the book has faded one hint is
	 * granted and the label is refreshed. For example, with a total of 5 and 4 already held, this
	 * call makes it 5/5 and takes the else path.
	 */
	private void collected() {
		Setting.collected(Setting.chapterId, Setting.levelId);
		((Label) findActor("collectNum")).setText(Setting.getCollectNum(Setting.chapterId) + "/"
				+ Constant.COLLECT_NUM[Setting.chapterId]);
		if (Setting.getCollectNum(Setting.chapterId) < Constant.COLLECT_NUM[Setting.chapterId]) {
			findActor("collectBoard").addAction(
					Actions.sequence(Actions.delay(0.5f), Actions.moveBy(0, 140, 0.3f), Actions.delay(2f),
							Actions.moveBy(0, -140, 0.3f)));
		} else {
			// all collected
			// shake the number, then a book flies towards the message board
			findActor("collectBoard").addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveBy(0, 140, 0.3f),
			// shake
					Actions.delay(1f), Actions.run(new Runnable() {

						@Override
						public void run() {
							findActor("collectNum").addAction(
									Actions.repeat(2,
											Actions.sequence(Actions.scaleBy(0.15f, 0.15f, 0.2f),
													Actions.scaleBy(-0.15f, -0.15f, 0.2f))));
						}
					}),
					// book flies out
					Actions.delay(0.5f), Actions.run(new Runnable() {

						@Override
						public void run() {
							findActor("collect_book").setVisible(true);
							// The move and the fade run in parallel: the 1 s flight by (-450, 380)
							// overlaps a fade that starts at 0.5 s.
							findActor("collect_book").addAction(Actions.moveBy(-450, 380, 1));
							findActor("collect_book").addAction(
									Actions.sequence(Actions.delay(0.5f), Actions.fadeOut(0.5f), Actions.run(new Runnable() {

										@Override
										public void run() {
											Setting.addHint(1);
											updateData();
										}
									})));
						}
					}), Actions.moveBy(0, -140, 0.3f)));
		}
	}

	@Override
	public void show() {
		super.show();
		// The layer starts fully black and untouchable, and touch and music are enabled only after
		// the 0.5 s fade, so nothing can be hit during the transition.
		layer.setColor(0, 0, 0, 1);
		layer.setTouchable(Touchable.disabled);
		layer.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {

			@Override
			public void run() {
				touchEnable();
				playMusic();
			}
		})));
		DialogUtils.getInstance().setStage(stage);
		// Re-adding the layer puts it last among the stage's children, so it draws over
		// everything, including later during out().
		stage.addActor(layer);
		game.closeFeatureView();
		checkUseHint();
	}

	/**
	 * Tutorial for chapter 0, level 1, shown until the hint has been used. The pointing hint
	 * appears, and the first touch anywhere hides it and stores the flag. The capture listener
	 * stays attached, so later touches repeat that.
	 */
	private void checkUseHint() {
		if (Setting.chapterId == 0 && Setting.levelId == 1 && !Setting.isUseHint_tutorial()) {
			hint_fail();
			stage.addCaptureListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					hint_fail_end();
					return super.touchDown(event, x, y, pointer, button);
				}
			});
		}
	}

	/**
	 * Returns whether the scene accepted the hint; a hint is spent only when it did.
	 */
	private boolean hint() {
		return currentScene.hint();
	}

	private void initBtns() {
		// After three or more failures on this level, the hint text blinks and the hint icon
		// pulses. The first touch anywhere stops both, sets the icon to scale 0.8 and hides the
		// text.
		if (Setting.getFailTime(Setting.chapterId, Setting.levelId) >= 3) {
			findActor("hint_text").setVisible(true);
			findActor("hint_text").addAction(
					Actions.forever(Actions.sequence(Actions.fadeIn(0.3f), Actions.delay(0.4f), Actions.fadeOut(0.3f))));
			findActor("btn_hint_0").addAction(
					Actions.forever(Actions.sequence(Actions.scaleBy(0.15f, 0.15f, 0.3f), Actions.scaleBy(-0.15f, -0.15f, 0.3f))));
			stage.addCaptureListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					findActor("btn_hint_0").getActions().clear();
					findActor("btn_hint_0").setScale(0.8f, 0.8f);
					findActor("hint_text").getActions().clear();
					findActor("hint_text").setColor(1, 1, 1, 1);
					findActor("hint_text").setVisible(false);
					return super.touchDown(event, x, y, pointer, button);
				}
			});
		} else {
			findActor("hint_text").setVisible(false);
		}
		findActor("btn_hint", Touchable.enabled).addListener(new UIButtonListener(findActor("btn_hint_0")) {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Pointers other than the first are ignored.
				if (pointer != 0) {
					return false;
				}
				// With hints left, one is spent only if the scene used it. With none, the store
				// offer appears only while the scene is in the Gaming state.
				if (Setting.getHint() > 0) {
					if (hint()) {
						Setting.addHint(-1);
						FlurryUtils.hint_use(Setting.settingData.getUseHintNum());
					}
					updateData();
				} else {
					if (currentScene.getGameState() == BaseScene.GameState.Gaming) {
						showHintConfirmDialog();
					}
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		findActor("btn_pause", Touchable.enabled).addListener(new UIButtonListener(findActor("btn_pause")) {

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (pointer != 0) {
					return;
				}
				// Pause fires on release, and only when isTouched is set.
				if (isTouched) {
					pauseGame();
				}
			}
		});
	}

	/**
	 * Pauses the scene while offering the store. Confirming opens the store with type 1, and
	 * closing the store refreshes the hint count and resumes play only when no dialog remains.
	 * Closing the confirm dialog instead removes the dialog layer and resumes.
	 */
	private void showHintConfirmDialog() {
		currentScene.pause();
		ConfirmDialog dialog = (ConfirmDialog) DialogUtils.getInstance().getDialog("confirm");
		dialog.setContent("NO MORE HINTS, GET ONE\nIN THE STORE?");
		dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

			@Override
			public void confirm() {
				currentScene.pause();

				StoreDialog storeDialog = (StoreDialog) DialogUtils.getInstance().getDialog("store");
				storeDialog.setType(1);
				storeDialog.show();
				storeDialog.setListener(new BaseDialog.DialogListener() {

					@Override
					public void update() {
						updateData();
					}

					@Override
					public void close() {
						updateData();
						if (!DialogUtils.getInstance().hasDialog()) {
							currentScene.resume();
						}
					}
				});

			}
		});
		dialog.setListener(new BaseDialog.DialogListener() {

			@Override
			public void update() {
			}

			@Override
			public void close() {
				DialogUtils.getInstance().closeLayer();
				currentScene.resume();
			}
		});
		dialog.show();
	}

	/**
	 * The pause dialog opens only when the scene's pause() returns true.
	 */
	private void pauseGame() {
		if (currentScene.pause()) {
			DialogUtils.getInstance().getDialog("pause").show();
		}
	}

	/**
	 * Guards out(), so a second exit request while the fade is running is ignored.
	 */
	boolean out = false;

	protected void out() {
		if (!out) {
			out = true;
			super.out();
			stopMusic();
			// Fades to black and then checks the asset manager every 0.1 s. When update() returns
			// true, all dialogs close, the next screen is set, and clearing the layer's actions
			// ends the loop.
			layer.addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.forever(Actions.sequence(Actions.run(new Runnable() {

				@Override
				public void run() {
					if (MyAsset.getAssetManager().update()) {
						DialogUtils.getInstance().closeAllDialogs();
						jump();
						layer.getActions().clear();
					}
				}
			}), Actions.delay(0.1f)))));
		}
	}

	public void nextRestart() {
		status = 4;
		out();
	}

	/**
	 * The callers set status: 4 starts a fresh GameScreen, 3 the level list, 5 the animation
	 * screen and 2 the chapter list. Any other value does nothing.
	 */
	private void jump() {
		if (status == 4) {
			game.setScreen(new GameScreen(game));
		} else if (status == 3) {
			game.setScreen(new LevelScreen(game));
		} else if (status == 5) {
			game.setScreen(new AnimationScreen(game, 5));
		} else if (status == 2) {
			game.setScreen(new ChapterScreen(game));
		}
	}

	public void resumeGame() {
		currentScene.resume();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		stage.act();
		stage.draw();
	}

	public void backToLevel() {
		status = 3;
		out();
	}

	public void backToChapter() {
		status = 2;
		out();
	}

	public void backToAnimation() {
		// The animation atlas is queued before out(), so the polling in out() waits until it has
		// loaded.
		MyAsset.getInstance().animationAtlasAsset[Setting.currentAnimation]
				.loading(MyAsset.getAssetManager());
		status = 5;
		out();
	}

	Image layer;

	/**
	 * Back key order: an open full-screen ad is closed first. With no dialog it pauses, and on a
	 * success or failure dialog it leaves for the level list. Otherwise it closes the top dialog
	 * and resumes play once no dialog remains.
	 */
	@Override
	protected void keyback() {
		if (game.isFullScreenAdShow()) {
			game.closeFullScreenAd();
			return;
		}

		BaseDialog dialog = DialogUtils.getInstance().getTopDialog();
		if (dialog == null) {
			pauseGame();
		} else {
			if (dialog instanceof SuccessDialog || dialog instanceof FailureDialog) {
				backToLevel();
			} else {
				dialog.close();
				if (DialogUtils.getInstance().getTopDialog() == null) {
					DialogUtils.getInstance().closeLayer();
					resumeGame();
				}
			}
		}
	}

	@Override
	public void playMusic() {
		currentScene.playMusic();
	}

	public void stopMusic() {
		AudioProcess.stopMusic();
	}

	@Override
	public void pauseMusic() {

	}

	/**
	 * Reads scene.properties from internal assets. On any failure it prints the error and returns
	 * an empty set, so the lookup in the constructor fails.
	 */
	public static Properties loadSceneProperties() {
		Properties properties = new Properties();
		try {
			InputStream in = Gdx.files.internal("scene.properties").read();
			properties.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return properties;
	}

	private boolean hint_fail() {
		findActor("hint").setVisible(true);
		findActor("finger").addAction(
				Actions.forever(Actions.sequence(Actions.rotateBy(-10, 0.2f), Actions.rotateBy(10, 0.2f))));
		return true;
	}

	private void hint_fail_end() {
		findActor("hint").setVisible(false);
		Setting.setUseHint_tutorial(true);
	}

	/**
	 * Opens the pause dialog and then marks focus as lost, so that pauseEnable pauses a scene that
	 * starts in the background.
	 */
	@Override
	public void pause() {
		super.pause();
		pauseGame();
		onFocus = false;
	}

	@Override
	public void resume() {
		super.resume();
		onFocus = true;
	}

	@Override
	protected void updateData() {
		((Label) findActor("label_hint")).setText(Setting.getHint() + "");
	}

	public static boolean onFocus = true;

	/**
	 * Refreshes the hint label, and also the store dialog's contents while that dialog is showing.
	 */
	public void update() {
		super.update();
		updateData();
		if (DialogUtils.getInstance().getDialog("store").isShow()) {
			((StoreDialog) DialogUtils.getInstance().getDialog("store")).update();
		}
	}
}
