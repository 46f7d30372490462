/*
 * Shows the level picker for the chapter in Setting.chapterId. Its levels sit on one group actor
 * that spans three 800-unit pages and slides sideways. The constructor builds the stage, and init
 * then shows the chapter's background, makes one LevelObject per scene name, wires the arrows,
 * swipe, back and collect board, and fills the labels. curGroup (page 0 to 2) drives which arrows
 * and page dot checkLRButton shows. Picking a level sets status 1, while back sets status -1.
 * out() then fades to black, waits for the asset manager to finish and lets jump open the game or
 * the chapter screen.
 */
package com.jalnolia.heygirl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.common.ButtonListener;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.dialog.BaseDialog;
import com.jalnolia.heygirl.dialog.ConfirmDialog;
import com.jalnolia.heygirl.dialog.DialogUtils;
import com.jalnolia.heygirl.dialog.StoreDialog;
import com.jalnolia.heygirl.global.Constant;
import com.jalnolia.heygirl.scene.GameScreen;
import com.jalnolia.heygirl.utils.BaseActor;
import com.jalnolia.heygirl.utils.FlurryUtils;
import com.jalnolia.heygirl.utils.FontUtil;
import com.jalnolia.heygirl.utils.MyAsset;
import com.jalnolia.heygirl.utils.UIButtonListener;

public class LevelScreen extends BaseMenuScreen{
	private int curGroup = 0;
	String chapterTag;
	/**
	 * Sized from the chapter's scene-name count when the field is initialised, before the
	 * constructor body runs, so Setting.chapterId must already be set when the screen is created.
	 */
	LevelObject[] levels = new LevelObject[Constant.SCENE_NAME[Setting.chapterId].length];
	/**
	 * 关卡选择界面
	 * @param game
	 */
	public LevelScreen(HeyGirlGame game){
		super(game, 3);
		set.add(MyAsset.getInstance().levels.getTextureAtlas());
		initBaseScreen();
		stage = new Stage(800f, 480f, false, game.getBatch());
		stage.addActor(scene);
		multiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(multiplexer);
		init();
		updateData();
	}
	
	@Override
	public void show() {
		super.show();
		// The layer starts opaque black with touch disabled and fades out over 0.5s. Only after
		// the fade are touch, the feature view and the music turned on.
		findActor("layer").setColor(0, 0, 0, 1);
		findActor("layer").setTouchable(Touchable.disabled);
		findActor("layer").addAction(Actions.sequence(Actions.fadeOut(0.5f),Actions.run(new Runnable() {
			@Override
			public void run() {
				touchEnable();
				showFeatureView();
				playMusic();
			}
		})));
		// Points dialogs opened through DialogUtils at this screen's stage.
		DialogUtils.getInstance().setStage(stage);
	}
	
	@Override
	protected void init() {
		super.init();
		// initBg sets chapterTag, which every LevelObject built in initLevel uses in its actor names, so
		// this order must stay.
		initBg();
		initLevel();
		initBtns();
		initLabel();
		((Label)findActor("totalScore")).setText(FontUtil.toString(Setting.getScoreTotal()));
		((Label)findActor("collectNum")).setText(Setting.getCollectNum(Setting.chapterId) + "/" + Constant.COLLECT_NUM[Setting.chapterId]);
	}
	
	/**
	 * Both page-dot colours default to white and are replaced per chapter in initBg.
	 */
	Color pointNormal = Color.WHITE;
	Color pointSelect = Color.WHITE;
	private void initBg(){
		findActor("bg_" + Constant.CHAPTER_NAME[Setting.chapterId]).setVisible(true);
		// The chapter name picks the actor tag and dot colours: an exact match for "Daliy", a
		// suffix match for Halloween, and "circus" for every other name. The colour ints are read
		// as RRGGBBAA.
		if(Constant.CHAPTER_NAME[Setting.chapterId].equals("Daliy")){
			pointNormal = new Color(0x8fda85ff);
			pointSelect = new Color(0xcbedccff);
			chapterTag = "daliy";
		}else if(Constant.CHAPTER_NAME[Setting.chapterId].endsWith("Halloween")){
			chapterTag = "hw";
			pointNormal = new Color(0x6f74dcff);
			pointSelect = new Color(0xc1c9f8ff);
		}else{
			chapterTag = "circus";
			pointNormal = new Color(0xe77a61ff);
			pointSelect = new Color(0xe1a48bff);
		}
		// All three page dots start in the normal colour. checkLRButton later highlights the
		// current one.
		for(int i=0; i<3; i++){
			findActor("point_" + i).setColor(pointNormal);
		}
	}
	
