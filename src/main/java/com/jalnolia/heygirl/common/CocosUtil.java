package com.jalnolia.heygirl.common;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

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
	private HashMap<Actor,Array<Action>> paused=new HashMap<Actor,Array<Action>>();
	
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
	
	/**
	 * Stops the actor's actions, and those of a group's children, until resume(actor). They are
	 * held aside as they stand: removeAction would hand them back to their pool.
	 */
	public void pause(Actor actor){
		Array<Action> held=paused.get(actor);
		if(held==null){
			held=new Array<Action>();
			paused.put(actor,held);
		}
		held.addAll(actor.getActions());
		actor.getActions().clear();
		if(actor instanceof Group){
			Array<Actor> children=((Group)actor).getChildren();
			for(int i=0;i<children.size;i++){
				pause(children.get(i));
			}
		}
	}
	
	/**
	 * Hands the actions that pause(actor) held back to the actor and its children.
	 */
	public void resume(Actor actor){
		Array<Action> held=paused.remove(actor);
		if(held!=null){
			for(int i=0;i<held.size;i++){
				actor.addAction(held.get(i));
			}
		}
		if(actor instanceof Group){
			Array<Actor> children=((Group)actor).getChildren();
			for(int i=0;i<children.size;i++){
				resume(children.get(i));
			}
		}
	}
	
	public Group getScene() {
		return scene;
	}
}
