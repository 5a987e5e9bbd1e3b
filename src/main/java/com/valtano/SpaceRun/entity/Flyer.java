/*
 * Flying enemy sprite with a Box2D body that is pushed along one constant diagonal on every
 * physics update, whichever animation is playing. fly() loops the first 24 tiles and dive() plays
 * the next 24 once; both only change the animation and set flying. Health is a plain counter
 * lowered by takeDamage.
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

public class Flyer extends AnimatedSprite {
	/**
	 * 
	 * Represents a flying creature that can swoop or hover
	 * 
	 */

	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------

	private boolean flying = false;
	public Body body;
	/**
	 * 24 entries of 16 ms for tiles 0 to 23, so one loop of fly() lasts 384 ms.
	 */
	private final long[] flyFrames = { 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16,
			16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16 };

	/**
	 * 24 entries of 24 ms for tiles 24 to 47; the single dive pass lasts 576 ms.
	 */
	private final long[] diveFrames = { 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24,
			24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24 };
	
	
	private int health;

	// ---------------------------------------------
	// CONSTRUCTOR
	// ---------------------------------------------

	public Flyer(float pX, float pY, VertexBufferObjectManager vertexBufferObjectManager,
			PhysicsWorld physicsWorld, int health) {
		super(pX, pY, ResourceManager.getInstance().fm1Region,
				vertexBufferObjectManager);

		this.health = health;

		createBody(physicsWorld);

	}

	// ---------------------------------------------
	// HELPER METHODS
	// ---------------------------------------------

	private void createBody(PhysicsWorld physicsWorld) {

		// The physics of the flyer
		body = PhysicsFactory.createBoxBody(physicsWorld, this.getX(), this.getY(), 100,
				170, BodyDef.BodyType.DynamicBody,
				PhysicsFactory.createFixtureDef(0f, 0f, 0f));

		body.setUserData("fm1");
		body.setFixedRotation(true);

		// The connector copies the body's position and rotation onto the sprite, then resets
		// velocity to (-2, -1), so a collision cannot change the path for more than one step.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				this, body, true, true) {

			@Override
			public void onUpdate(final float pSecondsElapsed) {

				super.onUpdate(pSecondsElapsed);

				// Move along a fixed diagonal path

				body.setLinearVelocity(new Vector2(-2, -1));

			}
		});

	}

	// ---------------------------------------------
	// METHODS
	// ---------------------------------------------

	public void fly() {
		this.flying = true;
		this.animate(flyFrames, 0, 23, true);
	}

	public void dive() {
		this.flying = true;
		this.animate(diveFrames, 24, 47, false);
	}
	
	public int getHealth() {
		return this.health;
	}
	
	/**
	 * No lower bound; health may fall below zero.
	 */
	public void takeDamage(int amount) {
		this.health -= amount;
	}

}
