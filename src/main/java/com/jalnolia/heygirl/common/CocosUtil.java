package com.jalnolia.heygirl.common;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.HashMap;
import java.util.HashSet;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

/**
 * Base holder for a loaded scene; scene must be assigned by a subclass before any lookup.
 */
public class CocosUtil {
	protected HashMap<String,CCObject> objects;
	protected CocoStudioUIEditor editor;
	protected Group scene;
	protected TextureAtlas atlas;
	protected HashSet<TextureAtlas> set=new HashSet<TextureAtlas>();
	
	public Actor findActor(String str){
		return scene.findActor(str);
	}
	
	/**
	 * The name must match an actor, as the result is used without a null check.
	 */
	public Actor findActor(String str,Touchable touchable){
		Actor actor=scene.findActor(str);
		actor.setTouchable(touchable);
		return actor;
	}
	
	public Group getScene() {
		return scene;
	}
}
