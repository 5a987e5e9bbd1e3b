/*
 * Sprite drawn from the sword region that plays a single non-looping 19-frame animation, chosen by
 * the haloSword flag at construction; it builds no physics body.
 */
package com.valtano.SpaceRun.entity;

import com.valtano.SpaceRun.core.ResourceManager;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Pickup extends AnimatedSprite {
	/**
	 * 
	 * Represents the sword swing hitbox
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

	public Pickup(float pX, float pY, VertexBufferObjectManager vertexBufferObjectManager,
			PhysicsWorld physicsWorld, boolean haloSword) {
		super(pX, pY, ResourceManager.getInstance().swordRegion, vertexBufferObjectManager);

		// Choose the correct animation
		if (!haloSword) {
			// 19 durations of 22 ms cover tiles 0 to 18, one pass of about 418 ms.
			this.animate(frameDurations, 0, 18, false);
		} else {
			// Same 19 durations over tiles 20 to 38; tile 19 lies in neither span.
			this.animate(frameDurations, 20, 38, false);
		}

	}

}
