/*
 * Runs the main menu on an 800x480 stage. show() fades a black "layer" actor out, and only then
 * wires the buttons, may open the "daliy" dialog, starts the music and starts the boy's idle
 * loops. A limited-sale button counts down once a second through the shared TimeHandle. update()
 * hides that button, and closes an open LimitSaleDialog, once Setting.showLimitSale turns false.
 * The start button leads to out(), which fades the layer back in and switches to AnimationScreen
 * or ChapterScreen.
 */
package com.jalnolia.heygirl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.dialog.BaseDialog;
import com.jalnolia.heygirl.dialog.DialogUtils;
import com.jalnolia.heygirl.dialog.LimitSaleDialog;
import com.jalnolia.heygirl.utils.FlurryUtils;
import com.jalnolia.heygirl.utils.MyAsset;
import com.jalnolia.heygirl.utils.PlatformUtil;
import com.jalnolia.heygirl.utils.TimeHandle;
import com.jalnolia.heygirl.utils.UIButtonListener;

public class MenuScreen extends BaseScreen {
	/**
	 * Holds the TimeHandle singleton set in initSaleBtn; the sale button's listener hands this
	 * same object to LimitSaleDialog, so both read one countdown.
	 */
	TimeHandle saleTime;

	public MenuScreen(HeyGirlGame game) {
		super(game, 1);
		stage = new Stage(800, 480, false, game.getBatch());
		multiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(multiplexer);
		initBaseScreen();
		stage.addActor(scene);
		// Dialogs fetched later through DialogUtils attach to this screen's stage, so this must
		// run before any getDialog(...).show() here.
		DialogUtils.getInstance().setStage(stage);
	}

	@Override
	public void show() {
		super.show();
		// The layer starts opaque black and untouchable, so it hides the scene without swallowing
		// input; after its 0.25s fade the runnable finishes setup.
		findActor("layer").setColor(0, 0, 0, 1);
		findActor("layer").setTouchable(Touchable.disabled);
		findActor("layer").addAction(
				Actions.sequence(
						Actions.fadeOut(0.25f),
						Actions.run(new Runnable() {

							@Override
							public void run() {
								// Listeners are attached only after the fade ends, and initBtns
								// finishes with touchEnable().
								initBtns();
								// The daily dialog is skipped when GetBonusDayCount returns -1 or
								// on the first play (play count 1); otherwise it opens on each
								// show().
								if (PlatformUtil.GetBonusDayCount(PlatformUtil
										.getServerTime()) == -1
										|| Setting.getPlayTimes() == 1) {
								} else {
									DialogUtils.getInstance().getDialog("daliy")
											.show();
								}
								playMusic();
								initBoy();
							}
						})));
		initSaleBtn();
		// Clearing the flag limits the ad to one showing per time the flag is set.
		if (Setting.showBidAd) {
			game.showFullScreenAd();
			Setting.showBidAd = false;
		}
		game.closeFeatureView();
		if (!Setting.isFlurry("1_enter_game")) {
			FlurryUtils.guide("1_enter_game");
		}
		// The red dot on more-games shows unless Setting.isMoreGame() is true or this is the first
		// play; tapping that button hides it again.
		if (!Setting.isMoreGame() && Setting.getPlayTimes()!= 1) {
			findActor("redpoint").setVisible(true);
		} else {
			findActor("redpoint").setVisible(false);
		}
	}

	private void initBoy() {
		// Blink cycle of 3.1s: the closed-eye image appears for 0.1s after a 2s wait, then 1s
		// pause.
		findActor("closeeye_96").addAction(
				Actions.forever(Actions.sequence(Actions.delay(2),
						Actions.visible(true), Actions.delay(0.1f),
						Actions.visible(false), Actions.delay(1))));
		// Four taps of -20 degrees over 0.3s and +20 over 0.1s (net zero, 1.6s), then a 3s pause.
		findActor("finger_phone").addAction(
				Actions.forever(Actions.sequence(Actions.repeat(4,
						Actions.sequence(Actions.rotateBy(-20f, 0.3f),
								Actions.rotateBy(20f, 0.1f))),
						Actions.delay(3))));
		findActor("boy_head").addAction(
				Actions.forever(Actions.sequence(Actions.rotateBy(5, 1),
						Actions.rotateBy(-5, 1))));

	}

