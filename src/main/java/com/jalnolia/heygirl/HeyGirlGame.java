/*
 * libGDX entry point that owns screen switching, the shared batches and the bridge to platform
 * features. render polls MyAsset.update(20) each frame until it reports done. Then, once only, it
 * prepares audio, starts loading base resources and shows LoadScreen 0. Every frame it clears to
 * black, updates audio and renders the current screen. setScreen records the screen as a
 * BaseScreen, so every screen passed in must be one. Ads, feature views, purchases, notifications,
 * rating and more games go through an optional GameListener; each wrapper does nothing when none
 * is set, and ad and feature-view calls are also skipped when Setting.isAdFree is true.
 */
package com.jalnolia.heygirl;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.jalnolia.heygirl.asset.AudioProcess;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.dialog.DialogUtils;
import com.jalnolia.heygirl.global.Constant;
import com.jalnolia.heygirl.utils.FlurryUtils;
import com.jalnolia.heygirl.utils.MyAsset;

/**
 * 游戏主类
 */
public class HeyGirlGame extends Game {
    @Override
    public void create() {
        MyAsset.instance();
        Setting.init();
        // Notifications are added or cancelled to match the saved setting, but only if a
        // GameListener has already been set.
        if (Setting.isNotifactionOn()) {
            addNotification();
        } else {
            cancelNotification();
        }
        System.out.println(Gdx.app.getNativeHeap());
        System.out.println(Gdx.app.getJavaHeap());
    }

    boolean onFocused;

    boolean disposed = false;

    private boolean loaded = false;

    @Override
    public void render() {
        // The loaded flag makes this block run once; after that, MyAsset.update is no longer
        // called here because && stops at !loaded.
        if (!loaded && MyAsset.update(20)) {
            loaded = true;
            AudioProcess.perpare();
            MyAsset.getInstance().loadingBaseResource();
            currentScreen = new LoadScreen(this, 0);
            setScreen(currentScreen);
        }
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        AudioProcess.update(this);
        super.render();
    }

    public void loadBaseFinish(){
        // Finishes base resource setup and gives DialogUtils the game reference.
        MyAsset.getInstance().loadingFinishedBaseResource();
        DialogUtils.getInstance().setGame(this);
    }
    private static SkeletonRenderer skeletonRenderer;
    private static PolygonSpriteBatch polygonSpriteBatch;

    public static PolygonSpriteBatch getPolygonSpriteBatch(){
        // Created lazily on first use; dispose releases it and sets it to null so the next call
        // creates a new one.
        if(polygonSpriteBatch == null){
            polygonSpriteBatch =  new PolygonSpriteBatch();
        }
        return polygonSpriteBatch;
    }

    public static SkeletonRenderer getSkeletonRenderer(){
        if(skeletonRenderer == null){
            skeletonRenderer = new SkeletonRenderer();
        }
        return skeletonRenderer;
    }

    public void startGame(){
        currentScreen = new MenuScreen(this);
        setScreen(currentScreen);
    }

    private GameListener gameListener;

    BaseScreen currentScreen;

    @Override
    public void setScreen(Screen screen) {
        super.setScreen(screen);
        // Throws ClassCastException for any Screen that is not a BaseScreen.
        currentScreen = (BaseScreen) screen;
    }

    private SpriteBatch batch;


    public SpriteBatch getBatch(){
        if(batch == null)
        {
            batch = new SpriteBatch();
        }
        return batch;
    }

    public interface GameListener {
        void showFullScreenAd();

        void closeFullScreenAd();

        boolean ifFullScreenAdShow();

        boolean isFullScreenSmallReday();

        void showFullScreenAdExit();

        void closeFullScreenAdExit();

        void showFeatureView(int x, int y, int right, int bottom);

        void showFeatureView();

        void closeFeatureView();

        void showMoreGames();

        void rate();

        void buy(int id);

        void addNotification();

        void cancelNotification();
    }

    public void rate() {
        // Setting.rate and the analytics events run even when no listener is set.
        if (gameListener != null) {
            gameListener.rate();
        }
        Setting.rate();
        FlurryUtils.rate("rate_click_time");
        // Builds a 1-based global level number: if chapters 0 and 1 have 10 and 12 scenes and the
        // player is in chapter 2 with levelId 3, then num is 10+12+4 = 26 and the event is
        // "show_26".
        int num = 0;
        for(int i = 0; i < Setting.chapterId; i++){
            num += Constant.SCENE_NAME[i].length;
        }
        num += Setting.levelId+1;
        FlurryUtils.rate("show_" + num);
    }

    public boolean isFullScreenAdShow(){
        if(gameListener != null) {
            return gameListener.ifFullScreenAdShow();
        }
        return false;
    }

    @Override
    public void dispose() {
        super.dispose();
        disposed = true;
        MyAsset.getInstance().dispose();
        if(batch != null)
        {
            batch.dispose();
        }
        if(polygonSpriteBatch != null){
            polygonSpriteBatch.dispose();
            polygonSpriteBatch = null;
        }
        // Clearing loaded means a later render would start base loading again.
        loaded = false;
        currentScreen = null;
        Gdx.app.log("Game", "dispose");
    }

    public boolean isFullScreenSmallReday(){
        if(gameListener != null) {
            return gameListener.isFullScreenSmallReday();
        }
        return false;
    }

    public void closeFullScreenAd() {
        if(gameListener != null)
            gameListener.closeFullScreenAd();
    }

    public void cancelNotification() {
        if(gameListener != null){
            gameListener.cancelNotification();
        }
    }

    public void buy(int id) {
        if(gameListener != null){
            gameListener.buy(id);
        }
    }

    public void addNotification() {
        if(gameListener != null){
            gameListener.addNotification();
        }
    }
    public void playMusic(){
        // Requires a screen; currentScreen is null until the first setScreen and again after
        // dispose.
        currentScreen.playMusic();
    }
    public void stopMusic() {
        AudioProcess.stopAllMusic();
    }

    public void closeFullScreenAdExit() {
        if(gameListener != null){
            gameListener.closeFullScreenAdExit();
        }
    }

    public void showFullScreenAdExit() {
        if(gameListener != null && !Setting.isAdFree()){
            gameListener.showFullScreenAdExit();
        }
    }

    public void closeFeatureView() {
        if(gameListener != null){
            gameListener.closeFeatureView();
        }
    }

    public void showFeatureView() {
        if(gameListener != null && !Setting.isAdFree()){
            gameListener.showFeatureView();
        }
    }

    public void showFeatureView(int x, int y, int right, int bottom){
        if(gameListener != null && !Setting.isAdFree()){
            gameListener.showFeatureView(x, y, right, bottom);
        }
    }

    public void showFullScreenAd() {
        if(gameListener != null && !Setting.isAdFree()){
            gameListener.showFullScreenAd();
        }
    }

    public void showMoreGames() {
        if(gameListener != null){
            gameListener.showMoreGames();
            // The more-games flag is saved only when a listener exists to show them.
            Setting.setMoreGame(true);
        }
    }


    public void update() {
        if(currentScreen != null){
            // Forwards to the current screen's update, which on ChapterScreen refreshes the
            // counters and the open store dialog.
            currentScreen.update();
        }
    }

    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void resume() {
        super.resume();
        Gdx.app.log("game", "onresume");
        // Passes AudioProcess the focus state last given to setOnFocused.
        AudioProcess.setOnFocus(onFocused);
    }

    public void setGameListener(HeyGirlGame.GameListener gameListener) {
        this.gameListener = gameListener;
    }

    public void setOnFocused(boolean onFocused) {
        this.onFocused = onFocused;
    }
}
