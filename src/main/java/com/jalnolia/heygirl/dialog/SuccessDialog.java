/*
 * Shows the level-complete panel. show resets the level's fail count and reads the hint, coin and
 * key rewards for the current chapter and level. It then chooses one of five reward layouts,
 * grants the rewards only when Setting.passLevel() returns true, and scales the panel in. After a
 * delay it shows either the rate dialog, a full-screen ad or a feature view before enabling touch.
 * Touch stays disabled, with the three *_layer covers visible, until that sequence ends. Each
 * button disables touch again after routing the GameScreen.
 */
package com.jalnolia.heygirl.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.global.Constant;
import com.jalnolia.heygirl.scene.GameScreen;
import com.jalnolia.heygirl.utils.AnimationActor2;
import com.jalnolia.heygirl.utils.FlurryUtils;
import com.jalnolia.heygirl.utils.FontUtil;
import com.jalnolia.heygirl.utils.UIButtonListener;

public class SuccessDialog extends BaseDialog {
	/**
	 * Layout code set in show: 0 coin only, 1 key only, 2 hint only, 3 coin and hint, 4 coin and
	 * key.
	 */
	int rewardState = 0;
	AnimationActor2 actor;
	Actor menu, retry, next;
	/**
	 * Design x positions of the two reward groups, read once in the constructor. Each show sets
	 * positions from these values instead of shifting by a delta, so repeated shows do not drift.
	 */
	private float originCoin;
	private float originKey;

	public SuccessDialog(DialogUtils dialogUtils, String name) {
		super(dialogUtils, name);
		menu = dialogUtils.findActor("menu_success", Touchable.enabled);
		retry = dialogUtils.findActor("retry_success", Touchable.enabled);
		next = dialogUtils.findActor("continue_success", Touchable.enabled);
		initBtns();
		originCoin = dialogUtils.findActor("reward_coin_group").getX();
		originKey = dialogUtils.findActor("reward_keyhint_group").getX();
	}

