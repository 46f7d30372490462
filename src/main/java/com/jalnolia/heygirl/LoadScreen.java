/*
 * Loading screen that plays a looping character animation while assets load. render steps the
 * loader each frame and keeps the screen up for at least LOADTIME seconds: 5 for id 0 and 2
 * otherwise. status goes from 0 to 1 when loading finishes, and to 2 once the minimum time has
 * also passed, and out() then runs once. With id 0, game.loadBaseFinish runs when loading finishes
 * and game.startGame runs on exit. Any other id finishes the chapter's scene atlas and opens
 * LevelScreen.
 */
package com.jalnolia.heygirl;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.utils.Log;
import com.jalnolia.heygirl.utils.MyAsset;

/**
 *  加载界面
 */
public class LoadScreen extends BaseScreen {
	float loadTime;
	float LOADTIME = 5f;
	int id = 0;	//游戏
	
	long startTime= 0;
	
	public LoadScreen(HeyGirlGame game, int id){
		super(game, 0);
		this.id = id;
		if(id == 0)
			LOADTIME = 5f;
		else
			LOADTIME = 2f;
		stage = new Stage(800f, 480f, false, game.getBatch());
		MyAsset.getInstance().loading.load();
		initLoadScreen();
		stage.addActor(scene);
		findActor("layer").setColor(0, 0, 0, 0);
		startTime = System.currentTimeMillis();
		initAnimation();
	}
	
	private void initAnimation(){
		//身体
		findActor("boy_body").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-8, 0.6f), Actions.rotateBy(16, 1.2f),Actions.rotateBy(-8, 0.6f))));
		//眨眼
		findActor("boy").addAction(Actions.forever(Actions.sequence(
				Actions.run(new Runnable() {
					@Override
					public void run() {
						findActor("eye_close_6").setVisible(false);
					}
				}),
				Actions.delay(0.1f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						findActor("eye_close_6").setVisible(true);
					}
				}),
				Actions.delay(1.1f)
				)));
		//眉毛
		findActor("eyebow_4").addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 10, 0.1f), Actions.moveBy(0, -10, 0.1f), Actions.delay(1))));
		//头
		findActor("boy_head").addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(0, 7, 1.2f), Actions.moveBy(0, -7, 1.2f)
				)));
		//小手
		findActor("arm_10").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-15, 0.4f), Actions.rotateBy(15, 0.4f))));
		// The two arms swing 15 degrees in opposite directions at the same 0.8s rhythm.
		findActor("arm_11").addAction(Actions.forever(Actions.sequence(Actions.rotateBy(15, 0.4f), Actions.rotateBy(-15, 0.4f))));
		//点...动画
		findActor("load_panel").addAction(Actions.forever(Actions.sequence(
				Actions.delay(0.5f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						findActor("point_0").setVisible(true);
					}
				}),
				Actions.delay(0.5f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						findActor("point_1").setVisible(true);
					}
				}),
				Actions.delay(0.5f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						findActor("point_2").setVisible(true);
					}
				}),
				Actions.delay(0.5f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						findActor("point_0").setVisible(false);
						findActor("point_1").setVisible(false);
						findActor("point_2").setVisible(false);
					}
				})
				)));
	}
	
	@Override
	public void show() {
		super.show();	
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		loadTime += delta;
		// The status check makes loadBaseFinish run only once. If loading ends after LOADTIME, for
		// example at 6s with id 0, status becomes 1 and out() runs in that same frame.
		boolean finish = MyAsset.update(20);
		if(finish && status == 0){
			status = 1;
			if(id == 0){
				game.loadBaseFinish();
			}
		}
		if(status == 1 && loadTime >= LOADTIME){
			// Moving to status 2 stops out() from being called again on later frames.
			status = 2;
			Log.log("Loading", "loadtime: " + (System.currentTimeMillis() - startTime));
			out();
		}
	}
	
	private void startGame(){
		game.startGame();
		// The loading-screen assets are released only after the game has been started.
		MyAsset.getInstance().loading.release();
	}
	@Override
	protected void out() {
		if(id == 0){
			startGame();
		}else{
			MyAsset.getInstance().sceneAtlas[Setting.chapterId].finished(MyAsset.getAssetManager());
			game.setScreen(new LevelScreen(game));
		}
	}
}
