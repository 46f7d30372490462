// Stand-in for the Spine runtime (com.esotericsoftware.spine), not the real library.
// Keeps only the SkeletonData it wraps (no mix durations).
package com.esotericsoftware.spine;

public class AnimationStateData {
	final SkeletonData skeletonData;

	public AnimationStateData (SkeletonData skeletonData) {
		if (skeletonData == null) throw new IllegalArgumentException("skeletonData cannot be null.");
		this.skeletonData = skeletonData;
	}
}
