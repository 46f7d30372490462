/*
 * Builds a level-select panel with one 800x480 group per chapter, each filled with a grid of level
 * thumbnails; only the current chapter's group is attached at a time. A horizontal swipe on the
 * panel detaches the shown chapter and attaches a neighbour. A tap on a thumbnail stores its
 * chapter and level in Setting and opens a GameScreen. Both listeners keep a per-touch flag that
 * touchDown clears, so a drag is not also taken as a tap.
 */
package com.jalnolia.heygirl.scene;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalnolia.heygirl.HeyGirlGame;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.global.Constant;
import com.jalnolia.heygirl.utils.BaseActor;
import com.jalnolia.heygirl.utils.MyAsset;

public class LevelGroup extends Group {
    /**
     * One group per entry of Constant.CHAPTER_NAME, built once and reattached on swipe rather than
     * rebuilt.
     */
    Group[] chapters ;
    HeyGirlGame game ;
    /**
     * Taken from Setting when this group is constructed, so that value must be a valid index into
     * chapters.
     */
    int currentChapter = Setting.chapterId;

    public LevelGroup(final HeyGirlGame game) {
        this.game = game ;
        setBounds(0,0,800,480);

        chapters = new Group[Constant.CHAPTER_NAME.length];
        for(int i=0;i<chapters.length;i++) {
            chapters[i] = new Group() ;
            chapters[i].setBounds(0,0,800,480);
            int line=-1;
            for(int j=0;j<15;j++) {
                if(j%4==0) line++;
                if(j>=Constant.SCENE_NAME[i].length) break;
                LevelObject object = new LevelObject(i,j);
                chapters[i].addActor(object);
                object.setPosition(j%4*180+30,360-line*120);
            }
        }

        addActor(chapters[currentChapter]);
        // horizontal swipe switches to the previous/next chapter, once per touch
        addListener(new ActorGestureListener() {
            // Set once a swipe has switched chapter, so later pan events in the same touch do
            // nothing until touchDown clears it.
            boolean paned ;
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                paned = false ;
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                if(!paned)
                if(deltaX<-40) {
                    chapters[currentChapter].remove();
                    // The index wraps between 0 and 2: from 0 this jumps to 2, otherwise it steps
                    // back one.
                    if(currentChapter==0) currentChapter=2;
                    else currentChapter--;
                    addActor(chapters[currentChapter]);
                    paned = true ;
                }else if(deltaX>40) {
                    chapters[currentChapter].remove();
                    // From 2 this wraps to 0, otherwise it steps forward one.
                    if(currentChapter==2) currentChapter=0;
                    else currentChapter++;
                    addActor(chapters[currentChapter]);
                    paned = true ;
                }
            }
        });
    }

    public class LevelObject extends Group {
        TextureAtlas atlas = MyAsset.getInstance().levels.getTextureAtlas() ;
        BaseActor bg;

        public LevelObject(final int chapterId,final int levelId) {
            // Looks up the region named chapter name, "_", scene name; if the atlas has none, the
            // shared "common" region is used.
            TextureRegion texture = atlas.findRegion(Constant.CHAPTER_NAME[chapterId]+"_"+
                    Constant.SCENE_NAME[chapterId][levelId]);
            if(texture==null) texture=atlas.findRegion("common");
            bg = new BaseActor(texture);
            addActor(bg);
            bg.setScale(0.8f);
            setSize(bg.getWidth(),bg.getHeight());

            addListener(new ActorGestureListener() {
                boolean paned = false ;
                @Override
                public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchDown(event, x, y, pointer, button);
                    paned = false ;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    if(!paned) {
                        // Both values are written before the GameScreen is constructed.
                        Setting.chapterId = chapterId;
                        Setting.levelId = levelId;
                        game.setScreen(new GameScreen(game));
                    }
                }

                @Override
                public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                    super.pan(event, x, y, deltaX, deltaY);
                    // Once a pan step passes 10 px, this touch's touchUp does not open the game.
                    if(deltaX>10||deltaX<-10) paned = true ;
                }
            });
        }
    }
}
