/*
 * A seven-day bonus dialog. Each slot is a DayObject that works out its state from the day counts
 * read on show, draws that state and, when claimable, grants the reward on tap. show reads dayNum
 * and dayNumAlready through PlatformUtil, resets every slot and slides the group down from y 480
 * to 0. The bonus type and amount for each day come from Constant.DALIY_BONUS_TYPE and
 * DALIY_BONUS_VALUE, indexed by slot id.
 */
package com.jalnolia.heygirl.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.global.Constant;
import com.jalnolia.heygirl.utils.FlurryUtils;
import com.jalnolia.heygirl.utils.PlatformUtil;
import com.jalnolia.heygirl.utils.UIButtonListener;

public class DaliyBonusDialog extends BaseDialog {
	/**
	 * The day index to claim, from GetBonusDayCount; the value -1 selects the other branch in
	 * DayObject.reset.
	 */
	int dayNum = 0;
	/**
	 * Claims already taken, reduced modulo 7 to fit a slot index; for example, 9 becomes 2.
	 */
	int dayNumAlready = -1;
	DayObject[] objects = new DayObject[7];
	Group scene;
	public DaliyBonusDialog(DialogUtils dialogUtils, String name) {
		super(dialogUtils, name);
		// scene must be set before the slots are built, because DayObject's constructor and
		// initBtn look up actors in it.
		scene = dialogUtils.getScene();
		initBtn();
		for (int i = 0; i < objects.length; i++) {
			objects[i] = new DayObject(i);
		}
	}
	
	@Override
	public void show() {
		super.show();
		// Clears fades queued by an earlier showing before the slot resets may queue new ones.
		dialogUtils.findActor("daliy_network").getActions().clear();
		dialogUtils.findActor("daliy_network").setVisible(false);
		dayNum = PlatformUtil.GetBonusDayCount(PlatformUtil.getServerTime());
		dayNumAlready = PlatformUtil.GetBonusAlreadyGet() % 7;
		for (int i = 0; i < objects.length; i++) {
			objects[i].reset();
		}
		group.setPosition(0, 480);
		group.addAction(Actions.moveTo(0, 0, 0.1f));
	}

	@Override
	public void close() {
		// Calls only update on the listener. The group is hidden by the last action, after the 0.1
		// s slide up, not at once.
		dialogUtils.popDialog();
		dialogUtils.findActor("layer").setVisible(false);
		if(listener != null) {
			listener.update();
		}
		group.addAction(Actions.sequence(Actions.moveTo(0, 480, 0.1f), Actions.visible(false)));
	}
	

	public class DayObject {
		int id;
		Actor dayActor;
		Color color;
		int status = -1; //0 可领取 1已领取 -1不可获得
		
		
		public DayObject(int id) {
			super();
			this.id = id;
			dayActor = scene.findActor("day_" + id);
			// Picks the text tint from the bonus type: 0 is coins, 1 is hints and any other value
			// is keys. getBonus uses the same mapping to choose what to grant.
			if(Constant.DALIY_BONUS_TYPE[id] == 0) {
				color = Constant.COIN_COLOR;
			} else if(Constant.DALIY_BONUS_TYPE[id] == 1) {
				color = Constant.HINT_COLOR;
			} else {
				color = Constant.KEY_COLOR;
			}
			
			// When the object is built, dayNum is still 0, so slot 0 starts claimable until show
			// works out the state again.
			reset();
			
		}
		
		


		public void reset() {
			status = -1;
			// When dayNum is -1 and the server time is not positive, every slot stays unavailable
			// and the network notice fades in and out. Otherwise slots up to dayNumAlready show as
			// claimed, so 2 marks slots 0 to 2.
			if(dayNum == -1) {
				if(PlatformUtil.getServerTime() <= 0) {
					dialogUtils.findActor("daliy_network").setColor(1, 1, 1, 0);
					dialogUtils.findActor("daliy_network").addAction(Actions.sequence(Actions.visible(true), Actions.fadeIn(0.2f), Actions.delay(1), Actions.fadeOut(0.2f), Actions.visible(false)));
				} else {
					if(id <= dayNumAlready) {
						status = 1;
					}else {
						status = -1;
					}
				}
			}else {
				// Slots before dayNum are claimed, dayNum itself is claimable and later ones are
				// unavailable; dayNum 3 gives 0 to 2 claimed, 3 claimable and 4 to 6 unavailable.
				if(id < dayNum) {
					status = 1;
				} else if(id == dayNum) {
					status = 0;
				} else {
					status = -1;
				}
			}
			updateUI();
			// Drops any listener from an earlier reset so repeated shows never stack click
			// handlers; only a claimable slot gets one back.
			dayActor.getListeners().clear();
			if(status == 0) {
				dayActor.addListener(new ClickListener() {
					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						super.touchUp(event, x, y, pointer, button);
						// A slot already claimed by an earlier tap gives nothing more.
						if(status != 0) {
							return;
						}
						AudioProcess.playSound("sfx_00001", 1);
						// Offline, the tap only flashes the network notice, and the slot stays
						// claimable.
						if(Setting.onLine) {
							getBonus();
						} else {
							dialogUtils.findActor("daliy_network").setColor(1, 1, 1, 0);
							dialogUtils.findActor("daliy_network").addAction(Actions.sequence(Actions.visible(true), Actions.fadeIn(0.2f), Actions.delay(1), Actions.fadeOut(0.2f), Actions.visible(false)));
						}

					}
				});
			} 
			
		}


