package com.jalnolia.heygirl.actions;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.circle;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.clip;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.shake;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

public class ActionsTest {

	@Test
	public void circleGoesRoundAndBackToTheStart() {
		Actor actor = new Actor();
		actor.setPosition(100, 50);
		actor.addAction(repeat(2, circle(5, 0.5f)));
		actor.act(0.125f);
		assertEquals("a quarter turn is the circle's top", 95, actor.getX(), 0.01f);
		assertEquals(55, actor.getY(), 0.01f);
		actor.act(0.125f);
		assertEquals("half a turn is the point across from the start", 90, actor.getX(), 0.01f);
		for (int i = 0; i < 6; i++) {
			actor.act(0.125f);
		}
		assertEquals(0, actor.getActions().size);
		assertEquals(100, actor.getX(), 0.01f);
		assertEquals(50, actor.getY(), 0.01f);
	}

	@Test
	public void shakeAndClipWorkAsTheirActionClasses() {
		Actor actor = new Actor();
		actor.setPosition(10, 10);
		actor.setHeight(100);
		actor.addAction(shake(3, 2, 1f));
		actor.addAction(clip(40, 1f, false));
		actor.act(0.5f);
		assertEquals(13, actor.getY(), 0.01f);
		assertEquals(70, actor.getHeight(), 0.01f);
		actor.act(0.5f);
		assertEquals(10, actor.getY(), 0.01f);
		assertEquals(40, actor.getHeight(), 0.01f);
	}
}
