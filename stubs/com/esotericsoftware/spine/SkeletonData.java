// Stand-in for the Spine runtime (com.esotericsoftware.spine), not the real library.
// Keeps what SkeletonJson read from a skeleton file: each animation's name and duration, and
// the region attachments (atlas region plus placement) that SkeletonRenderer draws. No bones.
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class SkeletonData {
	/** Animation name -> duration in seconds. */
	final ObjectMap<String, Float> animations = new ObjectMap<String, Float>();
	/** Region attachments in draw order; only those whose region was found in the atlas. */
	final Array<RegionAttachment> attachments = new Array<RegionAttachment>();

	SkeletonData () {
	}

	/** One image: its atlas region, the centre (x, y) relative to the skeleton position and the
	 * size it is drawn at, all already multiplied by SkeletonJson's scale. */
	static class RegionAttachment {
		final AtlasRegion region;
		final float x, y, width, height;

		RegionAttachment (AtlasRegion region, float x, float y, float width, float height) {
			this.region = region;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}
	}
}