		private void getBonus() {
			// status becomes 1 before the reward is granted, so a second tap on this slot returns
			// early.
			status = 1;
			updateUI();
			if(Constant.DALIY_BONUS_TYPE[id] == 0) {
				Setting.addCoins(Constant.DALIY_BONUS_VALUE[id]);
			}else if(Constant.DALIY_BONUS_TYPE[id] == 1) {
				Setting.addHint(Constant.DALIY_BONUS_VALUE[id]);
			} else {
				Setting.addKeys(Constant.DALIY_BONUS_VALUE[id]);
			}
			PlatformUtil.SetBonusDay();
			int day = id + 1;
			// The analytics event is sent only when Setting.isFlurry returns false for
			// claim_day_N. Days 1 to 3 get st, nd and rd names and the rest use th, so day 5 gives
			// 5_claim_5th_day.
			if(!Setting.isFlurry("claim_day_"+day)) {
				if (day == 1) {
					FlurryUtils.seven_bonus("1_claim_1st_day");
				} else if (day == 2) {
					FlurryUtils.seven_bonus("2_claim_2nd_day");
				} else if (day == 3) {
					FlurryUtils.seven_bonus("3_claim_3rd_day");
				} else {
					FlurryUtils.seven_bonus(day+"_claim_" + day + "th_day");
				}
			}
		}
		
		private void updateUI() {
			// Three looks. Claimable highlights the day label and enabled frame and tints the
			// reward text. Claimed shows the got frame and marker with greyed text. Unavailable
			// shows the disabled frame and the day_layer overlay.
			if(status == 0) {
				scene.findActor("dy_"+id).setColor(new Color(252/255f, 204/255f, 43/255f, 1));
				scene.findActor("dailyframe_disable_"+id).setVisible(false);
				scene.findActor("dailyframe_enable_"+id).setVisible(true);
				scene.findActor("dailyframe_got_"+id).setVisible(false);
				scene.findActor("x_"+id).setColor(color);
				scene.findActor("num_"+id).setColor(color);
				scene.findActor("corin_got_"+id).setVisible(false);
				scene.findActor("corin_normal_"+id).setVisible(true);
				scene.findActor("day_layer_"+id).setVisible(false);
				scene.findActor("day_get_"+id).setVisible(false);
			}else if(status == 1) {
				scene.findActor("dy_"+id).setColor(new Color(53/255f, 218/255f, 122/255f, 1));
				scene.findActor("dailyframe_disable_"+id).setVisible(false);
				scene.findActor("dailyframe_enable_"+id).setVisible(false);
				scene.findActor("dailyframe_got_"+id).setVisible(true);
				scene.findActor("x_"+id).setColor(new Color(0.6f, 0.6f, 0.6f, 1));
				scene.findActor("num_"+id).setColor(new Color(0.6f, 0.6f, 0.6f, 1));
				scene.findActor("corin_got_"+id).setVisible(true);
				scene.findActor("corin_normal_"+id).setVisible(false);
				scene.findActor("day_layer_"+id).setVisible(false);
				scene.findActor("day_get_"+id).setVisible(true);
			}else {
				
				scene.findActor("dy_"+id).setColor(Color.WHITE);
				scene.findActor("dailyframe_disable_"+id).setVisible(true);
				scene.findActor("dailyframe_enable_"+id).setVisible(false);
				scene.findActor("dailyframe_got_"+id).setVisible(false);
				scene.findActor("x_"+id).setColor(color);
				scene.findActor("num_"+id).setColor(color);
				scene.findActor("corin_got_"+id).setVisible(false);
				scene.findActor("corin_normal_"+id).setVisible(true);
				scene.findActor("day_layer_"+id).setVisible(true);
				scene.findActor("day_get_"+id).setVisible(false);
			}
		}
		
	}
	
	private void initBtn() {
		dialogUtils.findActor("daliy_close", Touchable.enabled).addListener(
				new UIButtonListener(scene.findActor("daliy_close")) {
					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						super.touchUp(event, x, y, pointer, button);
	
						if (this.isTouched) {
							// This close skips the base steps of hiding the group at once and
							// calling the listener's close.
							close();
						}
					}
				});
		}
}