	private void initSaleBtn() {
		// Refreshes Setting.showLimitSale before it is read below and in initBtns.
		Setting.checkLimitSale();
		if (Setting.showLimitSale) {
			findActor("btn_sale").setVisible(true);
			// Clears old actions so a repeated show() does not run two countdowns side by side.
			findActor("btn_sale").getActions().clear();
			saleTime = TimeHandle.getInstance();
			((Label) findActor("btn_sale_time")).setText(saleTime
					.getInitTimeStr());
			findActor("btn_sale").addAction(
					Actions.forever(Actions.sequence(Actions.delay(1),
							Actions.run(new Runnable() {

								@Override
								public void run() {
									// Each second: the label changes only when getLeftTime() is
									// non-null, and once isDone() the countdown is cleared and the
									// button hidden.
									saleTime.update(MenuScreen.this);
									String leftTime = saleTime.getLeftTime();
									if (leftTime != null) {
										((Label) findActor("btn_sale_time"))
												.setText(leftTime);
									}
									if (saleTime.isDone()) {
										findActor("btn_sale").getActions()
												.clear();
										findActor("btn_sale")
												.setVisible(false);
									}
								}
							}))));
			// Bounce cycle of 0.5s: up 14 over 0.1s, down 14 over 0.1s, then a 0.3s pause. Added
			// only while the image has none, so a second show() keeps the one bounce going.
			if (findActor("btn_sale_image").getActions().size == 0)
				findActor("btn_sale_image")
					.addAction(
							Actions.forever(Actions.sequence(Actions
									.moveBy(0, 14, 0.1f, Interpolation.pow3Out),
									Actions.moveBy(0, -14, 0.1f,
											Interpolation.pow3In), Actions
											.delay(0.3f))));
		} else {
			findActor("btn_sale").setVisible(false);
		}
	}

