/*
 * Unit tests of SettingData's level progress on a fresh instance: which levels are open, when a
 * locked level may be unlocked, how passing a level opens the next one across chapter ends, and
 * that a level keeps its first score.
 */
package com.jalnolia.heygirl.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnolia.heygirl.global.Constant;

import org.junit.Test;

public class SettingDataTest {

	@Test
	public void passingALevelUnlocksTheNextOneAcrossChapters() {
		SettingData data = new SettingData();
		assertTrue(data.isLevelUnlocked(0, 0));
		assertFalse(data.isLevelUnlocked(0, 1));

		// passLevel works on the level named by the static Setting.chapterId and Setting.levelId,
		// so these are set before each call.
		Setting.chapterId = 0;
		Setting.levelId = 0;
		assertTrue(data.passLevel());
		assertTrue(data.isLevelUnlocked(0, 1));
		assertFalse("a second pass is not a first pass", data.passLevel());

		Setting.levelId = Constant.SCENE_NAME[0].length - 1;
		data.passLevel();
		assertTrue("the chapter's last level opens the next chapter", data.isLevelUnlocked(1, 0));

		Setting.chapterId = Constant.SCENE_NAME.length - 1;
		Setting.levelId = Constant.SCENE_NAME[Setting.chapterId].length - 1;
		assertTrue("the game's last level opens nothing past the end", data.passLevel());
	}

	@Test
	public void aLockedLevelIsUnlockableOnlyAfterItsPredecessor() {
		SettingData data = new SettingData();
		assertTrue(data.levelUnlockable(0, 1));
		assertFalse(data.levelUnlockable(0, 2));
		assertFalse(data.levelUnlockable(1, 0));

		assertTrue(data.unLockLevel(0, Constant.SCENE_NAME[0].length - 1));
		assertTrue(data.levelUnlockable(1, 0));
		assertFalse("unlocking twice changes nothing",
				data.unLockLevel(0, Constant.SCENE_NAME[0].length - 1));
		assertFalse("one past the end is no level", data.unLockLevel(0, Constant.SCENE_NAME[0].length));
	}

	@Test
	public void theFirstScoreOfALevelSticks() {
		SettingData data = new SettingData();
		// Only level 1's first score counts: 3, plus level 2's 4, makes the total of 7.
		data.setScore(0, 1, 3);
		data.setScore(0, 1, 5);
		data.setScore(0, 2, 4);
		assertEquals(3, data.getScore(0, 1));
		assertEquals(7, data.getScoreTotal());
	}
}
