/*
 * Animates a guitarist figure in Scene1 from actors found by name in the editor layout. Until
 * touched, two notes bob while the head and armLeft2 rock in loops. The first touch on the group
 * stops these and runs a timed sequence in which the figure turns shocked and then angry, swaps to
 * anger arms, swings the right arm to crack the screen and drops a big guitar. Tapping that guitar
 * switches to walking poses, hides the figure after 0.2 s and asks scene1 to open its "Guitar"
 * list.
 */
package com.jalnolia.heygirl.scene;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

public class Guitarist {
	CocoStudioUIEditor editor;
	Scene1 scene1;
	Image head;
	Image armLeft;
	Image armLeft2;
	Actor armRight;
	Image guitar;
	/**
	 * Set on the first touch, so the shock sequence runs only once.
	 */
	boolean triggered;

	public Guitarist(CocoStudioUIEditor editor, TextureAtlas atlas, Scene1 scene1) {
		this.editor = editor;
		this.scene1 = scene1;
		this.textureAtlas = atlas;
		init();
	}

	Group group;
	TextureAtlas textureAtlas;

	private void init() {
		editor.findActor("pcFrame").setVisible(true);
		Actor note1 = editor.findActor("notes1");
		Actor note2 = editor.findActor("notes2");
		// moveTo uses positions captured now, so each note toggles between fixed points. A note at
		// y 100 jumps to 110, waits 0.4 s, then jumps to 90; note2 runs the opposite way.
		note1.addAction(Actions.forever(Actions.sequence(Actions.moveTo(note1.getX(), note1.getY() + 10, 0.03f),
				Actions.delay(0.4f), Actions.moveTo(note1.getX(), note1.getY() - 10, 0.03f), Actions.delay(0.4f))));

		note2.addAction(Actions.forever(Actions.sequence(Actions.moveTo(note2.getX(), note2.getY() - 10, 0.03f),
				Actions.delay(0.4f), Actions.moveTo(note2.getX(), note2.getY() + 10, 0.03f), Actions.delay(0.4f))));

		group = (Group) editor.findActor("gutarist");
		group.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The notes are removed from the stage before the sequence starts.
				if (!triggered) {
					note1.remove();
					note2.remove();
					shock();
					triggered = true;
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});

		head = (Image) editor.findActor("head");
		armLeft = (Image) editor.findActor("armLeft1");
		armLeft2 = (Image) editor.findActor("armLeft2");
		armRight = editor.findActor("armRight");
		guitar = (Image) editor.findActor("guitar");
		
		head.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(10, 0.4f), Actions.rotateTo(0, 0.4f),
				Actions.rotateTo(-10, 0.4f), Actions.rotateTo(0, 0.4f))));
		armLeft2.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(10, 0.2f), Actions.rotateTo(0, 0.2f),
				Actions.rotateTo(-10, 0.2f), Actions.rotateTo(0, 0.2f))));
	}

	private void shock() {
		// Timeline from the touch: at 0.2 s the loops stop and the shock head shows, and at 1.2 s
		// the anger head appears. At 2.2 s the anger arms replace the playing ones, and at 2.6 s
		// the right arm starts a 90 degree swing over 0.3 s.
		group.addAction(Actions.sequence(Actions.delay(0.2f),
				// stop playing, change head to shock
				Actions.run(new Runnable() {
					public void run() {
						head.getActions().clear();
						armLeft2.getActions().clear();
						head.setDrawable(new TextureRegionDrawable(textureAtlas.findRegion("head-shock")));
					}
				}), Actions.delay(1), Actions.run(new Runnable() {
					public void run() {
						head.setDrawable(new TextureRegionDrawable(textureAtlas.findRegion("head-anger")));
					}
				}), Actions.delay(1),
				// change gesture
				Actions.run(new Runnable() {
					public void run() {
						// left hand
						armLeft2.setVisible(false);
						armLeft.setVisible(false);
						guitar.setVisible(false);
						// armLeft and armRight are repointed, so later steps and waldOut hide the
						// pose that is now on screen.
						armLeft = (Image) editor.findActor("leftArmAnger");
						armLeft.setVisible(true);
						// right hand
						armRight.setVisible(false);
						armRight = editor.findActor("rightHandAngerGroup");
						armRight.setVisible(true);
					}
				}), Actions.delay(0.4f),
				// right hand move
				Actions.run(new Runnable() {
					public void run() {
						armRight.addAction(Actions.rotateBy(90, 0.3f, Interpolation.swingOut));
						final Image screen = (Image) editor.findActor("brokeScreen");
						// The crack appears 0.12 s into the swing, and the guitar breaks 0.1 s
						// after that.
						armRight.addAction(Actions.sequence(Actions.delay(0.12f), Actions.run(new Runnable() {
							public void run() {
								// break the screen
								screen.setVisible(true);
								screen.addAction(
										// guitar break
										Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {

											@Override
											public void run() {
												Actor guitarAnger = editor.findActor("guitarAnger");
												guitarAnger.setVisible(false);
												final Image bigGuitar = (Image) editor.findActor("guitarBig");
												bigGuitar.setVisible(true);
												// Slides the big guitar by (-50, -56) from where it
												// stands, over 0.1 s.
												bigGuitar.addAction(Actions.moveTo(bigGuitar.getX() - 50,
														bigGuitar.getY() - 56, 0.1f));
												screen.setVisible(false);
												Image screenBroke2 = (Image) editor.findActor("brokeScreen2");
												screenBroke2.setVisible(true);

												// Only from this point can the big guitar be tapped;
												// a tap hides it and starts the walk-out.
												bigGuitar.setTouchable(Touchable.enabled);
												bigGuitar.addListener(new ClickListener() {
													@Override
													public boolean touchDown(InputEvent event, float x, float y,
															int pointer, int button) {
														bigGuitar.setVisible(false);
														waldOut();
														return super.touchDown(event, x, y, pointer, button);
													}
												});

											}
										}))

										);
							}
						})));
					}
				})));

	}

	/**
	 * Swaps to the walking poses, then after 0.2 s hides the head, body and arms and calls
	 * scene1.openList with "Guitar".
	 */
	private void waldOut() {
		head.setDrawable(new TextureRegionDrawable(textureAtlas.findRegion("head-walk")));
		armLeft.setVisible(false);
		armRight.setVisible(false);

		armLeft = (Image) editor.findActor("armLeftWalk");
		armRight = editor.findActor("armRightWalk");

		armLeft.setVisible(true);
		armRight.setVisible(true);

		head.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {

			@Override
			public void run() {
				head.setVisible(false);
				Actor body = editor.findActor("body");
				body.setVisible(false);
				armLeft.setVisible(false);
				armRight.setVisible(false);
				scene1.openList("Guitar");
			}
		})));
	}

}
