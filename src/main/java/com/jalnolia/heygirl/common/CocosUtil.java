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
	
	public Actor findActor(String name){
		return scene.findActor(name);
	}
	
	/**
	 * The name must match an actor, as the result is used without a null check.
	 */
	public Actor findActor(String name,Touchable touchable){
		Actor actor=scene.findActor(name);
		actor.setTouchable(touchable);
		return actor;
	}
	
	/**
	 * Stops the actor's actions, and those of a group's children, until resume(actor). They are
	 * held aside as they stand, in one action that stays on the actor: removeAction would hand
	 * them back to their pool, and a clear of the actor's actions drops them with it.
	 */
	public void pause(Actor actor){
		Held held=held(actor);
		if(held==null){
			held=new Held();
		}
		Array<Action> actions=actor.getActions();
		actions.removeValue(held,true);
		held.actions.addAll(actions);
		actions.clear();
		actor.addAction(held);
		if(actor instanceof Group){
			Array<Actor> children=((Group)actor).getChildren();
			for(int i=0;i<children.size;i++){
				pause(children.get(i));
			}
		}
	}
	
	/**
	 * Hands the actions that pause(actor) held back to the actor and its children, where they
	 * have not been cleared since.
	 */
	public void resume(Actor actor){
		Held held=held(actor);
		if(held!=null){
			actor.removeAction(held);
			for(int i=0;i<held.actions.size;i++){
				actor.addAction(held.actions.get(i));
			}
		}
		if(actor instanceof Group){
			Array<Actor> children=((Group)actor).getChildren();
			for(int i=0;i<children.size;i++){
				resume(children.get(i));
			}
		}
	}
	
	private static Held held(Actor actor){
		Array<Action> actions=actor.getActions();
		for(int i=0;i<actions.size;i++){
			if(actions.get(i) instanceof Held){
				return (Held)actions.get(i);
			}
		}
		return null;
	}
	
	/**
	 * What pause took from an actor: it does nothing and never ends.
	 */
	private static class Held extends Action{
		final Array<Action> actions=new Array<Action>();
		
		@Override
		public boolean act(float delta){
			return false;
		}
	}
	
	public Group getScene() {
		return scene;
	}
}
