/*
 * Builds one room scene from MainScene.json and image/Scene1.atlas, then attaches touch listeners
 * to its named actors so that taps play scene2d action animations. Most collectable items hide
 * themselves and call openList. openList slides the shared list panel into view if it is hidden
 * and reveals the matching list entry, counting each item in goodsNum. Listeners also share flags:
 * phoneRing gates the dsaw tap, clothesTouched gates the headset, and goodsNum gates the bag. The
 * constructor does all the loading and wiring, and setStage must be called afterwards to put the
 * scene group on a stage.
 */
package com.jalnolia.heygirl.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnolia.heygirl.actions.MActions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.HashSet;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

public class Scene1 {
    /**
     * Set by the first phone2 tap; until then dsaw taps do nothing.
     */
    boolean phoneRing=false;
    /**
     * True while dsaw sits at its shifted spot; after the phone rings, each dsaw tap flips it.
     */
    boolean dsawMoved=false;
    //初始化常数
    final String GoodsName[]={"Wallet","Guitar","HeadSet","Key","CellPhone","Cake","SlingShot","Bag","Umbrella","Bottle"};

    private Actor bg;
    private Actor listActor;

    /**
     * Filled by initList with the actors named across_0 through across_9.
     */
    private Actor across[];
    /**
     * The list's resting y, read once in initList; closeList slides the list to listY+400 and
     * openList slides it back to listY.
     */
    private float listY;
    /**
     * Starts true, so the list is taken to be on screen at first; it changes only when a slide
     * animation finishes, not when the slide starts.
     */
    private boolean listShow=true;

    /**
     * True once the hook has lowered the clothes group by 30 units; the headset can be taken only
     * in that state.
     */
    private boolean clothesTouched=false;

    TextureAtlas atlas;
    CocoStudioUIEditor editor;
    Group scene;
    /**
     * The atlas goes in as a one-element set so the editor can draw MainScene.json's sprites from
     * it; the three null arguments are passed through unchanged.
     */
    public Scene1(){
        atlas= new TextureAtlas(Gdx.files.internal("image/Scene1.atlas"));
        HashSet<TextureAtlas> set=new HashSet<TextureAtlas>();
        set.add(atlas);
        editor=new CocoStudioUIEditor(Gdx.files.internal("MainScene.json"),null,null,null,set);
        scene=editor.createGroup();
        // init looks up every actor by name through the editor, so it runs only after createGroup
        // has built scene.
        init();
    }
    /**
     * Each step only finds actors and attaches listeners, and no tap can fire during setup. So
     * handlers set up before initList may call openList, because listActor and listY are set
     * before any tap arrives.
     */
    private void init(){
        bg=editor.findActor("background");
        initDrawer();
        initBag();
        initUmbrella();
        initPhone();
        initCake();
        initWallet();
        initKey();
        initList();
        initGutarist();
        initPaint();
        initBottle();

        initCat();

        initWoof();
    }

