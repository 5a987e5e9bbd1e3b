// Stand-in for the AndEngine engine's physics extension (not the real engine): hands on to libGDX Box2D.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;

/** FixedStepPhysicsWorld: the world moves in equal steps of 1 / stepsPerSecond. */
public class FixedStepPhysicsWorld extends PhysicsWorld {
	private static final int MAXIMUM_STEPS_PER_UPDATE = 10;
	private final float stepLength;
	private float secondsAccumulated;

	public FixedStepPhysicsWorld(int stepsPerSecond, Vector2 gravity, boolean allowSleep) {
		super(gravity, allowSleep);
		this.stepLength = 1f / stepsPerSecond;
	}

	@Override
	void step(float secondsElapsed) {
		secondsAccumulated += secondsElapsed;
		int steps = 0;
		while (secondsAccumulated >= stepLength && steps < MAXIMUM_STEPS_PER_UPDATE) {
			super.step(stepLength);
			secondsAccumulated -= stepLength;
			steps++;
		}
	}
}
