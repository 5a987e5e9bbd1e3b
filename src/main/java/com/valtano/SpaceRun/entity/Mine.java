package com.valtano.SpaceRun.entity;

import com.valtano.SpaceRun.core.ResourceManager;

import org.andengine.c.e.a_2;

/**
 * Drawn from energyBallRegion. The nine 16 ms entries cover indices 0 through 8, the range passed
 * below, with true.
 */
public class Mine extends a_2 {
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

	public Mine(float pX, float pY, org.andengine.opengl.d.e vertexBufferObjectManager,
			org.andengine.d.a.a.e physicsWorld) {
		super(pX, pY, ResourceManager.getInstance().energyBallRegion,
				vertexBufferObjectManager);

		// Animate
		this.a(frameDurations, 0, 8, true);

	}

}
