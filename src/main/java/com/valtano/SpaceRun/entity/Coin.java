package com.valtano.SpaceRun.entity;

import com.valtano.SpaceRun.core.ResourceManager;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The shield drawn from shieldRegion around the player. The constructor calls spin(), so it starts
 * on indices 0 to 1.
 */
public class Coin extends AnimatedSprite {
	/**
	 * 
	 * Represents the shield, with two animation states
	 * 
	 */

	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------

	private boolean collected = false;
	private final long[] spinFrames = { 100, 100 };
	private final long[] glowFrames = { 200, 200 };

	// ---------------------------------------------
	// CONSTRUCTOR
	// ---------------------------------------------

	public Coin(float pX, float pY, VertexBufferObjectManager vertexBufferObjectManager,
			PhysicsWorld physicsWorld) {
		super(pX, pY, ResourceManager.getInstance().shieldRegion,
				vertexBufferObjectManager);

		spin();

	}

	// ---------------------------------------------
	// METHODS
	// ---------------------------------------------

	public void spin() {
		this.animate(spinFrames, 0, 1, true);
	}

	public void blink() {
		// This range shares index 1 with spin(). Each array holds one entry per index in its
		// range.
		this.animate(glowFrames, 1, 2, true);
	}

}
