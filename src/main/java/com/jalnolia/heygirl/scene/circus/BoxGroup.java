/*
 * A box-opening level. A tap on the box switch starts a chain of box taps that ends in faliure,
 * while an upward drag on the switch reveals the gift and ends in success. The knife and scissor
 * play animations that change no level state. initScene wires every listener and then calls
 * start(). Each tool animation turns scene touch off for its length and back on at its end, and
 * the hint override moves the hint upward to suggest the drag.
 */
package com.jalnolia.heygirl.scene.circus;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;

public class BoxGroup extends BaseScene {

	public BoxGroup() {
	}
	
	
	@Override
	public boolean playMusic() {
		// Loops its own music, so playMusic() reports true.
		AudioProcess.playMusicLoop("music_45");
		return true;
	}


	@Override
	public void initScene() {
		findActor("bg").setColor(1, 0.9529412f, 0.85882354f, 1);
		findActor("box5Switch").addListener(new ActorGestureListener(){
			// The drag offsets accumulate from the last first-finger touch-down. paned latches
			// after the winning drag and is never reset, so the win fires once.
			float offset = 0;
			float offsetX = 0;
			boolean paned = false;
			
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only the first finger counts, so a second touch cannot reset the offsets
				// mid-drag.
				if(pointer != 0)  return;
				super.touchDown(event, x, y, pointer, button);
				offset =0;
				offsetX =0;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if(pointer != 0)  return;
				super.touchUp(event, x, y, pointer, button);
				// A tap is a release that moved less than 10 in each axis without winning. It
				// swaps in box4_4 and disables both tools, the switch and hints, so only the tap
				// chain remains.
				if(!paned && offsetX < 10 && offsetX > -10 && offset < 10 && offset > -10){
					hintInvisible();
					scene.findActor("box4_4").setVisible(true);
					scene.findActor("box5_5").setVisible(false);
					findActor("knife").setTouchable(Touchable.disabled);
					findActor("scissor").setTouchable(Touchable.disabled);
					findActor("box5Switch").setTouchable(Touchable.disabled);
					setHintable(false);
				}
			}
			
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX,
					float deltaY) {
				super.pan(event, x, y, deltaX, deltaY);
				offset += deltaY;
				offsetX += deltaX;
				// The drag wins after more than 60 upward (y grows up in scene2d) with under 20
				// sideways drift. Example: 70 up and 15 right wins; 70 up and 25 right does not
				// unless the drift comes back under 20.
				if(offset > 60 && offsetX > -20 && offsetX < 20 && !paned){
					// end() runs here so that success() 0.8 s later scores with endTime set.
					end();
					paned = true;
					scene.findActor("box5_5").setVisible(false);
					findActor("giftBox").setVisible(true);
					// The two delays add up to 0.8 s; the action is hosted on bear_8 only as a
					// timer.
					scene.findActor("bear_8").addAction(Actions.sequence(
							Actions.delay(0.3f), 
							Actions.delay(0.5f), 
							Actions.run(new Runnable() {	
								@Override
								public void run() {
									success();									
								}
							})));
				}
			}
		});
		// Each tap in the chain hides the current box and shows the next, in order 4, 3, 2, 1.
		findActor("box4_4", Touchable.enabled).addListener(new ClickListener(){
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				setHintable(false);
				scene.findActor("box4_4").setVisible(false);
				scene.findActor("box3_3").setVisible(true);
			}
		});
		findActor("box3_3", Touchable.enabled).addListener(new ClickListener(){
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				setHintable(false);
				scene.findActor("box3_3").setVisible(false);
				findActor("box2_2").setVisible(true);
			}
		});
		findActor("box2_2", Touchable.enabled).addListener(new ClickListener(){
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				setHintable(false);
				scene.findActor("box2_2").setVisible(false);
				findActor("box1_1").setVisible(true);
			}
		});
		findActor("box1_1", Touchable.enabled).addListener(new ClickListener(){
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				scene.findActor("box1_1").setVisible(false);
				// After 0.6 s, end() runs, turning touch and hints off, and then faliure() runs.
				scene.addAction(Actions.sequence(Actions.delay(0.6f), Actions.run(new Runnable() {	
					@Override
					public void run() {
						end();
						faliure();
					}
				})));
			}
		});
		findActor("scissor").addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Other fingers are ignored and not consumed.
				if(pointer != 0)  return false;
				scissorTouched();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		findActor("knife").addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer != 0)  return false;
				knifeTouched();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		start();
	}
	
	/**
	 * Touch stays off for the whole run, about 2.54 s: 0.2 s out, a 0.3 s wait, two thrusts of
	 * 0.92 s each and 0.2 s back. Every move is undone, so the knife ends where it began.
	 */
	private void knifeTouched(){
		touchDisable();
		findActor("knife").addAction(Actions.sequence(
				Actions.moveBy(300,100, 0.2f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// Reparenting to the scene root appends the knife as the last child, drawn
						// above the others, until it goes back into knifeGroup.
						scene.addActor(findActor("knife"));
					}
				}),
				Actions.delay(0.3f),
				Actions.repeat(2, Actions.sequence(
						Actions.parallel(
								Actions.moveBy(-225, -70, 0.16f),
								Actions.sequence(
										Actions.delay(0.08f),
										Actions.run(new Runnable() {
											@Override
											public void run() {
												// Halfway through each thrust, the knife_1_14 part
												// slides 120 right; it slides back as the knife
												// returns.
												findActor("knife_1_14").addAction(Actions.moveBy(120, 0, 0.08f));
											}
										}))),
						Actions.delay(0.3f),
						Actions.parallel(
								Actions.moveBy(225, 70, 0.16f),
								Actions.sequence(
										Actions.run(new Runnable() {
											@Override
											public void run() {
												findActor("knife_1_14").addAction(Actions.moveBy(-120, 0, 0.08f));
											}
										}))),
						Actions.delay(0.3f))),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						((Group)findActor("knifeGroup")).addActor(findActor("knife"));
					}
				}),
				Actions.moveBy(-300, -100, 0.2f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						touchEnable();
					}
				})));
	}
	private void scissorTouched(){
		// Three snips, each showing the broken sprite halfway through both halves, take 0.6 + 3 ×
		// 0.5 + 0.3 = 2.4 s with touch off. The closing touchEnable() also restores any hint
		// pause.
		touchDisable();
		findActor("scissor").addAction(Actions.sequence(
				Actions.moveBy(-100, 160, 0.6f),
				Actions.repeat(3, Actions.sequence(
						Actions.parallel(
								Actions.moveBy(120, -40, 0.2f),
								Actions.sequence(
										Actions.delay(0.1f),
										Actions.run(new Runnable() {
											@Override
											public void run() {
												findActor("scissor_well").setVisible(false);
												findActor("scissor_broken").setVisible(true);
											}
										}))),
						Actions.delay(0.1f),
						Actions.parallel(
								Actions.moveBy(-120, 40, 0.2f),
								Actions.sequence(
										Actions.delay(0.1f),
										Actions.run(new Runnable() {
											@Override
											public void run() {
												findActor("scissor_well").setVisible(true);
												findActor("scissor_broken").setVisible(false);
											}
										}))))),
				Actions.moveBy(100, -160, 0.3f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						touchEnable();
					}
				})));
	}

	@Override
	public boolean hint() {
		// The base decides whether a hint shows. Only then does the hint move 80 up, 0.533 s per
		// pass, matching the winning drag.
		if(!super.hint())   return false;
		findActor("hint").addAction(hintMoveAction(0, 80));
		return true;
	}

}
