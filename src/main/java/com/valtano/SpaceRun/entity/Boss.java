/*
 * Boss sprite whose Box2D body has its velocity reset on every physics-connector update, chosen
 * from two flags. charge() and retreat() set those flags. Charging takes priority over retreating,
 * and the first charging update calls die() to start the looping animation. Health is a plain
 * counter that takeDamage lowers and getHealth reads.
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

public class Boss extends AnimatedSprite {
	/**
	 * 
	 * Represents a boss
	 * 
	 */

	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------

	private boolean inPlay = false;
	private boolean retreating = false;
	private boolean charging = false;
	/**
	 * Set by die(), so the connector calls die() only on the first charging update and does not
	 * restart the animation every frame.
	 */
	private boolean dying = false;

	public Body body;
	/**
	 * Three durations in milliseconds for tiles 0 to 2 as animated by die(); the count must match
	 * that span.
	 */
	private final long[] animationDurations = { 2000, 1000, 1000 };

	private int health;

	// ---------------------------------------------
	// CONSTRUCTOR
	// ---------------------------------------------

	public Boss(float pX, float pY, VertexBufferObjectManager vertexBufferObjectManager,
			PhysicsWorld physicsWorld, int health) {
		super(pX, pY, ResourceManager.getInstance().bossRegion, vertexBufferObjectManager);

		this.health = health;

		createBody(physicsWorld);

	}

	// ---------------------------------------------
	// HELPER METHODS
	// ---------------------------------------------

	private void createBody(PhysicsWorld physicsWorld) {

		// The physics of the boss
		body = PhysicsFactory.createBoxBody(physicsWorld, this.getX(), this.getY(), 300, 360, BodyDef.BodyType.DynamicBody,
				PhysicsFactory.createFixtureDef(0f, 0f, 0f));

		body.setUserData("boss1");
		body.setFixedRotation(true);

		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, true) {

			@Override
			public void onUpdate(final float pSecondsElapsed) {

				super.onUpdate(pSecondsElapsed);

				// Velocity is overwritten on every update, so any speed change from a collision
				// lasts only until the next step.
				if (!charging) {

					if (!retreating) {
						// Default slow drift
						body.setLinearVelocity(new Vector2(-2, 0.43f));
					} else {
						// Retreat downwards
						body.setLinearVelocity(new Vector2(0, -6f));
					}

				} else {

					// Rush forward and start dying
					body.setLinearVelocity(new Vector2(10, 0.43f));

					if (!dying) {
						die();
					}

				}

			}
		});
	}

	// ---------------------------------------------
	// METHODS
	// ---------------------------------------------

	public void move() {
		this.inPlay = true;
	}

	public void charge() {
		this.charging = true;
	}

	public void die() {
		this.dying = true;
		this.animate(animationDurations, 0, 2, true);
	}

	public void retreat() {
		this.inPlay = true;
		this.retreating = true;
		// Clearing charging lets the downward retreat velocity take effect even after charge();
		// dying stays set if die() already ran.
		this.charging = false;
	}

	public int getHealth() {
		return this.health;
	}

	/**
	 * No lower bound: health may drop below zero, and a negative amount raises it.
	 */
	public void takeDamage(int amount) {
		this.health -= amount;
	}

}
