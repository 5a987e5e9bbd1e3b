// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.c.a;

import org.andengine.entity.Entity;

/** MoveModifier: moves its entity linearly from one point to another over a duration. */
public class d {
	private final float duration;
	private final float fromX;
	private final float fromY;
	private final float toX;
	private final float toY;
	private final boolean moveY;
	private float secondsElapsed;

	public d(float duration, float fromX, float fromY, float toX, float toY) {
		this(duration, fromX, fromY, toX, toY, true);
	}

	d(float duration, float fromX, float fromY, float toX, float toY, boolean moveY) {
		this.duration = duration;
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
		this.moveY = moveY;
	}

	/** A fresh copy. */
	public d a() {
		return new d(duration, fromX, fromY, toX, toY, moveY);
	}

	/** Moves the entity on; true once the modifier has finished. */
	public boolean onUpdate(float seconds, Entity entity) {
		secondsElapsed = Math.min(duration, secondsElapsed + seconds);
		float progress = duration == 0 ? 1 : secondsElapsed / duration;
		float x = fromX + (toX - fromX) * progress;
		if (moveY) {
			entity.b(x, fromY + (toY - fromY) * progress);
		} else {
			entity.a(x);
		}
		return secondsElapsed >= duration;
	}
}