	private void initBtns() {
		// On the first play the start button pulses 5% larger and back, one second per cycle.
		if (Setting.getPlayTimes() == 1) {
			findActor("btn_start").addAction(
					Actions.forever(Actions.sequence(
							Actions.scaleBy(0.05f, 0.05f, 0.5f),
							Actions.scaleBy(-0.05f, -0.05f, 0.5f))));
		}
		findActor("btn_start", Touchable.enabled).addListener(
				new UIButtonListener(findActor("start")) {
					@Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						// Only pointer 0 counts; start acts on touchDown, while the other buttons
						// wait for touchUp.
						if (pointer != 0)
							return false;
						else {
							if (!Setting.isFlurry("2_click_play")) {
								FlurryUtils.guide("2_click_play");
							}
							out();
							return super.touchDown(event, x, y, pointer, button);
						}
					}
				});
		findActor("btn_daily", Touchable.enabled).addListener(
				new UIButtonListener(findActor("btn_daily")) {
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						// The action runs only if isTouched is true after super.touchUp.
						if (pointer != 0)
							return;
						super.touchUp(event, x, y, pointer, button);
						if (isTouched) {
							DialogUtils.getInstance().getDialog("daliy")
									.show();
						}
					}
				});
		findActor("btn_setting", Touchable.enabled).addListener(
				new UIButtonListener(findActor("btn_setting")) {
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						if (pointer != 0)
							return;
						super.touchUp(event, x, y, pointer, button);
						if (isTouched) {
							 DialogUtils.getInstance().getDialog("setting").show();
						}
					}
				});
		findActor("btn_moregame", Touchable.enabled).addListener(
				new UIButtonListener(findActor("btn_moregame")) {
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						if (pointer != 0)
							return;
						super.touchUp(event, x, y, pointer, button);
						if (isTouched) {
							if(findActor("redpoint").isVisible()){
								findActor("redpoint").setVisible(false);
							}
							game.showMoreGames();
						}
					}
				});
		// The sale listener is attached only if the sale is active when the fade ends.
		if (Setting.showLimitSale) {
			findActor("btn_sale").addListener(
					new UIButtonListener(findActor("btn_sale_image")) {
						public void touchUp(InputEvent event, float x, float y,
								int pointer, int button) {
							// Here super.touchUp runs before the pointer check, the reverse of the
							// other buttons.
							super.touchUp(event, x, y, pointer, button);
							if (pointer != 0)
								return;
							if (!isTouched)
								return;
							if (!Setting.onLine) {
								// Offline: the hint is reset to transparent, then shown, faded in
								// over 0.2s, held 1s and faded out over 0.2s, 1.4s in all.
								findActor("network_hint").setColor(1, 1, 1, 0);
								findActor("network_hint")
										.addAction(
												Actions.sequence(Actions
														.visible(true), Actions
														.fadeIn(0.2f), Actions
														.delay(1), Actions
														.fadeOut(0.2f), Actions
														.visible(false)));
							} else {
								findActor("network_hint").setVisible(false);
								// Online: the sale dialog opens and gets saleTime, so it shows the
								// same countdown as the button.
								DialogUtils.getInstance().getDialog("sale")
										.show();
								((LimitSaleDialog) DialogUtils.getInstance()
										.getDialog("sale")).setTimeHandle(saleTime);
							}
						}
					});
		}
		touchEnable();
	}

	@Override
	protected void keyback() {
		super.keyback();
		// Back key order: close a full-screen ad first, else the top dialog, else open the exit
		// dialog.
		if (game.isFullScreenAdShow()) {
			game.closeFullScreenAd();
		} else {
			BaseDialog dialog = DialogUtils.getInstance().getTopDialog();
			if (dialog != null) {
				dialog.close();
			} else {
				DialogUtils.getInstance().getDialog("exit").show();
			}
		}
	}

	@Override
	public void playMusic() {
		AudioProcess.playMusicLoop("music_0");
	}

	@Override
	protected void out() {
		super.out();
		// A play count of 1 marks the first run; raising it ends the first-run pulse and lets the
		// daily dialog and red dot appear later.
		if (Setting.getPlayTimes() == 1) {
			Setting.addPlayTimes();
		}
		// Always starts from animation 0 and queues its atlas on the asset manager while it is
		// unfinished.
		Setting.currentAnimation = 0;
		if (!Setting.isAnimationFinish(Setting.currentAnimation)) {
			MyAsset.getInstance().animationAtlasAsset[Setting.currentAnimation]
					.loading(MyAsset.getAssetManager());
		}
		findActor("layer").addAction(
				Actions.sequence(Actions.fadeIn(0.5f), Actions.run(new Runnable() {

					@Override
					public void run() {
						// Checked again when the 0.5s fade completes, choosing the intro animation
						// or the chapter list.
						if (!Setting.isAnimationFinish(Setting.currentAnimation))
							game.setScreen(new AnimationScreen(game, 5));
						else
							game.setScreen(new ChapterScreen(game));
					}
				})));
	}

	@Override
	public void update() {
		super.update();
		// Polled every frame, so a sale that ends while the menu is open hides the button and
		// closes its dialog only when that dialog is on top.
		if (!Setting.showLimitSale) {
			if (findActor("btn_sale").isVisible())
				findActor("btn_sale").setVisible(false);
			if (DialogUtils.getInstance().getTopDialog() instanceof LimitSaleDialog) {
				DialogUtils.getInstance().getTopDialog().close();
			}
		}
	}
}
