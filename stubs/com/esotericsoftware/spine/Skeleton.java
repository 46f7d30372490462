// Stand-in for the Spine runtime (com.esotericsoftware.spine), not the real library.
// Keeps the SkeletonData and the skeleton's x/y position; there are no bones, so
// updateWorldTransform has nothing to compute.
package com.esotericsoftware.spine;

public class Skeleton {
	final SkeletonData data;
	float x, y;

	public Skeleton (SkeletonData data) {
		if (data == null) throw new IllegalArgumentException("data cannot be null.");
		this.data = data;
	}

	public void setPosition (float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** No bones in this stand-in: nothing to update. */
	public void updateWorldTransform () {
	}
}
