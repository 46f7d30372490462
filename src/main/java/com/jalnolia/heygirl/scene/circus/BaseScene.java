/*
 * Base for the circus mini-game levels. init loads a level's layout JSON into a scene group with
 * touch turned off. A subclass's initScene then wires its actors and calls start. The level later
 * calls end, followed by success or faliure, and each step reports through the SceneListener.
 * gameState ties these parts together: start sets Gaming, pause and resume switch between Gaming
 * and Pause, hint only fires while Gaming, and touchDisable and touchEnable use it to lift a hint
 * pause during animations and restore it afterwards. The touch count and the start and end times
 * feed the score.
 */
package com.jalnolia.heygirl.scene.circus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.common.BaseActor;
import com.jalnolia.heygirl.common.CCObject;
import com.jalnolia.heygirl.common.CocosUtil;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.global.Constant;
import com.jalnolia.heygirl.utils.FlurryUtils;
import com.jalnolia.heygirl.utils.MyAsset;
import com.jalnolia.heygirl.utils.MyRandom;

import java.util.HashMap;
import java.util.Iterator;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

public class BaseScene extends CocosUtil{

	protected SceneListener listener;
	/**
	 * The state is Waiting until start(). Pause is only entered from Gaming, and it is how an open
	 * hint is marked.
	 */
	public enum GameState{
		Waiting,
		Success,
		Faliure,
		Gaming,
		GameOver,
		Pause
	};
    protected GameState gameState = GameState.Waiting;
	
	/**
	 * Set by hint() and cleared only by hintEnd(). hintInvisible() hides the hint visuals but
	 * leaves this flag true, so a new hint() is refused until hintEnd().
	 */
	protected boolean hint;
    protected float hintX;
    protected float hintY;
    BaseActor ringHint;
    BaseActor ringHint2;
	/**
	 * True when touchDisable() lifted a hint pause, so the next touchEnable() pauses again.
	 */
	boolean touchDisablePaused = false;
    /**
     * Both times are whole seconds (milliseconds divided by 1000), so the play time used in the
     * score is truncated.
     */
    protected long startTime;
    protected long endTime;
    /**
     * Incremented by the capture listener added in init() on every touch-down in the scene; it is
     * the touch penalty input of the score.
     */
    protected int touchTimes;
    
    protected boolean hintable = false;
    
    /**
     * Incremented by every hintEnd() call, whether or not a hint was showing.
     */
    public int hintState = 0;
	
	public BaseScene() {
		super();
	}
	/**
	 * Subclasses that start their own music return true; the base starts none.
	 */
	public boolean playMusic(){
		return false;
	}

	
	public interface SceneListener{
		public  void success();
		public  void faliure();
		public  void start();
		public  void end();
		public  void collect();
	}
	
	/**
	 * The guard stops a repeated call from replaying the sound or saving a second score. The score
	 * reads endTime, so end() must run before this, as BoxGroup does.
	 */
	protected void success(){
		if(gameState != GameState.Success){
			gameState = GameState.Success;
			AudioProcess.stopMusic();
			AudioProcess.playSound("sfx_99998", 1.0f);
			// With t seconds and n touches, the score is 10000 - 5650*t/(t+11.3) -
			// 2470*n/(n+24.7), plus 5 per unit drawn from the random generator. Example: t=10 and
			// n=5 give 10000 - 2652.6 - 415.8 = 6931.6 before the bonus, and the int cast
			// truncates. For t and n of zero or more, the penalties stay under 5650 and 2470, so
			// the part before the bonus stays above 1880.
			int score = (int)(10000 - 500 * (11.3f * (endTime - startTime))/(endTime - startTime + 11.3f) - 
					24.7f * 100 * touchTimes /(touchTimes + 24.7f) + MyRandom.getInstance().nextInt(100) * 500/100.0f);
			if(score <= 0)
				Gdx.app.log("Score", Setting.chapterId + " - " + Setting.levelId
						+ " score: " + score + "   gameTime: " + (endTime - startTime) + "   touchTimes: " + touchTimes);
			Setting.setScore(Setting.chapterId, Setting.levelId, score);
			listener.success();
		}
	}
	
	protected void start(){
		gameState = GameState.Gaming;
		touchEnable();
		setHintable(true);
		startTime  = System.currentTimeMillis()/1000;
		listener.start();
	}
	
