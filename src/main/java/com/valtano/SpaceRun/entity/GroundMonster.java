/*
 * Ground enemy whose Box2D body is driven left at a fixed speed on every physics update, while its
 * vertical speed is left to the world, so it can still fall and land. walk() loops the first 24
 * tiles and attack() plays the next 20 once; both set active. Health is a counter lowered by
 * takeDamage and read by getHealth.
 */
package com.valtano.SpaceRun.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.valtano.SpaceRun.core.ResourceManager;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class GroundMonster extends AnimatedSprite {
	/**
	 * 
	 * Represents a ground monster that can move and attack
	 * 
	 */

	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------

	private boolean active = false;
	private int phase = 0;

	public Body body;
	/**
	 * 24 entries of 16 ms for tiles 0 to 23; one walk loop lasts 384 ms.
	 */
	private final long[] walkFrames = { 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16,
			16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16 };

	/**
	 * 20 entries of 16 ms for tiles 24 to 43, so attack() plays once over 320 ms.
	 */
	private final long[] attackFrames = { 16, 16, 16, 16, 16, 16, 16, 16, 16, 16,
			16, 16, 16, 16, 16, 16, 16, 16, 16, 16 };
	private int health;

	// ---------------------------------------------
	// CONSTRUCTOR
	// ---------------------------------------------

	public GroundMonster(float pX, float pY, VertexBufferObjectManager vertexBufferObjectManager,
			PhysicsWorld physicsWorld, int health) {
		super(pX, pY, ResourceManager.getInstance().gm1Region,
				vertexBufferObjectManager);

		this.health = health;

		createBody(physicsWorld);

	}

	// ---------------------------------------------
	// HELPER METHODS
	// ---------------------------------------------

	private void createBody(PhysicsWorld physicsWorld) {

		// The physics of the monster
		body = PhysicsFactory.createBoxBody(physicsWorld, this.getX(), this.getY(), 150,
				170, BodyDef.BodyType.DynamicBody,
				PhysicsFactory.createFixtureDef(0f, 0f, 0f));

		body.setUserData("gm1");
		body.setFixedRotation(true);

		physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				this, body, true, true) {

			// Each update first syncs the sprite to the body, then replaces only x with -2 and
			// reuses the current y, so a falling monster keeps falling at the world's rate.
			@Override
			public void onUpdate(final float pSecondsElapsed) {

				super.onUpdate(pSecondsElapsed);

				// Move left while keeping the current vertical velocity

				body.setLinearVelocity(new Vector2(-2, body
						.getLinearVelocity().y));

			}
		});

	}

	// ---------------------------------------------
	// METHODS
	// ---------------------------------------------

	public void walk() {
		this.active = true;
		this.animate(walkFrames, 0, 23, true);
	}

	public void attack() {
		this.active = true;
		this.animate(attackFrames, 24, 43, false);
	}
	
	public int getHealth() {
		return this.health;
	}
	
	/**
	 * No lower bound; a negative amount raises health.
	 */
	public void takeDamage(int amount) {
		this.health -= amount;
	}

}