    /**
     * Records name on the list, sliding the list down first if it is hidden. Example: with
     * listShow false, the list moves from listY+400 to listY in 0.6 s with circleIn, then listShow
     * becomes true and listGet runs; with listShow true, listGet runs at once. A null name only
     * slides the list.
     */
    public void openList(final String name){
        if(!listShow){
            listActor.addAction(Actions.sequence(
                    Actions.moveTo(listActor.getX(),listY,0.6F, Interpolation.circleIn),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            listShow=true;
                            listGet(name);
                        }
                    })));
        }else{
            listGet(name);
        }
    }
    /**
     * Counts the items recorded by listGet; initBag also raises it, and the bag can be taken only
     * when it reads exactly 9.
     */
    private int goodsNum=0;
    /**
     * Shows the entry "list"+name and hides "list"+name+"Shadow"; for example "Key" acts on
     * listKey and listKeyShadow. Null is skipped and not counted, while the same name passed twice
     * is counted twice.
     */
    private void listGet(String name){
        if(name!=null){
            editor.findActor("list"+name).setVisible(true);
            editor.findActor("list"+name+"Shadow").setVisible(false);
            ++goodsNum;
        }
    }
    /**
     * Slides the list 400 units up from listY over 0.6 s. listShow stays true until the move ends,
     * so a tap during the slide still finds the list marked as shown.
     */
    private void closeList(){
        if(listShow){
            listActor.addAction(Actions.sequence(
                    Actions.moveTo(listActor.getX(),listY+400,0.6F, Interpolation.circleOut),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            listShow=false;
                        }
                    })));
        }
    }
    private void initDrawer(){
        // The drawer group answers only its first touch: it opens the drawer and then turns off
        // its own touch.
        final Actor drawerGroup=editor.findActor("drawerGroup");
        drawerGroup.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                openDrawer();
                drawerGroup.setTouchable(Touchable.disabled);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }
    /**
     * Bag
     * */
    private void initBag(){
        final Actor bag=editor.findActor("bag");
        bag.setTouchable(Touchable.enabled);
        bag.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The bag is taken only when goodsNum reads 9. The count goes from 9 to 10 here,
                // and listGet inside openList adds one more, so it ends at 11. Any other count
                // plays the wobble instead.
                if(goodsNum==9) {
                    ++goodsNum;
                    openList("Bag");
                    bag.setVisible(false);
                    // Sprite_7 is detached from its parent, not just hidden.
                    final Actor bagShadow=editor.findActor("Sprite_7");
                    bagShadow.remove();
                }else {
                    // The wobble is sixteen rotateTo steps of 0.03 s each, swinging between 20 and
                    // -20 degrees and ending at 0. It lasts 0.48 s and leaves the bag upright.
                    bag.addAction(Actions.sequence(
                                                        Actions.rotateTo(20, 0.03f, Interpolation.circleOut),
                            Actions.rotateTo(-20, 0.03f, Interpolation.circleOut),
                            Actions.rotateTo(20, 0.03f, Interpolation.circleOut),
                            Actions.rotateTo(-20, 0.03f, Interpolation.circleOut),
                            Actions.rotateTo(20, 0.03f, Interpolation.circleOut),
                            Actions.rotateTo(-20, 0.03f, Interpolation.circleOut),
                            Actions.rotateTo(20, 0.03f, Interpolation.circleOut),
                            Actions.rotateTo(-20, 0.03f, Interpolation.circleOut),
                            Actions.rotateTo(20, 0.03f, Interpolation.circleOut),
                            Actions.rotateTo(-20, 0.03f, Interpolation.circleOut),
                            Actions.rotateTo(20, 0.03f, Interpolation.circleOut),
                                                        Actions.rotateTo(-20, 0.03f, Interpolation.circleOut),
                            Actions.rotateTo(20, 0.03f, Interpolation.circleOut),
                            Actions.rotateTo(-20, 0.03f, Interpolation.circleOut),Actions.rotateTo(20, 0.03f, Interpolation.circleOut),
                            Actions.rotateTo(0, 0.03f, Interpolation.circleOut)
                            )
                    );
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }
    //Umbrella-Bucket
    private float bucketX,bucketY;
    /**
     * Saves the bucket's starting position in bucketX and bucketY for resetBucket. The first touch
     * runs findBucket and turns off the bucket's touch, so the spill can be started only once.
     */
    private void initUmbrella(){
        final Actor bucket=editor.findActor("bucket");
        bucketX=bucket.getX();
        bucketY=bucket.getY();
        bucket.setTouchable(Touchable.enabled);
        bucket.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                findBucket();
                bucket.setTouchable(Touchable.disabled);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }
    /**
     * Phone & Dsaw
     * */
    private void initPhone(){
        // phone2, dsaw and the sound actors form one puzzle: tapping phone2 starts it ringing, and
        // tapping dsaw while it rings silences it. The phone2 handler fills sound, and the dsaw
        // handler reads it.
        final Actor phone2=editor.findActor("phone2");
        final Actor dsaw=editor.findActor("dsaw");
        phone2.setTouchable(Touchable.enabled);
        final Actor[] sound=new Actor[3];
        phone2.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Tilts the phone to -30 degrees over 0.2 s.
                phone2.addAction(Actions.rotateTo(-30,0.2F));
                phoneRing=true;
                // Each sound i starts hidden and waits 0.1*i s, then loops: shown for 1-0.1*i s,
                // hidden for 0.4+0.1*i s. Every loop is 1.4 s long. Example: sound 0 is shown from
                // 0 to 1.0 s, sound 2 from 0.2 to 1.0 s, so all go dark together at 1.0 s and come
                // back one after another.
                for(int i=0;i<sound.length;++i){
                    sound[i]=editor.findActor("phoneSound"+(i+1));
                    sound[i].setVisible(true);
                    sound[i].setColor(1,1,1,0);
                    sound[i].addAction(Actions.sequence(Actions.delay(0.1f*i),Actions.forever(Actions.sequence(
                            Actions.alpha(1),Actions.delay(1-0.1f*i),
                                    Actions.alpha(0),Actions.delay(0.4f+0.1f*i)
                            ))));
                }
                // dsaw repeats forever: a 1 s pause, then the same 0.48 s wobble as the bag, so
                // each cycle is 1.48 s. It stops only when the dsaw handler clears its actions.
                dsaw.addAction(Actions.forever(
                        Actions.sequence(
                                Actions.delay(1),
                                Actions.sequence(
                                        Actions.rotateTo(20, 0.03f, Interpolation.circleOut),
                                        Actions.rotateTo(-20, 0.03f, Interpolation.circleOut),
                                        Actions.rotateTo(20, 0.03f, Interpolation.circleOut),
                                        Actions.rotateTo(-20, 0.03f, Interpolation.circleOut),
                                        Actions.rotateTo(20, 0.03f, Interpolation.circleOut),
                                        Actions.rotateTo(-20, 0.03f, Interpolation.circleOut),
                                        Actions.rotateTo(20, 0.03f, Interpolation.circleOut),
                                        Actions.rotateTo(-20, 0.03f, Interpolation.circleOut),
                                        Actions.rotateTo(20, 0.03f, Interpolation.circleOut),
                                        Actions.rotateTo(-20, 0.03f, Interpolation.circleOut),
                                        Actions.rotateTo(20, 0.03f, Interpolation.circleOut),
                                        Actions.rotateTo(-20, 0.03f, Interpolation.circleOut),
                                        Actions.rotateTo(20, 0.03f, Interpolation.circleOut),
                                        Actions.rotateTo(-20, 0.03f, Interpolation.circleOut),Actions.rotateTo(20, 0.03f, Interpolation.circleOut),
                                        Actions.rotateTo(0, 0.03f, Interpolation.circleOut)
                                )
                        )
                ));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // The home position is read at setup, so moving away and back always returns dsaw to the
        // scene's original spot.
        final float dsawX=dsaw.getX();
        final float dsawY=dsaw.getY();
        dsaw.setTouchable(Touchable.enabled);
        dsaw.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // When the phone is ringing and dsaw is at home, this stops the shaking and shifts
                // dsaw 25 left and 10 up over 0.3 s. It also straightens phone2, removes the sound
                // actors and turns off phone2's touch. phoneRing stays true afterwards, so later
                // taps alternate between this branch and the else branch, which moves dsaw home.
                // Before the phone rings, taps do nothing.
                if(phoneRing&&!dsawMoved){
                    // Clearing drops the forever shake loop before the move is added, so the move
                    // is not cleared along with it.
                    dsaw.getActions().clear();
                    dsaw.addAction(Actions.moveTo(dsawX-25,dsawY+10,0.3f));
                    dsawMoved=true;
                    phone2.setRotation(0);
                    for(int i=0;i<sound.length;++i){
                        sound[i].remove();
                    }
                    phone2.setTouchable(Touchable.disabled);
                }else if(dsawMoved){
                    dsaw.addAction(Actions.moveTo(dsawX,dsawY,0.3f));
                    dsawMoved=false;
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });


        // One tap hides the cellphone and records CellPhone.
        final Actor cellPhone=editor.findActor("cellphone");
        cellPhone.setTouchable(Touchable.enabled);
        cellPhone.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                cellPhone.setVisible(false);
                openList("CellPhone");
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }
    private void initCake(){
       final Actor box=editor.findActor("cakeBox");
        box.setTouchable(Touchable.enabled);
        box.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                final Actor cake=editor.findActor("cake");
                // Disabled at once, before the 0.6 s move, so the cake is taken once.
                box.setTouchable(Touchable.disabled);
                // The cake drifts 30 left and 25 up over 0.6 s from where it stands when tapped;
                // it is hidden and recorded only after that move.
                cake.addAction(Actions.sequence(
                        Actions.parallel(Actions.moveTo(cake.getX()-30f,
                                cake.getY()+25f,0.6f)),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                cake.setVisible(false);
                                openList("Cake");
                            }
                        })
                ));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }
    private void initWallet(){
        // The pocket answers once: the wallet slides 60 left over 0.8 s and waits 0.5 s, then is
        // hidden and recorded, about 1.3 s after the tap.
        final Actor pocket=editor.findActor("pocket");
        pocket.setTouchable(Touchable.enabled);
        pocket.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                final Actor wallet=editor.findActor("wallet");
                pocket.setTouchable(Touchable.disabled);
                wallet.addAction(Actions.sequence(
                        Actions.moveTo(wallet.getX()-60f,wallet.getY(),0.8f),
                        Actions.delay(0.5f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                wallet.setVisible(false);
                                openList("Wallet");
                            }
                        })
                ));
                // Returns true without calling super, so it claims the touch while skipping
                // ClickListener's own press tracking.
                return true;
            }
        });
        final Actor clothesGroup=editor.findActor("clothesGroup");
        // The original y, read once; every clothes move targets either clothesGroupY or
        // clothesGroupY-30.
        final float clothesGroupY=clothesGroup.getY();
        final Actor hook=editor.findActor("hook");
        hook.setTouchable(Touchable.enabled);
        clothesGroup.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Tapping the lowered clothes raises them; clothesTouched turns false only when
                // the 0.6 s move ends. While the clothes are raised, taps on the group do nothing.
                if(clothesTouched) {
                    clothesGroup.addAction(Actions.sequence(
                            Actions.moveTo(clothesGroup.getX(), clothesGroupY, 0.6f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    clothesTouched = false;
                                }
                            })
                    ));
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        hook.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // If an earlier listener has already marked the event handled, returns false so
                // this listener does not take the touch.
                if(event.isHandled()){
                    return false;
                }
                // Toggles the clothes: lowers them by 30 units if they are raised, and raises them
                // otherwise. The flag flips only after the 0.6 s move, so a second tap during the
                // move still reads the old value.
                if(!clothesTouched) {
                    clothesGroup.addAction(Actions.sequence(
                            Actions.moveTo(clothesGroup.getX(), clothesGroupY - 30f, 0.6f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    clothesTouched = true;
                                }
                            })
                    ));
                }else{
                    clothesGroup.addAction(Actions.sequence(
                            Actions.moveTo(clothesGroup.getX(), clothesGroupY, 0.6f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    clothesTouched = false;
                                }
                            })
                    ));
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        final Actor headset=editor.findActor("headset");
        headset.setTouchable(Touchable.enabled);
        headset.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The headset can be taken only while the clothes are lowered. The flag is cleared
                // here at once rather than after the 0.6 s return move, so the hook sees the
                // raised state straight away.
                if(clothesTouched){
                    headset.setVisible(false);
                    openList("HeadSet");
                    clothesGroup.addAction(Actions.moveTo(clothesGroup.getX(), clothesGroupY, 0.6f));
                    clothesTouched=false;
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }
    private void initKey(){
        final Actor calendar=editor.findActor("calendar");
        calendar.setTouchable(Touchable.enabled);
        final Actor key=editor.findActor("key");
        calendar.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Grows the key to 1.4x with a bounce, holds 0.3 s, then takes it. The calendar
                // is disabled at once, so the key is taken once.
                calendar.setTouchable(Touchable.disabled);
                key.addAction(Actions.sequence(
                        Actions.scaleTo(1.4f,1.4f,0.6F, Interpolation.bounceOut),
                        Actions.delay(0.3F),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                key.setVisible(false);
                                openList("Key");
                            }
                        })
                ));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }
    private void initList(){

        // The across_ actors are fetched by index, from across_0 to across_9.
        across=new Actor[10];
        for(int i=0;i< across.length;++i){
            across[i]=editor.findActor("across_"+i);
        }
        listActor=editor.findActor("list");
        // The resting y is saved before any slide runs; tapping the list closes it, and tapping
        // listboard opens it.
        listY=listActor.getY();
        listActor.setTouchable(Touchable.enabled);
        listActor.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(listShow)
                    closeList();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        final Actor listBoard=editor.findActor("listboard");
        listBoard.setTouchable(Touchable.enabled);
        listBoard.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // openList(null) only slides the list back; listGet skips null, so nothing is
                // counted.
                if(!listShow)
                    openList(null);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }
    Guitarist guitarist;
    private void initGutarist(){
         // Built with the editor, the shared atlas and this scene, and kept in a field, unlike
         // Bottle and Cat below.
         guitarist=new Guitarist(editor,atlas,this);
    }
    private void initPaint(){
        final Actor paint=editor.findActor("paintSpray");
        paint.setTouchable(Touchable.enabled);
        paint.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // After 0.3 s the spray turns to -24.8 degrees over 0.6 s while moving to the
                    // fixed point (581.31, 161.98) over 0.7 s. The parallel lasts as long as its
                    // longer part, so the swap to paintSpray2 happens 1.0 s after the tap.
                    paint.addAction(Actions.sequence(
                            Actions.delay(0.3f),
                            Actions.parallel(Actions.rotateTo(-24.8f, 0.6f),Actions.moveTo(581.31f,161.98f,0.7f)),
                            Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            paint.setVisible(false);
                            final Actor paint2 = editor.findActor("paintSpray2");
                            paint2.setVisible(true);
                            final float x=paint2.getX();
                            final float y=paint2.getY();
                            // The four actors gas0 to gas3 grow from 0.3 to full scale over 1.4 s.
                            // Each then shows words and adds a 1 s wait and a 0.6 s fade to it, so
                            // words gets that pair of actions four times. After that, each gas
                            // waits 1 s and fades out over 1 s.
                            final Actor[] gases = new Actor[4];
                            for (int i = 0; i < gases.length; ++i) {
                                gases[i] = editor.findActor("gas" + i);
                                gases[i].setVisible(true);
                                gases[i].setScale(0.3f);
                                gases[i].addAction(Actions.sequence(Actions.scaleTo(1, 1, 1.4f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                Actor word=editor.findActor("words");
                                                word.setVisible(true);
                                                word.addAction(Actions.sequence(
                                                        Actions.delay(1.0f),
                                                        Actions.fadeOut(0.6f)
                                                ));
                                            }
                                        }), Actions.delay(1.0f),Actions.fadeOut(1f)));
                            }
                            // paintSpray2 moves 80 right from (x, y) in 1 s, then back to x and 50
                            // lower in 0.5 s, then 80 right again in 1 s. It waits 0.2 s and is
                            // detached, 2.7 s in all.
                            paint2.addAction(Actions.sequence(
                                    Actions.moveTo(x+80,y,1.0f),
                                    Actions.moveTo(x,y-50f,0.5f),Actions.moveTo(x+80f,y-50f,1.0f),
                                    Actions.delay(0.2f),
                                    Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    paint2.remove();
                                }
                            })));
                        }
                    })
                    ));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }
    private void initBottle(){
        // The Bottle object is not stored; it is given the editor, the atlas and this scene.
        new Bottle(editor,atlas,this);
    }
    private void initCat(){
        // The Cat object is not stored; it is given the editor, the atlas and this scene.
        new Cat(editor,atlas,this);
    }
    private void initWoof(){
        final Actor woof=editor.findActor("woof");
        // The first tap starts an endless loop and turns off woof's touch, so the loop is started
        // only once.
        woof.setTouchable(Touchable.enabled);
        final Actor woofShadow=editor.findActor("woofShadow");
        woof.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                woof.setTouchable(Touchable.disabled);
                // getX and getY are read once, when the action is built, so every loop swings
                // between the same two points. woof moves 80 right while turning -320 degrees in 2
                // s, pauses 0.3 s, then moves back while turning +320 and pauses 0.3 s. The turns
                // cancel, so each 4.6 s cycle ends at the starting angle.
                woof.addAction(Actions.forever(Actions.sequence(
                        Actions.parallel(Actions.rotateBy(-320,2.0f),Actions.moveTo(woof.getX()+80,woof.getY(),2.0f)),
                        Actions.delay(0.3f),
                        Actions.parallel(Actions.rotateBy(320,2.0f),Actions.moveTo(woof.getX(),woof.getY(),2.0f)),
                        Actions.delay(0.3f)
                )));
                // The shadow keeps the same 4.6 s timing but travels 93 units instead of 80 and
                // does not rotate.
                woofShadow.addAction(Actions.forever(Actions.sequence(
                        Actions.moveTo(woofShadow.getX()+93f,woofShadow.getY(),2.0f),
                        Actions.delay(0.3f),
                        Actions.moveTo(woofShadow.getX(),woofShadow.getY(),2.0f),Actions.delay(0.3f)
                )));
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }
    /**
     * Filled by findBucket just before the spill; only resetBucket reads these values.
     */
    private float bucketGroupX,bucketGroupY;
    private float baseballBatX,baseballBatY,bigUmbrellaX,bigUmbrellaY,swordX,swordY;
    private float bigUmbrellaRotation,baseballBatRotation,swordRotation;
    /**
     * Tips the bucket over and spills its contents so the small umbrella can be taken. Positions
     * and rotations are saved first so resetBucket can undo the spill.
     */
    private void findBucket(){
        final Actor bucket=editor.findActor("bucket");
        final Actor bucketGroup=editor.findActor("bucketGroup");
        final Actor baseballBat=editor.findActor("baseballBat");
        final Actor bigUmbrella=editor.findActor("bigUmbrella");
        final Actor sword=editor.findActor("sword");
        final Actor smallUmbrella=editor.findActor("smallUmbrella");
        bucketGroupX=bucketGroup.getX();
        bucketGroupY=bucketGroup.getY();

        baseballBatX=baseballBat.getX();
        baseballBatY=baseballBat.getY();
        bigUmbrellaX=bigUmbrella.getX();
        bigUmbrellaY=bigUmbrella.getY();
        swordX=sword.getX();
        swordY=sword.getY();
        bigUmbrellaRotation=bigUmbrella.getRotation();
        baseballBatRotation=baseballBat.getRotation();
        swordRotation=sword.getRotation();


        // The group moves to the fixed point (657, 155) and turns to 124 degrees over 0.6 s. Then
        // the three long items rise 30 units in 0.1 s, a 0.3 s pause and MActions.shake(5,1,0.4F)
        // run, and the items snap into their spilled poses.
        bucketGroup.addAction(Actions.sequence(
                Actions.parallel(Actions.moveTo(657f,155f, 0.6F), Actions.rotateTo(124, 0.6F)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        baseballBat.addAction(Actions.moveTo(baseballBat.getX(),baseballBat.getY()+30f,0.1f));
                        bigUmbrella.addAction(Actions.moveTo(bigUmbrella.getX(),bigUmbrella.getY()+30f,0.1f));
                        sword.addAction(Actions.moveTo(sword.getX(),sword.getY()+30f,0.1f));
                    }
                }),
                Actions.delay(0.3F),MActions.shake(5,1,0.4F),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {

                        // moveTo and rotateTo with no duration finish at once, so these are
                        // instant jumps to fixed coordinates in each actor's parent space, not
                        // animations.
                        baseballBat.addAction(Actions.moveTo(-90f, 60f));
                        baseballBat.addAction(Actions.rotateTo(-21));
                        bigUmbrella.addAction(Actions.moveTo(-50f,80f));
                        bigUmbrella.addAction(Actions.rotateTo(-51f));
                        sword.addAction(Actions.moveTo(-40f,110f));
                        sword.addAction(Actions.rotateTo(-21f));

                        smallUmbrella.addAction(Actions.moveTo(10f,200f));
                        smallUmbrella.addAction(Actions.rotateTo(-21f));
                        // The small umbrella becomes tappable only after it has been spilled out.
                        smallUmbrella.setTouchable(Touchable.enabled);
                    }
                }), Actions.delay(0.2f),Actions.run(new Runnable() {
            @Override
            public void run() {
                // 0.2 s after the spill, the bucket is shifted 100 left and set to -124 degrees,
                // the opposite of the group's 124. resetBucket later puts it back at bucketX,
                // bucketY with rotation 0.
                Actor bucket=editor.findActor("bucket");
                bucket.setPosition(bucket.getX()-100f,bucket.getY());
                bucket.setRotation(-124f);
            }
        }))
        );
        // Tapping the umbrella hides it and records Umbrella. After 0.5 s the bucket, the group
        // and the long items go back to the values saved above.
        smallUmbrella.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    smallUmbrella.setVisible(false);
                openList("Umbrella");
                bucketGroup.addAction(Actions.sequence(Actions.delay(0.5f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                resetBucket(bucketGroup,bucket,bigUmbrella,baseballBat,sword);
                            }
                        })));
                return super.touchDown(event, x, y, pointer, button);
            }
        });

    }
    /**
     * Restores the saved positions and rotations of the long items. The group and the bucket
     * return to rotation 0 rather than to a saved angle. The small umbrella is not moved back and
     * stays hidden.
     */
    private void resetBucket(Actor bucketGroup,Actor bucket,Actor bigUmbrella,Actor baseballBet,Actor sword){
        bucketGroup.setPosition(bucketGroupX,bucketGroupY);
        bucketGroup.setRotation(0);
        bucket.setPosition(bucketX,bucketY);
        bucket.setRotation(0);
        bigUmbrella.setRotation(bigUmbrellaRotation);
        bigUmbrella.setPosition(bigUmbrellaX,bigUmbrellaY);
        baseballBet.setPosition(baseballBatX,baseballBatY);
        baseballBet.setRotation(baseballBatRotation);
        sword.setPosition(swordX,swordY);
        sword.setRotation(swordRotation);
    }
    /**
     * Shows drawer, empty_space and flower. After a 0.3 s wait the flower rises 60 units over 1 s,
     * holds for 1 s, runs MActions.shake(3,2,1.0f), then moves back down over 1 s.
     */
    private void openDrawer(){
        final Actor drawer=editor.findActor("drawer");
        final Actor emptySpace=editor.findActor("empty_space");
        final Actor flower=editor.findActor("flower");
        drawer.setVisible(true);
        emptySpace.setVisible(true);
        flower.setVisible(true);
        // The start position is read before the action is built, so the final move returns the
        // flower to the spot where it began.
        float flowerX=flower.getX();
        float flowerY=flower.getY();
        flower.addAction(Actions.sequence(Actions.delay(0.3F), Actions.moveTo(flowerX, flowerY + 60,1.0f), Actions.delay(1.0f),MActions.shake(3,2,1.0f), Actions.moveTo(flowerX, flowerY,1.0f)));
    }

    public void setStage(Stage stage){
        // Everything built here lives under scene, so it is drawn and gets input only once this
        // group is on a stage.
        stage.addActor(scene);
    }
}
