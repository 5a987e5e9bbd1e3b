/*
 * Animated sprite drawn from the energy-ball region that starts a looping nine-frame animation as
 * soon as it is built and creates no physics body.
 */
package com.valtano.SpaceRun.entity;

import com.valtano.SpaceRun.core.ResourceManager;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Mine extends AnimatedSprite {
	/**
	 * 
	 * Represents a mine or energy ball
	 * 
	 */

	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------

	private final long[] frameDurations = { 16, 16, 16, 16, 16, 16, 16, 16, 16 };

	// ---------------------------------------------
	// CONSTRUCTOR
	// ---------------------------------------------

	public Mine(float pX, float pY, VertexBufferObjectManager vertexBufferObjectManager,
			PhysicsWorld physicsWorld) {
		// Nine 16 ms durations match tiles 0 to 8, so one loop lasts 144 ms and repeats until
		// stopped.
		super(pX, pY, ResourceManager.getInstance().energyBallRegion,
				vertexBufferObjectManager);

		// Animate
		this.animate(frameDurations, 0, 8, true);

	}

}