	private void initBtns(){
		// Each arrow blinks forever: 0.4s fade out, 0.4s fade in, then a 0.6s pause, which makes a
		// 1.4s cycle.
		findActor("btn_left").addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.4f),Actions.fadeIn(0.4f),Actions.delay(0.6f))));
		findActor("btn_right").addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.4f),Actions.fadeIn(0.4f),Actions.delay(0.6f))));
		findActor("btn_left", Touchable.enabled).addListener(new UIButtonListener(findActor("btn_left")){
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// Acts only if the inherited isTouched flag is still set after the base touchUp
				// has run.
				if(isTouched){
					leftMove();
				}
			}
		});
		findActor("btn_right", Touchable.enabled).addListener(new UIButtonListener(findActor("btn_right")){
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if(isTouched){
					rightMove();
				}
			}
		});
		findActor("btn_back", Touchable.enabled).addListener(new UIButtonListener(findActor("btn_back")){
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if(isTouched){
					// Any status other than 1 makes jump return to ChapterScreen.
					status = -1;
					out();
				}
			}
		});
		findActor("collectBoard").addListener(new ButtonListener(findActor("collectBoard")){
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if(isTouched){
					BaseDialog dialog = DialogUtils.getInstance().getDialog("collect");
					dialog.setListener(new BaseDialog.DialogListener() {
						@Override
						public void update() {
						}
						
						@Override
						public void close() {
							showFeatureView();
						}
					});
					// The feature view is hidden while the collect dialog is open. The dialog's
					// close listener shows it again.
					game.closeFeatureView();
					dialog.show();
				}
			}
		});
		
		findActor("level_" + Constant.CHAPTER_NAME[Setting.chapterId]).addListener(new ActorGestureListener(){
			 float offset;
			 float originY, originX;
			 // paned lets one drag flip at most one page. It is cleared when a flip starts and
			 // reset on the next touchDown.
			 boolean paned = true;
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				offset = 0;
				originY = event.getListenerActor().getY();
				originX = event.getListenerActor().getX();
				paned = true; 
			}
			
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX,float deltaY) {
				super.pan(event, x, y, deltaX, deltaY);
				// Blocks dragging right on page 0 and left on page 2 unless the drag has already
				// moved the other way. For example, on page 0 a +5 delta at offset 0 is ignored,
				// but at offset -20 it is applied.
				if(paned && !(curGroup == 0 && deltaX > 0 && offset >= 0) && !(curGroup == 2 && deltaX < 0 && offset <= 0)){
					offset += deltaX; 
					findActor("level_" + Constant.CHAPTER_NAME[Setting.chapterId]).setX(originX + offset);
					// Once the drag passes 60 units left, the rest of the page is animated. At
					// offset -70 it moves by -730, so the total shift from the origin is -800.
					// curGroup changes at once, and levelSelectable stops the release from also
					// tapping a level. offset is reset so touchUp's snap-back moves by zero.
					if(offset < -60){
						touchDisable();
						findActor("level_" + Constant.CHAPTER_NAME[Setting.chapterId]).addAction(Actions.sequence(
								Actions.moveBy(-800f - offset , 0, 0.3f), Actions.run(new Runnable() {
									@Override
									public void run() {
										touchEnable();
									}
								})));
						curGroup ++;
						paned = false;
						levelSelectable = false;
						checkLRButton();
						offset = 0;
					} 
					// The left-flip branch resets offset to 0, so this branch cannot also fire in
					// the same pan call.
					if(offset > 60){
						touchDisable();
						findActor("level_" + Constant.CHAPTER_NAME[Setting.chapterId]).addAction(Actions.sequence(
								Actions.moveBy(800f -offset , 0, 0.3f), Actions.run(new Runnable() {
									@Override
									public void run() {
										touchEnable();
									}
								})));
						curGroup --;
						paned = false;
						levelSelectable = false;
						offset = 0;
						checkLRButton();
					}
				}
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// A drag that stays within 60 units snaps back by -offset over 0.05s.
				if(offset > 60 || offset < -60){
				}else{
					findActor("level_" + Constant.CHAPTER_NAME[Setting.chapterId]).addAction(Actions.moveBy(-offset, 0, 0.05f));
				}
				levelSelectable = true;
			}
		});
		addStoreBtn();
		checkLRButton();
	}
	
	/**
	 * Slides one page right over 0.2s, with touch disabled during the move. Unlike a swipe,
	 * curGroup is changed only after the animation ends. Does nothing on page 0.
	 */
	private void leftMove(){
		if(curGroup == 0){
		}else{
			touchDisable();
			findActor("level_" + Constant.CHAPTER_NAME[Setting.chapterId]).addAction(Actions.sequence(
					Actions.moveBy(800f, 0, 0.2f), Actions.run(new Runnable() {
						@Override
						public void run() {
							curGroup --;
							checkLRButton();
							touchEnable();
						}
					})));
		}
	}
	
	/**
	 * Mirror of leftMove, but it takes 0.3s and does nothing on page 2.
	 */
	private void rightMove(){
		if(curGroup ==2){
		}else{
			touchDisable();
			findActor("level_" + Constant.CHAPTER_NAME[Setting.chapterId]).addAction(Actions.sequence(
					Actions.moveBy(-800f, 0, 0.3f), Actions.run(new Runnable() {
						@Override
						public void run() {
							curGroup ++;
							checkLRButton();
							touchEnable();
						}
					})));
		}
	}
	
	/**
	 * Hides the right arrow on page 2 and the left arrow on page 0, shows each arrow otherwise,
	 * then highlights dot curGroup.
	 */
	private void checkLRButton(){
		Actor left = findActor("btn_left");
		Actor rigth = findActor("btn_right");
		if(curGroup == 2 && rigth.isVisible()){
			rigth.setVisible(false);
		}else if(!rigth.isVisible() && curGroup != 2){
			rigth.setVisible(true);
		}
		
		if(curGroup == 0 && left.isVisible()){
			left.setVisible(false);
		}else if(curGroup != 0 && !left.isVisible()){
			left.setVisible(true);
		}
		
		for(int i=0; i<3; i++){
			findActor("point_" + i).setColor(pointNormal);
		}
		findActor("point_" + curGroup).setColor(pointSelect);
	}
	
	/**
	 * Picks the start page from the level Setting.checkLevel returns: 0 to 5 is page 0, 6 to 11 is
	 * page 1, and 12 or higher is page 2. For example, level 8 gives curGroup 1 and an instant
	 * -800 move. Because this runs before initBtns, the checkLRButton call at the end of initBtns
	 * already sees this curGroup.
	 */
	private void initLevel(){
		Setting.levelId = Setting.checkLevel();
		findActor("level_" + Constant.CHAPTER_NAME[Setting.chapterId]).setVisible(true);
		for(int i=0; i<levels.length; i++){
			// Each LevelObject looks up and updates its actors as soon as it is constructed.
			levels[i] = new LevelObject(i);
		}
		if(Setting.levelId > 5){
			if(Setting.levelId < 12){ //第二张图
				curGroup = 1;
				findActor("level_" + Constant.CHAPTER_NAME[Setting.chapterId]).addAction(Actions.sequence(Actions.moveBy(-800f,0), Actions.run(new Runnable() {
					@Override
					public void run() {
						checkLRButton();
						touchEnable();
					}
				})));
			}else{
				curGroup = 2;
				findActor("level_" + Constant.CHAPTER_NAME[Setting.chapterId]).addAction(Actions.sequence(Actions.moveBy(-800f * 2,0), Actions.run(new Runnable() {
					@Override
					public void run() {
						checkLRButton();
						touchEnable();
					}
				})));
			}
		}else{
			curGroup = 0;
		}
	}
	
	private void initLabel(){
		((Label)findActor("label_coin")).setText(""+Setting.getCoins());
		((Label)findActor("label_hint")).setText(""+Setting.getHint());
		((Label)findActor("label_key")).setText(""+Setting.getKeys());
	}
	
	/**
	 * Binds one level index to its actors, whose names contain chapterTag. It sets the thumbnail,
	 * shows the lock, pass and collect markers, and handles taps.
	 */
	class LevelObject{
		private final int id;
		public LevelObject(int id){
			this.id = id;
			init();
		}
		//关卡
		private void init(){
			// Actor names combine chapterTag from initBg with the level index, for example
			// level_image_hw_3.
			Image image = (Image) findActor("level_image_" + chapterTag +"_" + id);
			// The atlas region name is the chapter name, an underscore and the level's scene name.
			image.setDrawable(new TextureRegionDrawable(MyAsset.getInstance().levels.getTextureAtlas().findRegion(Constant.CHAPTER_NAME[Setting.chapterId] + "_" + Constant.SCENE_NAME[Setting.chapterId][id])));
			update();
			addListener();
			//初始化收集
			if(Setting.isCollected(Setting.chapterId, id)){
				// The collect mark is added as a child of the level group at (15, -13), and only
				// once, at construction.
				BaseActor collect = new BaseActor(MyAsset.getInstance().ui.getTextureAtlas().findRegion("collect_mark"));
				collect.setPosition(15, -13);
				((Group)findActor("level_"+ chapterTag +"_" + id)).addActor(collect);
			}
		}
		
		private void addListener(){
			LevelScreen.this.findActor("level_"+ chapterTag +"_" + id).addListener(
					new ButtonListener(LevelScreen.this.findActor("level_"+chapterTag+"_" + id)){
						@Override
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
							// Ignores every pointer but the first, so a second finger cannot start
							// or finish a tap.
							if(pointer != 0){
								return false;
							}
							return super.touchDown(event, x, y, pointer, button);
						}
						@Override
						public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
							if(pointer != 0){
								return;
							}
							super.touchUp(event, x, y, pointer, button);
							// levelSelectable is false while a swipe is flipping the page, so a
							// swipe does not also pick a level.
							if(isTouched && LevelScreen.this.levelSelectable){
								// An unlocked level is entered. A locked but unlockable level
								// offers a key unlock. Otherwise the hint shows for about 1.4s: a
								// 0.2s fade in, a 1s hold and a 0.2s fade out.
								if(Setting.isLevelUnlocked(Setting.chapterId, id)){
									Setting.levelId = id;
									status = 1;
									out();
								}else{
									if(Setting.levelUnlockable(Setting.chapterId, id)){
										unlockLevel();
									}else{
										findActor("level_hint").addAction(Actions.sequence(Actions.visible(true),Actions.fadeIn(0.2f),Actions.delay(1), Actions.fadeOut(0.2f),Actions.visible(false)));
									}
								}
							}
						}
					});
		}

	    private void unlockLevel(){
	    	ConfirmDialog dialog = (ConfirmDialog) DialogUtils.getInstance().getDialog("confirm");
			dialog.setListener(new BaseDialog.DialogListener() {
				@Override
				public void update() {
				}
				@Override
				public void close() {
					DialogUtils.getInstance().closeLayer();
				}
			});
	    	// With keys, confirming spends one key, unlocks the level and logs it. It then
	    	// refreshes the labels, this level's markers and the following level's markers before
	    	// closing the layer.
	    	if(Setting.getKeys() > 0){
		    	dialog.setContent("DO YOU WANT TO COST 1 KEY\nTO UNLOCK THIS STAGE? ");
				dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
					@Override
					public void confirm() {
						//解锁关卡
						Setting.addKeys(-1);
						Setting.unLockLevel(Setting.chapterId, id);
						//统计事件
						FlurryUtils.key_use(Setting.settingData.getUseKeyNum());
						FlurryUtils.level_key(Setting.chapterId, id);
						updateData();
						update();
						LevelObject next = nextLevel(id);
						if(next != null)
							next.update();
						DialogUtils.getInstance().closeLayer();
					}
				});
				dialog.show();
	    	}else{
	    		// Without keys, confirming opens the store dialog with type 1 and hides the
	    		// feature view.
	    		dialog.setContent("NO MORE KEYS, GET ONE IN\nTHE STORE?");
				dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
					@Override
					public void confirm() {
						StoreDialog store = (StoreDialog) DialogUtils.getInstance().getDialog("store");
						store.setType(1);
						store.show();
						store.setListener(listener);
						game.closeFeatureView();
					}
				});
				dialog.show();
	    	}
	    }
	    
	    /**
	     * Recomputes both lock actors and the pass actor from Setting each time it is called.
	     */
	    public void update(){
	    	if(Setting.isLevelUnlocked(Setting.chapterId, id)){
				LevelScreen.this.findActor("level_"+ chapterTag +"_lock_" + id).setVisible(false);
				//lock_daliy_
				LevelScreen.this.findActor("lock_"+ chapterTag +"_" + id).setVisible(false);
			}else{
				LevelScreen.this.findActor("level_"+ chapterTag +"_lock_" + id).setVisible(true);
				LevelScreen.this.findActor("lock_"+ chapterTag +"_" + id).setVisible(true);
			}
			if(Setting.isLevelPassed(Setting.chapterId, id)){
				LevelScreen.this.findActor("level_"+ chapterTag +"_pass_" + id).setVisible(true);
			}else{
				LevelScreen.this.findActor("level_"+ chapterTag +"_pass_" + id).setVisible(false);
			}
	    }
	}
	
	/**
	 * Returns the LevelObject after levelId, or null past the end. The last index, length - 1,
	 * becomes length and gives null.
	 */
	LevelObject nextLevel(int levelId){
		levelId++;
		if(levelId > Constant.SCENE_NAME[Setting.chapterId].length - 1) return null;
		return levels[levelId];
	}
	
	@Override
	public void pauseMusic() {
	}

	@Override
	public void playMusic() {
		AudioProcess.playMusicLoop("music_0");
	}

	@Override
	protected void keyback() {
		// Closes the topmost dialog if one is open. Otherwise it leaves to the chapter screen like
		// the back button.
		super.keyback();
		BaseDialog dialog = DialogUtils.getInstance().getTopDialog();
		if( dialog != null){
			dialog.close();
		}else{
			status = -1;
			out();
		}
	}
	
	@Override
	protected void out() {
		super.out();
		game.closeFeatureView();
		// Music stops only when entering a level.
		if(status == 1){
			AudioProcess.stopMusic();
		}
		//退出动画
		findActor("layer").addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.forever(Actions.sequence(Actions.run(new Runnable() {
			@Override
			public void run() {
				if(MyAsset.getAssetManager().update()){
					jump();
					// Clearing the layer's actions ends the forever loop, so jump runs only once.
					findActor("layer").getActions().clear();
				}
			}
		}),Actions.delay(0.1f)))));
	}
	
	private void jump(){
		if(status == 1){
			game.setScreen(new GameScreen(game));
		}else{
			// Going back releases this chapter's scene atlas through the asset manager before
			// showing ChapterScreen.
			MyAsset.getInstance().sceneAtlas[Setting.chapterId].release(MyAsset.getAssetManager());
			game.setScreen(new ChapterScreen(game));
		}
	}
	
	/**
	 * Cleared by the swipe listener while it flips a page, and set again on release.
	 */
	private boolean levelSelectable = true;
	@Override
	protected void updateData() {
		((Label)findActor("label_coin")).setText(""+Setting.getCoins());
		((Label)findActor("label_hint")).setText(""+Setting.getHint());
		((Label)findActor("label_key")).setText(""+Setting.getKeys());
	}

	@Override
	public void update() {
		super.update();
		updateData();
		if(DialogUtils.getInstance().getDialog("store").isShow()){
			((StoreDialog)DialogUtils.getInstance().getDialog("store")).update();
		}
	}
	
	private void showFeatureView(){
		// Passes slightly shifted coordinates when a navigation bar is present: 220 to 700 instead
		// of 210 to 690.
		if(Setting.hasNavigationBar){
			game.showFeatureView(220, 420, 700 , 480);
		}else{
			game.showFeatureView(210, 420, 690 , 480);
		}
	}
}
