/*
 * Unit tests that drive actors by calling act with fixed time steps. They check positions, sizes
 * and rotations against values worked out from each action's timing, and CocosUtil's pause and
 * resume of a whole actor tree.
 */
package com.jalnolia.heygirl.actions;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.jalnolia.heygirl.actions.MActions.circle;
import static com.jalnolia.heygirl.actions.MActions.clip;
import static com.jalnolia.heygirl.actions.MActions.rotateShake;
import static com.jalnolia.heygirl.actions.MActions.shake;
import static com.jalnolia.heygirl.actions.MActions.upDownshake;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnolia.heygirl.common.CocosUtil;

import org.junit.Test;

public class ActionsTest {

	@Test
	public void circleGoesRoundAndBackToTheStart() {
		Actor actor = new Actor();
		actor.setPosition(100, 50);
		// This is two turns of 0.5 s each. With radius 5 the centre is (95, 50), so a quarter turn
		// (0.125 s) reaches (95, 55) and half a turn reaches (90, 50).
		actor.addAction(repeat(2, circle(5, 0.5f)));
		actor.act(0.125f);
		assertEquals("a quarter turn is the circle's top", 95, actor.getX(), 0.01f);
		assertEquals(55, actor.getY(), 0.01f);
		actor.act(0.125f);
		assertEquals("half a turn is the point across from the start", 90, actor.getX(), 0.01f);
		// Six more steps of 0.125 s make 1 s in all, the end of both repeats. The repeat action is
		// then removed, and end() has put the actor back at its start.
		for (int i = 0; i < 6; i++) {
			actor.act(0.125f);
		}
		assertEquals(0, actor.getActions().size);
		assertEquals(100, actor.getX(), 0.01f);
		assertEquals(50, actor.getY(), 0.01f);
	}

	@Test
	public void shakesAndClipWorkAsTheirActionClasses() {
		Actor actor = new Actor();
		actor.setPosition(10, 10);
		actor.setHeight(100);
		actor.addAction(shake(3, 2, 1f));
		actor.addAction(clip(40, 1f, false));
		Actor other = new Actor();
		other.setPosition(10, 10);
		other.addAction(upDownshake(3, 2, 1f));
		other.addAction(rotateShake(10, 2, 0.5f));
		actor.act(0.5f);
		other.act(0.5f);
		assertEquals(13, actor.getY(), 0.01f);
		assertEquals(70, actor.getHeight(), 0.01f);
		assertEquals(7, other.getY(), 0.01f);
		assertEquals(10, other.getRotation(), 0.01f);
		actor.act(0.5f);
		other.act(0.5f);
		assertEquals(10, actor.getY(), 0.01f);
		assertEquals(40, actor.getHeight(), 0.01f);
		assertEquals(10, other.getY(), 0.01f);
		assertEquals(0, other.getRotation(), 0.01f);
	}

	@Test
	public void pausedActionsStandStillAndGoOnAsTheyWere() {
		Group group = new Group();
		Actor child = new Actor();
		group.addActor(child);
		// The group moves 10 sideways and the child 10 upwards over 1 s, so after 0.5 s both stand
		// at 5.
		group.addAction(moveBy(10, 0, 1f));
		child.addAction(moveBy(0, 10, 1f));
		group.act(0.5f);
		CocosUtil scene = new CocosUtil();
		scene.pause(group);
		// While paused, 0.5 s moves neither actor. After resume, 0.25 s adds 2.5, and another 0.25
		// s finishes both moves at 10.
		group.act(0.5f);
		assertEquals(5, group.getX(), 0.01f);
		assertEquals(5, child.getY(), 0.01f);
		scene.resume(group);
		group.act(0.25f);
		assertEquals(7.5f, group.getX(), 0.01f);
		assertEquals(7.5f, child.getY(), 0.01f);
		group.act(0.25f);
		assertEquals(10, group.getX(), 0.01f);
		assertEquals(10, child.getY(), 0.01f);
		assertEquals(0, group.getActions().size + child.getActions().size);
	}

	@Test
	public void actionsClearedWhilePausedDoNotComeBack() {
		Actor actor = new Actor();
		actor.addAction(moveBy(10, 0, 1f));
		CocosUtil scene = new CocosUtil();
		scene.pause(actor);
		// Actions cleared during the pause must not return on resume; only the newly added upward
		// move runs.
		actor.getActions().clear();
		actor.addAction(moveBy(0, 10, 1f));
		scene.resume(actor);
		actor.act(1f);
		assertEquals(0, actor.getX(), 0.01f);
		assertEquals(10, actor.getY(), 0.01f);
		assertEquals(0, actor.getActions().size);
	}
}
