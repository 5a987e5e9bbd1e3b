package com.valtano.SpaceRun.entity;

import com.valtano.SpaceRun.core.ResourceManager;

import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Projectile extends AnimatedSprite {
	/**
	 * 
	 * Represents a single projectile shot
	 * 
	 */

	// ---------------------------------------------
	// CONSTRUCTOR
	// ---------------------------------------------

	public Projectile(float pX, float pY, VertexBufferObjectManager vertexBufferObjectManager,
			PhysicsWorld physicsWorld, boolean powered) {
		super(pX, pY, ResourceManager.getInstance().bulletsRegion,
				vertexBufferObjectManager);

		// Choose the correct animation
		if (!powered) {
			// Each array has two 1 ms entries. powered selects indices 1 to 2 instead of 0 to 1.
			this.animate(new long[] { 1, 1 }, 0, 1, false);
		} else {
			this.animate(new long[] { 1, 1 }, 1, 2, false);
		}

		// The end value is always 840 past the start, e.g. pX 100 gives 940, over 0.27.
		this.registerEntityModifier(new MoveXModifier(0.27f, pX, 840f + pX));

	}

}
