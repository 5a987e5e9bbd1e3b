// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** MoveModifier: moves its entity linearly from one point to another over a duration. */
public class MoveModifier {
	private final float duration;
	private final float fromX;
	private final float fromY;
	private final float toX;
	private final float toY;
	private final boolean moveY;
	private float secondsElapsed;

	public MoveModifier(float duration, float fromX, float fromY, float toX, float toY) {
		this(duration, fromX, fromY, toX, toY, true);
	}

	MoveModifier(float duration, float fromX, float fromY, float toX, float toY, boolean moveY) {
		this.duration = duration;
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
		this.moveY = moveY;
	}

	/** A fresh copy. */
	public MoveModifier deepCopy() {
		return new MoveModifier(duration, fromX, fromY, toX, toY, moveY);
	}

	/** Moves the entity on; true once the modifier has finished. */
	public boolean onUpdate(float seconds, Entity entity) {
		secondsElapsed = Math.min(duration, secondsElapsed + seconds);
		float progress = duration == 0 ? 1 : secondsElapsed / duration;
		float x = fromX + (toX - fromX) * progress;
		if (moveY) {
			entity.setPosition(x, fromY + (toY - fromY) * progress);
		} else {
			entity.setX(x);
		}
		return secondsElapsed >= duration;
	}
}
