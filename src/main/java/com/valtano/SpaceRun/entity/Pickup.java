package com.valtano.SpaceRun.entity;

import com.valtano.SpaceRun.core.ResourceManager;

import org.andengine.c.e.a_2;

/**
 * The 19 entries of 22 ms fit both ranges, 0 to 18 and 20 to 38. haloSword picks the second, and
 * index 19 is in neither.
 */
public class Pickup extends a_2 {
	/**
	 * 
	 * Represents a collectible item
	 * 
	 */

	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------

	private final long[] frameDurations = { 22, 22, 22, 22, 22, 22, 22, 22, 22, 22,
			22, 22, 22, 22, 22, 22, 22, 22, 22 };

	// ---------------------------------------------
	// CONSTRUCTOR
	// ---------------------------------------------

	public Pickup(float pX, float pY, org.andengine.opengl.d.e vertexBufferObjectManager,
			org.andengine.d.a.a.e physicsWorld, boolean haloSword) {
		super(pX, pY, ResourceManager.getInstance().swordRegion, vertexBufferObjectManager);

		// Choose the correct animation
		if (!haloSword) {
			this.a(frameDurations, 0, 18, false);
		} else {
			this.a(frameDurations, 20, 38, false);
		}

	}

}