	/**
	 * Any hint is hidden first, which also resumes from Pause, so touchDisable() finds no hint
	 * pause to remember. Once the state is GameOver, pause(), resume() and hint() all do nothing.
	 */
	protected void end(){
		if(gameState != GameState.GameOver){
			hintInvisible();
			gameState = GameState.GameOver;
			touchDisable();
			setHintable(false);
			endTime = System.currentTimeMillis()/1000;
			listener.end();
		}	
	}
	
	/**
	 * Guarded like success(); the listener is told of the failure before the failure sound starts.
	 */
	protected void faliure(){
		if(gameState != GameState.Faliure){
			gameState = GameState.Faliure;
			AudioProcess.stopMusic();
			listener.faliure();
			AudioProcess.playSound("sfx_99999", 1.0f);
		}
	}
	
	/**
	 * Precondition: Setting.chapterId selects both the scene atlas and the JSON folder, and
	 * levelId picks the scene name within that chapter. The editor resolves images from every
	 * atlas gathered in set.
	 */
	public void init(SceneListener listener,int sceneId, int levelId){
		this.listener = listener;
		objects = new HashMap<String, CCObject>();
		atlas = MyAsset.getInstance().sceneAtlas[Setting.chapterId].getTextureAtlas();
		set.add(atlas);	
		HashMap<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();
		fonts.put( MyAsset.getInstance().fontObelixPro.getName(),  MyAsset.getInstance().fontObelixPro.getFont()); 
		set.add(MyAsset.getInstance().common.getTextureAtlas());
		set.add(MyAsset.getInstance().relo.getTextureAtlas());
		set.add(MyAsset.getInstance().ui.getTextureAtlas());
		editor = new CocoStudioUIEditor(
				Gdx.files.internal("data/" + Constant.CHAPTER_NAME[Setting.chapterId] + "/" + Constant.SCENE_NAME[Setting.chapterId][levelId] + ".json"),
				null, //plist images
				fonts, //fonts
				null, set);
		scene = editor.createGroup();
		// Touch stays off until start(), so nothing reacts before the level begins.
		touchDisable();
		// A capture listener runs before the touched child's own listeners, so every touch-down in
		// the scene is counted, even one a child consumes.
		scene.addCaptureListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				touchTimes++;
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		// With transform off, the group's own rotation and scale are not applied to its children,
		// which lets them be drawn without batch flushes.
		scene.setTransform(false);
	}
	
	/**
	 * Call once per frame; each CCObject advances by that frame's delta time.
	 */
	public void update(){
		Iterator<CCObject> i = objects.values().iterator();
		while(i.hasNext()){
			i.next().update(Gdx.graphics.getDeltaTime());
		}
	}
	
