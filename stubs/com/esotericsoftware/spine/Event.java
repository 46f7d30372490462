// Stand-in for the Spine runtime (com.esotericsoftware.spine), not the real library.
// Keeps only the Event type that AnimationStateListener.event(int, Event) names; this
// stand-in never fires events, it only carries a name for completeness.
package com.esotericsoftware.spine;

public class Event {
	final String name;

	Event (String name) {
		this.name = name;
	}

	public String toString () {
		return name;
	}
}
