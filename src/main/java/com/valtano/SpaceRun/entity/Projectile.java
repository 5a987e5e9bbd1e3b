package com.valtano.SpaceRun.entity;

import com.valtano.SpaceRun.core.ResourceManager;

import org.andengine.c.e.a_2;

public class Projectile extends a_2 {
	/**
	 * 
	 * Represents a single projectile shot
	 * 
	 */

	// ---------------------------------------------
	// CONSTRUCTOR
	// ---------------------------------------------

	public Projectile(float pX, float pY, org.andengine.opengl.d.e vertexBufferObjectManager,
			org.andengine.d.a.a.e physicsWorld, boolean left) {
		super(pX, pY, ResourceManager.getInstance().bulletsRegion,
				vertexBufferObjectManager);

		// Choose the correct animation
		if (!left) {
			// Each array has two 1 ms entries. left selects indices 1 to 2 instead of 0 to 1.
			this.a(new long[] { 1, 1 }, 0, 1, false);
		} else {
			this.a(new long[] { 1, 1 }, 1, 2, false);
		}

		// The end value is always 840 past the start, e.g. pX 100 gives 940, over 0.27.
		this.a((new org.andengine.c.a.e(0.27f, pX, 840f + pX)).a());

	}

}