	/**
	 * If the level is already collected, its collectible and switch are hidden. Otherwise the
	 * switch, if present, collects on touch and then disables itself, so it fires only once.
	 */
	public void initScene(){
		if(Setting.isCollected(Setting.chapterId, Setting.levelId) && findActor("collectObject") != null){
			findActor("collectObject").setVisible(false);
			findActor("collect_Switch").setVisible(false);
			if(findActor("collectObject2") != null)
				findActor("collectObject2").setVisible(false);
		}else if(findActor("collect_Switch") != null){
			findActor("collect_Switch", Touchable.enabled).addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x,
						float y, int pointer, int button) {
					collect();
					findActor("collect_Switch").setTouchable(Touchable.disabled);
					return super.touchDown(event, x, y, pointer, button);
				}
			});
		}
	}

	/**
	 * First restores a hint pause that touchDisable() lifted, then reopens touch.
	 */
	public void touchEnable(){
		if(touchDisablePaused && hint)    pause();
		scene.setTouchable(Touchable.enabled);
	}
	
	/**
	 * If a hint has the level paused, the state goes back to Gaming and this is remembered so
	 * touchEnable() can pause again; otherwise the memory is cleared.
	 */
	public void touchDisable(){
		if(gameState == GameState.Pause && hint){
			touchDisablePaused = true;
			resume();
		}else
			touchDisablePaused = false;
		scene.setTouchable(Touchable.disabled);
	}
	
	/**
	 * A hint fires only when none is open, hints are allowed, the state is Gaming and the scene is
	 * touchable. Otherwise it returns false, so overrides skip their own finger animation. Firing
	 * pauses the level and marks the hint as open.
	 */
	public boolean hint(){
		if(!hint
				&& hintable
				&& gameState == GameState.Gaming
				&& scene.getTouchable() != Touchable.disabled){
			pause();
			hint = true;
			// Rings are built once and reused by later hints; each hint starts their pulse and turn.
			if(ringHint == null){
				ringHint = new BaseActor(MyAsset.getInstance().ui.getTextureAtlas().findRegion("ring_hint"), 0, 0, 0.5f, 0.5f);
				ringHint.setTouchable(Touchable.disabled);
			}
			if(findActor("hand_0") != null){
				if(ringHint2 == null){
					ringHint2 = new BaseActor(MyAsset.getInstance().ui.getTextureAtlas().findRegion("ring_hint"), 0, 0, 0.5f, 0.5f);
					ringHint2.setTouchable(Touchable.disabled);
				}
				((Group)findActor("hand_0")).addActor(ringHint2);
				ringHint2.setZIndex(0);
				ringHint2.setPosition(130, 80);
				ringHint2.addAction(Actions.forever(Actions.rotateBy(-360, 2.0f)));
				ringHint2.addAction(Actions.forever(Actions.sequence(
						Actions.scaleBy(-0.2f, -0.2f, 0.3f),
						Actions.scaleBy(0.2f, 0.2f, 0.3f)
						)));
			}
			((Group)findActor("hand")).addActor(ringHint);
			ringHint.setZIndex(0);
			ringHint.setPosition(130, 80);
			ringHint.addAction(Actions.forever(Actions.rotateBy(-360, 2.0f)));
			ringHint.addAction(Actions.forever(Actions.sequence(
					Actions.scaleBy(-0.2f, -0.2f, 0.3f),
					Actions.scaleBy(0.2f, 0.2f, 0.3f)
					)));
			findActor("hint").setVisible(true);
			findActor("hint").setColor(1, 1, 1, 1);
			// The hint's position is saved so hintInvisible() can undo the drift caused by move
			// actions.
			hintX = findActor("hint").getX();
			hintY = findActor("hint").getY();
			FlurryUtils.level_hint(Setting.chapterId, Setting.levelId);
			return true;
		}
		return false;
	}
	
	//pause when it is triggered
	protected void hint2(){
		// Unlike hint(), this shows the hint with no checks, no rings and no hint flag, and
		// pause() only takes effect from Gaming.
		findActor("hint").setVisible(true);
		pause();
	}
	
	/**
	 * Acts only while hint is set. It resumes to Gaming, puts the hint back at its saved spot,
	 * stops the finger animations, turns the fingers back to 18 degrees and returns the rings to
	 * rest.
	 */
	public void hintInvisible(){
		if(hint){
			resume();
			findActor("hint").setPosition(hintX, hintY);
			findActor("hint").setVisible(false);
			findActor("hint").getActions().clear();
			findActor("finger").getActions().clear();
			findActor("finger").setRotation(18);
			if(ringHint != null){
				ringHint.getActions().clear();
				ringHint.setRotation(0);
				ringHint.setScale(1);
			}
			if(ringHint2 != null){
				ringHint2.getActions().clear();
				ringHint2.setRotation(0);
				ringHint2.setScale(1);
			}
			if(findActor("finger_0") != null){
				findActor("finger_0").getActions().clear();
				findActor("finger_0").setRotation(18);
			}
		}
	}
	
	/**
	 * Hides the hint, then clears the flag. The second resume() finds nothing to do, because
	 * hintInvisible() has already left Pause.
	 */
	public void hintEnd(){
		hintState++;
		if(hint){
			hintInvisible();
			hint = false;
			resume();
		}
	}
	
	public void setHintable(boolean enable){
		this.hintable = enable;
	}
	
	/**
	 * Only Gaming moves to Pause; the return value says whether it did.
	 */
	public boolean pause(){
		if(gameState == GameState.Gaming){
			gameState = GameState.Pause;
			return true;
		}
		return false;
	}
	
	protected void pauseAll(){
		// Only takes effect when the layout has a scene_game actor.
		if(findActor("scene_game") != null){
			pause(findActor("scene_game"));
		}
	}
	
	protected void resumeAll(){
		if(findActor("scene_game") != null){
			resume(findActor("scene_game"));
		}
	}
	
	public boolean resume(){
		if(gameState == GameState.Pause){
			gameState = GameState.Gaming;
			return true;
		}
		return false;
	}
	
	/**
	 * Rocks its actor 15 degrees and back every 0.4 s, forever.
	 */
	public Action hintTouchAction(){
		return Actions.forever(
					Actions.sequence(
						Actions.rotateBy(-15, 0.2f),
						Actions.rotateBy(15, 0.2f)
					));
	}
	
	public Action hintMoveAction(float moveX, float moveY){
		// The move time is the distance divided by 150, capped at 1 s, and the return takes a
		// third of that; for (0, 80) this is 0.533 s out and 0.178 s back. Each loop tilts the
		// finger -15, waits 0.3 s, slides, fades out over 0.2 s, returns while hidden and untilts
		// by +15, so the finger's angle does not drift.
		float time = (float)Math.sqrt(moveX*moveX + moveY * moveY)/150;
		if(time > 1.0f)   time = 1.0f;
		float timeBack = time / 3.0f;
		return Actions.forever( 
			Actions.sequence(
				Actions.fadeIn(0.0f),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						findActor("finger").addAction(Actions.rotateBy(-15, 0.1f));
					}
				}),
				Actions.delay(0.3f),
				Actions.moveBy(moveX, moveY, time),
				Actions.fadeOut(0.2f),
				Actions.moveBy(-moveX, -moveY, timeBack),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						findActor("finger").addAction(Actions.rotateBy(15));
					}
				})
				));
	}
	
	public Action hintMoveActionParabola(float moveX, float moveY, float height){
		// Uses the same timing as hintMoveAction(). The vertical arc rises by height in the first
		// half and falls by the same amount in the second, so the hint ends at the straight-line
		// target.
		float time = (float)Math.sqrt(moveX*moveX + moveY * moveY)/150;
		if(time > 1.0f)   time = 1.0f;
		float timeBack = time / 3.0f;
		return Actions.forever( 
			Actions.sequence(
				Actions.fadeIn(0.0f),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						findActor("finger").addAction(Actions.rotateBy(-15, 0.1f));
					}
				}),
				Actions.delay(0.3f),
				Actions.parallel(
						Actions.moveBy(moveX, moveY, time),
						Actions.sequence(
								Actions.moveBy(0, height, time/2, Interpolation.pow3Out),
								Actions.moveBy(0, -height, time/2, Interpolation.pow3In))),
				Actions.fadeOut(0.2f),
				Actions.moveBy(-moveX, -moveY, timeBack),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						findActor("finger").addAction(Actions.rotateBy(15));
					}
				})
				));
	}
	
	/**
	 * Only the first collection of a level notifies the listener and makes the girl laugh.
	 */
	protected void collect(){
		if(!Setting.isCollected(Setting.chapterId, Setting.levelId)){
			listener.collect();
			collectGirlLaugh();
		}
	}
	
	/**
	 * After 1 s, if both faces exist, the normal face is swapped for the laughing one, which then
	 * shakes 6 times. Each shake moves +2, -4, +2 (net zero) over 0.08 s.
	 */
	private void collectGirlLaugh(){
		if(findActor("girl_face_normal") != null){
			findActor("girl_face_normal").addAction(Actions.sequence(
					Actions.delay(1),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							if(findActor("girl_face_laugh") != null){
								findActor("girl_face_normal").setVisible(false);
								findActor("girl_face_laugh").setVisible(true);
								findActor("girl_face_laugh").addAction(Actions.repeat(6, 
										Actions.sequence(
												Actions.moveBy(0, 2, 0.02f),
												Actions.moveBy(0, -4, 0.04f),
												Actions.moveBy(0, 2, 0.02f))));
							}
						}
					})));
		}
	}
	
	/**
	 * Stops both swinging actors and sets their resting angles; the two-argument form rests them
	 * at 0.
	 */
	protected void stopMove(String left, String right, float rotationLeft, float rotationRight){
		scene.findActor(right).getActions().clear();
        scene.findActor(right).setRotation(rotationRight);
        scene.findActor(left).getActions().clear();
        scene.findActor(left).setRotation(rotationLeft);
	}
	
	protected void stopMove(String left, String right){
		scene.findActor(right).getActions().clear();
        scene.findActor(right).setRotation(0);
        scene.findActor(left).getActions().clear();
        scene.findActor(left).setRotation(0);
	}
	
	/**
	 * The right actor snaps to +20 and then swings 40 down and 40 up forever, each half taking
	 * time. The left actor mirrors it, so the two swing between +20 and -20 of their start in
	 * opposite phase.
	 */
	protected void move(String left, String right, float time){
    	scene.findActor(right).addAction(Actions.sequence(
    			Actions.rotateBy(20), 
    			Actions.forever(Actions.sequence(Actions.rotateBy(-40, time), Actions.rotateBy(40, time)))));
    	scene.findActor(left).addAction(Actions.sequence(
    			Actions.rotateBy(-20), 
    			Actions.forever(Actions.sequence(Actions.rotateBy(40, time), Actions.rotateBy(-40, time)))));
	}
	public GameState getGameState() {
		return gameState;
	}
	
}
