// Stand-in for the Spine runtime (com.esotericsoftware.spine), not the real library.
// Keeps one current entry per track (animation name, duration, loop flag, time) and the
// listener calls: start on setAnimation, end on a replaced or finished entry, complete at the
// end of each loop or, for a non-looping entry, once at its duration (then end and the track
// is cleared). Nothing is posed: apply(Skeleton) does nothing and no events are fired.
package com.esotericsoftware.spine;

import com.badlogic.gdx.utils.Array;

public class AnimationState {
	final AnimationStateData data;
	private final Array<TrackEntry> tracks = new Array<TrackEntry>();
	private final Array<AnimationStateListener> listeners = new Array<AnimationStateListener>();

	public AnimationState (AnimationStateData data) {
		if (data == null) throw new IllegalArgumentException("data cannot be null.");
		this.data = data;
	}

	/** Replaces the track's current entry (its listeners get end) and starts the named animation
	 * from time 0 (listeners get start).
	 * @throws IllegalArgumentException if the skeleton data has no animation with that name. */
	public void setAnimation (int trackIndex, String animationName, boolean loop) {
		Float duration = data.skeletonData.animations.get(animationName);
		if (duration == null) throw new IllegalArgumentException("Animation not found: " + animationName);
		while (tracks.size <= trackIndex)
			tracks.add(null);
		TrackEntry old = tracks.get(trackIndex);
		tracks.set(trackIndex, null);
		if (old != null) {
			for (int i = 0; i < listeners.size; i++)
				listeners.get(i).end(trackIndex);
		}
		tracks.set(trackIndex, new TrackEntry(animationName, duration, loop));
		for (int i = 0; i < listeners.size; i++)
			listeners.get(i).start(trackIndex);
	}

	/** Advances every track by delta seconds and calls complete / end as described above. */
	public void update (float delta) {
		for (int t = 0; t < tracks.size; t++) {
			TrackEntry entry = tracks.get(t);
			if (entry == null) continue;
			float lastTime = entry.time;
			entry.time += delta;
			if (entry.loop) {
				if (entry.duration <= 0) continue;
				int lastCount = (int)(lastTime / entry.duration);
				int count = (int)(entry.time / entry.duration);
				for (int c = lastCount + 1; c <= count && tracks.get(t) == entry; c++)
					for (int i = 0; i < listeners.size; i++)
						listeners.get(i).complete(entry.name, t, c);
			} else if (entry.time >= entry.duration) {
				for (int i = 0; i < listeners.size; i++)
					listeners.get(i).complete(entry.name, t, 1);
				// A listener may have replaced the entry already (and so ended it).
				if (tracks.get(t) != entry) continue;
				tracks.set(t, null);
				for (int i = 0; i < listeners.size; i++)
					listeners.get(i).end(t);
			}
		}
	}

	/** Stand-in: there are no bones or slots to pose, so this does nothing. */
	public void apply (Skeleton skeleton) {
	}

	public void addListener (AnimationStateListener listener) {
		if (listener == null) throw new IllegalArgumentException("listener cannot be null.");
		listeners.add(listener);
	}

	static class TrackEntry {
		final String name;
		final float duration;
		final boolean loop;
		float time;

		TrackEntry (String name, float duration, boolean loop) {
			this.name = name;
			this.duration = duration;
			this.loop = loop;
		}
	}

	public interface AnimationStateListener {
		/** Never called by this stand-in (no events are read). */
		public void event (int trackIndex, Event event);

		/** At the end of each loop (loopCount counts loops), or once for a non-looping entry. */
		public void complete (String animationName, int trackIndex, int loopCount);

		public void start (int trackIndex);

		public void end (int trackIndex);
	}
}