	private void initBtns() {
		touchDisable();
		menu.addListener(new UIButtonListener(menu) {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				dialogUtils.game.closeFeatureView();
				// Leaving from the last level of a chapter plays the next chapter's animation if
				// it is not finished yet. For example, with a 10-entry SCENE_NAME row, levelId 9
				// takes this branch; every other case returns to the level view.
				if (Setting.levelId == Constant.SCENE_NAME[Setting.chapterId].length - 1
						&& !Setting.isAnimationFinish(Setting.chapterId + 1)) {
					Setting.currentAnimation = Setting.chapterId + 1;
					((GameScreen) (dialogUtils.getGame().getScreen()))
							.backToAnimation();
				} else {
					((GameScreen) (dialogUtils.getGame().getScreen()))
							.backToLevel();
				}
				touchDisable();
			}
		});
		retry.addListener(new UIButtonListener(retry) {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				dialogUtils.game.closeFeatureView();
				((GameScreen) (dialogUtils.getGame().getScreen()))
						.nextRestart();
				touchDisable();
			}
		});
		next.addListener(new UIButtonListener(next) {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				dialogUtils.game.closeFeatureView();
				// Before the last level of the row, this advances levelId and restarts. Otherwise
				// it resets levelId to 0 and goes to the next chapter's animation, or to the
				// chapter view if that animation is finished.
				if (Setting.levelId < Constant.SCENE_NAME[Setting.chapterId].length - 1) {
					Setting.levelId++;
					((GameScreen) (dialogUtils.getGame().getScreen()))
							.nextRestart();
				} else {
					Setting.levelId = 0;
					if (!Setting.isAnimationFinish(Setting.chapterId + 1)) {
						Setting.currentAnimation = Setting.chapterId + 1;
						((GameScreen) (dialogUtils.getGame().getScreen()))
								.backToAnimation();
					} else {
						((GameScreen) (dialogUtils.getGame().getScreen()))
								.backToChapter();
					}
				}
				touchDisable();
			}
		});
	}

	@Override
	public void show() {
		touchDisable();
		// The covers stay visible until touchEnable hides them, after the intro sequence below.
		group.findActor("menu_success_layer").setVisible(true);
		group.findActor("continue_success_layer").setVisible(true);
		group.findActor("retry_success_layer").setVisible(true);
		Setting.resetFailTime(Setting.chapterId, Setting.levelId);
		int hint = Constant.REWARD_HINT[Setting.chapterId][Setting.levelId];
		int coin = Constant.REWARD_COIN[Setting.chapterId][Setting.levelId];
		int key = Constant.REWARD_KEY[Setting.chapterId][Setting.levelId];
		dialogUtils
				.findActor("levelcompleted_words_5")
				.addAction(
						Actions.repeat(
								4,
								Actions.sequence(
										Actions.scaleBy(0.1f, 0.1f, 0.2f),
										Actions.scaleBy(-0.1f, -0.1f, 0.2f))));
		// Hint takes priority over key when both are set. For example, coin 50, key 1 and hint 2
		// give state 3, and coin 0 with key 1 gives state 1.
		if (coin != 0) {
			rewardState = 0;
			if (key != 0) {
				rewardState = 4;
			}
			if (hint != 0) {
				rewardState = 3;
			}
		} else {
			if (key != 0) {
				rewardState = 1;
			}
			if (hint != 0) {
				rewardState = 2;
			}
		}
		if (coin != 0) {
			((Label) dialogUtils.findActor("reward_coin")).setText(FontUtil
					.toString(coin));
		}
		if (key != 0) {
			dialogUtils.findActor("reward_key").setColor(Constant.KEY_COLOR);
			((Label) dialogUtils.findActor("reward_key")).setText(FontUtil
					.toString(key));
		}
		// Keys and hints share the "reward_key" label, so when both are nonzero the hint count
		// overwrites the key count.
		if (hint != 0) {
			dialogUtils.findActor("reward_key").setColor(Constant.KEY_COLOR);
			((Label) dialogUtils.findActor("reward_key")).setText(FontUtil
					.toString(hint));
		}
		((Label) dialogUtils.findActor("score")).setText(FontUtil
				.toString(Setting.getScore(Setting.chapterId, Setting.levelId)));
		switch (rewardState) {
		case 0:
			dialogUtils.findActor("reward_keyhint_group").setVisible(false);
			dialogUtils.findActor("reward_coin_group").setVisible(true);
			// A single coin group is shifted 120 right of its design x, and a single key/hint
			// group (cases 1 and 2) 120 left of its own.
			dialogUtils
					.findActor("reward_coin_group")
					.setPosition(
							originCoin + 120,
							dialogUtils.findActor("reward_coin_group").getY());
			break;
		case 1:
			dialogUtils.findActor("reward_keyhint_group").setVisible(true);
			dialogUtils.findActor("reward_coin_group").setVisible(false);
			dialogUtils
					.findActor("reward_keyhint_group")
					.setPosition(
							originKey - 120,
							dialogUtils.findActor("reward_keyhint_group")
									.getY());
			dialogUtils.findActor("success_key_image").setVisible(true);
			dialogUtils.findActor("success_hint_image").setVisible(false);
			break;
		case 2:
			dialogUtils.findActor("reward_keyhint_group").setVisible(true);
			dialogUtils.findActor("reward_coin_group").setVisible(false);
			dialogUtils
					.findActor("reward_keyhint_group")
					.setPosition(
							originKey - 120,
							dialogUtils.findActor("reward_keyhint_group")
									.getY());
			dialogUtils.findActor("success_key_image").setVisible(false);
			dialogUtils.findActor("success_hint_image").setVisible(true);
			break;
		case 3:
			dialogUtils.findActor("reward_keyhint_group").setVisible(true);
			dialogUtils.findActor("reward_coin_group").setVisible(true);
			dialogUtils.findActor("success_key_image").setVisible(false);
			dialogUtils.findActor("success_hint_image").setVisible(true);
			dialogUtils
					.findActor("reward_keyhint_group")
					.setPosition(originKey,
							dialogUtils.findActor("reward_keyhint_group").getY());
			dialogUtils
					.findActor("reward_coin_group")
					.setPosition(originCoin,
							dialogUtils.findActor("reward_coin_group").getY());
			break;
		case 4:
			dialogUtils.findActor("reward_keyhint_group").setVisible(true);
			dialogUtils.findActor("reward_coin_group").setVisible(true);
			dialogUtils.findActor("success_key_image").setVisible(true);
			dialogUtils.findActor("success_hint_image").setVisible(false);
			dialogUtils
					.findActor("reward_keyhint_group")
					.setPosition(originKey,
							dialogUtils.findActor("reward_keyhint_group").getY());
			dialogUtils
					.findActor("reward_coin_group")
					.setPosition(originCoin,
							dialogUtils.findActor("reward_coin_group").getY());
			break;
		default:
			break;
		}
		// Only in this branch are the pulse animations run, the "got" markers hidden and the
		// rewards added to Setting; otherwise the markers are shown and nothing is granted.
		if (Setting.passLevel()) {
			dialogUtils
					.findActor("success_key_image")
					.addAction(
							Actions.repeat(
									6,
									Actions.sequence(
											Actions.scaleBy(0.3f, 0.3f, 0.2f),
											Actions.scaleBy(-0.3f, -0.3f, 0.2f))));
			dialogUtils
					.findActor("success_hint_image")
					.addAction(
							Actions.repeat(
									6,
									Actions.sequence(
											Actions.scaleBy(0.3f, 0.3f, 0.2f),
											Actions.scaleBy(-0.3f, -0.3f, 0.2f))));
			dialogUtils
					.findActor("success_coin_image")
					.addAction(
							Actions.repeat(
									6,
									Actions.sequence(
											Actions.scaleBy(0.3f, 0.3f, 0.2f),
											Actions.scaleBy(-0.3f, -0.3f, 0.2f))));
			dialogUtils
					.findActor("reward_coin")
					.addAction(
							Actions.repeat(
									6,
									Actions.sequence(
											Actions.scaleBy(0.3f, 0.3f, 0.2f),
											Actions.scaleBy(-0.3f, -0.3f, 0.2f))));
			dialogUtils
					.findActor("reward_key")
					.addAction(
							Actions.repeat(
									6,
									Actions.sequence(
											Actions.scaleBy(0.3f, 0.3f, 0.2f),
											Actions.scaleBy(-0.3f, -0.3f, 0.2f))));
			dialogUtils.findActor("reward_coin_got").setVisible(false);
			dialogUtils.findActor("reward_keyhint_got").setVisible(false);
			Setting.addHint(hint);
			Setting.addKeys(key);
			Setting.addCoins(coin);
		} else {
			dialogUtils.findActor("reward_coin_got").setVisible(true);
			dialogUtils.findActor("reward_keyhint_got").setVisible(true);
		}
		super.show();
		// Counts completed-level shows; the delayed callback below resets it after showing a
		// full-screen ad.
		Setting.breakOff++;
		group.setScale(0.3f, 0.3f);
		// A new animation actor is created on each show and inserted before "win_2", which places
		// it earlier in the group's child order. close removes it.
		actor = new AnimationActor2("jiesuan");
		actor.setAnimation(0, "win1", true);
		group.addActorBefore(group.findActor("win_2"), actor);
		actor.setPosition(260, 330);
		// Timeline: a 0.2 s scale-up from 0.3, 1 s pause, the rate, ad or feature-view step, 0.5 s
		// pause, then touch is enabled. That is about 1.7 s after show.
		group.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f,
				Interpolation.swingOut), Actions.delay(1), Actions
				.run(new Runnable() {

					@Override
					public void run() {
						if (Setting
								.isShowRate(Setting.chapterId, Setting.levelId)) {
							DialogUtils.getInstance().getDialog("rate").show();
						} else {
							// If the rate dialog is not chosen, a full-screen ad appears once
							// breakOff reaches 3, for example on the third show since the last
							// reset; otherwise the feature view is shown.
							if (Setting.breakOff >= 3) {
								FlurryUtils.interstitial(true);
								dialogUtils.getGame().showFullScreenAd();
								Setting.breakOff = 0;
							} else {
								dialogUtils.getGame().showFeatureView();
							}
						}

					}
				}), Actions.delay(0.5f), Actions.run(new Runnable() {

			@Override
			public void run() {
				touchEnable();
			}
		})));
		// The times event is sent on every completion; the users event is sent only when
		// Setting.isFlurry returns false for this chapter-level key.
		FlurryUtils.level_completed_times(Setting.chapterId, Setting.levelId);
		if (!Setting.isFlurry("level_completed_times:" + Setting.chapterId
				+ "-" + Setting.levelId)) {
			FlurryUtils.level_completed_users(Setting.chapterId,
					Setting.levelId);
		}

	}

	@Override
	public void touchEnable() {
		// Hides the button covers that show made visible, so the buttons can be seen responding
		// again.
		super.touchEnable();
		group.findActor("menu_success_layer").setVisible(false);
		group.findActor("continue_success_layer").setVisible(false);
		group.findActor("retry_success_layer").setVisible(false);
	}

	@Override
	public void close() {
		// Also closes the feature view the intro sequence may have opened and detaches the
		// animation actor created in show.
		super.close();
		dialogUtils.getGame().closeFeatureView();
		if (actor != null) {
			actor.remove();
		}
	}
}
